/*
 * Click listener that logs the event, then hands its two stored views and a context to
 * TouchDelegateHelper.handleItemClick.
 */
package app.melnenix.util;

import android.content.Context;
import android.view.View;

import app.log.SearchLog;

public final class TouchDelegateClickListener implements View.OnClickListener {
    public final TouchDelegateHelper helper;
    public final View target;
    public final View delegateView;
    public final Context context;

    public TouchDelegateClickListener(TouchDelegateHelper helper, View target, View delegateView, Context context) {
        this.helper = helper;
        this.target = target;
        this.delegateView = delegateView;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        SearchLog.info("TouchDelegateHelper", "addTouchDelegate OnClick event");
        // The clicked view argument is ignored. Field order decides what handleItemClick gets, and
        // TouchDelegateSetupTask stores delegateView as target.
        helper.handleItemClick(target, delegateView, context);
    }
}
