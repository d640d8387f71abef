/*
 * Answers IFreeInstall.freeInstall by checking AbilityLauncher.isInstalled and reporting SUCCESS
 * or FAILED through the callback; nothing is downloaded or started.
 */
package com.huawei.ohos.melnenix.support;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * The app's FreeInstallServiceAbility (IFreeInstall), bound by
 * app.cache.service.FreeInstallServiceManager. A bundle that is installed with the module needs no
 * download and succeeds at once (0); installing a missing bundle or module is not open to an app on
 * this device, so it fails (-1, the failure code that FreeInstallPresenter reports with the service's
 * label).
 */
public class FreeInstallServiceAbility extends Service {
    private static final String TAG = "FreeInstallServiceAbility";

    private final IFreeInstall.Stub binder = new IFreeInstall.Stub() {
        @Override
        public void freeInstall(int installFlag, String bundleName, String moduleName, String abilityName,
                IFreeInstallCallback callback) throws RemoteException {
            // installFlag and abilityName never change the result; only the flag is logged. An
            // empty module name counts as installed whenever the bundle is, because isInstalled
            // then accepts any module.
            int result = AbilityLauncher.isInstalled(bundleName, moduleName) ? AbilityLauncher.SUCCESS
                    : AbilityLauncher.FAILED;
            AbilityLog.info(TAG, "freeInstall " + bundleName + "/" + moduleName+ " flag " + installFlag + ": " + result);
            // With a null callback the check still runs and is logged, but no result is delivered.
            if (callback != null) {
                callback.onResult(result);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
