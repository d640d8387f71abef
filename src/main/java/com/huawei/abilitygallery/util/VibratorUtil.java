/*
 * Decides whether a named haptic effect may play, and plays it through the platform vibrator
 * extension. The long-press entry point first skips PC mode. It then calls isVibrateExEnabled,
 * which can require the system haptic-feedback setting. It next asks the vibrator about each
 * effect type once and caches the answer in a static map shared by all calls.
 */
package com.huawei.abilitygallery.util;

import android.content.Context;
import android.provider.Settings;

import app.util.LogHelper;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.os.VibratorEx;

import java.util.HashMap;
import java.util.Map;

/**
 * utility used to process logic about vibration.
 */
public class VibratorUtil {
    private static final String TAG = "VibratorUtil";

    private static volatile VibratorEx sVibratorEx = new VibratorEx();

    private VibratorUtil() {
    }

    /**
     * Returns false without vibrating when the setting or support check fails, so callers learn
     * whether feedback actually played.
     */
    private static boolean doVibrateEx(String vibrateType, boolean isCheckSystemSetting) {
        if (!isVibrateExEnabled(vibrateType, isCheckSystemSetting)) {
            return false;
        }
        sVibratorEx.setHwVibrator(vibrateType);
        LogHelper.logConcat("Invoke vibrate ex, type: ", vibrateType, TAG);
        return true;
    }

    /**
     * Invoke vibrator ex long press.
     *
     * @return true : vibrating, false : not vibrating
     */
    public static boolean doVibrateExLongPress() {
        if (DeviceManagerUtil.isPcMode()) {
            FaLog.info(TAG, "doVibrateExLongPress isPcFlag true");
            return false;
        }
        // A false reserve property honours the user's haptic setting; a true one bypasses it,
        // leaving only hardware support to decide.
        if (!VibratorExType.IS_VIBRATE_RESERVE) {
            return doVibrateEx(VibratorExType.FA_MANAGER_LONG_PRESS, true);
        }
        return doVibrateEx(VibratorExType.FA_MANAGER_LONG_PRESS, false);
    }

    public static boolean isSystemVibrateEnabled(Context context) {
        if (context == null) {
            FaLog.warn(TAG, " isSystemVibrateEnabled: context is null.");
            return false;
        }
        // A missing setting counts as enabled because the default is 1; any nonzero value means
        // on.
        return Settings.System.getInt(context.getContentResolver(), "haptic_feedback_enabled", 1) != 0;
    }

    public static boolean isVibrateExEnabled(String vibrateType, boolean isCheckSystemSetting) {
        if (isCheckSystemSetting && !isSystemVibrateEnabled(EnvironmentUtil.getPackageContext())) {
            return false;
        }
        // The setting check above runs on every call even on a cache hit, so toggling haptics
        // takes effect immediately.
        Boolean cachedSupport = VibratorExType.TYPE_SUPPORTED_CACHES.get(vibrateType);
        if (cachedSupport != null) {
            return cachedSupport.booleanValue();
        }
        boolean isSupportHwVibrator = sVibratorEx.isSupportHwVibrator(vibrateType);
        VibratorExType.TYPE_SUPPORTED_CACHES.put(vibrateType, isSupportHwVibrator);
        return isSupportHwVibrator;
    }

    /**
     * class of vibrator ex type.
     */
    public static class VibratorExType {
        public static final String FA_MANAGER_LONG_PRESS = "haptic.common.long_press3";
        public static final boolean IS_VIBRATE_RESERVE = SystemPropertiesEx.getBoolean("hw_sc.vibrate.reserve", false);
        public static final String WIDGET_LONG_PRESS = "haptic.common.long_press";
        /**
         * Maps effect type to its first support answer; entries are never removed here.
         */
        private static final Map<String, Boolean> TYPE_SUPPORTED_CACHES = new HashMap(8);
    }
}
