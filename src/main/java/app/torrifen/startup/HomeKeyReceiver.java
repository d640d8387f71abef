/*
 * Broadcast receiver that turns a close-system-dialogs broadcast into a
 * HomeKeyBroadcastReceiverEvent on the default EventBus, outside PC mode only. Every other action
 * is only logged.
 */
package app.torrifen.startup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.abilitygallery.support.expose.entities.event.HomeKeyBroadcastReceiverEvent;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.ohos.melnenix.AbilityCenterApplication;

import app.util.LogHelper;

import org.greenrobot.eventbus.EventBus;

public class HomeKeyReceiver extends BroadcastReceiver {
    public final AbilityCenterApplication app;

    public HomeKeyReceiver(AbilityCenterApplication application) {
        this.app = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            FaLog.error("AbilityCenterApplication", "receiver intent is null");
            return;
        }
        String action = intent.getAction();
        LogHelper.log("receiver action: ", action, "AbilityCenterApplication");
        // The flags are compared for equality with FLAG_EXCLUDE_STOPPED_PACKAGES. An intent
        // carrying that flag alone is ignored, while one carrying it plus other flags still
        // counts. In PC mode the broadcast is logged and bypassed.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)
            && intent.getFlags() != Intent.FLAG_EXCLUDE_STOPPED_PACKAGES) {
            if (!DeviceManagerUtil.isPcMode()) {
                EventBus.getDefault().post(new HomeKeyBroadcastReceiverEvent());
                return;
            }
            FaLog.info("AbilityCenterApplication", "PC mode, bypass CLOSE_SYSTEM_DIALOGS");
        }
    }
}
