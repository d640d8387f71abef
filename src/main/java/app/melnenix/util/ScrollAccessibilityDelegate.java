package app.melnenix.util;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import app.log.SearchLog;

public final class ScrollAccessibilityDelegate extends View.AccessibilityDelegate {
  public ScrollAccessibilityDelegate() {
  }

  @Override
  public void sendAccessibilityEvent(View view, int eventType) {
    // Scroll events are only logged, never sent; all other events pass through.
    if (eventType == AccessibilityEvent.TYPE_VIEW_SCROLLED) {
      SearchLog.info("AccessibilityUtil", "sendAccessibilityEvent TYPE_VIEW_SCROLLED");
    } else {
      super.sendAccessibilityEvent(view, eventType);
    }
  }
}
