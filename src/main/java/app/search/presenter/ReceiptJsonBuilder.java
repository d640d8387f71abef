/*
 * Builds the JSON body for a batch of receipt records: an endpoint object describing the device,
 * the locale and, when available, the location, plus a receiptList array with one object per
 * receipt. buildJson calls buildEndPoint, which calls getCurrentLocation. That last step can block
 * for up to 100 ms waiting on LocationHelper's latch. It also updates LocationHelper's static
 * state (lastLocation, lastUpdateTime, provider, locationLatch), which every call shares and
 * overwrites.
 */
package app.search.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import ability.awareness.CommonUtil;
import app.log.SearchLog;
import app.melnenix.util.DeviceInfoUtil;
import app.melnenix.util.LocationHelper;
import app.melnenix.util.HexUtil;

import com.huawei.ohos.melnenix.search.kit.entity.ActionTypeEnum;
import com.huawei.ohos.melnenix.search.kit.entity.ReceiptContentParams;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptJsonBuilder {

    /**
     * 转换为JSON存储
     *
     * @param receipts list
     * @return JSONObject
     * @throws JSONException
     */
    public JSONObject buildJson(List<ReceiptContentParams> receipts) throws JSONException {
        JSONObject obj = new JSONObject();
        JSONObject endpoint = buildEndPoint();
        obj.put("endpoint", endpoint);
        JSONArray jsonArray = new JSONArray();
        // Receipts are copied in list order until the first null entry; that entry and everything
        // after it are left out of receiptList. An empty list gives an empty array but still a
        // full endpoint.
        for (int i = 0; i < receipts.size(); i++) {
            JSONObject json = new JSONObject();
            if (receipts.size() == 0 || receipts.get(i) == null) {
                break;
            }

            json.put("activityId", receipts.get(i).getActivityId());
            json.put("actionType", receipts.get(i).getActionType());
            json.put("abilityId", receipts.get(i).getAbilityId());
            json.put("receiptType", receipts.get(i).getReceiptType());
            json.put("promotionTraceId", receipts.get(i).getPromotionTraceId());
            // exposureArea is sent as its string form, while the other fields keep whatever types
            // their getters return.
            json.put("exposureArea", String.valueOf(receipts.get(i).getExposureArea()));
            json.put("exposureDuration", receipts.get(i).getExposureDuration());
            json.put("ts", receipts.get(i).getTs());
            // linkType is added only for receipts whose actionType equals the USE type. For any
            // other action the key is absent.
            if (ActionTypeEnum.USE.getType().equals(receipts.get(i).getActionType())) {
                json.put("linkType", receipts.get(i).getLinkType());
            }
            SearchLog.debug("CloudStrategy", "receiptJson = " + json);
            jsonArray.put(json);
        }
        obj.put("receiptList", jsonArray);
        return obj;
    }

    private JSONObject buildEndPoint() throws JSONException {
        JSONObject endpoint = new JSONObject();
        JSONObject device = new JSONObject();
        String deviceId = "";
        // The raw UDID never goes into the JSON. deviceId is the hex form of its SHA-256 digest,
        // and it stays an empty string when the UDID is null or empty or when hashing fails.
        String udid = DeviceInfoUtil.getUdid();
        if (!TextUtils.isEmpty(udid)) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                messageDigest.update(udid.getBytes("UTF-8"));
                deviceId = HexUtil.toHexString(messageDigest.digest());
            } catch (NoSuchAlgorithmException e) {
                SearchLog.error("Sha256Util", "NoSuchAlgorithmException");
            } catch (UnsupportedEncodingException e) {
                SearchLog.error("Sha256Util", "UnsupportedEncodingException");
            }
        }
        device.put("deviceId", deviceId);
        String versionString = "";
        try {
            // The versionName of this app's own package is sent as prdVer. A NameNotFoundException
            // leaves prdVer as an empty string.
            Context context = CommonUtil.getProviderContext();
            PackageInfo packageInfo = CommonUtil
                    .getProviderContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionString = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            SearchLog.error("TerminalUtil", "getVersion NameNotFoundException");
        }
        device.put("prdVer", versionString);
        DeviceInfoUtil.getPhoneType();
        device.put("phoneType", Build.MODEL);
        device.put("sysVer", DeviceInfoUtil.getHarmonyVersion());
        String deviceCharacteristics = DeviceInfoUtil.getCharacteristics();
        // The characteristics string is mapped through DEVICE_TYPE_CODES, and any value missing
        // from that map gives 0.
        device.put("deviceType", DeviceInfoUtil.DEVICE_TYPE_CODES
                .getOrDefault(deviceCharacteristics, 0));
        // Locale.ENGLISH makes the upper-casing independent of the device language, for example
        // avoiding Turkish dotted-I rules.
        String deviceBrand = Build.BRAND.toUpperCase(Locale.ENGLISH);
        device.put("brand", deviceBrand);
        // ohosVersion is included only when getVersion returns non-null; otherwise the key is
        // absent.
        if (DeviceInfoUtil.getVersion() != null) {
            String ohosVersion = DeviceInfoUtil.getVersion();
            device.put("ohosVersion", ohosVersion);
            SearchLog.info("CloudStrategy", "ohosVersion is " + ohosVersion);
        }
        // Language and country are joined with a hyphen, so zh and CN give zh-CN, and a locale
        // with no country gives a trailing hyphen such as en-.
        endpoint.put("locale",
                Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        Optional<Location> currentLocation = getCurrentLocation();
        // locationInfo is attached only when a location is found. Without permission, with
        // location turned off or with no fix, the device object has no locationInfo key.
        if (currentLocation.isPresent()) {
            SearchLog.info("CloudStrategy", "buildEndPoint, location is present");
            Location location = currentLocation.get();
            JSONObject locationInfo = new JSONObject();
            locationInfo.put("locationSystem", "WGS84");
            SearchLog.info("LocationUtil", "getLocationLatitude");
            String latitude = "";
            if (location == null) {
                SearchLog.error("LocationUtil", "location is null");
            } else {
                double latitudeDouble = location.getLatitude();
                // A latitude of exactly -1 is sent as an empty string. Any other value, including
                // 0, goes through formatCoordinate.
                if (latitudeDouble != -1) {
                    latitude = LocationHelper.formatCoordinate(latitudeDouble);
                } else {
                    SearchLog.error("LocationUtil", "latitude == -1");
                }
            }
            locationInfo.put("latitude", latitude);
            SearchLog.info("LocationUtil", "getLocationLongitude");
            String longitude = "";
            if (location == null) {
                SearchLog.error("LocationUtil", "location is null");
            } else {
                double longitudeDouble = location.getLongitude();
                // Longitude follows the same rule as latitude: exactly -1 becomes an empty string.
                if (longitudeDouble == -1) {
                    SearchLog.error("LocationUtil", "longitude == -1");
                } else {
                    longitude = LocationHelper.formatCoordinate(longitudeDouble);
                }
            }
            locationInfo.put("longitude", longitude);
            device.put("locationInfo", locationInfo);
        }
        endpoint.put("device", device);
        return endpoint;
    }

    /**
     * 获取当前位置
     *
     * @return 位置信息
     */
    private Optional<Location> getCurrentLocation() {
        SearchLog.info("LocationUtil", "getCurrentLocation");
        // Either fine or coarse permission is enough. The lookup stops only when both are missing.
        if (!CommonUtil.checkPermissionGranted(LocationHelper.context, "android.permission.ACCESS_FINE_LOCATION")
                && !CommonUtil.checkPermissionGranted(LocationHelper.context, "android.permission.ACCESS_COARSE_LOCATION")) {
            SearchLog.error("LocationUtil", "no location permission");
            return Optional.empty();
        }
        // 五分钟内使用缓存的位置
        if (System.currentTimeMillis() - LocationHelper.lastUpdateTime < 300000L
                && LocationHelper.lastLocation != null) {
            SearchLog.info("LocationUtil", "get location cached");
            return Optional.of(LocationHelper.lastLocation);
        }
        try {
            // A location_mode of 0 means location is turned off. If the setting does not exist,
            // this check is skipped and the lookup continues.
            if (Settings.Secure.getInt(LocationHelper.context.getContentResolver(), "location_mode") == 0) {
                SearchLog.error("LocationUtil", "LOCATION_MODE_OFF");
                return Optional.empty();
            }
        } catch (Settings.SettingNotFoundException e) {
            SearchLog.error("LocationUtil", "SettingNotFoundException");
        }
        LocationManager manager = null;
        if (LocationHelper.context.getSystemService(Context.LOCATION_SERVICE) instanceof LocationManager) {
            manager = (LocationManager) LocationHelper.context.getSystemService(Context.LOCATION_SERVICE);
        }
        if (manager == null) {
            SearchLog.error("LocationUtil", "locationManager is null");
            return Optional.empty();
        }
        // getProviders(true) lists only enabled providers. GPS is tried first, and network is
        // tried only while lastLocation is still null.
        List<String> providers = manager.getProviders(true);
        if (providers.contains("gps")) {
            SearchLog.info("LocationUtil", "GPS_PROVIDER");
            LocationHelper.provider = "gps";
            LocationHelper.lastLocation = manager.getLastKnownLocation("gps");
        }
        if (LocationHelper.lastLocation == null && providers.contains("network")) {
            SearchLog.info("LocationUtil", "NETWORK_PROVIDER");
            LocationHelper.provider = "network";
            LocationHelper.lastLocation = manager.getLastKnownLocation("network");
        }
        if (LocationHelper.provider != null) {
            LocationHelper.lastUpdateTime = System.currentTimeMillis();
            // A new latch is made on each call because a CountDownLatch cannot be reset once it
            // reaches zero. lastUpdateTime is set here, which restarts the five-minute cache
            // window.
            LocationHelper.locationLatch = new CountDownLatch(1);
            // Updates are requested with a 10 ms minimum interval and a 1 m minimum distance. The
            // wait below ends when locationLatch reaches zero or after 100 ms, and the listener is
            // removed afterwards in either case.
            manager.requestLocationUpdates(LocationHelper.provider, 10L, 1.0F, LocationHelper.locationListener);
            // 短暂等待定位更新
            try {
                LocationHelper.locationLatch.await(100L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                SearchLog.error("LocationUtil", "getCurrentLocation InterruptedException");
            }
            manager.removeUpdates(LocationHelper.locationListener);
        }
        // Whatever lastLocation holds after the wait is returned, whether it came from the cache,
        // a last known fix or the listener.
        Location location = LocationHelper.lastLocation;
        if (location == null) {
            return Optional.empty();
        }
        return Optional.of(location);
    }

}
