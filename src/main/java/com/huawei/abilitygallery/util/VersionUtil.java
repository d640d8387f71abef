/*
 * Compares ROM version strings and provides a few version and region queries.
 * checkHigherVersionEqual first extracts the last run of three or four dot-separated numbers from
 * each input. If both results have the same digit layout, it strips the dots and compares them as
 * single integers. Otherwise it delegates to a segment-by-segment numeric comparison. The region
 * used by isOversea is read from a system property once, when the class is loaded.
 */
package com.huawei.abilitygallery.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.android.os.SystemPropertiesEx;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * VersionUtil Util
 */
public class VersionUtil {
    private static final String TAG = "VersionUtil";
    /**
     * Matches three or four dot-separated digit groups, such as 11.1.2 or 11.1.2.062.
     */
    private static final String VALID_HEX_REGEX = "\\d+(\\.\\d+){2,3}";
    /**
     * Read once at class initialization; later changes to the property are not seen.
     */
    private static final String RO_PRODUCT_LOCAL_REGION = SystemPropertiesEx.get("ro.product.locale.region");

    /**
     *  compare two ROM version
     *
     * @param firstRomVersion localRomVersion, eg. 11.1.2.062
     * @param secondRomVersion targetRomVersion, eg. 11.1.2.092
     * @return if firstRomVersion >= secondRomVersion, return true, else return false
     */
    public static boolean checkHigherVersionEqual(String firstRomVersion, String secondRomVersion) {
        if (TextUtils.isEmpty(firstRomVersion) || TextUtils.isEmpty(secondRomVersion)) {
            FaLog.error(TAG, "firstRomVersion is null or empty or secondRomVersion is null or empty");
            return false;
        }
        Pattern p = Pattern.compile(VALID_HEX_REGEX);
        // A string with no version-like run becomes empty, and every later path then returns false
        // for it.
        firstRomVersion = getRomVersionStr(firstRomVersion, p);
        secondRomVersion = getRomVersionStr(secondRomVersion, p);
        FaLog.info(TAG, "firstRomVersionStr:" + firstRomVersion);
        // Strings whose segments differ in digit count are compared segment by segment. Strings with
        // the same segment layout have their dots removed and are compared as one number.
        if (!firstRomVersion.replaceAll("\\d", "0").equals(secondRomVersion.replaceAll("\\d", "0"))) {
            return checkVersionHigherEqual(firstRomVersion, secondRomVersion);
        }
        // With identical layouts, the concatenated digits order the same way as the versions:
        // 1112062 < 1112092 gives false.
        firstRomVersion = firstRomVersion.replaceAll("\\.", "").trim();
        secondRomVersion = secondRomVersion.replaceAll("\\.", "").trim();
        long firstRomVersionInt;
        try {
            // A digit string too long for an int makes parseInt throw, so the method returns
            // false.
            firstRomVersionInt = Integer.parseInt(firstRomVersion);
        } catch (NumberFormatException firstRomVersionException) {
            FaLog.error(TAG, "firstRomVersionInt NumberFormatException");
            return false;
        }
        long secondRomVersionInt;
        try {
            secondRomVersionInt = Integer.parseInt(secondRomVersion);
        } catch (NumberFormatException secondRomVersionException) {
            FaLog.error(TAG, "secondRomVersionInt NumberFormatException");
            return false;
        }
        return (firstRomVersionInt >= secondRomVersionInt);
    }

    private static boolean checkVersionHigherEqual(String firstRomVersion, String secondRomVersion) {
        // Identical strings count as higher-or-equal without parsing.
        if (firstRomVersion.equals(secondRomVersion)) {
            return true;
        }
        String[] firstVersionArray = firstRomVersion.split("\\.");
        String[] secondVersionArray = secondRomVersion.split("\\.");
        int index = 0;
        int minLen = Math.min(firstVersionArray.length, secondVersionArray.length);
        int diff = 0;
        int firstArrayEntry;
        int secondArrayEntry;
        while (index < minLen) {
            try {
                firstArrayEntry = Integer.parseInt(firstVersionArray[index]);
                secondArrayEntry = Integer.parseInt(secondVersionArray[index]);
            } catch (NumberFormatException numberFormatException) {
                FaLog.error(TAG, "firstVersionArray item or secondVersionArray item NumberFormatException");
                return false;
            }
            diff = firstArrayEntry - secondArrayEntry;
            if (diff != 0) {
                break;
            }
            index++;
        }
        if (diff != 0) {
            return diff > 0;
        } else {
            try {
                while (index < firstVersionArray.length) {
                    if (Integer.parseInt(firstVersionArray[index]) > 0) {
                        return true;
                    }
                    index++;
                }
                while (index < secondVersionArray.length) {
                    if (Integer.parseInt(secondVersionArray[index]) > 0) {
                        return false;
                    }
                    index++;
                }
                return true;
            } catch (NumberFormatException numberFormatException) {
                FaLog.error(TAG, "diff=0 firstVersionArray item or secondVersionArray item NumberFormatException");
                return false;
            }
        }
    }

    /**
     * get localVersion equal 2.0
     *
     * @return localVersion equal 2.0
     */
    public static String getOobePrivacyVersion() {
        // Returns "2.0" for both regions.
        return isOversea() ? "2.0" : "2.0";
    }

    /**
     * get localVersion equal 2.0
     *
     * @return localVersion equal 2.0
     */
    public static String getOobeUserVersion() {
        return isOversea() ? "2.0" : "2.0";
    }

    private static String getRomVersionStr(String romVersion, Pattern p) {
        if (TextUtils.isEmpty(romVersion) || p == null) {
            FaLog.error(TAG, "getRomVersionStr romVersion is null or empty or patter is null");
            return "";
        }
        String res = "";
        Matcher m = p.matcher(romVersion);
        // Keeps only the last match, so the rightmost version-like run in the input wins.
        while (m.find()) {
            res = m.group();
        }
        return res;
    }

    /**
     * get versionCode
     *
     * @param packageName package Name
     * @return versionCode
     */
    public static int getVersionCode(String packageName) {
        PackageManager pm = EnvironmentUtil.getPackageContext().getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            FaLog.error(TAG, "getVersionCode: " + packageName + " NameNotFoundException");
            // −1 signals that the package manager does not know the package.
            return -1;
        }
        return pi.versionCode;
    }

    /**
     * check is oversea
     *
     * @return whether is oversea
     */
    public static boolean isOversea() {
        // Any region property other than CN, compared case-insensitively, including an empty one,
        // counts as oversea.
        return !Locale.CHINA.getCountry().equalsIgnoreCase(RO_PRODUCT_LOCAL_REGION);
    }
}
