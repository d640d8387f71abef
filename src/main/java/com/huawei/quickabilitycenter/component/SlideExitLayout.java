/*
 * Frame layout that detects a downward swipe longer than the real screen height divided by 4 and
 * notifies a SlideExitListener. The down position is recorded while intercepting. On release, the
 * vertical travel is compared with the threshold in one of two places: in onInterceptTouchEvent,
 * where a long swipe is taken from the children, or in onTouchEvent, when the layout itself
 * handles the touch.
 */
package com.huawei.quickabilitycenter.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.huawei.abilitygallery.util.PhoneScreenUiUtil;

/**
 * slide exit layout
 */
public class SlideExitLayout extends FrameLayout {
    private static final String TAG = SlideExitLayout.class.getSimpleName();

    private static final int DEFAULT_CHECK_DISTANCES = 100;
    /**
     * Divisor applied to the real screen height: on a 2400 px screen the swipe must travel more
     * than 600 px.
     */
    private static final int SCREEN_HEIGHT_ONE_EIGHT = 4;

    private SlideExitListener slideExitListener;
    /**
     * Raw screen Y of the last ACTION_DOWN; both up handlers measure travel from it.
     */
    private int mDownTouchY;
    private int mUpTouchY;

    /**
     * constructor
     *
     * @param context context
     */
    public SlideExitLayout(Context context) {
        this(context, null);
    }

    /**
     * constructor
     *
     * @param context context
     * @param attrs   attrs
     */
    public SlideExitLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * constructor
     *
     * @param context      context
     * @param attrs        attrs
     * @param defStyleAttr attr
     */
    public SlideExitLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownTouchY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                mUpTouchY = (int) ev.getRawY();
                // Only downward travel counts: a swipe from 300 to 1000 on a 2400 px screen gives
                // 700 > 600 and exits, while an upward swipe gives a negative difference.
                if (mUpTouchY - mDownTouchY > PhoneScreenUiUtil.getRealScreenHeight() / SCREEN_HEIGHT_ONE_EIGHT) {
                    if (slideExitListener != null) {
                        slideExitListener.onSlideExit();
                    }
                    // Returning true intercepts the up event, so children do not treat the swipe
                    // as a click.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            mUpTouchY = (int) ev.getRawY();
            if (mUpTouchY - mDownTouchY > PhoneScreenUiUtil.getRealScreenHeight() / SCREEN_HEIGHT_ONE_EIGHT) {
                if (slideExitListener != null) {
                    slideExitListener.onSlideExit();
                }
            }
        }
        // Consuming every event keeps this layout receiving the rest of the gesture, including
        // ACTION_UP, once it has taken the down event.
        return true;
    }

    /**
     * set on slide exit listener
     *
     * @param listener listener
     */
    public void setOnSlideExitListener(SlideExitListener listener) {
        this.slideExitListener = listener;
    }

    public interface SlideExitListener {
        void onSlideExit();
    }
}
