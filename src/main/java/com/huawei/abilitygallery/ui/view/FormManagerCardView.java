/*
 * Bottom card view of a service card that draws into a separate layer and takes every touch event
 * away from its children.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;

/**
 * 智能服务卡片最底层View
 */
public class FormManagerCardView extends HwAdvancedCardView {
    /**
     * 构造函数，入参为上下文
     *
     * @param context 上下文
     */
    public FormManagerCardView(Context context) {
        super(context);
    }

    /**
     * 构造函数，入参为上下文和属性集对象
     *
     * @param context 上下文
     * @param attrs 属性集对象
     */
    public FormManagerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造函数，入参包括：上下文，属性集对象和一个整数 defStyleAttr
     *
     * @param context 上下文
     * @param attrs 属性集对象
     * @param defStyleAttr 整型标识
     */
    public FormManagerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // Opens an offscreen layer covering the whole card so the parent's drawing is composited
        // as one layer; a null canvas skips drawing entirely.
        canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepting means child views never receive touches; every gesture goes to this
        // card's own touch handling.
        return true;
    }
}
