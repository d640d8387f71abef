package com.huawei.abilitygallery.util;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import app.util.LogHelper;

import com.huawei.android.os.BuildEx;
import com.huawei.android.os.SystemPropertiesEx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Used to manage the SystemSetting function
 *
 */
public class SystemSettingUtil {
    /**
     * PARAMS_TYPE_STATUS_BAR_SHOW_STATUS
     */
    public static final int PARAMS_TYPE_STATUS_BAR_SHOW_STATUS = 13;

    /**
     * KEY_PC_PRODUCTIVE_STATUS_BAR_MENU_STATUS
     */
    public static final String KEY_PC_PRODUCTIVE_STATUS_BAR_MENU_STATUS = "status_bar_menu_status";

    private static final String TAG = "SystemSettingUtil";

    private static final String CLASS_NAME = "com.huawei.android.pc.HwPCManagerEx";

    private static final String TRUE = "true";

    private static final String FALSE = "false";

    // prop of servicecenter switch
    private static final String MELNENIX_SERVICECENTER_ENABLE = "hw_mc.melnenix.servicecenter_enable";

    // prop of quick center switch
    private static final String MELNENIX_TORRIFEN_ENABLE = "hw_mc.melnenix.quick_enable";

    private static final String SET_METHOD_NAME = "setLayoutParams";

    private static final String SETTINGS_BUBBLE_SHOWN_KEY = "bubble_pop_shown";

    private static final String SETTINGS_OPEN_ABILITY_CENTER_KEY = "open_abilitycenter";

    private static final String SETTINGS_USED_ABILITY_CENTER_KEY = "used_abilitycenter";

    private static final String SETTINGS_OPEN_GUIDE_DIALOG_TIME_KEY = "open_guide_dialog_time";

    private static final int DEFAULT_VALUE_SECURE_OPEN_GUIDE_TIMES = 0;

    /**
     * Compared with BuildEx.VERSION.EMUI_SDK_INT using >=, so later levels pass as well: blur
     * needs 27, HiView needs 25, and the "above ten" check needs 21.
     */
    private static final int EMUI_10_0 = 21;

    private static final int EMUI_11_0 = 25;

    private static final int EMUI_11_1 = 27;

    /**
     * Private constructor
     */
    private SystemSettingUtil() {
    }

    /**
     * whether serviceCenter entrance is valid
     *
     * @return true if the entrance is enabled
     */
    public static boolean checkValidEntranceOfMelnenix() {
        // Defaults to enabled when the property is unset, whereas the quick center switch below
        // defaults to disabled.
        boolean checkResult = SystemPropertiesEx.getBoolean(MELNENIX_SERVICECENTER_ENABLE, true);
        LogHelper.logBoolean("check valid entrance of melnenix is ", checkResult, TAG);
        return checkResult;
    }

    /**
     * whether torriFen entrance is valid
     *
     * @return true if the entrance is enabled
     */
    public static boolean checkValidEntranceOfTorriFen() {
        boolean checkResult = SystemPropertiesEx.getBoolean(MELNENIX_TORRIFEN_ENABLE, false);
        LogHelper.logBoolean("check valid entrance of quick center is ", checkResult, TAG);
        return checkResult;
    }

    /**
     * get open guide dialog times
     *
     * @param context - context
     * @return open guide dialog times
     */
    public static int getOpenGuideDialogTimes(Context context) {
        if (context == null) {
            FaLog.error(TAG, "getOpenGuideDialogTimes context is null");
            return DEFAULT_VALUE_SECURE_OPEN_GUIDE_TIMES;
        }
        // An absent key reads as 0.
        return Settings.Secure.getInt(context.getContentResolver(), SETTINGS_OPEN_GUIDE_DIALOG_TIME_KEY,
            DEFAULT_VALUE_SECURE_OPEN_GUIDE_TIMES);
    }

    /**
     * mark the ability center as opened
     */
    public static void hasOpened() {
        Context context = EnvironmentUtil.getPackageContext();
        if (context == null) {
            FaLog.error(TAG, "hasOpened: context is null");
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        // Writes only when the flag is not already "true", which skips a redundant settings write.
        // Nothing here ever resets the flag.
        if (!TRUE.equals(Settings.Global.getString(contentResolver, SETTINGS_OPEN_ABILITY_CENTER_KEY))) {
            Settings.Global.putString(contentResolver, SETTINGS_OPEN_ABILITY_CENTER_KEY, TRUE);
        }
    }

    /**
     * whether blur is supported (EMUI 11.1 and above)
     *
     * @return true is valid
     */
    public static boolean isBlurValid() {
        return (BuildEx.VERSION.EMUI_SDK_INT >= EMUI_11_1);
    }

    /**
     * whether bubble has popped
     *
     * @return true exist false not exist
     */
    public static boolean isBubblePopShown() {
        FaLog.info(TAG, "isBubblePopShown");
        Context context = EnvironmentUtil.getPackageContext();
        if (context == null) {
            FaLog.error(TAG, "isBubblePopShown: context is null");
            return false;
        }
        // Only the exact string "true" counts. setBubblePopShownStatus writes "false" explicitly
        // rather than deleting the key.
        return TRUE.equals(Settings.Global.getString(context.getContentResolver(), SETTINGS_BUBBLE_SHOWN_KEY));
    }

    /**
     * Check whether it is the first time to open
     *
     * @return isFirstTime
     */
    public static boolean isFirstTimeOpen() {
        FaLog.info(TAG, "isFirstTimeOpen()");
        Context context = EnvironmentUtil.getPackageContext();
        if (context == null) {
            FaLog.error(TAG, "isFirstTimeOpen: context is null");
            return false;
        }
        // A missing key or any value other than "true" counts as the first time. A null context
        // returns false, which treats it as not the first time.
        boolean isFirstTime =
            !TRUE.equals(Settings.Global.getString(context.getContentResolver(), SETTINGS_OPEN_ABILITY_CENTER_KEY));
        LogHelper.logBoolean("isFirstTimeOpen:", isFirstTime, TAG);
        return isFirstTime;
    }

    /**
     * get sdk valid flag
     *
     * @return true is valid
     */
    public static boolean isHiViewValid() {
        return BuildEx.VERSION.EMUI_SDK_INT >= EMUI_11_0;
    }

    /**
     * check is os version above Ten.
     *
     * @return is os version above ten
     */
    public static boolean isVersionAboveTen() {
        return BuildEx.VERSION.EMUI_SDK_INT >= EMUI_10_0;
    }

    /**
     * set bubble pop shown status
     *
     * @param isBubblePopShown - bubble pop
     */
    public static void setBubblePopShownStatus(boolean isBubblePopShown) {
        FaLog.info(TAG, "setBubblePopShownStatus");
        Context context = EnvironmentUtil.getPackageContext();
        if (context == null) {
            FaLog.error(TAG, "setBubblePopShownStatus: context is null");
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (isBubblePopShown) {
            Settings.Global.putString(contentResolver, SETTINGS_BUBBLE_SHOWN_KEY, TRUE);
        } else {
            Settings.Global.putString(contentResolver, SETTINGS_BUBBLE_SHOWN_KEY, FALSE);
        }
    }

    /**
     * invoke HwPCManagerEx.setLayoutParams by reflection
     *
     * @param params     parameter type
     * @param bundleData bundle
     * @throws InvocationTargetException InvocationTargetException
     * @throws IllegalAccessException    IllegalAccessException
     * @throws ClassNotFoundException    ClassNotFoundException
     * @throws NoSuchMethodException     NoSuchMethodException
     */
    private static void setLayoutParams(int params, Bundle bundleData)
        throws InvocationTargetException, IllegalAccessException, ClassNotFoundException, NoSuchMethodException {
        // Loaded by name at run time, so on devices without this class the call fails with
        // ClassNotFoundException.
        Class turnClass = Class.forName(CLASS_NAME);
        Method method = ReflectUtil.getMethod(turnClass, SET_METHOD_NAME, int.class, Bundle.class);
        // The Class object is passed as the receiver, which Method.invoke ignores only when the
        // method is static.
        method.invoke(turnClass, params, bundleData);
    }

    /**
     * set open guide dialog times
     *
     * @param context - context
     */
    public static void setOpenGuideDialogTimes(Context context) {
        if (context == null) {
            FaLog.error(TAG, "setOpenGuideDialogTimes context is null");
            return;
        }
        int times = getOpenGuideDialogTimes(context);
        // Read-then-write increment, so the first call stores 1.
        Settings.Secure.putInt(context.getContentResolver(), SETTINGS_OPEN_GUIDE_DIALOG_TIME_KEY, times + 1);
    }

    /**
     * update system status bar open window status
     *
     * @param keyPcProductivityStatusBarShowStatus - status bar status
     * @param entranceStatus                       - entrance status
     * @param showStatus                           - open status
     */
    public static void updateSystemStatusBarOpenWindowStatus(int keyPcProductivityStatusBarShowStatus,
        String entranceStatus, boolean showStatus) {
        Bundle bundleData = new Bundle();
        // The bundle holds a single boolean keyed by entranceStatus, for example
        // KEY_PC_PRODUCTIVE_STATUS_BAR_MENU_STATUS.
        bundleData.putBoolean(entranceStatus, showStatus);
        try {
            // Reflection failures, including NoSuchMethodError, are logged and dropped, so the
            // caller gets no signal that the status bar was not updated.
            setLayoutParams(keyPcProductivityStatusBarShowStatus, bundleData);
            FaLog.info(TAG, "updateSystemStatus success, " + "status:" + showStatus + " bundle:" + bundleData);
        } catch (NoSuchMethodError | InvocationTargetException | IllegalAccessException | ClassNotFoundException
            | NoSuchMethodException e) {
            FaLog.error(TAG, "updateSystemStatus fail with exception!");
        }
    }

    /**
     * mark the ability center as used
     */
    public static void usedAbilityCenter() {
        FaLog.info(TAG, "usedAbilityCenter()");
        Context context = EnvironmentUtil.getPackageContext();
        if (context == null) {
            FaLog.error(TAG, "usedAbilityCenter: context is null");
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        // Same write-once pattern as hasOpened, under a separate key.
        if (!TRUE.equals(Settings.Global.getString(contentResolver, SETTINGS_USED_ABILITY_CENTER_KEY))) {
            FaLog.info(TAG, "ability center has not been used yet. set a flag.");
            Settings.Global.putString(contentResolver, SETTINGS_USED_ABILITY_CENTER_KEY, TRUE);
        }
    }
}
