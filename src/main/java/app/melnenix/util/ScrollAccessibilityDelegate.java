package app.melnenix.util;

import android.view.View;

import app.log.Log2;

public final class ScrollAccessibilityDelegate extends View.AccessibilityDelegate {
  public ScrollAccessibilityDelegate() {
  }

  @Override
  public void sendAccessibilityEvent(View view, int i) {
    // 4096 is AccessibilityEvent.TYPE_VIEW_SCROLLED. Scroll events are only logged, never sent;
    // all other events pass through.
    if (i == 4096) {
      Log2.info("AccessibilityUtil", "sendAccessibilityEvent TYPE_VIEW_SCROLLED");
    } else {
      super.sendAccessibilityEvent(view, i);
    }
  }
}
