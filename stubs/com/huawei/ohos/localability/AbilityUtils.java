package com.huawei.ohos.localability;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.huawei.ohos.localability.base.AbilityUsageRecords;

/**
 * Stand-in for the local-ability host SDK's AbilityUtils (com.huawei.ohos.localability), which
 * connects to and starts abilities. Here every ability is an Android component: a service ability
 * is a Service (the app's own ones and the replacements of the platform's abilities in stubs/ are
 * declared in the manifest), a page ability is an Activity. The calls hand on to the Context. A
 * start of another app's ability is counted in the usage records, as the platform does.
 */
public final class AbilityUtils {
    private static final String MODULE_NAME_KEY = "ohos.extra.param.key.moduleName";

    private static final String FORM_MODULE_NAME_KEY = "ohos.extra.param.key.module_name";

    private AbilityUtils() {
    }

    /**
     * Binds the service ability that the intent names. Returns what bindService returns; the
     * connection hears of the binder later, on the main thread.
     *
     * @throws IllegalArgumentException for a missing context, intent or connection
     */
    public static boolean connectAbility(Context context, Intent intent, ServiceConnection connection) {
        if (context == null || intent == null || connection == null) {
            throw new IllegalArgumentException("connectAbility: context, intent and connection are required");
        }
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Drops a connection made by connectAbility.
     *
     * @throws IllegalArgumentException when the connection is not bound
     */
    public static void disconnectAbility(Context context, ServiceConnection connection) {
        if (context == null || connection == null) {
            throw new IllegalArgumentException("disconnectAbility: context and connection are required");
        }
        context.unbindService(connection);
    }

    /**
     * Starts the ability that the intent names: a service ability is started as a service, any
     * other intent as an activity (in a new task when the context is no Activity). The module comes
     * from the intent's module extra.
     *
     * @throws IllegalArgumentException when no component takes the intent
     */
    public static void startAbility(Context context, Intent intent) {
        if (context == null || intent == null) {
            throw new IllegalArgumentException("startAbility: context and intent are required");
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager.resolveActivity(intent, 0) == null && packageManager.resolveService(intent, 0) != null) {
            context.startService(intent);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                throw new IllegalArgumentException("startAbility: no ability for " + intent, e);
            }
        }
        ComponentName component = intent.getComponent();
        if (component != null && !component.getPackageName().equals(context.getPackageName())) {
            String moduleName = intent.getStringExtra(MODULE_NAME_KEY);
            AbilityUsageRecords.record(context, component.getPackageName(),
                    moduleName != null ? moduleName : intent.getStringExtra(FORM_MODULE_NAME_KEY),
                    component.getClassName());
        }
    }
}
