/*
 * Builds the string parameters reported to analytics for the Quick Center screens and answers
 * whether basic mode is on. Basic mode comes from BasicModeUtil in the main process and from the
 * key-value store kept by TorriFenKvUtil in the TorriFen process. The two activity names below
 * decide which module names count as Quick Center.
 */
package com.huawei.abilitygallery.util.torrifen;

import android.app.KeyguardManager;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.LocationUtil;
import com.huawei.abilitygallery.util.ProcessUtil;

/**
 * TorriFenModeUtil
 *
 */
public class TorriFenModeUtil {
    private static final String TAG = "TorriFenModeUtil";

    private static final String QUICK_CENTER_MAIN_ACTIVITY = "TorriFenMainActivity";

    private static final String QUICK_CENTER_EDIT_ACTIVITY = "TorriFenEditActivity";

    private TorriFenModeUtil() {
    }

    /**
     * hiAnalyticsLocationParaReport
     *
     * @return location report info
     */
    public static String hiAnalyticsLocationParaReport() {
        String locationParam = "NA";
        boolean isReportBasicMode = false;
        // The key-value store is consulted only outside the main process. In the main process
        // isReportBasicMode stays false, so the location is reported whenever LocationUtil has
        // one.
        if (!ProcessUtil.isMainProcess()) {
            // provider process
            isReportBasicMode = TorriFenKvUtil.isBasicModeAgree();
        }
        // Returns "NA" when basic mode is agreed in a non-main process or when no location is
        // available.
        if (!isReportBasicMode && !TextUtils.isEmpty(LocationUtil.getReportLocation())) {
            locationParam = LocationUtil.getReportLocation();
        }
        return locationParam;
    }

    /**
     * hiAnalyticsLockParaReport
     *
     * @param context    context
     * @param moduleName module name
     * @return hiAnalytics report info
     */
    public static String hiAnalyticsLockParaReport(Context context, String moduleName) {
        String hiAnalyticsParam = "NA";
        if (isTorriFenMode(moduleName)) {
            FaLog.info(TAG, "hiAnalyticsLockParaReport" + isSystemLocked(context));
            // "0" means the keyguard is in restricted input mode and "1" means it is not; modules
            // other than the two Quick Center activities get "NA".
            hiAnalyticsParam = isSystemLocked(context) ? "0" : "1";
        }
        return hiAnalyticsParam;
    }

    /**
     * hiAnalyticsModeParaReport
     *
     * @param moduleName module name
     * @return hiAnalytics report info
     */
    public static String hiAnalyticsModeParaReport(String moduleName) {
        // The checks run in order, so a Quick Center module reports "locking mode" even when basic
        // mode is agreed.
        if (isTorriFenMode(moduleName)) {
            return "locking mode";
        }
        if (BasicModeUtil.isAgreeBasicMode(EnvironmentUtil.getPackageContext())) {
            return "basic mode";
        }
        return "intact mode";
    }

    /**
     * check is basic mode
     *
     * @return is or not
     */
    public static boolean isBasicMode() {
        if (ProcessUtil.isMainProcess()) {
            // main process
            if (BasicModeUtil.isAgreeBasicMode(EnvironmentUtil.getPackageContext())) {
                return true;
            }
        }
        // The Quick Center process reads the KV store, which holds "isBasicMode" as stored by
        // TorriFenKvUtil.
        if (ProcessUtil.isTorriFenProcess()) {
            return TorriFenKvUtil.isBasicModeAgree();
        }
        // Every other case returns false, including the main process when BasicModeUtil reports no
        // agreement and it is not the TorriFen process.
        return false;
    }

    private static boolean isTorriFenMode(String moduleName) {
        return QUICK_CENTER_MAIN_ACTIVITY.equals(moduleName) || QUICK_CENTER_EDIT_ACTIVITY.equals(moduleName);
    }

    private static boolean isSystemLocked(Context context) {
        Object systemService = context.getSystemService(Context.KEYGUARD_SERVICE);
        // If the keyguard service is missing or has another type, the device is treated as
        // unlocked.
        if (systemService instanceof KeyguardManager) {
            return ((KeyguardManager) systemService).inKeyguardRestrictedInputMode();
        }
        return false;
    }
}
