/*
 * Carries the removed package name to coupon and recommendation subscribers; because it is posted
 * sticky, it stays on the bus until removed.
 */
package com.huawei.abilitygallery.support.expose.entities.event;

/**
 * Eventbus event (posted sticky) for an uninstalled app whose coupon or recommendation cards must go.
 */
public class CouponAppUninstallEvent {
    private final String packageName;

    public CouponAppUninstallEvent(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
