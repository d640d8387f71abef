/*
 * Tells whether the package named by BALI_OUTER_SCREEN_PACKAGE_NAME is present and declares a
 * support version in its manifest meta-data. checkAddToExternalScreenVersionValid queries the
 * package manager twice, reads the meta-data value and accepts it when CheckUtils.versionCompare
 * against "1.0" is not negative; every failure path logs and returns false.
 */
package com.huawei.abilitygallery.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * BALI utils.
 *
 */
public class BaliUtils {

    private static final String TAG = "BaliUtils";
    private static final String BALI_OUTER_SCREEN_PACKAGE_NAME = "com.huawei.watch.home";
    private static final String BALI_OUTER_SCREEN_META_DATA = "support_bali_category";
    private static final String BALI_OUTER_SCREEN_SUPPORT_MIN_VERSION = "1.0";

    private BaliUtils() {
    }

    /**
     * Check whether the add to external screen is supported
     *
     * @param context context
     * @return Whether add to external screen is supported
     */
    public static boolean checkAddToExternalScreenVersionValid(Context context) {
        if (context == null) {
            FaLog.error(TAG, "checkAddToExternalScreenVersionValid context is null");
            return false;
        }
        try {
            ApplicationInfo packageInfo = context.getPackageManager().getApplicationInfo(
                    BALI_OUTER_SCREEN_PACKAGE_NAME, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (packageInfo == null) {
                FaLog.error(TAG, "checkAddToExternalScreenVersionValid packageInfo is null");
                return false;
            }
            ApplicationInfo metaDataInfo =
                    context.getPackageManager().getApplicationInfo(BALI_OUTER_SCREEN_PACKAGE_NAME,
                            PackageManager.GET_META_DATA);
            if (metaDataInfo == null) {
                FaLog.error(TAG, "checkAddToExternalScreenVersionValid metaDataInfo is null");
                return false;
            }
            Bundle metaData = metaDataInfo.metaData;
            if (metaData == null) {
                FaLog.error(TAG, "checkAddToExternalScreenVersionValid metaDataInfo.metaData is null");
                return false;
            }
            final Object baliSupportVersionMetaData = metaData.get(BALI_OUTER_SCREEN_META_DATA);
            FaLog.info(TAG, "checkAddToExternalScreenVersionValid baliSupportVersionMetaData:"
                    + baliSupportVersionMetaData);
            // Manifest meta-data written as a decimal number, such as 1.5, is read back as a
            // Float; a whole number comes back as an Integer and plain text as a String, so both
            // are rejected here.
            if (!(baliSupportVersionMetaData instanceof Float)) {
                FaLog.error(TAG, "checkAddToExternalScreenVersionValid " +
                        "baliSupportVersionMetaData is not Float type");
                return false;
            }
            // String.valueOf turns 1.5f into "1.5" and 1.0f into "1.0" for the comparison with the
            // minimum string.
            int compareResult = CheckUtils.versionCompare(String.valueOf(baliSupportVersionMetaData),
                    BALI_OUTER_SCREEN_SUPPORT_MIN_VERSION);
            return compareResult >= 0;
        } catch (PackageManager.NameNotFoundException e) {
            FaLog.error(TAG, "checkAddToExternalScreenVersionValid NameNotFoundException");
            return false;
        }
    }

}
