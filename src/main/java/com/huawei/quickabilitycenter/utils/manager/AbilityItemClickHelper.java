/*
 * Turns raw touch events on a quick ability card into click and long-press actions for an
 * intercepting parent view. The card forwards onInterceptTouchEvent here. ACTION_DOWN records the
 * raw position and time and posts a delayed long-press runnable. Movement beyond the touch slop
 * cancels it and hands the event back to the card's default interception, and ACTION_UP or
 * ACTION_CANCEL removes the runnable and plays the release animation. The down coordinates, down
 * time, move flag and long-press flag are shared across one gesture, so events for a single card
 * must arrive in order.
 */
package com.huawei.quickabilitycenter.utils.manager;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.huawei.abilitygallery.util.ActionAnimationManager;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.quickabilitycenter.component.QuickAbilityCardView;

public class AbilityItemClickHelper {
    /**
     * Serves both as the long-press delay and as the upper bound for a tap, so a press held this
     * long or longer is never reported as a click.
     */
    private static final int LONG_DURATION = ViewConfiguration.getLongPressTimeout();

    private static final int MIN_CLICK_DELAY_TIME = 500;

    /**
     * Read once, from the theme context, when the class loads.
     */
    private static final int SLOP_DISTANCE = ViewConfiguration.get(
            EnvironmentUtil.getThemeContext()).getScaledTouchSlop();

    private static final String TAG = "AbilityItemClickHelper";

    private final QuickAbilityCardView mCardView;

    private final boolean isIntercept;

    private final Runnable mLongPressRunnable = () -> longPress();

    private boolean isLongAble = false;

    private boolean isMove = false;

    private int mDownX;

    private int mDownY;

    private long mDownTime;

    /**
     * Time of the last up event, whether it was accepted or rejected. It starts at 0, so the first
     * up is always far outside the debounce window.
     */
    private long sLastClickTime = 0;

    private AbilityItemClickHelper(QuickAbilityCardView cardView, boolean isIntercept) {
        this.mCardView = cardView;
        this.isIntercept = isIntercept;
    }

    public static AbilityItemClickHelper create(QuickAbilityCardView cardView, boolean isIntercept) {
        return new AbilityItemClickHelper(cardView, isIntercept);
    }

    /**
     * Runs on the card's handler after LONG_DURATION ms unless a move, up or cancel removed it
     * first. It stops the parent from intercepting the rest of the gesture, then sets isLongAble
     * so onInterceptTouchEvent returns true for later events.
     */
    private void longPress() {
        FaLog.info(TAG, "long press");

        if (mCardView.getParent() != null) {
            mCardView.getParent().requestDisallowInterceptTouchEvent(true);
        }
        mCardView.performLongClick();
        isLongAble = true;

        ActionAnimationManager.getInstance().startActionUpAnimation(mCardView);
    }

    /**
     * When isIntercept is true, nothing is recorded, no long press is scheduled and no down
     * animation plays, so the following move and up checks use the previous gesture's position and
     * time.
     */
    private void onInterceptTouchDown(MotionEvent motionEvent) {
        if (isIntercept) {
            return;
        }
        mDownX = (int) motionEvent.getRawX();
        mDownY = (int) motionEvent.getRawY();
        isLongAble = false;
        mDownTime = System.currentTimeMillis();
        mCardView.postDelayed(mLongPressRunnable, LONG_DURATION);
        FaLog.info(TAG, "ACTION_DOWN");
        ActionAnimationManager.getInstance().startActionDownAnimation(mCardView);
    }

    /**
     * Debounces up events: with the last up at 1000 ms, an up at 1300 gives 300 < 500 and is
     * dropped, and the stamp moves to 1300, so a steady stream of quick taps stays suppressed.
     * Otherwise a click is performed only if the press was shorter than the long-press timeout and
     * never left the slop.
     */
    private void onInterceptTouchUp() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - sLastClickTime;
        if (timeD > 0 && timeD < MIN_CLICK_DELAY_TIME) {
            FaLog.debug(TAG, "click too often");
            sLastClickTime = currentTime;
            return;
        }
        sLastClickTime = currentTime;

        FaLog.info(TAG, "ACTION_UP");
        if ((System.currentTimeMillis() - mDownTime) < LONG_DURATION && !isMove) {
            mCardView.performClick();
        } else {
            FaLog.info(TAG, "action up is not clicked");
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int tempX = (int) motionEvent.getRawX();
        int tempY = (int) motionEvent.getRawY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onInterceptTouchDown(motionEvent);
                // isMove is reset after the down handling, so the reset happens even when that
                // handling returned early.
                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the gesture has moved, later moves only keep the runnable removed and then
                // fall through to return isLongAble.
                if (isMove) {
                    mCardView.removeCallbacks(mLongPressRunnable);
                    break;
                }

                // Example: with a slop of 8 px, a down at y 200 followed by a move at y 215
                // differs by 15, so the gesture counts as a drag.
                if (Math.abs(mDownX - tempX) > SLOP_DISTANCE
                        || Math.abs(mDownY - tempY) > SLOP_DISTANCE) {
                    isLongAble = false;
                    FaLog.info(TAG, "over SLOP_DISTANCE");
                    isMove = true;
                    mCardView.removeCallbacks(mLongPressRunnable);
                    return mCardView.superOnInterceptTouchEvent(motionEvent);
                }

                // If the press is held past the long-press timeout without leaving the slop, the
                // move is intercepted even when the runnable has not run yet.
                if ((System.currentTimeMillis() - mDownTime) >= LONG_DURATION) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                mCardView.removeCallbacks(mLongPressRunnable);
                onInterceptTouchUp();
                isMove = false;
                ActionAnimationManager.getInstance().startActionUpAnimation(mCardView);
                break;
            case MotionEvent.ACTION_OUTSIDE:
                FaLog.info(TAG, "out side ");
                break;
            case MotionEvent.ACTION_CANCEL:
                FaLog.info(TAG, "ACTION_CANCEL");
                mCardView.removeCallbacks(mLongPressRunnable);
                ActionAnimationManager.getInstance().startActionUpAnimation(mCardView);
                isMove = false;
                break;
            default:
                break;
        }
        // True once the long press has fired in this gesture, which makes the parent keep the
        // events.
        return isLongAble;
    }
}
