/*
 * Checks device entries one at a time. Each non-null entry whose device type is in supportedTypes
 * is appended to matchedDevices; every other entry is only logged. Both lists are held by
 * reference, so the caller reads the result from its own matchedDevices list afterwards.
 */
package app.listener;

import app.util.LogHelper;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.ohos.melnenix.support.IDeviceDetailsShuttle;

import java.util.List;
import java.util.function.Consumer;

public final class DeviceTypeFilter implements Consumer {
    public final List supportedTypes;
    public final List matchedDevices;

    public DeviceTypeFilter(List supportedTypes, List matchedDevices) {
        this.supportedTypes = supportedTypes;
        this.matchedDevices = matchedDevices;
    }

    @Override
    public final void accept(Object obj) {
        IDeviceDetailsShuttle temp = (IDeviceDetailsShuttle) obj;
        if (temp == null) {
            FaLog.error("DeviceDialogActivity", "list item is null");
            return;
        }
        String deviceType = temp.getDeviceType();
        FaLog.info("DeviceDialogActivity", "typeValue is " + deviceType);
        // Matching uses List.contains, which compares with equals on the type string, so case and
        // spelling must match exactly.
        if (supportedTypes.contains(deviceType)) {
            matchedDevices.add(temp);
        } else {
            LogHelper.logWithString("fa don`t support device type :", deviceType, "DeviceDialogActivity");
        }
    }
}
