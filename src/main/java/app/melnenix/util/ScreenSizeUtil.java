/*
 * Reports screen height and width in pixels. Outside PC mode, each call refreshes the shared
 * realMetrics from display 0 through loadRealMetrics, reads it, and stores the value in
 * cachedHeight or cachedWidth. In PC mode the size is the span of the PC window taken from
 * PcModeState. isLargeScreen combines PcModeState's tablet check with its foldable half-screen
 * check.
 */
package app.melnenix.util;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import ability.awareness.CommonUtil;
import app.log.SearchLog;

/**
 * Screen size helpers. The cached fields keep the last height and width that were read
 * successfully.
 */
public class ScreenSizeUtil {
  public static int cachedHeight;
  public static int cachedWidth;
  /**
   * Shared by both getters and filled in place by getRealMetrics, so it always refers to this one
   * object.
   */
  public static DisplayMetrics realMetrics = new DisplayMetrics();

  public static int getScreenHeight() {
    // In PC mode the size comes from PcModeState fields, not from the display.
    if (PcModeState.pcMode) {
      // Example: a window with top 100 and bottom 900 gives a height of 800.
      return PcModeState.pcWindowBottom - PcModeState.pcWindowTop;
    }
    loadRealMetrics();
    DisplayMetrics displayMetrics = realMetrics;
    // If loadRealMetrics returned early, realMetrics still holds the previous reading, or zeros
    // before the first one.
    if (displayMetrics == null) {
      SearchLog.error("ScreenUiUtil", "getScreenHeight can not get real DisplayMetrics");
      return cachedHeight;
    }
    // Both the cache and the return value come from the metrics as this call left them, which is
    // the previous reading if the refresh failed.
    cachedHeight = displayMetrics.heightPixels;
    SearchLog.debug("ScreenUiUtil", "getScreenHeight screenHeight = " + realMetrics.heightPixels);
    return realMetrics.heightPixels;
  }

  public static int getScreenWidth() {
    if (PcModeState.pcMode) {
      return PcModeState.pcWindowRight - PcModeState.pcWindowLeft;
    }
    loadRealMetrics();
    DisplayMetrics displayMetrics = realMetrics;
    if (displayMetrics == null) {
      SearchLog.error("ScreenUiUtil", "getScreenWidth can not get real DisplayMetrics");
      return cachedWidth;
    }
    cachedWidth = displayMetrics.widthPixels;
    SearchLog.debug("ScreenUiUtil", "getScreenWidth screenWidth = " + realMetrics.widthPixels);
    return realMetrics.widthPixels;
  }

  public static boolean isLargeScreen(Context context) {
    if (context == null) {
      return false;
    }
    // A null context always counts as not a large screen.
    return PcModeState.isTablet(context) || (PcModeState.isFoldable() && PcModeState.isFoldHalfScreen());
  }

  /**
   * Fills realMetrics from display 0. When the window manager's display is missing or has another
   * id, it falls back to DisplayManager's display 0. On any failure realMetrics is left untouched.
   */
  public static void loadRealMetrics() {
    Display display;
    Context context = CommonUtil.getProviderContext();
    if (context == null) {
      SearchLog.error("ScreenUiUtil", "getRealDisplayMetrics can not get context");
      return;
    }
    WindowManager windowManager = context.getSystemService(WindowManager.class);
    if (windowManager == null) {
      return;
    }
    display = windowManager.getDefaultDisplay();
    if ((display == null || display.getDisplayId() != 0) && context.getSystemService(DisplayManager.class) != null && context.getSystemService(DisplayManager.class).getDisplay(0) != null) {
      display = context.getSystemService(DisplayManager.class).getDisplay(0);
    }
    if (display != null) {
      // getRealMetrics gives the full display size, including areas that system decorations cover.
      display.getRealMetrics(realMetrics);
    }
  }
}
