/*
 * Reads and writes one integer in Settings.System through the package context's resolver,
 * accepting only 1 to 3. A read with no resolver or no stored value gives 0.
 * getEntOptimizationSize maps anything outside 1 to 3 to 2, while the report getter passes the raw
 * value through. initEntOptSizeToSetting writes 2 only when no valid value is stored, so repeated
 * calls leave a chosen size alone.
 */
package com.huawei.abilitygallery.util;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * The size of the service center entrance on the home screen (1 small, 2 normal, 3 big), kept in
 * the system settings where the launcher reads it.
 */
public class EntOptimizationSettingUtil {
    private static final String TAG = "EntOptimizationSettingUtil";

    /**
     * The settings key; changing it means earlier stored values are no longer read.
     */
    private static final String ENT_OPTIMIZATION_SIZE_KEY = "melnenix_ent_optimization_size";

    private static final int SIZE_SMALL = 1;

    private static final int SIZE_NORMAL = 2;

    private static final int SIZE_BIG = 3;

    /**
     * Default for getInt and the result when there is no resolver; it lies outside 1 to 3, so it
     * is never taken as a real size.
     */
    private static final int SIZE_NOT_SET = 0;

    private static final EntOptimizationSettingUtil INSTANCE = new EntOptimizationSettingUtil();

    private EntOptimizationSettingUtil() {
    }

    public static EntOptimizationSettingUtil getInstance() {
        return INSTANCE;
    }

    private static ContentResolver getResolver() {
        Context context = EnvironmentUtil.getPackageContext();
        // A null package context gives a null resolver, which every caller checks.
        return context == null ? null : context.getContentResolver();
    }

    private static boolean isValidSize(int size) {
        // Inclusive range: 1, 2 and 3 pass; 0 and 4 fail.
        return size >= SIZE_SMALL && size <= SIZE_BIG;
    }

    private int readSize() {
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            FaLog.error(TAG, "readSize resolver is null");
            return SIZE_NOT_SET;
        }
        return Settings.System.getInt(resolver, ENT_OPTIMIZATION_SIZE_KEY, SIZE_NOT_SET);
    }

    /**
     * The entrance size; normal when the setting holds no valid size.
     *
     * @return 1, 2 or 3
     */
    public int getEntOptimizationSize() {
        int size = readSize();
        // Example: a stored 0 or 5 yields 2, and a stored 3 yields 3.
        return isValidSize(size) ? size : SIZE_NORMAL;
    }

    /**
     * The entrance size for reports: the stored value, 0 when the setting was never written.
     *
     * @return stored size or 0
     */
    public int getEntOptimizationSizeToReport() {
        // No mapping here: a missing value and a missing resolver both give 0, and an out-of-range
        // stored value is reported as it is.
        return readSize();
    }

    /**
     * Stores the entrance size; values other than 1, 2 and 3 are ignored.
     *
     * @param size 1 small, 2 normal, 3 big
     */
    public void setEntOptSizeToSetting(int size) {
        if (!isValidSize(size)) {
            FaLog.error(TAG, "setEntOptSizeToSetting invalid size " + size);
            return;
        }
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            FaLog.error(TAG, "setEntOptSizeToSetting resolver is null");
            return;
        }
        try {
            // Writing system settings can be refused; the exception is logged by class name only,
            // and the call returns without a write.
            Settings.System.putInt(resolver, ENT_OPTIMIZATION_SIZE_KEY, size);
        } catch (IllegalArgumentException | SecurityException e) {
            FaLog.error(TAG, "setEntOptSizeToSetting failed: " + e.getClass().getSimpleName());
        }
    }

    /**
     * Writes the normal size when the setting holds no valid size yet.
     */
    public void initEntOptSizeToSetting() {
        if (!isValidSize(readSize())) {
            // Example: a missing or stored 0 writes 2; a stored 1 writes nothing.
            setEntOptSizeToSetting(SIZE_NORMAL);
        }
    }
}
