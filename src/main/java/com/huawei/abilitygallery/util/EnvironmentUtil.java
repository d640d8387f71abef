/*
 * Keeps three static contexts so that code without a Context of its own can reach one.
 * setPackageContext fills both the package and theme fields in one call, so getPackageContext and
 * getThemeContext return null until it has run. The provider field is filled on its own and may be
 * set before the package context, or without it. The getters never throw: they log and return
 * null.
 */
package com.huawei.abilitygallery.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

/**
 * Holds the process-wide contexts: the package context that the Application sets at start, a
 * themed wrapper of it for UI work (toasts, inflation), and the context that the content
 * providers set when they are created.
 */
public class EnvironmentUtil {
    private static final String TAG = "EnvironmentUtil";

    private static final String EMUI_THEME = "androidhwext:style/Theme.Emui";

    /**
     * The fields are volatile, so a context set on the main thread is seen by readers on other
     * threads without locking. Each getter copies its field into a local once, so the null check
     * and the returned value come from the same read.
     */
    private static volatile Context sPackageContext;

    private static volatile Context sThemeContext;

    private static volatile Context sProviderContext;

    private EnvironmentUtil() {
    }

    /**
     * Stores the application context. The theme context wraps it with the vendor theme when the
     * device has that theme, and is the same context otherwise. A null context changes nothing.
     *
     * @param context the application context
     */
    public static void setPackageContext(Context context) {
        if (context == null) {
            FaLog.error(TAG, "EnvironmentUtil sApplicationContext:context == null");
            return;
        }
        sPackageContext = context;
        // getIdentifier returns 0 when no resource matches, so 0 also serves as the marker for no
        // theme.
        int themeId = 0;
        Resources resources = context.getResources();
        if (resources != null) {
            // The name carries its package, type and entry, so the type and package arguments can
            // be null.
            themeId = resources.getIdentifier(EMUI_THEME, null, null);
        }
        // The package field is written before the theme field, so a reader on another thread may
        // briefly see a package context together with a null theme context.
        sThemeContext = themeId == 0 ? context : new ContextThemeWrapper(context, themeId);
    }

    /**
     * Returns the context set by the Application, or null before it is set.
     *
     * @return package context
     */
    public static Context getPackageContext() {
        Context context = sPackageContext;
        if (context == null) {
            FaLog.info(TAG, "EnvironmentUtil sPackageContext:null");
        }
        return context;
    }

    /**
     * Returns the themed package context for UI work, or null before the package context is set.
     *
     * @return theme context
     */
    public static Context getThemeContext() {
        Context context = sThemeContext;
        if (context == null) {
            FaLog.info(TAG, "EnvironmentUtil sThemeContext:null");
        }
        return context;
    }

    /**
     * Stores the context of a content provider; the last provider created wins.
     *
     * @param context provider context
     */
    public static void setProviderContext(Context context) {
        if (context == null) {
            FaLog.error(TAG, "EnvironmentUtil sProviderContext:context == null");
            return;
        }
        sProviderContext = context;
    }

    /**
     * Returns the context set by a content provider, or null when no provider has set one.
     *
     * @return provider context
     */
    public static Context getProviderContext() {
        Context context = sProviderContext;
        if (context == null) {
            FaLog.info(TAG, "EnvironmentUtil sProviderContext:null");
        }
        return context;
    }
}
