/*
 * Keeps location state in static fields shared across the process, plus one listener that records
 * fixes. Each non-null fix from onLocationChanged is stored in lastLocation and counts down
 * locationLatch, which lets a thread waiting on that latch proceed. The other callbacks only log.
 * formatCoordinate rounds a coordinate to five decimals for text.
 */
package app.melnenix.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import ability.awareness.CommonUtil;

import app.log.SearchLog;

import java.math.BigDecimal;
import java.util.concurrent.CountDownLatch;

/**
 * class of LocationHelper 定位帮助者
 */
public class LocationHelper {
    /**
     * 定位
     */
    public static Location location = null;

    public static long lastUpdateTime = 0L;
    public static String provider;
    public static Context context = CommonUtil.getProviderContext();
    public static Location lastLocation;
    public static CountDownLatch locationLatch;

    public static LocationListener locationListener = new LocationListener() {
        @Override
        public void onProviderDisabled(String provider) {
            SearchLog.info("LocationUtil", "onProviderDisabled");
        }

        @Override
        public void onLocationChanged(Location location) {
            SearchLog.info("LocationUtil", "onLocationChanged");
            if (location != null) {
                LocationHelper.lastLocation = location;

                // locationLatch must be assigned before the first non-null fix arrives, or this
                // throws NullPointerException.
                locationLatch.countDown();
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            SearchLog.info("LocationUtil", "onProviderEnabled");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle bundle) {
            SearchLog.info("LocationUtil", "onStatusChanged");
        }
    };

    /**
     * 保留小数点后5位
     *
     * @param point coordinate value
     * @return the rounded value as text
     */
    public static String formatCoordinate(double point) {
        // Mode 4 is ROUND_HALF_UP, so 116.397128 becomes 116.39713. new BigDecimal(double) uses
        // the exact binary value.
        BigDecimal deValue = new BigDecimal(point).setScale(5, 4);
        double doubleValue = deValue.doubleValue();
        // Trailing zeros are dropped, so 1.5 gives "1.5", and 0.00001 gives "1.0E-5".
        String strValue = String.valueOf(doubleValue);
        return strValue;
    }
}
