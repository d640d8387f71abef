/*
 * Feeds newly installed or updated packages to the search module, after checking the action and
 * taking the package name from the intent data. Any other action, a null intent or a missing name
 * is logged and dropped.
 */
package com.huawei.abilitygallery.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.tasks.PackageSearchTask;

import com.huawei.abilitygallery.util.FaLog;

/**
 * Registered by the main screen (AbilityGalleryActivity) for ACTION_PACKAGE_ADDED and
 * ACTION_PACKAGE_REPLACED (package: scheme) while it lives. A new or updated app may bring services,
 * so its package is handed to the search module (PackageSearchTask, which installs the package's
 * objects into the search index).
 */
public class SearchAppInstallUninstallBroadcast extends BroadcastReceiver {
    public static final int DEFAULT_VALUE = 0;

    private static final String TAG = "SearchAppInstallUninstallBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent gives a null action, which fails both checks below, so the method returns
        // before the intent is dereferenced.
        String action = intent == null ? null : intent.getAction();
        if (!Intent.ACTION_PACKAGE_ADDED.equals(action) && !Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            FaLog.error(TAG, "onReceive intent is not a package install or replace: " + action);
            return;
        }
        Uri data = intent.getData();
        String packageName = data == null ? null : data.getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) {
            FaLog.error(TAG, "onReceive package name is empty");
            return;
        }
        FaLog.info(TAG, "app installed or replaced: " + packageName);
        // run() is called directly rather than on a pool, so the indexing happens inside onReceive
        // on the thread that delivers the broadcast.
        new PackageSearchTask(packageName).run();
    }
}
