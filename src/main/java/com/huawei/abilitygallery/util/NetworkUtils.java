/*
 * Holds the most recent network status string posted by other code and reports whether the active
 * network is connected. postNetworkStatus stores the status and then broadcasts it on the default
 * EventBus, so subscribers and getNetworkStatus see the same value.
 */
package com.huawei.abilitygallery.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.abilitygallery.support.expose.entities.event.NetworkStatusBannerEvent;

import org.greenrobot.eventbus.EventBus;

public class NetworkUtils {
    private static final String TAG = "NetworkUtils";

    /**
     * Null until postNetworkStatus is first called.
     */
    private static String mNetworkStatus;

    /**
     * Private, so the class is used only through its static methods.
     */
    private NetworkUtils() {
    }

    /**
     * Get network status
     *
     * @return mNetworkStatus
     */
    public static String getNetworkStatus() {
        return mNetworkStatus;
    }

    /**
     * whether network is available
     *
     * @param context context
     * @return is available
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // A missing connectivity service or no active network both yield false.
        ConnectivityManager manager = Utils.uncheckedCast(context.getSystemService(Context.CONNECTIVITY_SERVICE));
        boolean isAvailable = false;
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {
                isAvailable = networkInfo.isConnected();
            }
        }
        FaLog.debug(TAG, "isNetworkAvailable isAvailable = " + isAvailable);
        return isAvailable;
    }

    /**
     * Post current network status
     *
     * @param newNetworkStatus new network status
     */
    public static void postNetworkStatus(String newNetworkStatus) {
        // Stored before posting, so a subscriber that reads getNetworkStatus when the event
        // arrives gets the new value.
        mNetworkStatus = newNetworkStatus;
        EventBus.getDefault().post(new NetworkStatusBannerEvent(mNetworkStatus));
    }
}
