/*
 * Listens for connectivity-change broadcasts and pushes the current connected state to the
 * registered listener, which it treats as a SearchResultView.
 */
package com.huawei.ohos.melnenix.search.support.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import ability.awareness.CommonUtil;
import app.log.SearchLog;
import app.melnenix.util.PcModeUtil;

import com.huawei.ohos.melnenix.search.view.resultview.SearchResultView;

/**
 * 广播接收
 */
public class NetStateChangeReceiver extends BroadcastReceiver {
    public NetworkStateListener listener;

    public interface NetworkStateListener {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            SearchLog.error("NetStateChangeReceiver", "onReceive: intent is null");
            return;
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && listener != null) {
            // Connectivity is checked afresh through the provider context rather than read from
            // the intent; the listener must be a SearchResultView or the cast below throws
            // ClassCastException.
            boolean isNetConnected = PcModeUtil.isNetworkConnected(CommonUtil.getProviderContext());
            ((SearchResultView) (listener)).setNoNetworkLl(isNetConnected);
        }
    }
}
