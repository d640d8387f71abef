/*
 * Exposes static entry points for bundle queries, install and uninstall, bundle sync and device
 * details, most of which forward their arguments to the shared BundleManagerProxy.INSTANCE and
 * return its result. getDeviceInfo reads system properties through that proxy and falls back to
 * older keys when a read comes back empty. The networked getBundleInfo skips the proxy: it talks
 * to the bundle manager binder directly, writing the request Parcel and decoding the reply itself.
 * getDeviceReleaseType reads a system property by reflection. The class keeps no state; of its
 * constants, only the two associated-bundle flags are used here, as the flag argument to
 * queryAssociatedBundles.
 */
package com.huawei.ohos.localability;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import com.huawei.ohos.localability.base.BinderProvider;
import com.huawei.ohos.localability.base.BundleInfo;
import com.huawei.ohos.localability.base.BundleInfoParcel;
import com.huawei.ohos.localability.base.BundleManagerProxy;
import com.huawei.ohos.localability.base.BundlePackInfo;
import com.huawei.ohos.localability.base.DeviceInfo;
import com.huawei.ohos.localability.base.HapModuleInfo;
import com.huawei.ohos.localability.base.IInstallerCallback;
import com.huawei.ohos.localability.base.InstallParam;

import java.io.FileDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.json.JSONException;

public class BundleAdapter {
    /**
     * Install and uninstall outcome codes: 0 is success, 1 to 6 are install failures and 7 to 10
     * are uninstall failures. None of them is read inside this class.
     */
    public static final int SUCCESS = 0;
    public static final int OHOS_STATUS_INSTALL_FAILURE = 1;
    public static final int OHOS_STATUS_INSTALL_FAILURE_ABORTED = 2;
    public static final int OHOS_STATUS_INSTALL_FAILURE_INVALID = 3;
    public static final int OHOS_STATUS_INSTALL_FAILURE_CONFLICT = 4;
    public static final int OHOS_STATUS_INSTALL_FAILURE_STORAGE = 5;
    public static final int OHOS_STATUS_INSTALL_FAILURE_INCOMPATIBLE = 6;
    public static final int OHOS_STATUS_UNINSTALL_FAILURE = 7;
    public static final int OHOS_STATUS_UNINSTALL_FAILURE_BLOCKED = 8;
    public static final int OHOS_STATUS_UNINSTALL_FAILURE_ABORTED = 9;
    public static final int OHOS_STATUS_UNINSTALL_FAILURE_CONFLICT = 10;
    /**
     * Query flags for associated bundles. getAssociatedBundles passes 1 and
     * getPendingAssociatedBundles passes 2.
     */
    public static final int FLAGS_GET_ASSOCIATED_BUNDLES = 1;
    public static final int FLAGS_GET_PENDING_ASSOCIATED_BUNDLES = 2;
    public static final int FLAG_INSTALL_DEFAULT = 0x0;

    /**
     * Sync mode values. setSyncInfo forwards whatever int it receives and does not check it
     * against these.
     */
    public static final int SYNC_MODE_PULL = 0;
    public static final int SYNC_MODE_PUSH = 1;
    public static final int GET_BUNDLE_DEFAULT = 0;

    /**
     * Like most methods below, this forwards its arguments unchanged to the proxy singleton and
     * returns the proxy's result as is.
     */
    public static PackageInfo getPackageInfoForHap(Context context, String pluginPackageName, int flag) {
        return BundleManagerProxy.INSTANCE.getPackageInfoForHap(context, pluginPackageName, flag);
    }

    /**
     * Builds a DeviceInfo from a device type and an API level, each read from a system property
     * through the proxy. If the first key yields an empty string, the older key is read instead.
     */
    public static DeviceInfo getDeviceInfo() {
        BundleManagerProxy proxy = BundleManagerProxy.INSTANCE;
        String deviceType = proxy.getSystemProperty("hw_sc.build.os.devicetype");
        int defaultApiVersion = 0;
        // The fallback runs only for an empty string. A null result skips it and is passed on as
        // the device type.
        if (deviceType != null && deviceType.isEmpty()) {
            Log.e("BundleMgrProxy",
                    "get device type failed by the key hw_sc.build.os.devicetype, and get it again by the old key ro.build.characteristic instead.");
            deviceType = proxy.getSystemProperty("ro.build.characteristics");
            // map the legacy characteristics value to a device type
            switch (deviceType) {
                case "watch":
                    deviceType = "wearable";
                    break;
                case "fitnessWatch":
                    deviceType = "liteWearable";
                    break;
                case "default":
                    deviceType = "phone";
                    break;
                // Any legacy value other than the three mapped above is used as the device type
                // unchanged.
                default:
                    break;
            }
        }
        String apiVersion = proxy.getSystemProperty("hw_sc.build.os.apiversion");
        // The same rule applies here: only an empty string triggers the read of the older key.
        if (apiVersion != null && apiVersion.isEmpty()) {
            Log.e("BundleMgrProxy",
                    "get api version failed by the key hw_sc.build.os.apiversion, and get it again by the old key ro.build.ohos.apiversion instead.");
            apiVersion = proxy.getSystemProperty("ro.build.ohos.apiversion");
        }
        // A null or empty version yields 0. Otherwise the string is parsed as a decimal int, so
        // "9" becomes 9, and a non-numeric value makes Integer.valueOf throw NumberFormatException
        // out of this method.
        int apiVersionCode = apiVersion != null && !"".equals(apiVersion)
                ? Integer.valueOf(apiVersion).intValue() : defaultApiVersion;
        return new DeviceInfo(deviceType, apiVersionCode);
    }

    public static FileDescriptor getLaunchActivities(String packageName, int userId, List<String> activityNames) {
        return BundleManagerProxy.INSTANCE.getLaunchActivities(packageName, userId, activityNames);
    }

    public static boolean isHarmonyApp(String packageName) {
        return BundleManagerProxy.INSTANCE.isHarmonyApp(packageName);
    }

    public static List<String> getHarmonyAppList() {
        return BundleManagerProxy.INSTANCE.getHarmonyAppList();
    }

    public static List<String> getBundleNameByCertificate(String certificate) {
        return BundleManagerProxy.INSTANCE.getBundleNameByCertificate(certificate);
    }

    public static Optional<BundleInfo> getBundleInfo(String bundleName, int getFlag) {
        return BundleManagerProxy.INSTANCE.getBundleInfo(bundleName, getFlag);
    }

    /**
     * Fetches bundle information for a bundle on the device named by networkId, using a direct
     * binder transaction. Every failure path, and a reply with no bundle in it, ends in
     * Optional.empty().
     */
    public static Optional<BundleInfo> getBundleInfo(String networkId, String bundleName, int getFlag) {
        String bundleMgrVersion = BinderProvider.getBundleMgrVersion();
        // A missing or empty bundle manager version, or exactly "1.0", rejects the query before
        // any binder work. Any other string, such as "2.0", passes.
        if (bundleMgrVersion == null || "".equals(bundleMgrVersion) || bundleMgrVersion.equals("1.0")) {
            Log.e("BundleMgrProxy", "getBundleInfo failed, bundleMgrVersion is too lower");
            return Optional.empty();

        }
        // Both identifiers must be non-null and non-empty before any Parcel is obtained.
        if ((networkId != null && !networkId.isEmpty()) && (bundleName != null && !bundleName.isEmpty())) {
            IBinder bundleMgrProxy = BinderProvider.getBundleManagerBinder();
            if (bundleMgrProxy != null) {
                // Both parcels come from the pool and are recycled in the finally block on every
                // exit, including the early returns inside the try.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The interface token and the three fields are written in this fixed order,
                    // and together they form the request sent with transaction code 80.
                    data.writeInterfaceToken("OHOS.AppExecFwk.IBundleMgr");
                    data.writeString(networkId);
                    data.writeString(bundleName);
                    data.writeInt(getFlag);
                    // Flags 0 makes this a blocking two-way call, so reply is filled by the time
                    // transact returns.
                    bundleMgrProxy.transact(80, data, reply, 0);
                    // The reply starts with a status int. Any value other than 0 ends the query
                    // before the presence flag is read.
                    if (reply.readInt() != 0) {
                        Log.e("BundleMgrProxy", "GetBundleInfo from code error");
                        return Optional.empty();
                    }
                    boolean hasValue = false;
                    // Android Q and above read the flag as a boolean
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        hasValue = reply.readBoolean();
                    } else {
                        // Below Q the presence flag is read as an int, where any non-zero value
                        // counts as true.
                        hasValue = reply.readInt() != 0;
                    }
                    // When the flag is false, no BundleInfoParcel is read and control falls
                    // through to the final Optional.empty().
                    if (hasValue) {
                        // The rest of the reply is decoded by BundleInfoParcel.CREATOR and then
                        // wrapped in a BundleInfo.
                        BundleInfoParcel bundleInfoParcel = BundleInfoParcel.CREATOR.createFromParcel(reply);
                        return Optional.of(new BundleInfo(bundleInfoParcel));
                    }
                } catch (RemoteException | JSONException e) {
                    // A RemoteException from transact or a JSONException raised while decoding the
                    // result is logged and yields Optional.empty().
                    Log.e("BundleMgrProxy", "getBmsProxy transact accur exception:" + e);
                    return Optional.empty();
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            } else {
                Log.e("BundleMgrProxy", "GetBundleInfoId getBmsProxy return null");
            }
        } else {
            Log.e("BundleMgrProxy", "getBundleInfo failed, networkId or bundleName is null of empty");
        }
        return Optional.empty();
    }

    public static List<BundleInfo> getBundleInfos() {
        return BundleManagerProxy.INSTANCE.getBundleInfos();
    }

    public static BundlePackInfo getBundlePackInfo(String bundleName, int getFlag) {
        return BundleManagerProxy.INSTANCE.getBundlePackInfo(bundleName, getFlag);
    }

    public static List<HapModuleInfo> getHapModuleInfos(int userId, int getFlag) {
        return BundleManagerProxy.INSTANCE.getHapModuleInfos(userId, getFlag);
    }

    public static Intent getLaunchIntentForBundle(String bundleName) {
        return BundleManagerProxy.INSTANCE.getLaunchIntentForBundle(bundleName);
    }

    public static boolean pullBundles(final String networkId) {
        return BundleManagerProxy.INSTANCE.pullBundles(networkId);
    }

    public static boolean pushBundles(final String networkId) {
        return BundleManagerProxy.INSTANCE.pushBundles(networkId);
    }

    public static boolean setSyncInfo(final String deviceId, final int bundleType, int syncMode) {
        return BundleManagerProxy.INSTANCE.setSyncInfo(deviceId, bundleType, syncMode);
    }

    public static Pair<Integer, Integer> getSdkVersionInfo(String sdkName) {
        return BundleManagerProxy.INSTANCE.getSdkVersionInfo(sdkName);
    }

    public static Optional<String> getRelatedPackageName(String bundleName) {
        return BundleManagerProxy.INSTANCE.getRelatedPackageName(bundleName);
    }

    public static List<BundleInfo> getPendingAssociatedBundles(String bundleName) {
        // Pending and current association queries share queryAssociatedBundles and differ only in
        // the flag, 2 here versus 1 below.
        return BundleManagerProxy.INSTANCE.queryAssociatedBundles(bundleName, FLAGS_GET_PENDING_ASSOCIATED_BUNDLES);
    }

    public static List<BundleInfo> getAssociatedBundles(String bundleName) {
        return BundleManagerProxy.INSTANCE.queryAssociatedBundles(bundleName, FLAGS_GET_ASSOCIATED_BUNDLES);
    }

    public static Optional<String> getCertificate(String bundleName) {
        return BundleManagerProxy.INSTANCE.getCertificate(bundleName);
    }

    public static void uninstall(String bundleName, InstallParam installParam, IInstallerCallback callback) {
        BundleManagerProxy.INSTANCE.uninstall(bundleName, installParam, callback);
    }

    public static boolean getClearUserDataFlag(String bundleName, String appFeature) {
        return BundleManagerProxy.INSTANCE.getClearUserDataFlag(bundleName);
    }

    public static boolean setClearUserDataFlag(String bundleName, boolean clearUserDataFlag) {
        return BundleManagerProxy.INSTANCE.setClearUserDataFlag(bundleName, clearUserDataFlag);
    }

    public static boolean updateWhiteList(String[] exportList) {
        return BundleManagerProxy.INSTANCE.updateWhiteList(exportList);
    }

    public static boolean install(Context context, ArrayList<String> indexPaths,
        InstallParam installParam, IInstallerCallback callback) {
        return BundleManagerProxy.INSTANCE.install(context, indexPaths, callback);
    }

    public static List<String> getServiceBundleNames() {
        return BundleManagerProxy.INSTANCE.getServiceBundleNames();
    }

    /**
     * android.os.SystemProperties is hidden from the public SDK, so it is looked up by name and
     * its get(String) method is called through reflection.
     */
    public static String getDeviceReleaseType() {
        String releaseType = null;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            // get is static, so it is invoked with a null receiver. A result that is not a String
            // leaves releaseType null.
            Object result = clazz.getMethod("get", String.class).invoke(null, "hw_sc.build.os.releasetype");
            if (result instanceof String) {
                releaseType = (String) result;
            }
        } catch (ClassNotFoundException | NoSuchMethodException
            | InvocationTargetException | IllegalAccessException e) {
            // Reflection failures only log a warning, and the method returns null instead of
            // throwing.
            Log.w("BundleMgrProxy", "getSystemProperty error");
        }
        return releaseType;
    }
}
