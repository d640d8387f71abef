/*
 * Wraps PackageManager look-ups so that every failure ends as Optional.empty or a default such as
 * 0 or "" rather than an exception. Failures include a null context, an empty package name, a
 * missing package manager and an unknown package. Two private helpers do the querying, one for
 * PackageInfo and one for ApplicationInfo, and each public method maps the field it needs out of
 * their Optional. getPackageInfo and isAppInstalled use EnvironmentUtil's package context, so
 * before that context is set they report every package as absent.
 */
package com.huawei.abilitygallery.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Optional;

/**
 * Package manager look-ups: install state, names, icons, versions and meta-data of packages.
 */
public class PackageUtil {
    private static final String TAG = "PackageUtil";

    private PackageUtil() {
    }

    /**
     * Optional.ofNullable also covers a null result from the package manager.
     * NameNotFoundException is the only exception turned into empty.
     */
    private static Optional<PackageInfo> queryPackageInfo(Context context, String packageName, int flags) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            FaLog.error(TAG, "queryPackageInfo context or packageName is empty");
            return Optional.empty();
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            FaLog.error(TAG, "queryPackageInfo packageManager is null");
            return Optional.empty();
        }
        try {
            return Optional.ofNullable(packageManager.getPackageInfo(packageName, flags));
        } catch (PackageManager.NameNotFoundException e) {
            FaLog.warn(TAG, "package not found: " + packageName);
            return Optional.empty();
        }
    }

    /**
     * Same contract as queryPackageInfo, but for ApplicationInfo, which carries the label, icon
     * and meta-data. The flags are passed through unchanged.
     */
    private static Optional<ApplicationInfo> queryApplicationInfo(Context context, String packageName, int flags) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            FaLog.error(TAG, "queryApplicationInfo context or packageName is empty");
            return Optional.empty();
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return Optional.empty();
        }
        try {
            return Optional.ofNullable(packageManager.getApplicationInfo(packageName, flags));
        } catch (PackageManager.NameNotFoundException e) {
            FaLog.warn(TAG, "application not found: " + packageName);
            return Optional.empty();
        }
    }

    /**
     * Package info read through the package context.
     *
     * @param packageName package name
     * @return package info, empty when the package is not installed
     */
    public static Optional<PackageInfo> getPackageInfo(String packageName) {
        return queryPackageInfo(EnvironmentUtil.getPackageContext(), packageName, 0);
    }

    /**
     * Whether the package is installed, read through the package context.
     *
     * @param packageName package name
     * @return true when installed
     */
    public static boolean isAppInstalled(String packageName) {
        return getPackageInfo(packageName).isPresent();
    }

    /**
     * Whether the package is installed.
     *
     * @param context context
     * @param packageName package name
     * @return true when installed
     */
    public static boolean isPkgInstalled(Context context, String packageName) {
        // Same check with the caller's context, so it works before EnvironmentUtil has a package
        // context.
        return queryPackageInfo(context, packageName, 0).isPresent();
    }

    /**
     * The application label of the package.
     *
     * @param context context
     * @param packageName package name
     * @return label, empty when the package is not installed
     */
    public static Optional<String> getAppName(Context context, String packageName) {
        // Optional.map turns a null label into empty as well. The package manager is fetched again
        // from the context inside the lambda.
        return queryApplicationInfo(context, packageName, 0)
            .map(info -> info.loadLabel(context.getPackageManager()))
            .map(CharSequence::toString);
    }

    /**
     * The application icon of the package.
     *
     * @param context context
     * @param packageName package name
     * @return icon, empty when the package is not installed
     */
    public static Optional<Drawable> getDrawable(Context context, String packageName) {
        // loadIcon falls back to a default icon when the app declares none, so a package that is
        // found always yields a drawable.
        return queryApplicationInfo(context, packageName, 0)
            .map(info -> info.loadIcon(context.getPackageManager()));
    }

    /**
     * The time of the first install of the package.
     *
     * @param context context
     * @param packageName package name
     * @return install time in milliseconds, 0 when the package is not installed
     */
    public static long getInstallTime(Context context, String packageName) {
        return queryPackageInfo(context, packageName, 0).map(info -> info.firstInstallTime).orElse(0L);
    }

    /**
     * The version name of the package.
     *
     * @param context context
     * @param packageName package name
     * @return version name, "" when the package is not installed or has none
     */
    public static String getAppVersionNumber(Context context, String packageName) {
        // A missing version name reaches "" because map yields empty when the mapped value is
        // null.
        return queryPackageInfo(context, packageName, 0)
            .map(info -> info.versionName)
            .orElse("");
    }

    /**
     * The version code of the package.
     *
     * @param context context
     * @param packageName package name
     * @return version code, 0 when the package is not installed
     */
    public static int getAppVersionCode(Context context, String packageName) {
        return queryPackageInfo(context, packageName, 0).map(info -> info.versionCode).orElse(0);
    }

    /**
     * A meta-data value of the application of the package.
     *
     * @param context context
     * @param packageName package name
     * @param key meta-data key
     * @return the value as declared, empty when the package or the key is absent
     */
    public static Optional<Object> getManifestMetaData(Context context, String packageName, String key) {
        // An empty key returns before any package query is made.
        if (TextUtils.isEmpty(key)) {
            return Optional.empty();
        }
        // GET_META_DATA is needed for metaData to be filled. Without it the bundle is null and the
        // chain ends empty.
        return queryApplicationInfo(context, packageName, PackageManager.GET_META_DATA)
            .map(info -> info.metaData)
            .map((Bundle metaData) -> metaData.get(key));
    }

    /**
     * Whether the service search page can be opened: its activity must resolve.
     *
     * @param context context
     * @return true when the search activity is there
     */
    public static boolean isSupportJumpHiSearch(Context context) {
        if (context == null) {
            FaLog.error(TAG, "isSupportJumpHiSearch context is null");
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        // An explicit component, so the result does not depend on intent filters or on other apps
        // that might handle a search action.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(AbilityCenterConstants.HISEARCH_PKG_NAME,
            AbilityCenterConstants.HISEARCH_JUMP_CLASS));
        // Flags 0 only checks that the explicit component resolves; the activity is not started
        // here.
        boolean isSupport = packageManager.resolveActivity(intent, 0) != null;
        FaLog.info(TAG, "isSupportJumpHiSearch " + isSupport);
        return isSupport;
    }
}
