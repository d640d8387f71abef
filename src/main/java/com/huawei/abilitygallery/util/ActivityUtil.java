/*
 * Routes activity, deep-link and shortcut launches so that launch failures end up as log lines
 * instead of exceptions reaching the caller. startActivitySafely works on a caller-supplied
 * Activity and reports success as a boolean. The other three methods fetch the shared package
 * context from EnvironmentUtil, check their inputs and return nothing, so a caller cannot tell
 * whether the target actually opened. No state is kept, so the methods can be called in any order.
 */
package com.huawei.abilitygallery.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.UserHandle;
import android.text.TextUtils;

public class ActivityUtil {
    private static final String TAG = "ActivityUtil";
    /**
     * The category and extra key are used only on the intent built in startShortcutSafely.
     */
    private static final String INTENT_CATEGORY = "com.android.launcher3.DEEP_SHORTCUT";
    private static final String EXTRA_SHORTCUT_ID = "shortcut_id";

    private ActivityUtil() {
    }

    /**
     * try safe start activity
     *
     * @param activity activity
     * @param intent   intent
     * @return result
     */
    public static boolean startActivitySafely(Activity activity, Intent intent) {
        // Only ActivityNotFoundException and SecurityException become false. Any other runtime
        // exception, including a NullPointerException for a null activity or intent, propagates to
        // the caller.
        try {
            activity.startActivity(intent);
            FaLog.info(TAG, "start activity success");
            return true;
        } catch (ActivityNotFoundException e) {
            FaLog.error(TAG, "ActivityNotFoundException");
            return false;
        } catch (SecurityException e) {
            FaLog.error(TAG, "SecurityException");
            return false;
        }
    }

    /**
     * start application
     *
     * @param packageName application package name
     */
    public static void startAppSafely(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            FaLog.error(TAG, "startAppSafely -> packageName is invalid");
            return;
        }
        Context context = EnvironmentUtil.getPackageContext();
        if (context == null) {
            FaLog.error(TAG, "startAppSafely -> context is null");
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            FaLog.error(TAG, "startAppSafely -> packageManager is null");
            return;
        }
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry. The returned intent already carries FLAG_ACTIVITY_NEW_TASK, which is why
        // it can be started from the non-Activity package context without adding flags.
        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            FaLog.error(TAG, "startAppSafely -> launchIntent is null");
            return;
        }
        // Every exception, including unexpected ones, is logged and swallowed, so the method never
        // throws once the launch is attempted.
        try {
            context.startActivity(launchIntent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            FaLog.error(TAG, "startAppSafely -> could not find match activity");
        } catch (SecurityException securityException) {
            FaLog.error(TAG, "startAppSafely -> failed to start front-door activity");
        } catch (IllegalStateException illegalStateException) {
            FaLog.error(TAG, "startAppSafely -> AFW was closed, reject to start app");
        } catch (Exception exception) {
            FaLog.error(TAG, "startAppSafely -> occurred unknown error");
        }
    }

    /**
     * start deepLink
     *
     * @param packageName application package name
     * @param deepLink deepLink
     */
    public static void startDeepLinkSafely(String packageName, String deepLink) {
        if (TextUtils.isEmpty(deepLink)) {
            FaLog.error(TAG, "startDeepLinkSafely -> uri is invalid");
            return;
        }
        // Unlike startAppSafely, no PackageManager lookup happens here, so whether any app handles
        // the link is only learned when startActivity throws.
        Context context = EnvironmentUtil.getPackageContext();
        if (context == null) {
            FaLog.error(TAG, "startDeepLinkSafely -> context is null");
            return;
        }
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            // NEW_TASK is required because the package context is not an Activity. CLEAR_TASK also
            // wipes any existing task of the target, so the user lands on the linked screen rather
            // than on the target's previous back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // With an empty package name the intent stays implicit, and any app whose VIEW filter
            // matches the URI may handle it. With a name, resolution is limited to that package.
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            intent.setData(Uri.parse(deepLink));
            context.startActivity(intent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            FaLog.error(TAG, "startDeepLinkSafely -> could not find match activity for deepLink");
        } catch (SecurityException securityException) {
            FaLog.error(TAG, "startDeepLinkSafely -> failed to start deepLink");
        } catch (IllegalStateException illegalStateException) {
            FaLog.error(TAG, "startDeepLinkSafely -> AFW was closed, reject to start deepLink");
        } catch (IllegalArgumentException illegalArgumentException) {
            FaLog.error(TAG, "startDeepLinkSafely -> invalid args");
        } catch (Exception exception) {
            FaLog.error(TAG, "startDeepLinkSafely -> occurred unknown error");
        }
    }

    /**
     * start shortcut
     *
     * @param packageName application package name
     * @param shortcutId app shortcutId
     */
    public static void startShortcutSafely(String packageName, String shortcutId) {
        // Both values are required because LauncherApps identifies a shortcut by the pair of
        // package and shortcut id.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(shortcutId)) {
            FaLog.error(TAG, "startShortcutSafely -> packageName or shortcutId is invalid");
            return;
        }
        Context context = EnvironmentUtil.getPackageContext();
        if (context == null) {
            FaLog.error(TAG, "startShortcutSafely -> context is null");
            return;
        }
        LauncherApps launcherApps = context.getSystemService(LauncherApps.class);
        if (launcherApps == null) {
            FaLog.error(TAG, "startShortcutSafely -> launcherApps is null");
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setPackage(packageName);
            intent.addCategory(INTENT_CATEGORY);
            intent.putExtra(EXTRA_SHORTCUT_ID, shortcutId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The shortcut is started for the user running this process, so shortcuts of other
            // profiles are not reached through this method.
            UserHandle userHandle = android.os.Process.myUserHandle();
            launcherApps.startShortcut(packageName, shortcutId, intent.getSourceBounds(), null, userHandle);
        } catch (SecurityException securityException) {
            FaLog.error(TAG, "startShortcutSafely -> failed to start shortcut");
        } catch (IllegalStateException illegalStateException) {
            FaLog.error(TAG, "startShortcutSafely -> AFW was closed, reject to start shortcut");
        } catch (Exception exception) {
            FaLog.error(TAG, "startShortcutSafely -> occurred unknown error");
        }
    }
}
