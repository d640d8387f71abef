package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Frame layout whose interception of child touch events can be switched on or off.
 */
public class FrameInterceptLayout extends FrameLayout {
    /**
     * Starts true, so children get no touch events until setIsIntercept(false) is called.
     */
    private boolean isIntercept = true;

    /**
     * 构造函数，入参为上下文
     *
     * @param context 上下文
     */
    public FrameInterceptLayout(Context context) {
        super(context);
    }

    /**
     * 构造函数，入参为上下文和属性集对象
     *
     * @param context 上下文
     * @param attrs 属性集对象
     */
    public FrameInterceptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造函数，入参包括：上下文，属性集对象和一个整数 defStyleAttr
     *
     * @param context 上下文
     * @param attrs 属性集对象
     * @param defStyleAttr 整型标识
     */
    public FrameInterceptLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When true, every gesture goes to this layout instead of its children.
        return isIntercept;
    }

    /**
     * 设置是否拦截
     *
     * @param isIntercept 是否拦截
     */
    public void setIsIntercept(boolean isIntercept) {
        this.isIntercept = isIntercept;
    }
}
