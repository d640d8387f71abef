/*
 * Stand-in for the vendor framework extension com.huawei.android.util.HwNotchSizeUtil. The notch is
 * Android's display cutout of the default display: its size is the width and height of the cutout's
 * bounding rectangle ({0, 0} without a cutout).
 */
package com.huawei.android.util;

import android.app.ActivityThread;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.DisplayCutout;

public final class HwNotchSizeUtil {
    private HwNotchSizeUtil() {
    }

    private static DisplayCutout cutout() {
        Context context = ActivityThread.currentApplication();
        DisplayManager dm = context == null ? null : (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display display = dm == null ? null : dm.getDisplay(Display.DEFAULT_DISPLAY);
        return display == null ? null : display.getCutout();
    }

    public static boolean hasNotchInScreen() {
        DisplayCutout cutout = cutout();
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    public static int[] getNotchSize() {
        DisplayCutout cutout = cutout();
        if (cutout == null || cutout.getBoundingRects().isEmpty()) {
            return new int[] {0, 0};
        }
        Rect rect = cutout.getBoundingRects().get(0);
        return new int[] {rect.width(), rect.height()};
    }
}
