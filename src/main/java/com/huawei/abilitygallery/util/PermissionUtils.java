package com.huawei.abilitygallery.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import app.util.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Manager of permission popup logic.
 *
 */
public class PermissionUtils {
    private static final String TAG = "PermissionUtils";

    private PermissionUtils() {
    }

    /**
     * Get need granted permissions from given permission list.
     *
     * @param context active single page
     * @param permissions given permission list
     * @return permissions need to granted
     */
    public static Optional<String[]> getNeedGrantedPermissions(Context context, String[] permissions) {
        // An empty Optional means invalid input. Optional of an empty array means every permission
        // is already granted, and callers can tell the two apart.
        if (context == null) {
            FaLog.error(TAG, "context is null");
            return Optional.empty();
        }
        if (permissions == null || permissions.length <= 0) {
            FaLog.error(TAG, "getNeedGrantedPermissions: permissions is null");
            return Optional.empty();
        }
        List<String> needGrantedList = new ArrayList<>();
        for (String permission : permissions) {
            // Keeps input order, and duplicates in the input stay duplicated in the result.
            if (!hasPermission(context, permission)) {
                needGrantedList.add(permission);
            }
        }
        // Copied into an array of exactly the missing count, which is zero when all are granted.
        String[] needGranted = new String[needGrantedList.size()];

        for (int i = 0; i < needGranted.length; i++) {
            needGranted[i] = needGrantedList.get(i);
        }
        LogHelper.logWithNumber("needGrantedPermission length: ", needGranted.length, TAG);
        return Optional.of(needGranted);
    }

    /**
     * If specified permission is granted return true.
     *
     * @param context active single page
     * @param permission given permission
     * @return true if the specified permission is granted
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        // Checks the grant state of this app's own package through PackageManager. A null context
        // reports not granted.
        return context.getPackageManager()
            .checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request needed permission.
     *
     * @param activity launcherActivity
     * @param permission permission param
     * @param requestCode requestCode param
     */
    public static void requestPermissions(Activity activity, String[] permission, int requestCode) {
        if (activity == null) {
            FaLog.error(TAG, "context is null");
            return;
        }
        // The array is passed on unchecked. The result arrives through the activity's permission
        // callback with this requestCode.
        ActivityCompat.requestPermissions(activity, permission, requestCode);
    }
}
