/*
 * Carries the removed package name from the uninstall receiver to event bus subscribers; the name
 * is fixed at construction.
 */
package com.huawei.abilitygallery.support.expose.entities.event;

/**
 * Eventbus event posted when an app is uninstalled, so views holding its services can drop them.
 */
public class AppUninstallEvent {
    private final String packageName;

    public AppUninstallEvent(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
