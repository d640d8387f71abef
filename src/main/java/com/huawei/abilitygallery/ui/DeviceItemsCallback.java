/*
 * Receives the device service's reply to a DeviceItemsQueryTask query and hands it to that task's
 * callback.
 */
package com.huawei.abilitygallery.ui;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.ohos.melnenix.support.IDeviceDetailCallback;
import com.huawei.ohos.melnenix.support.IDeviceDetailsShuttle;

import java.util.List;

public class DeviceItemsCallback extends IDeviceDetailCallback.Stub {
    public final DeviceItemsQueryTask queryTask;

    public DeviceItemsCallback(DeviceItemsQueryTask queryTask) {
        this.queryTask = queryTask;
    }

    @Override
    public void onResult(List<IDeviceDetailsShuttle> iDeviceDetailsShuttle) {
        if (iDeviceDetailsShuttle == null) {
            FaLog.error("DeviceDialogActivity", "shuttle list is null");
            // -2 reports that no device list was returned
            queryTask.callback.onResult(null, -2);
            return;
        }

        FaLog.info("DeviceDialogActivity", "shuttle list is not null");
        // A non-null reply is appended to the task's own results list, and that list, not the
        // reply itself, is passed on with code 0.
        queryTask.results.addAll(iDeviceDetailsShuttle);
        queryTask.callback.onResult(queryTask.results, 0);
    }
}
