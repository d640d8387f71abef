/*
 * Makes one attempt to connect an intent's service through the dispatcher. It queries matching
 * abilities and installs silently when none match or the single match is not up to date. It runs
 * an upgrade install when the module's upgrade flag is 1 or 2, and otherwise connects directly and
 * then calls finishConnect. The install and upgrade paths pass the dispatcher, context, intent and
 * connection to a callback object. Failures are only logged, and run returns nothing to its
 * caller.
 */
package app.ability.proxy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import ability.awareness.CommonUtil;

import java.util.ArrayList;

import ohos.ohos.ohos.ohos.ohos.AbilityData;
import ohos.ohos.ohos.ohos.ohos.AbilityDispatcher;
import ohos.ohos.ohos.ohos.ohos.AbilityInfo;
import ohos.ohos.ohos.ohos.ohos.UpgradeCallback;

public class ConnectTask implements Runnable {
    public final AbilityDispatcher dispatcher;
    public final Intent intent;
    public final Context context;
    public final ServiceConnection connection;

    public ConnectTask(AbilityDispatcher dispatcher, Intent intent, Context context, ServiceConnection conn) {
        this.dispatcher = dispatcher;
        this.intent = intent;
        this.context = context;
        this.connection = conn;
    }

    @Override
    public void run() {
        Log.d("AbilityProxy", "begin connectFreeInstallAbility by fa dispatcher");
        // The cast assumes queryAbilities returns an ArrayList; any other list type throws
        // ClassCastException here.
        ArrayList<AbilityInfo> infos = (ArrayList<AbilityInfo>) dispatcher.queryAbilities(intent);
        Log.d("AbilityProxy", "connectFreeInstallAbility infos.size:" + infos.size());

        String message = null;
        // Several matches are treated as ambiguous: nothing is installed or connected, and only
        // the message is logged at the end.
        if (infos.size() > 1) {
            message = "connectFreeInstallAbility selectAbility failed, more than one ability match";
        } else if (infos.size() != 1) {
            if (!dispatcher.silentInstall(intent,
                    new AbilityDispatcher.InstallCallback(dispatcher, context, intent, connection))) {
                Log.e("AbilityProxy", "silentInstallServiceAbility silentInstall failed");
            }
        } else {
            // A null conversion ends the attempt with a logged message and no install.
            AbilityData ability = CommonUtil.convertToAbilityData(infos.get(0));
            if (ability == null) {
                message = "connectFreeInstallAbility selectAbility failed";
            } else {
                // A match that is not up to date for this intent is reinstalled silently rather
                // than connected.
                if (!dispatcher.isUpToDate(intent, infos.get(0))) {
                    if (!dispatcher.silentInstall(intent,
                            new AbilityDispatcher.InstallCallback(dispatcher, context, intent, connection))) {
                        Log.e("AbilityProxy", "silentInstallServiceAbility silentInstall failed");
                    }
                } else {
                    ComponentName component = intent.getComponent();
                    // The component supplies the package and class names for the upgrade-flag
                    // lookup, so without it nothing further happens.
                    if (component == null) {
                        Log.e("AbilityProxy", "upgradeCheckAndInstallServiceAbility intent ComponentName is null");
                    } else {
                        int upgradeFlag = dispatcher.getModuleUpgradeFlag(component.getPackageName(),
                                component.getClassName());
                        Log.i("AbilityProxy", "getModuleUpgradeFlag upgradeFlag = " + upgradeFlag);
                        // Flags 1 and 2 require an upgrade install before connecting
                        if (upgradeFlag != 1 && upgradeFlag != 2) {
                            // finishConnect runs only after connectServiceAbility has been called
                            // on this direct path.
                            dispatcher.connectServiceAbility(context, ability, intent, connection);
                            dispatcher.finishConnect(intent);
                        } else {
                            UpgradeCallback callback = new UpgradeCallback(dispatcher, context, intent, connection);
                            if (!dispatcher.upgradeInstall(intent, upgradeFlag, callback)) {
                                Log.e("AbilityProxy", "upgradeCheckAndInstallPageAbility upgradeInstall fail");
                                // When upgradeInstall refuses the request, the callback is still
                                // given a result directly, code 5 with an empty message, so it
                                // always receives an outcome.
                                callback.onInstallResult(5, "");
                            }
                        }
                    }
                }
            }
        }
        // Only the ambiguous-match and failed-conversion branches set message; the other failures
        // log where they happen.
        if (message != null) {
            Log.e("AbilityProxy", message);
        }
    }
}
