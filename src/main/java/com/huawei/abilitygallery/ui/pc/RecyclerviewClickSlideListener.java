/*
 * Keeps a click-slide layout and its manager in a neutral state while a RecyclerView is in use.
 * Any intercepted touch disables sliding and resets both buttons of the layout, and a generic
 * scroll event such as a mouse wheel disables sliding. Every scroll-state change resets both
 * buttons, and also disables sliding once scrolling becomes idle. The touch and motion hooks
 * return false, so events are never consumed.
 */
package com.huawei.abilitygallery.ui.pc;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.pc.listeners.ClickSlideManager;

/**
 * 监听recyclerview 的触摸、滚轮与滑动事件，关闭点击滑动并重置点击滑动布局
 *
 */
public class RecyclerviewClickSlideListener extends RecyclerView.OnScrollListener
        implements RecyclerView.OnItemTouchListener, View.OnGenericMotionListener {
    /**
     * Must not be null. Its prev and next buttons are reset on every intercepted touch and every
     * scroll-state change.
     */
    private final ClickSlideLayout mClickSlideLayout;
    private ClickSlideManager mLayoutManager;

    /**
     * 构造方法
     *
     * @param layoutManager 布局管理器
     * @param clickSlideLayout 点击滑动布局
     */
    public RecyclerviewClickSlideListener(ClickSlideManager layoutManager,
                                          @NonNull ClickSlideLayout clickSlideLayout) {
        mLayoutManager = layoutManager;
        mClickSlideLayout = clickSlideLayout;
    }

    @Override
    public boolean onGenericMotion(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_SCROLL) {
            mLayoutManager.setSlideEnabled(false);
        }
        // Returning false leaves the event to the view's normal handling.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        mLayoutManager.setSlideEnabled(false);
        mClickSlideLayout.prevButton.reset();
        mClickSlideLayout.nextButton.reset();
        // Returning false lets the RecyclerView keep handling the gesture, so onTouchEvent below
        // is never called for it.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Sliding is turned off only when scrolling stops, but the buttons are reset on every
        // state change, including dragging and settling.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            mLayoutManager.setSlideEnabled(false);
        }
        mClickSlideLayout.prevButton.reset();
        mClickSlideLayout.nextButton.reset();
        super.onScrollStateChanged(recyclerView, newState);
    }
}
