/*
 * Lays JVM system properties over Robolectric's system properties. For any key, a JVM property
 * named "device." plus that key wins over the shadow's value. String reads also rewrite the build
 * characteristic "robolectric" to "phone". Int and boolean reads parse the given text instead of
 * asking the shadow.
 */
package com.huawei.ohos.melnenix;

import android.os.SystemProperties;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The host's system properties (named in robolectric.properties): Robolectric's, on a phone. Its build
 * says the device is "robolectric" (ro.build.characteristics), which the app reads as neither phone nor
 * tablet: the host says "phone". A property given on the command line as -Ddevice.KEY=VALUE is the
 * device's from its start, before the app reads it once (e.g. the vendor SDK level
 * ro.build.hw_emui_api_level, the region ro.product.locale.region).
 */
@Implements(value = SystemProperties.class, isInAndroidSdk = false)
public class HostSystemProperties extends ShadowSystemProperties {
    @Implementation
    protected static String native_get(String key) {
        // Passes an empty default to the two-argument form, so both read paths get the override
        // and the rewrite.
        return native_get(key, "");
    }

    @Implementation
    protected static String native_get(String key, String def) {
        // The shadow's value, or def, is worked out first and serves as the fallback. Passing
        // -Ddevice.ro.product.locale.region=X makes this return X whatever the shadow holds.
        String value = System.getProperty("device." + key, ShadowSystemProperties.native_get(key, def));
        // Only the exact key and the exact value are rewritten. Any other characteristic,
        // including one given through a device. property, passes through unchanged.
        return "ro.build.characteristics".equals(key) && "robolectric".equals(value) ? "phone" : value;
    }

    @Implementation
    protected static int native_get_int(String key, int def) {
        String given = System.getProperty("device." + key);
        // A given value that is not an integer makes Integer.parseInt throw NumberFormatException;
        // def is not used in that case.
        return given == null ? ShadowSystemProperties.native_get_int(key, def) : Integer.parseInt(given);
    }

    @Implementation
    protected static boolean native_get_boolean(String key, boolean def) {
        String given = System.getProperty("device." + key);
        // Boolean.parseBoolean gives true only for "true" in any letter case; any other given text
        // reads as false, not as def.
        return given == null ? ShadowSystemProperties.native_get_boolean(key, def) : Boolean.parseBoolean(given);
    }
}
