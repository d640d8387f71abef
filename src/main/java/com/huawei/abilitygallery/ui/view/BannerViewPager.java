package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

/**
 * The class is a self-define HwViewPager.
 * the class to set the action for touching banner carousel region.
 *
 */
public class BannerViewPager extends HwViewPager {
    private static final String TAG = "BannerViewPager";

    /**
     * When null, touches neither pause autoplay nor are swallowed in PC mode.
     */
    public FaBannerView faBannerView;

    /**
     * Sums of absolute per-move distances since the last ACTION_DOWN, not net displacement. Moving
     * 10 right then 10 left gives totalDx 20.
     */
    public float totalDx;

    public float totalDy;

    public float lastX;

    public float lastY;

    /**
     * The constructor of BannerViewPager.
     *
     * @param context the context
     */
    public BannerViewPager(@NonNull Context context) {
        super(context);
    }

    /**
     * The constructor of BannerViewPager with arguments.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public BannerViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The constructor of BannerViewPager with arguments.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyleAttr the default style attr
     */
    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFaBannerView(FaBannerView faBannerView) {
        this.faBannerView = faBannerView;
    }

    /**
     * set dispatch touch event
     * if is in PCMode, and motion event is ACTION_MOVE, do not dispatch.
     *
     * @param ev the MotionEvent
     * @return true if in PCMode, the motion event is ACTION_MOVE and the banner view is set;
     *     otherwise the result of the superclass.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Autoplay pauses while a finger is down and resumes on up or cancel, so the carousel does
        // not advance under the touch.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (faBannerView != null) {
                    FaLog.info(TAG, "dispatchTouchEvent ACTION_DOWN");
                    faBannerView.stopAutoPlay();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (faBannerView != null) {
                    FaLog.info(TAG, "ACTION_CANCEL");
                    faBannerView.startAutoPlay();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (faBannerView != null) {
                    FaLog.info(TAG, "ACTION_UP");
                    faBannerView.startAutoPlay();
                }
                break;
            default:
                break;
        }
        // In PC mode, moves are consumed without reaching the pager, so dragging does not page.
        // Down and up still pass through.
        if (DeviceManagerUtil.isPcMode() && action == MotionEvent.ACTION_MOVE
            && faBannerView != null) {
            FaLog.info(TAG, "ACTION_MOVE");
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // In PC mode, generic motion such as mouse wheel or hover returns false without reaching
        // the pager.
        return !DeviceManagerUtil.isPcMode() && super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDx = 0;
                totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                // Each gesture starts with the parent blocked from intercepting.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = ev.getX();
                final float y = ev.getY();
                final float dx = Math.abs(x - lastX);
                final float dy = Math.abs(y - lastY);
                totalDx += dx;
                totalDy += dy;
                lastX = x;
                lastY = y;
                // The parent stays blocked only while horizontal travel exceeds vertical. Once
                // vertical travel equals or passes it, the parent may take the gesture. For
                // example, dx 30 and dy 40 release the parent.
                boolean allowIntercept = totalDy < totalDx;
                getParent().requestDisallowInterceptTouchEvent(allowIntercept);
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
