package com.huawei.abilitygallery.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Used to manage the SharedPreferences function
 *
 */
public class SharedPrefsUtil {
    /**
     * Every method here runs only in the main process. Elsewhere the getters return a fallback,
     * and the writers return false without touching storage. Writers use commit(), which writes to
     * disk synchronously and returns whether it succeeded, so the caller blocks until the write
     * ends.
     */
    private static final String TAG = "SharedPrefsUtil";

    /**
     * Private constructor
     */
    private SharedPrefsUtil() {
    }

    /**
     * get prefrence boolean value
     *
     * @param context         the context
     * @param key             preferences key
     * @param defaultValue    the default value while get fail
     * @return value get from preferences
     */
    public static boolean getPreferenceBoolean(Context context, String key, boolean defaultValue) {
        if (!ProcessUtil.isMainProcess()) {
            FaLog.error(TAG, "getPreferenceBoolean, process name is: isMainProcess: false, return");
            // Unlike the other getters, this returns false rather than defaultValue outside the
            // main process, so a caller passing true still gets false there.
            return false;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences == null) {
            FaLog.error(TAG, "preferences is null at getPreferenceLong");
            return defaultValue;
        }
        // getBoolean throws ClassCastException if the key holds a value of another type; the same
        // holds for every typed getter here.
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * get prefrence float value
     *
     * @param context         the context
     * @param key             preferences key
     * @param defaultValue    the default value while get fail
     * @return value get from preferences
     */
    public static float getPreferenceFloat(Context context, String key, float defaultValue) {
        if (!ProcessUtil.isMainProcess()) {
            FaLog.error(TAG, "getPreferenceFloat, process name is: isMainProcess: false, return");
            return defaultValue;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences == null) {
            FaLog.error(TAG, "preferences is null at getPreferenceLong");
            return defaultValue;
        }
        return preferences.getFloat(key, defaultValue);
    }

    /**
     * get prefrence int value
     *
     * @param context         the context
     * @param key             preferences key
     * @param defaultValue    the default value while get fail
     * @return value get from preferences
     */
    public static int getPreferenceInt(Context context, String key, int defaultValue) {
        if (!ProcessUtil.isMainProcess()) {
            FaLog.error(TAG, "getPreferenceInt, process name is: isMainProcess: false, return");
            return defaultValue;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences == null) {
            FaLog.error(TAG, "preferences is null at getPreferenceInt");
            return defaultValue;
        }
        return preferences.getInt(key, defaultValue);
    }

    /**
     * get prefrence long value
     *
     * @param context         the context
     * @param key             preferences key
     * @param defaultValue    the default value while get fail
     * @return value get from preferences
     */
    public static long getPreferenceLong(Context context, String key, long defaultValue) {
        if (!ProcessUtil.isMainProcess()) {
            FaLog.error(TAG, "getPreferenceLong, process name is: isMainProcess: false, return");
            return defaultValue;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences == null) {
            FaLog.error(TAG, "preferences is null at getPreferenceLong");
            return defaultValue;
        }
        return preferences.getLong(key, defaultValue);
    }

    /**
     * get prefrence String value from DefaultSharedPreferences
     *
     * @param context         the context
     * @param key             preferences key
     * @param defaultValue    the default value while get fail
     * @return value get from preferences
     */
    public static String getPreferenceStr(Context context, String key, String defaultValue) {
        if (!ProcessUtil.isMainProcess()) {
            FaLog.error(TAG, "getPreferenceStr, process name is: isMainProcess: false, return");
            return defaultValue;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences == null) {
            FaLog.error(TAG, "preferences is null at getPreferenceLong");
            return defaultValue;
        }
        return preferences.getString(key, defaultValue);
    }

    /**
     * get prefrence String value
     *
     * @param context         the context
     * @param preferName      name of the preferences file
     * @param key             preferences key
     * @param defaultValue    the default string value
     * @return value get from preferences
     */
    public static String getPreferenceString(Context context, String preferName, String key, String defaultValue) {
        if (!ProcessUtil.isMainProcess()) {
            FaLog.error(TAG, "getPreferenceString, process name is: isMainProcess: false, return");
            // Outside the main process this returns an empty string, not defaultValue.
            return "";
        }
        // The context check comes after the process check, so a null context in another process
        // still yields an empty string.
        if (context == null) {
            FaLog.error(TAG, "getStringPreference context is null");
            return defaultValue;
        }
        // Reads the file named by preferName, not the default preferences file that the other
        // methods use.
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferName, Context.MODE_PRIVATE);
        return sharedPreferences != null ? sharedPreferences.getString(key, defaultValue) : defaultValue;
    }

    /**
     * remove key value
     *
     * @param context     the context
     * @param key         preferences key
     * @return true if the key was removed and committed
     */
    public static boolean removePreferenceStr(Context context, String key) {
        if (!ProcessUtil.isMainProcess()) {
            FaLog.error(TAG, "removePreferenceStr, process name is: isMainProcess: false, return");
            return false;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences == null) {
            FaLog.error(TAG, "preferences is null at storePreferenceInt");
            return false;
        }
        // An absent key returns false without writing, so false means either no such key or a
        // failed commit.
        if(!preferences.contains(key)){
            FaLog.info(TAG, "preferences not contains the key");
            return false;
        }
        SharedPreferences.Editor edit = preferences.edit();
        edit.remove(key);
        return edit.commit();
    }

    /**
     * store prefrence boolean value
     *
     * @param context     the context
     * @param key         preferences key
     * @param value       the value need to store
     * @return true if the value was committed
     */
    public static boolean storePreferenceBoolean(Context context, String key, boolean value) {
        if (!ProcessUtil.isMainProcess()) {
            FaLog.error(TAG, "storePreferenceBoolean, process name is: isMainProcess: false, return");
            return false;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences == null) {
            FaLog.error(TAG, "preferences is null at storePreferenceLong");
            return false;
        }
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        return edit.commit();
    }

    /**
     * store prefrence float value
     *
     * @param context     the context
     * @param key         preferences key
     * @param value       the value need to store
     * @return true if the value was committed
     */
    public static boolean storePreferenceFloat(Context context, String key, float value) {
        if (!ProcessUtil.isMainProcess()) {
            FaLog.error(TAG, "storePreferenceFloat, process name is: isMainProcess: false, return");
            return false;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences == null) {
            FaLog.error(TAG, "preferences is null at storePreferenceLong");
            return false;
        }
        SharedPreferences.Editor edit = preferences.edit();
        edit.putFloat(key, value);
        return edit.commit();
    }

    /**
     * store prefrence int value
     *
     * @param context     the context
     * @param key         preferences key
     * @param value       the value need to store
     * @return true if the value was committed
     */
    public static boolean storePreferenceInt(Context context, String key, int value) {
        if (!ProcessUtil.isMainProcess()) {
            FaLog.error(TAG, "storePreferenceInt, process name is: isMainProcess: false, return");
            return false;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences == null) {
            FaLog.error(TAG, "preferences is null at storePreferenceInt");
            return false;
        }
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(key, value);
        return edit.commit();
    }

    /**
     * store prefrence long value
     *
     * @param context     the context
     * @param key         preferences key
     * @param value       the value need to store
     * @return true if the value was committed
     */
    public static boolean storePreferenceLong(Context context, String key, long value) {
        if (!ProcessUtil.isMainProcess()) {
            FaLog.error(TAG, "storePreferenceLong, process name is: isMainProcess: false, return");
            return false;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences == null) {
            FaLog.error(TAG, "preferences is null at storePreferenceLong");
            return false;
        }
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(key, value);
        return edit.commit();
    }

    /**
     * store prefernces string value
     *
     * @param context     the context
     * @param key         preferences key
     * @param value       the value need to store
     * @return true if the value was committed
     */
    public static boolean storePreferenceStr(Context context, String key, String value) {
        if (!ProcessUtil.isMainProcess()) {
            FaLog.error(TAG, "storePreferenceStr, process name is: isMainProcess: false, return");
            return false;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences == null) {
            FaLog.error(TAG, "preferences is null at storePreferenceInt");
            return false;
        }
        SharedPreferences.Editor edit = preferences.edit();
        // putString with a null value removes the key, the same as removePreferenceStr.
        edit.putString(key, value);
        return edit.commit();
    }

    /**
     * get prefrence String value
     *
     * @param context         the context
     * @param key             preferences key
     * @param defaultValue    the default string value
     * @return value get from preferences
     */
    public static String getPreferenceString(Context context, String key, String defaultValue) {
        if (!ProcessUtil.isMainProcess()) {
            FaLog.error(TAG, "getPreferenceString, process name is: isMainProcess: false, return");
            // Outside the main process this returns an empty string, not defaultValue.
            // getPreferenceStr reads the same file but returns defaultValue there.
            return "";
        }
        if (context == null) {
            FaLog.error(TAG, "getStringPreference context is null");
            return defaultValue;
        }
        // Unlike the overload taking preferName, this reads the default preferences file shared
        // with the other methods.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences != null ? sharedPreferences.getString(key, defaultValue) : defaultValue;
    }
}
