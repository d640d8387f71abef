/*
 * Stand-in for the ads SDK's com.huawei.openalliance.ad.msgnotify.NotifyCallback: receives the messages of
 * a registered message name.
 */
package com.huawei.openalliance.ad.msgnotify;

public interface NotifyCallback {
    void onMessageNotify(String msgName, String message);
}
