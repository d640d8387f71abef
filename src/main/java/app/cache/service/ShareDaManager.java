/*
 * Binds a share service with a plain Context.bindService call and pushes a pending Bundle of share
 * information to it once access is granted. The remote side reports authentication through
 * callbackStub. A success code of 0 sets permissionGranted and, if pendingShareInfo is waiting,
 * triggers processShareDaInfo. That method sends the Bundle only when shareService is set and
 * permission is granted, and clears it after a successful send. unbindService resets both gates,
 * so a later connection needs a fresh success notification.
 */
package app.cache.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;

import app.util.LogHelper;

import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.hwshare.third.IHwShareCallback;
import com.huawei.hwshare.third.IHwShareDirectArrivalService;

public class ShareDaManager extends BaseServiceManager<IHwShareDirectArrivalService> {
    private static final String TAG = "ShareDaManager";

    public static final Object LOCK = new Object();
    public static volatile ShareDaManager instance;
    public IHwShareDirectArrivalService shareService = null;
    /**
     * Set to true in notifyState on state 0 and reset in unbindService; processShareDaInfo reads
     * it as its second gate.
     */
    public boolean permissionGranted = false;
    public Bundle pendingShareInfo;
    public String shareAppId;

    public ShareDaManager() {
    }

    @Override
    public String getServiceClassName() {
        return "com.huawei.android.hwshare.permission.DirectArrivalService";
    }

    @Override
    public String getPackageName() {
        return "com.huawei.android.instantshare";
    }

    @Override
    public void bindService(Intent intent, ServiceConnection connection) {
        // The intent argument is not used here. A fresh intent with an explicit component and the
        // share action is bound with BIND_AUTO_CREATE, which starts the service if it is not
        // already running.
        Intent intentQueryService = new Intent();
        intentQueryService.setComponent(new ComponentName(getPackageName(), getServiceClassName()));
        intentQueryService.setAction("icom.huawei.instantshare.action.DA_SHARE");
        EnvironmentUtil.getPackageContext().bindService(intentQueryService, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void unbindService(ServiceConnection connection) {
        EnvironmentUtil.getPackageContext().unbindService(connection);
        permissionGranted = false;
        shareService = null;
    }

    @Override
    public String getInterfaceName() {
        return IHwShareDirectArrivalService.class.getName();
    }

    public final IHwShareCallback.Stub callbackStub = new IHwShareCallback.Stub() {
        @Override
        public void notifyState(int state) throws RemoteException {
            LogHelper.info("notifyState: ", state, TAG);
            // 0: authentication succeeded
            if (state == 0) {
                permissionGranted = true;
                if (pendingShareInfo != null) {
                    processShareDaInfo();
                }
            } else {
                FaLog.error(TAG, "authentication failed");
            }
        }
    };

    private void processShareDaInfo() {
        FaLog.info(TAG, "processShareDaInfo");
        if (shareService == null) {
            FaLog.info(TAG, "processShareDaInfo: shareService is unbind yet");
            return;
        }
        if (!permissionGranted) {
            FaLog.info(TAG, "processShareDaInfo: has no permission");
            return;
        }
        FaLog.info(TAG, "start processShareDaInfo");
        try {
            shareService.shareDirectArrivalInfo(pendingShareInfo);
            // Cleared only after the call returns. On a caught exception the Bundle stays pending,
            // and the next state 0 notification retries it.
            pendingShareInfo = null;
        } catch (RemoteException exception) {
            FaLog.error(TAG, "RemoteException: processShareDaInfo error");
        } catch (SecurityException exception) {
            FaLog.error(TAG, "SecurityException: processShareDaInfo error");
        }

    }
}
