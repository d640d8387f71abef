package ohos.ohos.ohos.ohos.ohos;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Stand-in for the ability-shell runtime's UpgradeCallback: after an upgrade install, connects the
 * service ability that the intent names (result 0) or gives up.
 */
public class UpgradeCallback extends AbilityDispatcher.InstallCallback {
    public UpgradeCallback(AbilityDispatcher dispatcher, Context context, Intent intent, ServiceConnection connection) {
        super(dispatcher, context, intent, connection);
    }
}
