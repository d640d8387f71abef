/*
 * Serves ICommon by reading system properties through BundleManagerProxy on every call, with no
 * caching. getVersion returns the platform version string, and getApiVersion returns the API level
 * as an int, falling back to a second property and then to 0.
 */
package com.huawei.ohos.melnenix.support;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.ohos.localability.base.BundleManagerProxy;

/**
 * The app's CommonServiceAbility (ICommon), bound by app.cache.service.CommonServiceManager and
 * service.bind.CommonServiceManager. It answers the system's version and API version from the
 * device's system properties, the same ones that app.melnenix.util.DeviceInfoUtil and
 * BundleAdapter.getDeviceInfo read ("" and 0 where the device sets none).
 */
public class CommonServiceAbility extends Service {
    private final ICommon.Stub binder = new ICommon.Stub() {
        @Override
        public String getVersion() {
            String version = BundleManagerProxy.INSTANCE.getSystemProperty("hw_sc.build.platform.version");
            AbilityLog.info("CommonServiceAbility", "getVersion " + version);
            // A missing property becomes an empty string, so callers never receive null.
            return version == null ? "" : version;
        }

        @Override
        public int getApiVersion() {
            String apiVersion = BundleManagerProxy.INSTANCE.getSystemProperty("hw_sc.build.os.apiversion");
            // Fallback order: the hw_sc property first, the ro.build one only when the first is
            // null or empty; e.g. first unset and second "7" gives 7.
            if (apiVersion == null || apiVersion.isEmpty()) {
                apiVersion = BundleManagerProxy.INSTANCE.getSystemProperty("ro.build.ohos.apiversion");
            }
            AbilityLog.info("CommonServiceAbility", "getApiVersion " + apiVersion);
            try {
                // trim tolerates surrounding whitespace, so " 9 " parses as 9; text such as "9.1"
                // throws and is answered with 0 after an error line.
                return apiVersion == null || apiVersion.isEmpty() ? 0 : Integer.parseInt(apiVersion.trim());
            } catch (NumberFormatException e) {
                AbilityLog.error("CommonServiceAbility", "bad api version " + apiVersion);
                return 0;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
