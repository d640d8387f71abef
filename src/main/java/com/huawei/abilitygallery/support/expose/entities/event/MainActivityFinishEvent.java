/*
 * Carries no data. Each construction writes a "post event" info log line under the class tag.
 */
package com.huawei.abilitygallery.support.expose.entities.event;

import com.huawei.abilitygallery.util.FaLog;

public class MainActivityFinishEvent {
    private static final String TAG = "MainActivityFinishEvent";

    public MainActivityFinishEvent() {
        FaLog.info(TAG, "post event");
    }
}
