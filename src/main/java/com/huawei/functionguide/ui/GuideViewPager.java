package com.huawei.functionguide.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

/**
 * 自定义的引导页的控件
 */

public class GuideViewPager extends HwViewPager {
    /**
     * 当前页面是否可滑动参数
     */
    public boolean canSlide;

    /**
     * 构造方法，可传入参数信息
     *
     * @param context 当前的上下文环境
     * @param attrs 当前传入的参数信息
     */
    public GuideViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造方法
     *
     * @param context 当前的上下文环境
     */
    public GuideViewPager(@NonNull Context context) {
        super(context);
    }

    /**
     * 视图分发事件
     *
     * @param event 分发事件相关信息
     * @return 返回布尔类型值表示是否可进行分发
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While canSlide is false, touches are never intercepted, so child views keep getting them
        // and no page swipe starts.
        return canSlide && super.onInterceptTouchEvent(event);
    }

    /**
     * 处理触摸事件
     *
     * @param event 触摸事件
     * @return 返回布尔类型表示是否可以进行触摸
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // canSlide starts false, so the pager ignores drags until setIsCanSlide(true) is called.
        return canSlide && super.onTouchEvent(event);
    }

    /**
     * 设置当前页面是否可滑动
     *
     * @param canSlide 是否能够滑动
     */
    public void setIsCanSlide(boolean canSlide) {
        // Checked on each touch event, so the change applies from the next event.
        this.canSlide = canSlide;
    }
}
