/*
 * Startup task that, when run at its given priority, registers the application's broadcastReceiver
 * for the close-system-dialogs broadcast. The registration is made on the package context rather
 * than on an activity.
 */
package app.torrifen.startup;

import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.AbilityCenterApplication;

public class CloseDialogReceiverRegistrar extends PriorityRunnable {
    public final AbilityCenterApplication app;

    public CloseDialogReceiverRegistrar(AbilityCenterApplication app, int priority) {
        super(priority);
        this.app = app;
    }

    @Override
    public void run() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        EnvironmentUtil.getPackageContext().registerReceiver(this.app.broadcastReceiver, intentFilter);
    }
}
