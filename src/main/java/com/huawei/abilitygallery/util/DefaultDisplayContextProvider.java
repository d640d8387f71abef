/*
 * Builds a context bound to the window manager's default display. It falls back to the given
 * context when the service or display is missing, and to the package context when no context is
 * given.
 */
package com.huawei.abilitygallery.util;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/**
 * Gives a context bound to the default display of the given context's window manager, so its
 * metrics (density) are those of the display.
 */
public class DefaultDisplayContextProvider implements DisplayContextProvider {
    private static final String TAG = "DefaultDisplayContextProvider";

    @Override
    public Context getDisplayContext(Context context) {
        if (context == null) {
            FaLog.error(TAG, "getDisplayContext context is null");
            return EnvironmentUtil.getPackageContext();
        }
        Object service = context.getSystemService(Context.WINDOW_SERVICE);
        // The instanceof test also covers a null service.
        if (!(service instanceof WindowManager)) {
            return context;
        }
        Display display = ((WindowManager) service).getDefaultDisplay();
        return display == null ? context : context.createDisplayContext(display);
    }
}
