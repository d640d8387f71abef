/*
 * Relays two data requests to a remote FromApp ability, bound through AbilityUtils with the
 * package context and logged on each bind and unbind. Both request methods follow one pattern:
 * they fetch the interface with the inherited getService and forward the callback. On a missing
 * binder or a caught runtime exception they answer the callback with null themselves. A
 * RemoteException is not caught, so it reaches the caller whether it comes from the remote call or
 * from the callback.
 */
package app.cache.service;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.ohos.melnenix.support.FaDetailsShuttle;
import com.huawei.ohos.melnenix.support.IFetchDetailsCallback;
import com.huawei.ohos.melnenix.support.IFromApp;
import com.huawei.ohos.localability.AbilityUtils;

import java.util.List;

/**
 * Client for the melnenix FromAppAbility. Results arrive only through IFetchDetailsCallback and
 * are never returned.
 */
public class FromAppServiceManager extends BaseServiceManager<IFromApp> {
    private static final String TAG = "FromAppServiceManager";

    /**
     * Volatile backing field for the double-checked lazy creation in getInstance; the public
     * constructor still allows other instances.
     */
    public static volatile FromAppServiceManager instance;

    public FromAppServiceManager() {
    }

    public static FromAppServiceManager getInstance() {
        if (instance == null) {
            synchronized (FromAppServiceManager.class) {
                if (instance == null) {
                    instance = new FromAppServiceManager();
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
        return "com.huawei.ohos.melnenix.support.FromAppAbility";
    }

    @Override
    public String getInterfaceName() {
        return IFromApp.class.getName();
    }

    @Override
    public void bindService(Intent intent, ServiceConnection connection) {
        FaLog.info(TAG, "bindService");
        AbilityUtils.connectAbility(EnvironmentUtil.getPackageContext(), intent, connection);
    }

    @Override
    public void unbindService(ServiceConnection connection) {
        FaLog.info(TAG, "unbindService");
        AbilityUtils.disconnectAbility(EnvironmentUtil.getPackageContext(), connection);
    }

    /**
     * On each failure path this method itself calls onResult(null), so a null result marks a
     * failed fetch; otherwise the callback is handed to the remote service to answer.
     */
    public void acquireFormAppData(IFetchDetailsCallback callback) throws RemoteException {
        IFromApp iFromApp = getService();
        if (iFromApp == null) {
            FaLog.error(TAG, "acquireServiceFormAppData get binder is null");
            callback.onResult(null);
            return;
        }
        try {
            iFromApp.acquireServiceFormAppData(callback);
        } catch (SecurityException exception) {
            FaLog.error(TAG, "acquireServiceFormAppData SecurityException");
            callback.onResult(null);
        } catch (IllegalArgumentException exception) {
            FaLog.error(TAG, "acquireServiceFormAppData IllegalArgumentException");
            callback.onResult(null);
        }
    }

    /**
     * filter and faDetails are passed through unchanged. Failure handling matches
     * acquireFormAppData, with each failure path answering the callback with null.
     */
    public void filterFromAppData(boolean filter, List<FaDetailsShuttle> faDetails, IFetchDetailsCallback callback)
        throws RemoteException {
        IFromApp iFromApp = getService();
        if (iFromApp == null) {
            FaLog.error(TAG, "filterFromAppData get binder is null");
            callback.onResult(null);
            return;
        }
        try {
            iFromApp.filterFromAppData(filter, faDetails, callback);
        } catch (SecurityException exception) {
            FaLog.error(TAG, "filterFromAppData SecurityException");
            callback.onResult(null);
        } catch (IllegalArgumentException exception) {
            FaLog.error(TAG, "acquireServiceFormAppData IllegalArgumentException");
            callback.onResult(null);
        }
    }
}
