/*
 * Wraps the subscribe-info binder in two calls, each of which serializes a shuttle object to JSON
 * with Gson. One sends an asynchronous switch-state update whose callback also receives failure
 * results; the other fetches switch states synchronously. Both obtain the binder through
 * getService, which may block up to 5000 ms while binding. Both turn remote and security errors
 * into logged fallbacks.
 */
package app.cache.service;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import app.util.LogHelper;

import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.google.gson.Gson;
import com.huawei.ohos.melnenix.support.FaSubscribeInfoShuttle;
import com.huawei.ohos.melnenix.support.IFaSubscribeInfoShuttle;
import com.huawei.ohos.melnenix.support.IFaSubscribeInfoShuttleCallback;
import com.huawei.ohos.localability.AbilityUtils;

import java.util.List;

/**
 * FaSubscribeInfoServiceManager to get switch state
 */
public class FaSubscribeInfoServiceManager extends BaseServiceManager<IFaSubscribeInfoShuttle> {
    public volatile static FaSubscribeInfoServiceManager instance;

    /**
     * Async update switch state
     *
     * @param infoShuttle the serialized object to be transported
     * @param callback updating switch callback
     * @throws RemoteException remoteException
     */
    public void updateCloudSwitchStateAsync(FaSubscribeInfoShuttle infoShuttle,
                                    IFaSubscribeInfoShuttleCallback callback) throws RemoteException {
        FaLog.info("FaSubscribeInfoServiceManager", "update async Cloud switch state");
        // Binding happens before the null check below, so a null infoShuttle still triggers a bind
        // and resets the idle timer.
        IFaSubscribeInfoShuttle binder = getService();
        // A null shuttle returns without invoking the callback, unlike the other failure paths.
        if (infoShuttle == null) {
            FaLog.error("FaSubscribeInfoServiceManager", "asyncCloudUpdateSwitchState: infoShuttle is null");
            return;
        }
        String data = new Gson().toJson(infoShuttle);
        try {
            if (binder != null) {
                binder.asyncCloudUpdateSwitchState(data, callback);
            } else {
                FaLog.error("FaSubscribeInfoServiceManager", "asyncCloudUpdateSwitchState: binder is null");
                // With no binder, the callback gets 0, the same value that the remote and security
                // failures below report.
                callback.onResultIsSucceed(0);
            }
        } catch (RemoteException remoteException) {
            FaLog.error("FaSubscribeInfoServiceManager", "asyncCloudUpdateSwitchState remote exception");
            callback.onResultIsSucceed(0);
        } catch (SecurityException securityException) {
            FaLog.error("FaSubscribeInfoServiceManager", "asyncCloudUpdateSwitchState security exception");
            callback.onResultIsSucceed(0);
        }
    }

    /**
     * get switch state
     *
     * @param infoShuttle the serialized object to be transported
     * @return switch state
     */
    public List<FaSubscribeInfoShuttle> getFaMessageSwitchState(FaSubscribeInfoShuttle infoShuttle) {
        // Starts with the list from LogHelper.logAndCreateList; that list is returned whenever the
        // binder is missing or the remote call fails.
        List<FaSubscribeInfoShuttle> switchState =
                LogHelper.logAndCreateList("FaSubscribeInfoServiceManager", "get FaMessage SwitchState");
        // There is no null check here: Gson.toJson(null) yields the JSON text "null", which is
        // sent to the service as is.
        String data = new Gson().toJson(infoShuttle);
        IFaSubscribeInfoShuttle binder = getService();
        if (binder == null) {
            FaLog.error("FaSubscribeInfoServiceManager", "getFaMessageSwitchState: binder is null");
            return switchState;
        }
        try {
            // The remote result replaces the default list entirely, so a null return from the
            // service is passed on to the caller.
            switchState = binder.getFaMessageSwitchState(data);
        } catch (RemoteException remoteException) {
            FaLog.error("FaSubscribeInfoServiceManager", "getFaMessageSwitchState remote exception");
        } catch (SecurityException securityException) {
            FaLog.error("FaSubscribeInfoServiceManager", "getFaMessageSwitchState security exception");
        }
        return switchState;
    }

    @Override
    public String getInterfaceName() {
        // The base connection appends "$Stub" to this name and calls asInterface reflectively to
        // obtain the binder proxy.
        return IFaSubscribeInfoShuttle.class.getName();
    }

    @Override
    public void bindService(final Intent intent, final ServiceConnection connection) {
        AbilityUtils.connectAbility(EnvironmentUtil.getPackageContext(), intent, connection);
    }

    @Override
    public void unbindService(final ServiceConnection connection) {
        AbilityUtils.disconnectAbility(EnvironmentUtil.getPackageContext(), connection);
    }

    @Override
    public String getPackageName() {
        return "com.huawei.ohos.melnenix";
    }

    @Override
    public String getServiceClassName() {
        return "com.huawei.ohos.melnenix.support.FaSubscribeInfoServiceAbility";
    }

}
