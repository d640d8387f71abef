/*
 * Hides the status and navigation bars of a window through the androidx insets controller, with
 * bars that come back for a moment on an edge swipe and hide again by themselves.
 */
package com.huawei.abilitygallery.util;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * System bar visibility of windows.
 */
public class SystemBarHelperUtil {
    private static final String TAG = "SystemBarHelperUtil";

    private SystemBarHelperUtil() {
    }

    /**
     * Hides the status and navigation bars of the window; a swipe from the edge shows them for a
     * while.
     *
     * @param window window
     */
    public static void hideSystemBars(Window window) {
        // A null window is logged and ignored instead of throwing.
        if (window == null) {
            FaLog.error(TAG, "hideSystemBars window is null");
            return;
        }
        View decorView = window.getDecorView();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, decorView);
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }
}
