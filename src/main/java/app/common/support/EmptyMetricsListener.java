/*
 * Declares no members of its own, so it has only what AnimCallback provides; INSTANCE is shared.
 */
package app.common.support;

import app.ui.bottomindicate.BottomFloatIndicateWindow.AnimCallback;

public final class EmptyMetricsListener implements AnimCallback {
    public static final EmptyMetricsListener INSTANCE = new EmptyMetricsListener();
}
