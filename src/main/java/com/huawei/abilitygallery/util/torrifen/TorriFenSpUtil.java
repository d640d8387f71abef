/*
 * Reads and writes booleans and strings in a private SharedPreferences file named after the
 * package plus "_quick_center". Every call opens the file under that same name, so a value written
 * by a store method is read back by the matching get method with the same key. Writes use commit,
 * so they finish before returning and report whether they succeeded.
 */
package com.huawei.abilitygallery.util.torrifen;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.abilitygallery.util.FaLog;

/**
 * TorriFenSpUtil
 *
 */
public class TorriFenSpUtil {
    private static final String TAG = "TorriFenSpUtil";

    public static final String QUICK_CENTER_EXPERIENCED = "quick_center_experienced";

    private TorriFenSpUtil() {
    }

    /**
     * The name depends only on the context's package, so all callers in the same package share one
     * file.
     */
    private static String getDefaultSharedPreferencesName(Context context) {
        return context.getPackageName() + "_quick_center";
    }

    /**
     * getPreferenceBoolean
     *
     * @return boolean
     */
    public static boolean getPreferenceBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(getDefaultSharedPreferencesName(context),
            Context.MODE_PRIVATE);
        // On a null preferences object the getters return the caller's default and the setters
        // return false.
        if (preferences == null) {
            FaLog.error(TAG, "preferences is null at getPreferenceBoolean");
            return defaultValue;
        }
        // The default is also returned when the key is missing. A non-boolean value stored under
        // the key makes getBoolean throw ClassCastException.
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * getPreferenceStr
     *
     * @return str
     */
    public static String getPreferenceStr(Context context, String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(getDefaultSharedPreferencesName(context),
            Context.MODE_PRIVATE);
        if (preferences == null) {
            FaLog.error(TAG, "preferences is null at getPreferenceStr");
            return defaultValue;
        }
        // The default is returned when the key is missing. A non-string value stored under the key
        // makes getString throw ClassCastException.
        return preferences.getString(key, defaultValue);
    }

    /**
     * storePreferenceBoolean
     *
     * @return true if committed
     */
    public static boolean storePreferenceBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(getDefaultSharedPreferencesName(context),
                Context.MODE_PRIVATE);
        if (preferences == null) {
            FaLog.error(TAG, "preferences is null at storePreferenceBoolean");
            return false;
        }
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        // commit writes synchronously and returns whether the write reached storage, so it blocks
        // the calling thread, unlike apply.
        return edit.commit();
    }

    /**
     * storePreferenceStr
     *
     * @return true if committed
     */
    public static boolean storePreferenceStr(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(getDefaultSharedPreferencesName(context),
                Context.MODE_PRIVATE);
        if (preferences == null) {
            FaLog.error(TAG, "preferences is null at storePreferenceStr");
            return false;
        }
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        // Passing a null value to putString removes the key, so a later getPreferenceStr call
        // returns its default.
        return edit.commit();
    }
}
