/*
 * Stand-in for the vendor UI widget kit's widget instantiator (com.huawei.uikit.hwresources), which no
 * registry serves: tells which kind of device the widgets are laid out for, from the screen's smallest width.
 */
package com.huawei.uikit.hwresources.utils;

import android.content.Context;

public final class HwWidgetInstantiator {
    /**
     * Widgets laid out for a phone.
     */
    private static final int TYPE_PHONE = 1;

    /**
     * Widgets laid out for a tablet (smallest width of 600 dp or more).
     */
    private static final int TYPE_TABLET = 2;

    private static final int TABLET_SMALLEST_WIDTH_DP = 600;

    private HwWidgetInstantiator() {
    }

    /**
     * The kind of device the widgets are laid out for (the kit spells the name so).
     *
     * @param context the context
     * @return 2 for a tablet, 1 for a phone
     */
    public static int getCurrnetType(Context context) {
        if (context != null
            && context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP) {
            return TYPE_TABLET;
        }
        return TYPE_PHONE;
    }
}
