/*
 * Carries the removed package name, fixed at construction, to the services-from-apps subscribers
 * over the event bus.
 */
package com.huawei.abilitygallery.support.expose.entities.event;

/**
 * Eventbus event for an uninstalled app whose services are listed under services from apps.
 */
public class InkAppUninstallEvent {
    private final String packageName;

    public InkAppUninstallEvent(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
