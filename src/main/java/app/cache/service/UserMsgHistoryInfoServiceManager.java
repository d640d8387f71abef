/*
 * Sends a read-flag update for one user message history record to a remote ability bound through
 * AbilityUtils. updateReadFlag serializes the record with a new Gson instance and gets the
 * interface from the inherited getService. It returns the boolean that the remote side reports.
 */
package app.cache.service;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.google.gson.Gson;
import com.huawei.ohos.melnenix.support.IUserMsgHistoryInfoShuttle;
import com.huawei.ohos.melnenix.support.UserMsgHistoryInfoShuttle;
import com.huawei.ohos.localability.AbilityUtils;

/**
 * Client for the melnenix UserMsgHistoryServiceAbility. The history record crosses the binder as
 * a Gson JSON string, not as a parcelable.
 */
public class UserMsgHistoryInfoServiceManager extends BaseServiceManager<IUserMsgHistoryInfoShuttle> {
    private static final String TAG = "UserMsgHistoryInfoServiceManager";

    public static volatile UserMsgHistoryInfoServiceManager instance;

    public UserMsgHistoryInfoServiceManager() {
    }

    @Override
    public String getInterfaceName() {
        return IUserMsgHistoryInfoShuttle.class.getName();
    }

    @Override
    public String getServiceClassName() {
        return "com.huawei.ohos.melnenix.support.UserMsgHistoryServiceAbility";
    }

    @Override
    public String getPackageName() {
        return "com.huawei.ohos.melnenix";
    }

    @Override
    public void bindService(Intent intent, ServiceConnection serviceConnection) {
        AbilityUtils.connectAbility(EnvironmentUtil.getPackageContext(), intent, serviceConnection);
    }

    @Override
    public void unbindService(ServiceConnection serviceConnection) {
        AbilityUtils.disconnectAbility(EnvironmentUtil.getPackageContext(), serviceConnection);
    }

    /**
     * Returns false in three cases: no binder, a caught RemoteException or SecurityException, or a
     * false answer from the remote side. Only a true remote answer yields true, so false does not
     * tell the caller which case occurred.
     */
    public boolean updateReadFlag(UserMsgHistoryInfoShuttle histroyInfoShuttle) {
        FaLog.info(TAG, "update user history read flag");
        boolean updateResult = false;
        Gson gson = new Gson();
        // Serialization runs before the binder check, so the JSON is built even when the method
        // then returns false. A null record becomes the JSON text null rather than raising an
        // exception.
        String histroyInfoGson = gson.toJson(histroyInfoShuttle);
        IUserMsgHistoryInfoShuttle myInterface = getService();
        if (myInterface == null) {
            FaLog.info(TAG, "updateUserHistoryReadFlag binder is null");
            return false;
        }
        try {
            updateResult = myInterface.updateUserHistoryReadFlag(histroyInfoGson);
        } catch (RemoteException e) {
            FaLog.error(TAG, "update UserHistory ReadFlag remote exception");
        } catch (SecurityException e) {
            FaLog.error(TAG, "update UserHistory ReadFlag security exception");
        }
        return updateResult;
    }
}
