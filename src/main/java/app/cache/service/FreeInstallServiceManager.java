/*
 * Connects to a remote free-install ability through AbilityUtils and forwards one install request
 * to it. BaseServiceManager takes the package, class and interface names from the overrides here
 * and supplies getService. bindService and unbindService route the connection through the package
 * context from EnvironmentUtil. freeInstall returns nothing, so any outcome has to come back
 * through the supplied callback.
 */
package app.cache.service;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.ohos.melnenix.support.IFreeInstall;
import com.huawei.ohos.melnenix.support.IFreeInstallCallback;
import com.huawei.ohos.localability.AbilityUtils;

/**
 * Binds the melnenix free-install ability through AbilityUtils instead of a platform bindService
 * call.
 */
public class FreeInstallServiceManager extends BaseServiceManager<IFreeInstall> {
    private static final String TAG = "FreeInstallServiceManager";

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * constructed object. The constructor stays public, so further instances can still be made
     * outside getInstance.
     */
    public static volatile FreeInstallServiceManager instance;

    public FreeInstallServiceManager() {
    }

    public static FreeInstallServiceManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check, under the class
        // lock, stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (FreeInstallServiceManager.class) {
                if (instance == null) {
                    instance = new FreeInstallServiceManager();
                }
            }
        }
        return instance;
    }

    @Override
    public String getPackageName() {
        return "com.huawei.ohos.melnenix";
    }

    @Override
    public String getServiceClassName() {
        return "com.huawei.ohos.melnenix.support.FreeInstallServiceAbility";
    }

    @Override
    public String getInterfaceName() {
        return IFreeInstall.class.getName();
    }

    @Override
    public void bindService(Intent intent, ServiceConnection connection) {
        AbilityUtils.connectAbility(EnvironmentUtil.getPackageContext(), intent, connection);
    }

    @Override
    public void unbindService(ServiceConnection connection) {
        AbilityUtils.disconnectAbility(EnvironmentUtil.getPackageContext(), connection);
    }

    public void freeInstall(int flag, String bundleName, String moduleName, String abilityName,
        IFreeInstallCallback.Stub callback) {
        FaLog.info(TAG, "freeInstall");
        IFreeInstall service = getService();
        // When getService yields null the request is dropped without touching the callback. The
        // two caught exceptions are only logged, so in these cases the caller never hears back.
        if (service != null) {
            try {
                service.freeInstall(flag, bundleName, moduleName, abilityName, callback);
            } catch (RemoteException remoteException) {
                FaLog.error(TAG, "freeInstall RemoteException");
            } catch (SecurityException securityException) {
                FaLog.error(TAG, "freeInstall SecurityException");
            }
        }
    }
}
