/*
 * Wraps a list item and handles its touches by intercepting them. A press plays a down animation
 * on the wrapped view and posts a long-press task; moving beyond touch slop, lifting or cancelling
 * plays the up animation and removes that task. A short release that was not cancelled reports a
 * click with the holder's layout position, and releases within 500 ms of the previous one are
 * ignored. The wrapped view and holder are held weakly. Only the four-argument constructor sets
 * active; without it, or with noIntercept, onInterceptTouchEvent returns true for every event.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ui.callbacks.AbilityFormLongPressTask;

import com.huawei.abilitygallery.util.ActionAnimationManager;
import com.huawei.abilitygallery.util.CheckUtils;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;

import java.lang.ref.WeakReference;

public class AbilityFormView extends RelativeLayout {
    /**
     * Both thresholds are read once when the class loads; the slop uses the theme context from
     * EnvironmentUtil.
     */
    public static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
    public static final int TOUCH_SLOP = ViewConfiguration.get(EnvironmentUtil.getThemeContext()).getScaledTouchSlop();

    /**
     * Weak references, so this wrapper does not keep the item view or holder alive; each use
     * checks them first.
     */
    public WeakReference<View> viewRef;
    public WeakReference<RecyclerView.ViewHolder> holderRef;
    public boolean active = false;
    public boolean moved = false;
    public boolean noIntercept = false;
    public long downTime;
    public int downX;
    public int downY;
    public FormViewClickListener clickListener;
    public ActionAnimationManager animationManager;
    /**
     * Set once a move exceeds slop; blocks the click on the following release and is cleared on up
     * or cancel.
     */
    public boolean cancelled = false;
    /**
     * Time of the last release, used for the 500 ms debounce.
     */
    public long lastClickTime = 0;
    /**
     * Posted on press with LONG_PRESS_TIMEOUT and removed on slop move, release and cancel, so it
     * only runs for a press held long enough.
     */
    public final Runnable longPressRunnable = new AbilityFormLongPressTask(this);

    public AbilityFormView(Context context) {
        super(context);
    }

    public AbilityFormView(Context context,
        View view,
        RecyclerView.ViewHolder holder,
        boolean noIntercept) {
        super(context);
        // Clears any running animation on the wrapped view before the press animations use it.
        view.clearAnimation();
        viewRef = new WeakReference<>(view);
        active = true;
        holderRef = new WeakReference<>(holder);
        this.noIntercept = noIntercept;
    }

    public AbilityFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbilityFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true intercepts every event, so children get no touches and the press handling
        // below does not run.
        if (!active || noIntercept) {
            return true;
        }
        // Raw screen coordinates, compared with the press position to measure movement.
        int curX = (int) ev.getRawX();
        int curY = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                moved = false;
                downTime = System.currentTimeMillis();
                postDelayed(longPressRunnable, LONG_PRESS_TIMEOUT);
                FaLog.info("AbilityFormView", "ACTION_DOWN");
                // animationManager is set only here, so the other cases rely on a prior
                // ACTION_DOWN having run.
                animationManager = ActionAnimationManager.getInstance();
                if (CheckUtils.isWeakReferenceValid(viewRef)) {
                    animationManager.startActionDownAnimation(viewRef.get());
                }
                cancelled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // After a cancel, further moves only make sure the long-press task stays removed.
                if (cancelled) {
                    removeCallbacks(longPressRunnable);
                    break;
                }
                // With a slop of 24 and a press at x=100, a move to x=130 differs by 30, so the
                // press is cancelled.
                if ((Math.abs(downX - curX) > TOUCH_SLOP
                        || Math.abs(downY - curY) > TOUCH_SLOP)) {
                    moved = false;
                    FaLog.info("AbilityFormView", "over SLOP_DISTANCE");
                    if (CheckUtils.isWeakReferenceValid(viewRef)) {
                        animationManager.startActionUpAnimation(viewRef.get());
                    }
                    cancelled = true;
                    removeCallbacks(longPressRunnable);
                    return super.onInterceptTouchEvent(ev);
                } else {
                    // Held within slop past the timeout: the rest of the gesture is intercepted.
                    if (System.currentTimeMillis() - downTime >= LONG_PRESS_TIMEOUT) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPressRunnable);
                boolean clicked;
                long currentTimeStamp = System.currentTimeMillis();
                long timeInterval = currentTimeStamp - lastClickTime;
                // Debounce: a release within 500 ms of the last one only plays the up animation,
                // and the timestamp is still updated, so taps every 400 ms keep being ignored.
                if (timeInterval > 0 && timeInterval < 500) {
                    FaLog.debug("AbilityFormView", "click too often");
                    if (CheckUtils.isWeakReferenceValid(viewRef)) {
                        animationManager.startActionUpAnimation(viewRef.get());
                    }
                    lastClickTime = currentTimeStamp;
                    cancelled = false;
                    break;
                }
                lastClickTime = currentTimeStamp;
                FaLog.info("AbilityFormView", "ACTION_UP");
                if (CheckUtils.isWeakReferenceValid(viewRef)) {
                    animationManager.startActionUpAnimation(viewRef.get());
                }
                // A click needs a press shorter than the long-press timeout and no slop cancel;
                // with a 500 ms timeout, a 200 ms tap counts.
                clicked = System.currentTimeMillis() - downTime < LONG_PRESS_TIMEOUT
                        && !cancelled;
                if (clicked) {
                    if (clickListener != null && CheckUtils.isWeakReferenceValid(holderRef)) {
                        clickListener.onItemClick(holderRef.get().getLayoutPosition());
                    }
                } else {
                    FaLog.info("AbilityFormView", "action up is not clicked");
                }
                cancelled = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                FaLog.info("AbilityFormView", "ACTION_CANCEL");
                removeCallbacks(longPressRunnable);
                if (CheckUtils.isWeakReferenceValid(viewRef)) {
                    animationManager.startActionUpAnimation(viewRef.get());
                }
                cancelled = false;
                break;
            default:
                break;
        }
        return moved;
    }

    public void setOnFormViewClickListener(FormViewClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * onItemClick receives the holder's layout position at release time.
     */
    public interface FormViewClickListener {
        void onItemClick(int postion);

        void onItemLongPress(int postion);
    }
}
