/*
 * Stand-in for the vendor framework extension com.huawei.android.app.ActionBarEx (system-private API,
 * not served by any registry). It hands the app-bar background on to the plain ActionBar.
 */
package com.huawei.android.app;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

public final class ActionBarEx {
    private ActionBarEx() {
    }

    public static void setAppbarBackground(ActionBar actionBar, Drawable drawable) {
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(drawable);
        }
    }
}
