/*
 * Mirrors default network changes into the application's isNetworkAvailable flag. A status string
 * is posted through NetworkUtils only when that flag flips.
 */
package app.torrifen.startup;

import android.net.ConnectivityManager;
import android.net.Network;

import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NetworkUtils;
import com.huawei.ohos.melnenix.AbilityCenterApplication;

public class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final AbilityCenterApplication app;

    public NetworkStateCallback(AbilityCenterApplication application) {
        this.app = application;
    }

    @Override
    public void onAvailable(Network network) {
        FaLog.info("AbilityCenterApplication", "onAvailable, The default network is now: " + network);
        // Repeated onAvailable calls while the flag is already set post nothing.
        if (!this.app.isNetworkAvailable) {
            this.app.isNetworkAvailable = true;
            NetworkUtils.postNetworkStatus("connected_network");
        }
    }

    @Override
    public void onLost(Network network) {
        FaLog.info("AbilityCenterApplication", "onLost, The last default network was " + network);
        // Losing one network need not mean losing connectivity, so the current state is checked
        // again. Disconnected is posted only on a true-to-false change; if a network still works,
        // only a warning is logged and the flag stays as it is.
        if (!NetworkUtils.isNetworkAvailable(EnvironmentUtil.getPackageContext())) {
            if (this.app.isNetworkAvailable) {
                this.app.isNetworkAvailable = false;
                NetworkUtils.postNetworkStatus("disconnected_network");
                return;
            }
            return;
        }
        FaLog.warn("AbilityCenterApplication", "normal network connection");
    }
}
