/*
 * Long-click listener that asks the finance view holder to show its action popup for the
 * suggestion's group index, and returns the holder's boolean result as whether the long click was
 * used.
 */
package app.search.view.events;

import android.view.View;

import app.search.model.SearchResultItem;

import com.huawei.ohos.melnenix.search.view.itemview.FinanceServiceItemView;

/**
 * 长按事件
 *
 */
public final class FinanceLongClickListener implements View.OnLongClickListener  {

    public final FinanceServiceItemView.FinanceViewHolder holder;
    public final SearchResultItem suggestion;

    public FinanceLongClickListener(FinanceServiceItemView.FinanceViewHolder holder, SearchResultItem suggestion) {
        this.holder = holder;
        this.suggestion = suggestion;
    }

    @Override
    public final boolean onLongClick(View view) {
        return holder.showActionPopup(suggestion.groupIndex);
    }
}
