package com.huawei.abilitygallery.util;

import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Handles common operations
 */
public class Utilities {
    private static final String TAG = "Utilities";

    private static final String EMPTY_STRING = "";

    private static final String FLAVOR = "domesticNormal";

    private Utilities() {
    }

    /**
     * create dir when need
     *
     * @param file dir file
     * @return is not created
     */
    public static boolean createDirIfNeeded(File file) {
        boolean isImagesDirectoryCreated = false;
        if (!file.exists()) {
            isImagesDirectoryCreated = file.mkdirs();
            FaLog.error(TAG, "isImagesDirectoryCreated is false");
        } else {
            isImagesDirectoryCreated = true;
        }
        if (!isImagesDirectoryCreated) {
            FaLog.error(TAG, "can not create test dir!");
            return true;
        }
        return false;
    }

    /**
     * Get ExternalStorageDirectory Path
     *
     * @return String ExternalStorageDirectoryPath
     */
    public static String getExternalStorageDirectoryPath() {
        // Returns an empty string when there is no external storage directory or its canonical
        // path cannot be resolved.
        String externalStorageDirectoryPath = EMPTY_STRING;
        File file = Environment.getExternalStorageDirectory();
        if (file == null) {
            FaLog.warn(TAG, "extern storage is null");
            return externalStorageDirectoryPath;
        } else {
            try {
                externalStorageDirectoryPath = file.getCanonicalPath();
            } catch (IOException ioException) {
                FaLog.error(TAG, "getExternalStorageDirectoryPath IOException");
            }
        }
        return externalStorageDirectoryPath;
    }

    /**
     * Safely gets string extra from intent.
     *
     * @param intent A valid intent by caller.
     * @param key A valid intent extra name.
     * @return A valid string by intentExtra request.
     */
    public static String getStringExtra(Intent intent, String key) {
        String stringExtra = EMPTY_STRING;
        if (intent == null) {
            return stringExtra;
        }
        // The empty default applies only to a null intent. If the extra is absent,
        // Intent.getStringExtra returns null and that is passed through.
        stringExtra = intent.getStringExtra(key);
        return stringExtra;
    }

    /**
     * is beta version
     *
     * @return check flavor
     */
    public static boolean isBetaVersion() {
        FaLog.info(TAG, "beta version is " + FLAVOR);
        // FLAVOR is the same constant compared here, so this is always false.
        return !(FLAVOR.equals("domesticNormal"));
    }
}
