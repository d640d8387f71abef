/*
 * Reacts to any broadcast it is registered for by logging the action and calling
 * PcModeState.finishNonPcActivities(true).
 */
package com.huawei.ohos.melnenix.search.support.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.SearchLog;
import app.melnenix.util.PcModeState;

public class PcWindowCloseReceiver extends BroadcastReceiver {
    public static final int DEFAULT_FLAG = 0;
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context or intent aborts with an error log before that call is made.
        if (context == null || intent == null) {
            SearchLog.error("PcWindowCloseReceiver", "onReceive parameter exception");
            return;
        }
        SearchLog.info("PcWindowCloseReceiver", "onReceive action " + intent.getAction());
        PcModeState.finishNonPcActivities(true);
    }
}
