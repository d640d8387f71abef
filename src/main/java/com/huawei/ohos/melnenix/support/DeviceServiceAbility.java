/*
 * Serves IDeviceItems. queryDeviceItem parses the device list from a global setting on each call
 * and hands it to the callback; jumpFaByDeviceId starts a local ability through AbilityLauncher
 * when no device id is given; isSupportFreeInstall reports 1 or 0 by asking BundleManagerProxy
 * whether the package has ability shells. Results travel only through the callbacks, and with a
 * null callback the work is still done and logged but nothing is delivered.
 */
package com.huawei.ohos.melnenix.support;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.ohos.localability.base.BundleManagerProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's DeviceServiceAbility (IDeviceItems), bound by app.cache.service.DeviceItemsServiceManager
 * for the run-on-another-device dialog. The devices of the user's network come from the setting
 * Settings.Global "melnenix_network_devices", a JSON array of {"deviceId", "deviceName", "deviceType"}
 * (types as AbilityCenterConstants names them: PHONE, PAD, TV, ...); unset means none. An ability
 * opens on this device (empty device id) through the SDK; the app has no link to the other devices,
 * so a jump there is refused in the log.
 */
public class DeviceServiceAbility extends Service {
    /**
     * Package-visible, so other classes in this package can use the same setting name.
     */
    static final String DEVICES_SETTING = "melnenix_network_devices";

    private static final String TAG = "DeviceServiceAbility";

    private final IDeviceItems.Stub binder = new IDeviceItems.Stub() {
        @Override
        public void queryDeviceItem(String abilityName, String moduleName, String packageName,
                IDeviceDetailCallback callback) throws RemoteException {
            // Read fresh on every query, so a change to the setting shows up without rebinding;
            // the ability and module names do not filter the list, so every ability gets the same
            // devices.
            List<IDeviceDetailsShuttle> devices = readDevices();
            AbilityLog.info(TAG, "queryDeviceItem " + packageName + "/" + abilityName + ": " + devices.size());
            if (callback != null) {
                callback.onResult(devices);
            }
        }

        @Override
        public void jumpFaByDeviceId(String deviceId, String packageName, String moduleName, String abilityName) {
            // A null or empty device id means this device. The start result is discarded, so a
            // failure shows only in AbilityLauncher's error line.
            if (TextUtils.isEmpty(deviceId)) {
                AbilityLauncher.start(DeviceServiceAbility.this, packageName, moduleName, abilityName);
            } else {
                AbilityLog.error(TAG, "jumpFaByDeviceId: no link to device " + deviceId + " from this device");
            }
        }

        /**
         * 1 when the bundle is an ability app, whose abilities install on demand; 0 otherwise.
         */
        @Override
        public void isSupportFreeInstall(String packageName, IDeviceFreeInstallCallback callback)
                throws RemoteException {
            PackageManager packageManager = getPackageManager();
            // Coded as an int because the callback takes an int rather than a boolean.
            int result = BundleManagerProxy.hasAbilityShells(packageManager, packageName) ? 1 : 0;
            AbilityLog.info(TAG, "isSupportFreeInstall " + packageName + ": " + result);
            if (callback != null) {
                callback.onResult(result);
            }
        }
    };

    private List<IDeviceDetailsShuttle> readDevices() {
        List<IDeviceDetailsShuttle> devices = new ArrayList<>();
        // getString gives null when the setting is unset; null and empty both give an empty list.
        String setting = Settings.Global.getString(getContentResolver(), DEVICES_SETTING);
        if (TextUtils.isEmpty(setting)) {
            return devices;
        }
        try {
            JSONArray array = new JSONArray(setting);
            for (int i = 0; i < array.length(); i++) {
                // deviceId is required: getString throws when it is missing and ends the loop,
                // while a missing name or type becomes empty through optString.
                JSONObject device = array.getJSONObject(i);
                devices.add(new IDeviceDetailsShuttle(device.getString("deviceId"), device.optString("deviceName"),
                        device.optString("deviceType")));
            }
        } catch (JSONException e) {
            // Devices parsed before the bad entry are kept; e.g. with entries [ok, missing id, ok]
            // only the first is returned.
            AbilityLog.error(TAG, "bad setting " + DEVICES_SETTING + ": " + e.getMessage());
        }
        return devices;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
