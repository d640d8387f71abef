/*
 * Click listener that ignores which view was clicked and sends every click to the finance service
 * view's doOnClickEvent.
 */
package app.search.view.events;

import android.view.View;

import com.huawei.ohos.melnenix.search.view.itemview.FinanceServiceView;

/**
 * 点击事件
 *
 */
public final class FinanceClickListener implements View.OnClickListener {

    public final FinanceServiceView view;

    public FinanceClickListener(FinanceServiceView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        view.doOnClickEvent();
    }

}
