/*
 * Stand-in for the vendor UI widget kit's display size helper (com.huawei.uikit.hwcolumnsystem), which no
 * registry serves: reads the safe insets of the default display's cutout through the platform.
 */
package com.huawei.uikit.hwcolumnsystem.widget;

import android.app.ActivityThread;
import android.app.Application;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.DisplayCutout;

public final class HwDisplaySizeUtil {
    private HwDisplaySizeUtil() {
    }

    /**
     * Insets that keep content clear of the default display's cutout; empty when it has none.
     *
     * @return the insets in pixels
     */
    public static Rect getDisplaySafeInsets() {
        Rect insets = new Rect();
        Application application = ActivityThread.currentApplication();
        if (application == null) {
            return insets;
        }
        DisplayManager displayManager = application.getSystemService(DisplayManager.class);
        Display display = displayManager == null ? null : displayManager.getDisplay(Display.DEFAULT_DISPLAY);
        DisplayCutout cutout = display == null ? null : display.getCutout();
        if (cutout != null) {
            insets.set(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(),
                cutout.getSafeInsetBottom());
        }
        return insets;
    }
}
