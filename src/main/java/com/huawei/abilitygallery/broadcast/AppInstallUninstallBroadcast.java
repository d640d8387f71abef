/*
 * Reacts to an app's removal by fanning its package name out to the interested views over the
 * default event bus, then queueing removal of its entries from the search index on a thread pool.
 * Intents that are not removals, removals that are part of an update of the same package, and
 * intents without a package name are logged and ignored, so nothing is posted for them.
 */
package com.huawei.abilitygallery.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.abilitygallery.support.expose.entities.event.AppUninstallEvent;
import com.huawei.abilitygallery.support.expose.entities.event.CouponAppUninstallEvent;
import com.huawei.abilitygallery.support.expose.entities.event.InkAppUninstallEvent;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

import app.presenter.DeleteFaSearchTask;
import app.presenter.PresenterSingleton;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered by the application for ACTION_PACKAGE_REMOVED (package: scheme). For an app that is
 * really removed, not replaced by an update, it tells the views that hold the app's services: my
 * services and recently used (AppUninstallEvent), the coupon and recommendation cards
 * (CouponAppUninstallEvent, sticky, so a view created later still drops them) and services from
 * apps (InkAppUninstallEvent).
 */
public class AppInstallUninstallBroadcast extends BroadcastReceiver {
    private static final String TAG = "AppInstallUninstallBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is rejected here before any extra or data is read from it.
        if (intent == null || !Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            FaLog.error(TAG, "onReceive intent is not a package removal");
            return;
        }
        // During an update the platform sends a removal with EXTRA_REPLACING set to true before
        // adding the package again, so handling it would drop services the app still has.
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            FaLog.info(TAG, "package is replaced, not uninstalled");
            return;
        }
        Uri data = intent.getData();
        // With the package: scheme the name is the scheme-specific part, so
        // package:com.example.app gives com.example.app.
        String packageName = data == null ? null : data.getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) {
            FaLog.error(TAG, "onReceive package name is empty");
            return;
        }
        FaLog.info(TAG, "app uninstalled: " + packageName);
        EventBus eventBus = EventBus.getDefault();
        eventBus.post(new AppUninstallEvent(packageName));
        eventBus.postSticky(new CouponAppUninstallEvent(packageName));
        eventBus.post(new InkAppUninstallEvent(packageName));
        // The search module drops the app's services from its index.
        PriorityThreadPoolUtil.executor(new DeleteFaSearchTask(PresenterSingleton.getInstance(), packageName));
    }
}
