/*
 * Forwards clicks like TouchDelegateClickListener but without a context. It logs, then calls
 * handleItemClick with the two stored views.
 */
package app.melnenix.util;

import android.view.View;

import app.log.SearchLog;

public final class TouchDelegateClickListenerSimple implements View.OnClickListener {
    public final TouchDelegateHelper helper;
    public final View target;
    public final View delegateView;

    public TouchDelegateClickListenerSimple(TouchDelegateHelper helper, View target, View delegateView) {
        this.helper = helper;
        this.target = target;
        this.delegateView = delegateView;
    }

    @Override
    public final void onClick(View view) {
        SearchLog.info("TouchDelegateHelper", "addTouchDelegate OnClick event");
        // The context is always null here, so handleItemClick must accept a null context.
        helper.handleItemClick(target, delegateView, null);
    }
}
