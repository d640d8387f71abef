/*
 * Supplies the device's current location as an Optional, using static state that is shared across
 * calls. getCurrentLocation first requires fine or coarse location permission. It then returns a
 * fix cached within the last five minutes; otherwise it checks that location mode is on, picks an
 * enabled provider through getCachedLocation and briefly listens for a fresh fix on the main
 * looper. The listener writes into sLocation and releases the latch so that the wait can end
 * early. Helper methods format latitude and longitude to five decimals, and a report-location
 * string is held for other code to set and read.
 */
package com.huawei.abilitygallery.util;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Bundle;
import android.provider.Settings;

import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LocationUtil {
    private static final String TAG = "LocationUtil";

    /**
     * Resolved once when the class loads; every permission, settings and system-service lookup
     * below goes through this context.
     */
    private static Context context = EnvironmentUtil.getPackageContext();

    /**
     * Passed to requestLocationUpdates as the minimum interval in milliseconds, with MIN_DISTANCE
     * as the minimum distance in metres between updates.
     */
    private static final int MIN_TIME = 10;

    private static final int MIN_DISTANCE = 1;

    /**
     * Upper bound, in milliseconds, on how long getCurrentLocation blocks while waiting for a
     * fresh fix.
     */
    private static final int HALF_SECOND_BY_MILLISECONDS = 100;

    /**
     * Freshness window for cachedLocation: 1000 * 60 * 5 = 300000 ms, counted from
     * currentTimeStamp.
     */
    private static final long LOCATION_INFO_OBTAINING_DELAY = 1000 * 60 * 5;

    private static final int LOCATION_ACCURACY_FIVE = 5;

    /**
     * Initial latch count; a single fix from the listener is enough to release the wait.
     */
    private static final int LOCATION_SIZE = 1;

    private static final String LOCATION_SYSTEM = "WGS84";

    private static CountDownLatch countDownLatch;

    /**
     * Provider chosen by getCachedLocation; null means neither GPS nor network is enabled, so no
     * updates are requested.
     */
    private static String sProvider = null;

    /**
     * Result slot for the current request: it is seeded with the last-known fix and replaced by
     * any fix the listener receives.
     */
    private static Location sLocation = null;

    private static Location cachedLocation = null;

    /**
     * Starts at 0, so the difference from the current time is far larger than five minutes and the
     * first call never takes the cached path.
     */
    private static long currentTimeStamp = 0L;

    private static String reportLocation = null;

    /**
     * get location info
     *
     * @return Location
     */
    public static Optional<Location> getCurrentLocation() {
        FaLog.info(TAG, "getCurrentLocation");

        // Permission is checked before the cache, so losing both location permissions stops even
        // cached fixes from being returned.
        if (lackPermission()) {
            return Optional.empty();
        }

        // Example: a fresh request ran at time T and cachedLocation is non-null; a call at T+4 min
        // returns that fix without touching LocationManager, while a call at T+6 min falls through
        // to a new request.
        if ((System.currentTimeMillis() - currentTimeStamp) < LOCATION_INFO_OBTAINING_DELAY && cachedLocation != null) {
            FaLog.info(TAG, "get location cached");
            return Optional.of(cachedLocation);
        }

        // isLocationOff returns false when the setting cannot be read, so in that case the request
        // still goes ahead.
        if (isLocationOff()) {
            FaLog.error(TAG, "LOCATION_MODE_OFF");
            return Optional.empty();
        }

        LocationManager locationManager = getLocationManager();
        if (locationManager == null) {
            FaLog.error(TAG, "locationManager is null");
            return Optional.empty();
        }

        getCachedLocation(locationManager);
        if (sProvider != null) {
            // Stamped before the wait, so the five-minute cache window starts even when no fresh
            // fix arrives before the timeout.
            currentTimeStamp = System.currentTimeMillis();
            // Seeding the result with the last-known fix means a timeout still returns that fix
            // rather than nothing.
            sLocation = cachedLocation;

            countDownLatch = new CountDownLatch(LOCATION_SIZE);

            try {
                // Callbacks run on the main looper, so the await below can end early only when
                // this method is called from a thread other than the main thread.
                locationManager.requestLocationUpdates(sProvider, MIN_TIME, MIN_DISTANCE, sLocationListener,
                        Looper.getMainLooper());
            } catch (SecurityException exception) {
                FaLog.error(TAG, "locationManager securityException");
            }

            try {
                // Returns on the first fix or after the timeout, whichever comes first; a timeout
                // is not treated as an error.
                countDownLatch.await(HALF_SECOND_BY_MILLISECONDS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException exception) {
                FaLog.error(TAG, "getCurrentLocation InterruptedException");
            }

            // Stops updates once the wait ends, whether it ended because a fix arrived or because
            // the timeout passed.
            locationManager.removeUpdates(sLocationListener);
        }

        Location location = sLocation;
        if (location == null) {
            return Optional.empty();
        } else {
            return Optional.of(location);
        }
    }

    /**
     * get location latitude
     *
     * @param location location
     * @return latitude
     */
    public static String getLocationLatitude(Location location) {
        FaLog.info(TAG, "getLocationLatitude");
        // A null location gives an empty string instead of an exception, and a latitude of exactly
        // -1 is also reported as empty.
        if (location == null) {
            FaLog.error(TAG, "location is null");
            return "";
        }
        double latitude = location.getLatitude();
        if (latitude == -1) {
            FaLog.error(TAG, "latitude == -1");
            return "";
        } else {
            // Example: 31.2345678 is rounded to five decimals and returned as "31.23457".
            return transferLocationData(latitude);
        }
    }

    /**
     * get location longitude
     *
     * @param location location
     * @return longitude
     */
    public static String getLocationLongitude(Location location) {
        FaLog.info(TAG, "getLocationLongitude");
        if (location == null) {
            FaLog.error(TAG, "location is null");
            return "";
        }
        double longitude = location.getLongitude();
        // Same rules as for latitude: a null location or a longitude of exactly -1 gives an empty
        // string.
        if (longitude == -1) {
            FaLog.error(TAG, "longitude == -1");
            return "";
        } else {
            return transferLocationData(longitude);
        }
    }

    /**
     * get location system
     *
     * @return location system
     */
    public static String getLocationSystem() {
        return LOCATION_SYSTEM;
    }

    public static String getReportLocation() {
        return reportLocation;
    }

    public static void setReportLocation(String location) {
        reportLocation = location;
    }

    /**
     * Only reads last-known fixes and never waits. sProvider is null when neither GPS
     * nor the network provider is enabled.
     */
    private static void getCachedLocation(LocationManager locationManager) {
        // Both fields are cleared first, so a stale provider or fix from an earlier call cannot
        // survive this lookup.
        sProvider = null;
        cachedLocation = null;
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            FaLog.info(TAG, "GPS_PROVIDER");
            sProvider = LocationManager.GPS_PROVIDER;
            cachedLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        // Network is consulted only when GPS gave no last-known fix, and it then replaces GPS as
        // the provider. Example: GPS and network are both enabled but GPS has no fix, so sProvider
        // becomes network.
        if (cachedLocation == null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
            FaLog.info(TAG, "NETWORK_PROVIDER");
            sProvider = LocationManager.NETWORK_PROVIDER;
            cachedLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
    }

    private static LocationManager getLocationManager() {
        LocationManager locationManager = null;
        Object object = context.getSystemService(Context.LOCATION_SERVICE);
        // A null service fails the instanceof check, so the method returns null rather than
        // throwing.
        if (object instanceof LocationManager) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        return locationManager;
    }

    private static boolean lackPermission() {
        // Either permission is enough; the method reports missing permission only when both are
        // absent.
        if (!PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            FaLog.error(TAG, "no location permission");
            return true;
        }
        return false;
    }

    private static boolean isLocationOff() {
        try {
            // Only an explicit LOCATION_MODE_OFF counts as off.
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE)
                    == Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException exception) {
            FaLog.error(TAG, "SettingNotFoundException");
        }
        return false;
    }

    private static String transferLocationData(double location) {
        // new BigDecimal(double) keeps the exact binary value. Rounding HALF_UP to five places and
        // then converting back to double drops trailing zeros. Example: 116.3974449 becomes
        // "116.39744", and 12.5 stays "12.5".
        return String.valueOf(new BigDecimal(location).setScale(LOCATION_ACCURACY_FIVE, BigDecimal.ROUND_HALF_UP)
                .doubleValue());
    }

    private static LocationListener sLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            FaLog.info(TAG, "onLocationChanged");
            // Null fixes are ignored and do not release the latch; a non-null fix overwrites
            // sLocation and wakes the waiting caller.
            if (location != null) {
                sLocation = location;
                countDownLatch.countDown();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            FaLog.debug(TAG, "onStatusChanged");
        }

        @Override
        public void onProviderEnabled(String provider) {
            FaLog.debug(TAG, "onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            FaLog.debug(TAG, "onProviderDisabled");
        }
    };

}
