/*
 * Reads the platform version through DeviceInfoUtil on every call and never caches it. The empty
 * string passed as the default is what comes back when the property is missing.
 */
package app.ability.proxy;

import app.melnenix.util.DeviceInfoUtil;

/**
 * The version of the ability-shell proxy runtime that the device runs: the platform version
 * (system property hw_sc.build.platform.version), or "" where the device declares none.
 * CommonUtil.convertToAbilityData names the shell classes the legacy way for "" and "1.0".
 */
public final class ProxyVersion {
    private static final String PLATFORM_VERSION = "hw_sc.build.platform.version";

    private ProxyVersion() {
    }

    public static String getVersion() {
        return DeviceInfoUtil.getSystemProperty(PLATFORM_VERSION, "");
    }
}
