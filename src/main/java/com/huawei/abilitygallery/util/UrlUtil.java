/*
 * Maps the device's active network to a small integer class for reports: none, Wi-Fi, 2G to 5G by
 * mobile data network type, or other. getNetworkClass reads the transports of the active network
 * from ConnectivityManager. Only for a cellular network does it ask TelephonyManager for the data
 * network type, through getMobileNetworkClass. Every failure (null context, missing service,
 * denied permission, no capabilities) ends in a fixed class instead of an exception.
 */
package com.huawei.abilitygallery.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

/**
 * Network class of the active connection, for reports.
 */
public class UrlUtil {
    private static final String TAG = "UrlUtil";

    /**
     * No connection.
     */
    private static final int NETWORK_CLASS_NONE = 0;

    private static final int NETWORK_CLASS_WIFI = 1;

    private static final int NETWORK_CLASS_2G = 2;

    private static final int NETWORK_CLASS_3G = 3;

    private static final int NETWORK_CLASS_4G = 4;

    private static final int NETWORK_CLASS_5G = 5;

    /**
     * Connected by another transport (ethernet, or mobile of an unknown generation).
     */
    private static final int NETWORK_CLASS_OTHER = 6;

    private UrlUtil() {
    }

    /**
     * The class of the active network.
     *
     * @param context context
     * @return one of the NETWORK_CLASS values
     */
    public static int getNetworkClass(Context context) {
        if (context == null) {
            FaLog.error(TAG, "getNetworkClass context is null");
            return NETWORK_CLASS_NONE;
        }
        // getSystemService can give null or an unexpected type; the instanceof check rejects both
        // before the cast.
        Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!(service instanceof ConnectivityManager)) {
            return NETWORK_CLASS_NONE;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) service;
        NetworkCapabilities capabilities;
        // Without the network state permission these calls throw SecurityException, which is
        // answered as no connection.
        try {
            capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        } catch (SecurityException e) {
            FaLog.error(TAG, "getNetworkClass SecurityException");
            return NETWORK_CLASS_NONE;
        }
        // A null result, such as for a network that is gone, counts as no connection.
        if (capabilities == null) {
            return NETWORK_CLASS_NONE;
        }
        // Wi-Fi is checked before cellular, so a network reporting both transports counts as
        // Wi-Fi.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NETWORK_CLASS_WIFI;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return getMobileNetworkClass(context);
        }
        // Any other transport, such as ethernet, gets NETWORK_CLASS_OTHER.
        return NETWORK_CLASS_OTHER;
    }

    /**
     * Classifies the cellular generation. Unlike getNetworkClass, every failure here gives
     * NETWORK_CLASS_OTHER, because a cellular transport is already known to be active.
     */
    private static int getMobileNetworkClass(Context context) {
        Object service = context.getSystemService(Context.TELEPHONY_SERVICE);
        if (!(service instanceof TelephonyManager)) {
            return NETWORK_CLASS_OTHER;
        }
        int networkType;
        try {
            // getDataNetworkType can throw SecurityException when the phone state permission is
            // not granted.
            networkType = ((TelephonyManager) service).getDataNetworkType();
        } catch (SecurityException e) {
            FaLog.error(TAG, "getMobileNetworkClass SecurityException");
            return NETWORK_CLASS_OTHER;
        }
        // For example NETWORK_TYPE_HSPAP gives 3 and NETWORK_TYPE_NR gives 5. IWLAN, mobile data
        // carried over Wi-Fi, counts with LTE as 4G. NETWORK_TYPE_UNKNOWN and any type not listed
        // fall to the default.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_CLASS_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORK_CLASS_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NETWORK_CLASS_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_CLASS_5G;
            default:
                return NETWORK_CLASS_OTHER;
        }
    }
}
