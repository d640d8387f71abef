/*
 * Lazily created singleton that reads the cached app services from the appServiceDetail table and
 * hands them to a binder callback. The callback is called on every path, with the list or with
 * null.
 */
package app.presenter;

import android.content.Context;
import android.os.RemoteException;

import app.common.data.FaTableHelper;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.ohos.melnenix.support.FaDetailsShuttle;
import com.huawei.ohos.melnenix.support.IFetchDetailsCallback;

import java.util.List;

/**
 * Reads the services of the apps that were cached in the appServiceDetail table, so that they can
 * be checked again against the installed apps.
 */
public class LocalAppDataManager {
    private static final String TAG = "ServiceFromAppPresenter";

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile LocalAppDataManager instance;

    public static LocalAppDataManager getInstance() {
        if (instance == null) {
            synchronized (LocalAppDataManager.class) {
                if (instance == null) {
                    instance = new LocalAppDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Answers the callback with the cached app services, or null when there is no context or no
     * cache.
     */
    public void fetchAppDataFromLocal(Context context, IFetchDetailsCallback callback) {
        // Stays null when there is no context, so the callback then receives null.
        List<FaDetailsShuttle> cachedList = null;
        if (context == null) {
            FaLog.error(TAG, "fetchAppDataFromLocal context is null");
        } else {
            // An empty query result is turned into null, so callers cannot tell an empty cache
            // from a missing context.
            cachedList = FaTableHelper.queryAllAppServiceDetails().orElse(null);
        }
        try {
            // callback must not be null, since it is called on every path.
            callback.onResult(cachedList);
        } catch (RemoteException e) {
            FaLog.error(TAG, "fetchAppDataFromLocal RemoteException");
        }
    }
}
