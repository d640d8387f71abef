/*
 * Holds one shared provider that views read, starting as DefaultDisplayContextProvider.
 */
package com.huawei.abilitygallery.util;

/**
 * The display context provider that views use.
 */
public class DisplayContextHolder {
    /**
     * Public and not final, so it can be replaced.
     */
    public static DisplayContextProvider provider = new DefaultDisplayContextProvider();

    private DisplayContextHolder() {
    }
}
