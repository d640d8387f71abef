/*
 * Runs on the priority thread pool and asks the device items service, obtained through
 * DeviceItemsServiceManager, for the devices on which the activity's ability can run. The answer
 * arrives later in a DeviceItemsCallback bound to this task.
 */
package com.huawei.abilitygallery.ui;

import android.os.RemoteException;

import ability.form.callback.ResultCallback;
import app.cache.service.BaseServiceManager;
import app.cache.service.DeviceItemsServiceManager;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.support.IDeviceItems;

import java.util.List;

public class DeviceItemsQueryTask extends PriorityRunnable {
    public final DeviceDialogActivity activity;
    /**
     * Read by DeviceItemsCallback: callback receives the outcome, and results collects the
     * returned devices.
     */
    public final ResultCallback callback;
    public final List results;

    public DeviceItemsQueryTask(DeviceDialogActivity activity, int priority,
        ResultCallback callback, List results) {
        super(priority);
        this.activity = activity;
        this.callback = callback;
        this.results = results;
    }

    @Override
    public void run() {
        // The manager is also stored on the activity. The names are read from the activity when
        // the task runs, so they are the values initFaDetails set.
        activity.deviceItemsManager = DeviceItemsServiceManager.getInstance();
        BaseServiceManager serviceManager = activity.deviceItemsManager;
        String abilityName = activity.mAbilityName;
        String moduleName = activity.mModuleName;
        String packageName = activity.mPackageName;
        DeviceItemsCallback deviceItemsCallback = new DeviceItemsCallback(this);
        FaLog.info("DeviceItemsManager", "Get all device item");
        IDeviceItems items = (IDeviceItems) serviceManager.getService();
        // If no service is available, or the call throws RemoteException or SecurityException, the
        // error is only logged and nothing here calls the callback.
        if (items != null) {
            try {
                items.queryDeviceItem(abilityName, moduleName, packageName, deviceItemsCallback);
            } catch (RemoteException e) {
                FaLog.error("DeviceItemsManager", "get device item remote exception");
            } catch (SecurityException e) {
                FaLog.error("DeviceItemsManager", "get device item record security exception");
            }
        }
    }
}
