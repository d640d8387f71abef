/*
 * LinearLayout that never reports a hover event as consumed by itself.
 */
package com.huawei.abilitygallery.ui.pc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class DiscoveryContentLayout extends LinearLayout {
    public DiscoveryContentLayout(Context context) {
        super(context);
    }

    public DiscoveryContentLayout(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Returning false without calling super skips LinearLayout's own hover handling.
     */
    @Override
    public boolean onHoverEvent(MotionEvent event) {
        return false;
    }
}
