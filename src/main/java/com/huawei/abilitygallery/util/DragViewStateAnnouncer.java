/*
 * Creates an announcer only for a non-null view while accessibility is on. announce sets the
 * message as the view's content description and posts itself with a delay; run then sends a focus
 * event. completeAction drops a queued run and speaks the card name directly. Accessibility is
 * checked again on each call because it can be switched off after creation.
 */
package com.huawei.abilitygallery.util;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

/**
 * Speaks drag states through a view for screen readers: the message becomes the view's content
 * description and a focus event makes the reader read it.
 */
public class DragViewStateAnnouncer implements Runnable {
    private static final String TAG = "DragViewStateAnnouncer";

    /**
     * Delay in milliseconds; a second announce within it cancels the first post, so only the
     * latest message is read.
     */
    private static final long ANNOUNCE_DELAY = 200L;

    private final View mTargetView;

    private DragViewStateAnnouncer(View targetView) {
        this.mTargetView = targetView;
    }

    /**
     * An announcer for the view, or null when the view is null or accessibility is off.
     *
     * @param view view that speaks
     * @return announcer or null
     */
    public static DragViewStateAnnouncer createFor(View view) {
        if (view == null || !isAccessibilityEnabled(view.getContext())) {
            return null;
        }
        return new DragViewStateAnnouncer(view);
    }

    /**
     * A null context or a missing service counts as off.
     */
    private static boolean isAccessibilityEnabled(Context context) {
        if (context == null) {
            return false;
        }
        Object service = context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return service instanceof AccessibilityManager && ((AccessibilityManager) service).isEnabled();
    }

    /**
     * Announces the message shortly; a newer message replaces one not yet spoken.
     *
     * @param context context
     * @param msg message
     */
    public void announce(Context context, String msg) {
        if (!isAccessibilityEnabled(context)) {
            FaLog.info(TAG, "announce accessibility is off");
            return;
        }
        mTargetView.setContentDescription(msg);
        // Removing the earlier post keeps at most one queued focus event; the content description
        // already holds the newest message.
        mTargetView.removeCallbacks(this);
        mTargetView.postDelayed(this, ANNOUNCE_DELAY);
    }

    /**
     * Announces the end of a drag of the named card at once.
     *
     * @param context context
     * @param cardName name of the dragged card
     */
    public void completeAction(Context context, String cardName) {
        if (!isAccessibilityEnabled(context)) {
            return;
        }
        // A queued focus event is dropped so the older drag message is not read after the
        // completion.
        mTargetView.removeCallbacks(this);
        mTargetView.announceForAccessibility(cardName);
    }

    @Override
    public void run() {
        mTargetView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }
}
