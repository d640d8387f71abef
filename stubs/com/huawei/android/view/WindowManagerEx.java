/*
 * Stand-in for the vendor framework extension com.huawei.android.view.WindowManagerEx. LayoutParamsEx
 * wraps Android's WindowManager.LayoutParams. Android's window has no field for the vendor flags and the
 * curved-side mode, so they are kept beside the params; the side region is that of Android's display cutout.
 */
package com.huawei.android.view;

import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

public final class WindowManagerEx {
    private WindowManagerEx() {
    }

    public static class LayoutParamsEx {
        private static final Map<WindowManager.LayoutParams, Integer> HW_FLAGS = new WeakHashMap<>();
        private static final Map<WindowManager.LayoutParams, Integer> SIDE_MODES = new WeakHashMap<>();

        private final WindowManager.LayoutParams params;

        public LayoutParamsEx(WindowManager.LayoutParams params) {
            this.params = params;
        }

        public void addHwFlags(int flags) {
            if (params == null) {
                return;
            }
            synchronized (HW_FLAGS) {
                Integer old = HW_FLAGS.get(params);
                HW_FLAGS.put(params, (old == null ? 0 : old) | flags);
            }
        }

        public void setDisplaySideMode(int mode) {
            if (params == null) {
                return;
            }
            synchronized (SIDE_MODES) {
                SIDE_MODES.put(params, mode);
            }
        }

        public static DisplaySideRegionEx getDisplaySideRegion(WindowInsets insets) {
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout == null) {
                return null;
            }
            return new DisplaySideRegionEx(new Rect(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(),
                    cutout.getSafeInsetRight(), cutout.getSafeInsetBottom()));
        }
    }
}
