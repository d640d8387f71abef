/*
 * Vertical list that watches raw touch events to recognise a downward swipe-to-exit gesture,
 * without ever consuming them. ACTION_DOWN records the start height, each ACTION_MOVE classifies
 * the direction against a slop of 10 px, and ACTION_UP fires the registered GestureExitListener
 * when the drag is long enough and the other conditions hold. A scroll listener keeps an
 * isScrolling flag, so a drag that actually scrolled the list does not count as an exit.
 */
package com.huawei.quickabilitycenter.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

/**
 * 快卡区RecycleView
 *
 */
public class TorriFenRecycleView extends HwRecyclerView {

    private static final String TAG = TorriFenRecycleView.class.getSimpleName();
    /**
     * Direction codes held in gestureDirection; the value from the last ACTION_MOVE wins.
     */
    private static final int NO_DRAG = 0x00;

    /**
     *下拉
     */
    private static final int PULL_DOWN = 0x01;

    /**
     *上拉
     */
    private static final int DRAG_UP = 0x02;

    /**
     *屏幕高度的除数，退出阈值为屏幕高度四分之一
     */
    private static final int SCREEN_HEIGHT_ONE_EIGHT = 4;

    /**
     * 手势按下时的Y坐标
     */
    private float mDownTouchY;

    /**
     * MotionEvent.ACTION_UP 坐标的位置
     */
    private float mUpTouchY;

    /**
     * 手势方向
     */
    private int gestureDirection = NO_DRAG;

    /**
     * 认为向上滑动还是向下滑动的临界值
     */
    private int slopDistances = DEFAULT_SLOP_DISTANCES;

    private static final float HALF_ONE = 0.5f;

    private static final int TOP_DIRECTION = 1;

    private static final int BOTTOM_DIRECTION = -1;

    private static final int DEFAULT_SLOP_DISTANCES = 10;

    /**
     * 是否满足手势退出条件
     */
    private boolean isExit = false;

    /**
     * 手动移动recycleview，是否正在滚动
     */
    private boolean isScrolling = false;

    private GestureExitListener gestureExitListener;

    /**
     * Stays null until the view is attached to a window.
     */
    private ViewTreeObserver mObserver;

    public TorriFenRecycleView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * isScrolling is set by any vertical scroll step and cleared only when the list goes idle, so
     * a fling blocks exits until it settles.
     */
    private OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isScrolling = false;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy != 0) {
                isScrolling = true;
            }
        }
    };

    private SimpleOnItemTouchListener onItemTouchListener = new SimpleOnItemTouchListener() {

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 手势按下时向下的偏移量
                    mDownTouchY = (int) (motionEvent.getRawY() + HALF_ONE);
                    FaLog.info(TAG, "onTouchEvent：MotionEvent.ACTION_DOWN=" + mDownTouchY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only a downward move of more than 10 px counts as a pull down; a 10 px move,
                    // an upward move or no move counts as a drag up.
                    if ((int) (motionEvent.getRawY() + HALF_ONE) - mDownTouchY > slopDistances) {
                        gestureDirection = PULL_DOWN;
                    } else {
                        gestureDirection = DRAG_UP;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // 手势松开时向下的偏移量
                    mUpTouchY = (int) (motionEvent.getRawY() + HALF_ONE);
                    // Integer division of the screen height by 4; for example, a 2400 px screen
                    // needs more than 600 px of downward travel.
                    if (mUpTouchY - mDownTouchY > PhoneScreenUiUtil.getRealScreenHeight() / SCREEN_HEIGHT_ONE_EIGHT) {
                        isExit = true;
                    } else {
                        isExit = false;
                    }

                    // The exit fires only if the list is not scrolling, isDragOnTop is false, the
                    // last move was not a drag up and the distance passed the threshold; the
                    // direction and flag are then reset.
                    if ((!isScrolling) && (!isDragOnTop()) && (gestureDirection != DRAG_UP) && isExit) {
                        gestureDirection = NO_DRAG;
                        isExit = false;
                        if (gestureExitListener != null) {
                            gestureExitListener.onGestureExit();
                        }
                    }
                    break;
                default:
                    break;
            }
            // Always false, so the list and its children still receive every event.
            return false;
        }
    };

    /**
     * The TorriFenRecycleView
     */
    public TorriFenRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The TorriFenRecycleView
     */
    public TorriFenRecycleView(@NonNull Context context,
                                  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Instance field initialisers run before this body, so both listeners already exist when
        // init registers them.
        init();
    }

    private void init() {
        addOnScrollListener(scrollListener);
        addOnItemTouchListener(onItemTouchListener);
    }

    /**
     * Returns true only when the list can scroll in some direction but not in direction 1; a list
     * that cannot scroll at all returns false.
     */
    private boolean isDragOnTop() {
        if (!canScrollVertically(BOTTOM_DIRECTION) && !canScrollVertically(TOP_DIRECTION)) {
            return false;
        } else if (!canScrollVertically(TOP_DIRECTION)) {
            return true;
        }
        return false;
    }

    public ViewTreeObserver getObserver() {
        return mObserver;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mObserver = getViewTreeObserver();
    }

    public void setOnGestureExitListener(GestureExitListener listener) {
        this.gestureExitListener = listener;
    }

    /**
     * 手势退出的回调
     */
    public interface GestureExitListener {
        /**
         * 执行手势退出的回调
         */
        void onGestureExit();
    }
}
