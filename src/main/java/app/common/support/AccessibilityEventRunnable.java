/*
 * A runnable that sends a hover-enter accessibility event from the held view each time it runs,
 * for example when posted to a handler.
 */
package app.common.support;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * 无障碍对焦执行Runnable实现类
 *
 *
 */
public final class AccessibilityEventRunnable implements Runnable {

    public final View view;

    public AccessibilityEventRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
    }
}
