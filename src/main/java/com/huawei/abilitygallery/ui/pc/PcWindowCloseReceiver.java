/*
 * Handles close-window broadcasts in PC mode by finishing all floating activities. onReceive drops
 * the broadcast when the context or intent is null, when the device is not in PC mode, while the
 * running-permissions activity is showing, or when no callback was given. The dock-click and
 * close-menu actions both finish every floating activity through ActivityCollector, and any other
 * action is only logged.
 */
package com.huawei.abilitygallery.ui.pc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.torrifen.pc.PcWindowCloseCallback;
import app.util.LogHelper;

import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;

import java.util.Objects;

/**
 * PC 关闭窗口广播接收器
 *
 */
public class PcWindowCloseReceiver extends BroadcastReceiver {
    /**
     * Must be a PcWindowCloseCallback, because onReceive casts it to that type before handling
     * either supported action.
     */
    public final WindowCloseCallback callback;

    public PcWindowCloseReceiver(WindowCloseCallback callback) {
        this.callback = callback;
    }

    /**
     * 接收广播
     *
     * @param context 上下文
     * @param intent 广播Intent
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (context == null || intent == null) {
            FaLog.error("PcWindowCloseReceiver", "onReceive parameter exception");
            return;
        }
        if (!DeviceManagerUtil.isPcMode()) {
            FaLog.error("PcWindowCloseReceiver", "not in pc mode");
            return;
        }
        // While the running-permissions activity is showing, these broadcasts are ignored, so
        // floating activities stay open.
        if (ActivityCollector.isRunningPermissionsActivityOnShow()) {
            FaLog.debug("PcWindowCloseReceiver", "onReceive Filter redundant broadcast from PC");
            return;
        }
        if (callback == null) {
            FaLog.error("PcWindowCloseReceiver", "callback is null!");
            return;
        }

        if ("com.huawei.intent.action.CLICK_DOCK".equals(intent.getAction())) {
            FaLog.info("PcWindowCloseReceiver", "onReceive dock click action");
            // The cast throws ClassCastException if the callback is not a PcWindowCloseCallback,
            // and requireNonNull checks it for null again. Otherwise the flow continues unchanged.
            Objects.requireNonNull((PcWindowCloseCallback) callback);
            ActivityCollector.finishAllFloatingActivities();
        } else if ("com.huawei.intent.action.CLOSE_MENU".equals(intent.getAction())) {
            FaLog.info("PcWindowCloseReceiver", "onReceive close menu action");
            Objects.requireNonNull((PcWindowCloseCallback) callback);
            ActivityCollector.finishAllFloatingActivities();
        } else {
            FaLog.info("PcWindowCloseReceiver",
                    LogHelper.newStringBuilder("onReceive un support action:").append(intent.getAction()).toString());
        }
    }

    /**
     * Empty callback type that the receiver stores, checks for null and casts to
     * PcWindowCloseCallback.
     */
    public interface WindowCloseCallback {

    }
}
