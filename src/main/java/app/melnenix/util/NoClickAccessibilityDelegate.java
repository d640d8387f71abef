/*
 * Accessibility delegate that, once the default node info is built, removes the click and/or
 * long-click flag and action from the view's node, as chosen by two flags fixed at construction.
 * The stored label is passed with each removed action. It changes only what accessibility services
 * are told, not how the view handles touches.
 */
package app.melnenix.util;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import app.log.SearchLog;

/**
 * Removes the click and/or long click accessibility actions of a view.
 *
 */
public final class NoClickAccessibilityDelegate extends View.AccessibilityDelegate {
    public final boolean disableLongClick;

    public final String actionLabel;

    public final boolean disableClick;

    public NoClickAccessibilityDelegate(boolean disableLongClick,
            String actionLabel, boolean disableClick) {
        this.disableLongClick = disableLongClick;
        this.actionLabel = actionLabel;
        this.disableClick = disableClick;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // The default node contents are filled in first, so the removals below act on the finished
        // node.
        super.onInitializeAccessibilityNodeInfo(host, info);
        if (info == null) {
            SearchLog.error("AccessibilityUtil", "onInitializeAccessibilityNodeInfo info is null");
            return;
        }
        if (disableLongClick) {
            info.setLongClickable(false);
            info.removeAction(
                    new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_LONG_CLICK,
                    actionLabel));
        }
        if (disableClick) {
            info.setClickable(false);
            info.removeAction(
                    new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, actionLabel));
        }
    }
}
