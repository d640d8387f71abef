/*
 * A text view that claims every touch offered to its own onTouchEvent, so taps on it never pass on
 * to the views beneath.
 */
package com.huawei.ohos.melnenix.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

public class InterceptionClickEventTextView extends HwTextView {

    public InterceptionClickEventTextView(Context context) {
        super(context);
    }

    public InterceptionClickEventTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptionClickEventTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The superclass handler is never called, so click and long-click listeners set on this view
     * are not triggered by touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 消费触摸事件，拦截点击
        return true;
    }
}
