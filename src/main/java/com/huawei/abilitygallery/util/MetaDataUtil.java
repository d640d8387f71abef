/*
 * Reads a value from an application's manifest meta-data through PackageManager and falls back to
 * a caller-supplied default on every failure path. isPrivacyVersionBiggerOrEqualTwo uses it to
 * read a version value from one fixed package and compare it with "2.0" as text.
 */
package com.huawei.abilitygallery.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class MetaDataUtil {
    private static final String TAG = "MetaDataUtil";

    private static final String ABILITIES_GALLERY_ENHANCE_SERVICE_VERSION =
        "abilities_gallery_enhance_service_version";

    private static final String PRIVACY_VERSION_TWO = "2.0";

    /**
     * acquire application metadata by the parameter which provided by users
     *
     * @param context     need necessary context
     * @param packageName need necessary packageName
     * @param tagName     need necessary tagName
     * @param defaultValue which be used to judge whether query result is fail or not
     * @return the result if query succeed, or the defaultValue if query fail
     */
    public static <T> T getApplicationMetaData(Context context, String packageName, String tagName, T defaultValue) {
        FaLog.info(TAG, "getApplicationMetaData start");
        // Each guard returns defaultValue unchanged, so callers can detect failure only by
        // comparing the result with the default they passed in.
        if (context == null) {
            FaLog.error(TAG, "getApplicationMetaData context is null");
            return defaultValue;
        }
        if (TextUtils.isEmpty(packageName)) {
            FaLog.error(TAG, "getApplicationMetaData packageName is null or empty");
            return defaultValue;
        }
        if (TextUtils.isEmpty(tagName)) {
            FaLog.error(TAG, "getApplicationMetaData tagName is null or empty");
            return defaultValue;
        }

        try {
            T value = defaultValue;
            PackageManager packageManager = context.getPackageManager();
            // GET_META_DATA is required for the metaData bundle to be filled in on the returned
            // ApplicationInfo.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo == null) {
                FaLog.error(TAG, "appInfo = null");
                return value;
            }
            Bundle bundle = appInfo.metaData;
            // A missing key and a key mapped to null both fall back to the default.
            if (bundle == null || bundle.get(tagName) == null) {
                FaLog.error(TAG, "bundle = null or bundle.get(tagName) = null");
                return value;
            }
            // Because T is erased at runtime, this cast checks nothing here. A stored value of a
            // different type is returned as it is, and any mismatch shows up where the caller uses
            // the result.
            value = (T) appInfo.metaData.get(tagName);
            FaLog.info(TAG, "getApplicationMetaData end");
            return value;
        } catch (PackageManager.NameNotFoundException | ClassCastException exception) {
            FaLog.error(TAG, "getApplicationMetaData error");
            FaLog.info(TAG, "getApplicationMetaData end");
            return defaultValue;
        }
    }

    public static boolean isPrivacyVersionBiggerOrEqualTwo() {
        // String.valueOf accepts any stored type; a manifest value 2.0 read back as a float
        // becomes "2.0", and a missing value becomes the empty default.
        String currVer = String.valueOf(MetaDataUtil.getApplicationMetaData(EnvironmentUtil.getPackageContext(),
            "com.huawei.ohos.melnenix", ABILITIES_GALLERY_ENHANCE_SERVICE_VERSION, ""));
        // The comparison is character by character: "2.0" and "2.1" pass, while "1.5" and "" fail.
        if (currVer.compareTo(PRIVACY_VERSION_TWO) >= 0) {
            return true;
        }
        FaLog.warn(TAG, "privy ver is " + currVer);
        return false;
    }
}
