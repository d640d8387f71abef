/*
 * Fetches pages of recently used records from a remote ability bound through AbilityUtils.
 * getRecentlyUsedByPage gets the interface from the inherited getService and passes the paging
 * arguments and callback through. It answers the callback with null itself when the binder is
 * missing or a SecurityException or IllegalStateException is raised. RemoteException is declared,
 * not caught, so it propagates to the caller.
 */
package app.cache.service;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.ohos.melnenix.support.IFetchDetailsCallback;
import com.huawei.ohos.melnenix.support.IRecentlyUsed;
import com.huawei.ohos.localability.AbilityUtils;

/**
 * Client for the melnenix RecentlyUsedServiceAbility, bound through AbilityUtils.
 */
public class RecentlyUseServiceManager extends BaseServiceManager<IRecentlyUsed> {
    private static final String TAG = "RecentlyUseServiceManager";

    /**
     * Volatile backing field for the double-checked lazy creation in getInstance.
     */
    public static volatile RecentlyUseServiceManager instance;

    public RecentlyUseServiceManager() {
    }

    public static RecentlyUseServiceManager getInstance() {
        if (instance == null) {
            synchronized (RecentlyUseServiceManager.class) {
                if (instance == null) {
                    instance = new RecentlyUseServiceManager();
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
        return "com.huawei.ohos.melnenix.support.RecentlyUsedServiceAbility";
    }

    @Override
    public String getInterfaceName() {
        return IRecentlyUsed.class.getName();
    }

    @Override
    public void bindService(Intent intent, ServiceConnection connection) {
        AbilityUtils.connectAbility(EnvironmentUtil.getPackageContext(), intent, connection);
    }

    @Override
    public void unbindService(ServiceConnection connection) {
        AbilityUtils.disconnectAbility(EnvironmentUtil.getPackageContext(), connection);
    }

    /**
     * fetchIndex, fetchCount and the two flags are forwarded as given, with no range checks here.
     * For example, a call with fetchIndex 20 and fetchCount 10 sends exactly 20 and 10 to the
     * remote side.
     */
    public void getRecentlyUsedByPage(int fetchIndex, int fetchCount, boolean includeDeviceInfo, boolean returnEmptyCard,
        IFetchDetailsCallback callback) throws RemoteException {
        FaLog.info(TAG, "asyncFaUsageRecordByPage start");
        IRecentlyUsed iRecentlyUsed = getService();
        if (iRecentlyUsed == null) {
            FaLog.error(TAG, "asyncFaUsageRecordByPage get binder is null");
            // Answering with null here means callers waiting on the callback are still notified
            // when no binder is available.
            callback.onResult(null);
            return;
        }
        try {
            iRecentlyUsed.getRecentlyUsedFaByPage(
                fetchIndex, fetchCount, includeDeviceInfo, returnEmptyCard, callback);
        } catch (SecurityException exception) {
            FaLog.error(TAG, "get fa usage record SecurityException exception");
            callback.onResult(null);
        } catch (IllegalStateException exception) {
            FaLog.error(TAG, "get fa usage record IllegalStateException exception");
            callback.onResult(null);
        }
    }
}
