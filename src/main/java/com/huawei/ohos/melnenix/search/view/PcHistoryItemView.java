/*
 * Relative layout for a history row that takes every hover event away from its children by
 * intercepting them all. It then reports each hover as unconsumed, so it is not handled at this
 * level either.
 */
package com.huawei.ohos.melnenix.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class PcHistoryItemView extends RelativeLayout {
    public PcHistoryItemView(Context context) {
        this(context, null);
    }

    public PcHistoryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PcHistoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Hover events of child views are intercepted below and left unhandled here.
    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // An unconsumed hover is passed back up to the parent as unhandled.
        return false;
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        return true;
    }
}
