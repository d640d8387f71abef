/*
 * Lists the page abilities of ability apps by scanning every installed package's activities for
 * the XShellActivity naming and turning each match into a FaDetailsShuttle. It also filters a
 * given list down to installed bundles through AbilityLauncher. Both calls deliver only through
 * the callback, which may be null.
 */
package com.huawei.ohos.melnenix.support;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's FromAppAbility (IFromApp), bound by app.cache.service.FromAppServiceManager: the services
 * that the installed apps offer, the page abilities of the installed ability apps, read from the
 * PackageManager: an ability X shows as the activity XShellActivity (the shell convention of
 * ability.awareness.CommonUtil.getShellClassName).
 */
public class FromAppAbility extends Service {
    private static final String TAG = "FromAppAbility";

    /**
     * Marks an ability shell; its length is also cut from the class name to get the ability name.
     */
    private static final String SHELL_ACTIVITY_SUFFIX = "ShellActivity";

    private final IFromApp.Stub binder = new IFromApp.Stub() {
        @Override
        public void acquireServiceFormAppData(IFetchDetailsCallback callback) throws RemoteException {
            List<FaDetailsShuttle> services = installedServices();
            AbilityLog.info(TAG, "acquireServiceFormAppData: " + services.size());
            if (callback != null) {
                callback.onResult(services);
            }
        }

        /**
         * With filter, only the services whose bundle is installed stay; without, the list comes
         * back as given.
         */
        @Override
        public void filterFromAppData(boolean filter, List<FaDetailsShuttle> details, IFetchDetailsCallback callback)
                throws RemoteException {
            // Without filter, or with a null list, the caller's list goes back unchanged, so the
            // callback may receive null.
            List<FaDetailsShuttle> result = details;
            if (filter && details != null) {
                result = new ArrayList<>();
                for (FaDetailsShuttle detail : details) {
                    // Each detail is checked against its own package and module; a detail with no
                    // module name passes when the package is installed at all.
                    if (AbilityLauncher.isInstalled(detail.getPackageName(), detail.getModuleName())) {
                        result.add(detail);
                    }
                }
            }
            AbilityLog.info(TAG, "filterFromAppData " + filter + ": " + (result == null ? "null" : result.size()));
            if (callback != null) {
                callback.onResult(result);
            }
        }
    };

    private List<FaDetailsShuttle> installedServices() {
        List<FaDetailsShuttle> services = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        // GET_ACTIVITIES is what fills info.activities; without it every package would be skipped
        // below.
        for (PackageInfo info : packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES)) {
            // Packages without activities, and this app itself, are left out.
            if (info.activities == null || getPackageName().equals(info.packageName)) {
                continue;
            }
            for (ActivityInfo activity : info.activities) {
                // Matches the suffix of the full class name; e.g. com.a.MainAbilityShellActivity
                // gives the ability com.a.MainAbility.
                if (!activity.name.endsWith(SHELL_ACTIVITY_SUFFIX)) {
                    continue;
                }
                FaDetailsShuttle service = new FaDetailsShuttle();
                service.setPackageName(info.packageName);
                // The module is always "base", so split modules are never listed separately.
                service.setModuleName("base");
                service.setAbilityName(activity.name.substring(0, activity.name.length() - SHELL_ACTIVITY_SUFFIX.length()));
                service.setFaLabel(String.valueOf(activity.loadLabel(packageManager)));
                // Application label, or the package name when the package has no application info.
                service.setAppName(info.applicationInfo == null ? info.packageName
                        : String.valueOf(info.applicationInfo.loadLabel(packageManager)));
                service.setVersionName(info.versionName);
                // The long version code is cast to int, so a value above Integer.MAX_VALUE keeps
                // only its low 32 bits.
                service.setVersionCode((int) info.getLongVersionCode());
                services.add(service);
            }
        }
        return services;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
