/*
 * A LinearLayout whose own onTouchEvent claims every touch it is offered, so taps that no child
 * handles end here instead of reaching views behind it.
 */
package com.huawei.ohos.melnenix.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class InterceptionClickEventLinearLayout extends LinearLayout {

    public InterceptionClickEventLinearLayout(Context context) {
        super(context);
    }

    public InterceptionClickEventLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptionClickEventLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true on ACTION_DOWN also makes this layout receive the move and up events of the
     * same gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 消费触摸事件，拦截点击
        return true;
    }
}
