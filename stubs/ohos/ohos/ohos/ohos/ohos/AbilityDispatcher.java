package ohos.ohos.ohos.ohos.ohos;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.huawei.ohos.localability.base.BundleManagerProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the ability-shell runtime's AbilityDispatcher, which finds, installs and connects
 * abilities. Here an ability is an installed Android component, found through the PackageManager
 * and connected through the Context. Installing or upgrading bundles is not open to an app on this
 * host, so those requests fail (the callers then log and give up), and no module waits for an
 * upgrade.
 */
public final class AbilityDispatcher {
    public static final AbilityDispatcher INSTANCE = new AbilityDispatcher();

    private static final String TAG = "AbilityDispatcher";

    private final AtomicLong requestIds = new AtomicLong();

    private AbilityDispatcher() {
    }

    /**
     * The service and page abilities that take the intent.
     */
    public List<AbilityInfo> queryAbilities(Intent intent) {
        ArrayList<AbilityInfo> result = new ArrayList<>();
        Context context = BundleManagerProxy.getApplicationContext();
        if (context == null || intent == null) {
            return result;
        }
        PackageManager packageManager = context.getPackageManager();
        for (ResolveInfo info : packageManager.queryIntentServices(intent, 0)) {
            result.add(new AbilityInfo(info.serviceInfo.packageName, info.serviceInfo.name,
                    AbilityInfo.AbilityType.SERVICE));
        }
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            result.add(new AbilityInfo(info.activityInfo.packageName, info.activityInfo.name,
                    AbilityInfo.AbilityType.PAGE));
        }
        return result;
    }

    public boolean silentInstall(Intent intent, InstallCallback callback) {
        Log.w(TAG, "silentInstall: installing is not open to an app on this host: " + intent);
        return false;
    }

    public boolean upgradeInstall(Intent intent, int upgradeFlag, UpgradeCallback callback) {
        Log.w(TAG, "upgradeInstall: installing is not open to an app on this host: " + intent);
        return false;
    }

    /**
     * An installed ability is the newest there is: nothing newer can be installed here.
     */
    public boolean isUpToDate(Intent intent, AbilityInfo abilityInfo) {
        return abilityInfo != null;
    }

    /**
     * 0: no upgrade of the module is pending (1 and 2 would ask for an upgrade install).
     */
    public int getModuleUpgradeFlag(String bundleName, String className) {
        return 0;
    }

    public boolean connectServiceAbility(Context context, AbilityData ability, Intent intent,
            ServiceConnection connection) {
        Intent connectIntent = new Intent(intent);
        connectIntent.setComponent(new ComponentName(ability.bundleName, ability.className));
        return context.bindService(connectIntent, connection, Context.BIND_AUTO_CREATE);
    }

    public void finishConnect(Intent intent) {
        Log.i(TAG, "connect finished: " + intent);
    }

    public void bindAbility(Context context, boolean show, HostCallbacks.ShowCallback callback) {
        AbilityRequest request = new AbilityRequest(context, requestIds.incrementAndGet());
        if (show && callback != null) {
            callback.onBound(request);
        }
    }

    public void unbindAbility(AbilityRequest request, boolean hide, HostCallbacks.HideCallback callback) {
        if (hide && callback != null) {
            callback.onUnbound(request);
        }
    }

    /**
     * After an install, connects the service ability that the intent names (result 0), or logs the
     * failure.
     */
    public static class InstallCallback {
        private final AbilityDispatcher dispatcher;
        private final Context context;
        private final Intent intent;
        private final ServiceConnection connection;

        public InstallCallback(AbilityDispatcher dispatcher, Context context, Intent intent,
                ServiceConnection connection) {
            this.dispatcher = dispatcher;
            this.context = context;
            this.intent = intent;
            this.connection = connection;
        }

        public void onInstallResult(int resultCode, String message) {
            if (resultCode != 0) {
                Log.e(TAG, "install failed: " + resultCode + " " + message);
                return;
            }
            for (AbilityInfo info : dispatcher.queryAbilities(intent)) {
                if (info.getAbilityType() == AbilityInfo.AbilityType.SERVICE) {
                    AbilityData data = new AbilityData();
                    data.abilityInfo = info;
                    data.bundleName = info.getBundleName();
                    data.className = info.getClassName();
                    dispatcher.connectServiceAbility(context, data, intent, connection);
                    return;
                }
            }
            Log.e(TAG, "installed, but no service ability takes " + intent);
        }
    }
}
