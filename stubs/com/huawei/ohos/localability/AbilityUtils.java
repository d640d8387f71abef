package com.huawei.ohos.localability;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.ComponentName;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.ohos.localability.base.AbilityUsageRecords;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the local-ability host SDK's AbilityUtils (com.huawei.ohos.localability), which
 * connects to and starts abilities. Here every ability is an Android component: a service ability
 * is a Service (the app's own ones are declared in the manifest), a page ability is an Activity;
 * the ability of an installed ability app starts its shell (ABILITYShellActivity or ...ShellService).
 * The calls hand on to the Context. An ability of an app that is not installed does not start. A
 * start of another app's ability is counted in the usage records, with its module, as the platform
 * does.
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
     * from the intent's module extra, else from the installed app.
     *
     * @throws IllegalArgumentException when the ability's app is not installed or no component takes
     *         the intent
     */
    public static void startAbility(Context context, Intent intent) {
        if (context == null || intent == null) {
            throw new IllegalArgumentException("startAbility: context and intent are required");
        }
        PackageManager packageManager = context.getPackageManager();
        ComponentName component = intent.getComponent();
        PackageInfo installed = null;
        if (component != null) {
            try {
                installed = packageManager.getPackageInfo(component.getPackageName(),
                        PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalArgumentException("startAbility: " + component.getPackageName() + " is not installed",
                        e);
            }
            String shell = shellOf(installed, component.getClassName());
            if (shell != null) {
                intent.setComponent(new ComponentName(component.getPackageName(), shell));
            }
        }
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
        if (component != null && !component.getPackageName().equals(context.getPackageName())) {
            String moduleName = intent.getStringExtra(MODULE_NAME_KEY);
            if (TextUtils.isEmpty(moduleName)) {
                moduleName = intent.getStringExtra(FORM_MODULE_NAME_KEY);
            }
            AbilityUsageRecords.record(context, component.getPackageName(),
                    TextUtils.isEmpty(moduleName) ? moduleOf(installed, component.getClassName()) : moduleName,
                    component.getClassName());
        }
    }

    /**
     * The module of the installed app that holds the ability: the split of its component (the ability
     * or its shell, ...ShellActivity or ...ShellService), else "base".
     */
    private static String moduleOf(PackageInfo installed, String abilityName) {
        for (ComponentInfo info : componentsOf(installed)) {
            if (info.splitName != null && (info.name.equals(abilityName) || info.name.equals(abilityName
                    + "ShellActivity") || info.name.equals(abilityName + "ShellService"))) {
                return info.splitName;
            }
        }
        return "base";
    }

    /**
     * The shell that the ability of an installed ability app runs in (...ShellActivity, else
     * ...ShellService), as the platform starts it; null when the app has a component of the ability's
     * own name or no shell of it.
     */
    private static String shellOf(PackageInfo installed, String abilityName) {
        List<String> names = new ArrayList<>();
        componentsOf(installed).forEach(info -> names.add(info.name));
        if (names.contains(abilityName)) {
            return null;
        }
        return names.contains(abilityName + "ShellActivity") ? abilityName + "ShellActivity"
                : names.contains(abilityName + "ShellService") ? abilityName + "ShellService" : null;
    }

    private static List<ComponentInfo> componentsOf(PackageInfo installed) {
        List<ComponentInfo> components = new ArrayList<>();
        components.addAll(Arrays.asList(installed.activities == null ? new ComponentInfo[0] : installed.activities));
        components.addAll(Arrays.asList(installed.services == null ? new ComponentInfo[0] : installed.services));
        return components;
    }
}
