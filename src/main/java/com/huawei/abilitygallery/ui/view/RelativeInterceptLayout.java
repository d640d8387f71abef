/*
 * Lets a relative layout take touch events away from its children. While intercept is true, the
 * default, onInterceptTouchEvent claims each gesture, so the layout's own onTouchEvent handles it
 * and children get none. setIsIntercept(false) passes touches through to the children.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 拦截事件的布局
 *
 */

public class RelativeInterceptLayout extends RelativeLayout {
    /**
     * 默认拦截触摸事件
     */
    public boolean intercept = true;

    public RelativeInterceptLayout(Context context) {
        super(context);
    }

    public RelativeInterceptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeInterceptLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept;
    }

    public void setIsIntercept(boolean intercept) {
        this.intercept = intercept;
    }
}
