/*
 * Stand-in for the vendor framework's com.huawei.android.app.HwActivityTaskManager (system-private API),
 * as far as the app asks it by reflection: whether a display is a PC (desktop) display. On this host it is
 * one when it is not the built-in screen and the DisplayManager has it (a PC launch puts the app there).
 */
package com.huawei.android.app;

import android.app.ActivityThread;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

public final class HwActivityTaskManager {
    private HwActivityTaskManager() {
    }

    public static boolean isProductivePCDisplayId(int displayId) {
        Context context = ActivityThread.currentApplication();
        DisplayManager displays = context == null ? null : context.getSystemService(DisplayManager.class);
        return displayId != Display.DEFAULT_DISPLAY && displays != null && displays.getDisplay(displayId) != null;
    }
}
