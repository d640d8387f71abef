/*
 * Lazily creates one GrsBaseInfo shared by all instances through a static field, and sets its
 * fixed app name the first time any BaseGrsInfo is constructed.
 */
package com.huawei.abilitygallery.support.expose.entities;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;

/**
 * Holder of the shared GrsBaseInfo
 *
 */
public class BaseGrsInfo {
    private static final String APP_NAME = "MelneNixHm";

    public static GrsBaseInfo grsBaseInfo = null;



    /**
     * Constructor
     */
    public BaseGrsInfo() {
        if (grsBaseInfo == null) {
            grsBaseInfo = new GrsBaseInfo();
            grsBaseInfo.setAppName(APP_NAME);
        }
    }

    public GrsBaseInfo getGrsBaseInfo() {
        return grsBaseInfo;
    }
}
