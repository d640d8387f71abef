package com.huawei.ohos.localability.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.util.Log;
import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

/**
 * Stand-in for the local-ability host SDK's BundleManagerProxy, the bundle manager of the ability
 * platform. On this host a bundle is an Android package, read through the PackageManager: its
 * modules are the base ("base") and its splits, an ability app is a package that carries ability
 * shells (components named ...ShellActivity or ...ShellService, the convention that
 * ability.awareness.CommonUtil.getShellClassName follows). Installing, uninstalling and syncing
 * bundles with other devices are not open to an app here: those calls report failure.
 */
public enum BundleManagerProxy {
    INSTANCE;

    private static final String TAG = "BundleManagerProxy";

    private final List<String> whiteList = new ArrayList<>();

    private final List<String> keepUserDataBundles = new ArrayList<>();

    /**
     * The running application, as the host's ActivityThread knows it.
     */
    public static Context getApplicationContext() {
        try {
            Object application = Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                    .invoke(null);
            return application instanceof Context ? (Context) application : null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
            Log.e(TAG, "currentApplication failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Whether the installed package carries ability shells.
     */
    public static boolean hasAbilityShells(PackageManager packageManager, String packageName) {
        PackageInfo info = packageInfo(packageManager, packageName,
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        if (info == null) {
            return false;
        }
        for (ActivityInfo activity : info.activities == null ? new ActivityInfo[0] : info.activities) {
            if (activity.name.endsWith("ShellActivity")) {
                return true;
            }
        }
        for (ServiceInfo service : info.services == null ? new ServiceInfo[0] : info.services) {
            if (service.name.endsWith("ShellService")) {
                return true;
            }
        }
        return false;
    }

    private static PackageInfo packageInfo(PackageManager packageManager, String packageName, int flags) {
        if (packageManager == null || packageName == null) {
            return null;
        }
        try {
            return packageManager.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static PackageManager packageManager() {
        Context context = getApplicationContext();
        return context == null ? null : context.getPackageManager();
    }

    private static List<PackageInfo> installedPackages(int flags) {
        PackageManager packageManager = packageManager();
        return packageManager == null ? new ArrayList<>() : packageManager.getInstalledPackages(flags);
    }

    private static BundleInfo toBundleInfo(PackageInfo info) {
        try {
            JSONArray modules = new JSONArray().put("base");
            for (String split : info.splitNames == null ? new String[0] : info.splitNames) {
                modules.put(split);
            }
            JSONObject json = new JSONObject().put("name", info.packageName).put("modules", modules);
            return new BundleInfo(new BundleInfoParcel(json.toString()));
        } catch (JSONException e) {
            Log.e(TAG, "toBundleInfo failed: " + e.getMessage());
            return null;
        }
    }

    public String getSystemProperty(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                    .invoke(null, key);
            return value instanceof String ? (String) value : null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
            Log.e(TAG, "getSystemProperty failed: " + e.getMessage());
            return null;
        }
    }

    public PackageInfo getPackageInfoForHap(Context context, String packageName, int flag) {
        return packageInfo(context == null ? null : context.getPackageManager(), packageName, flag);
    }

    /**
     * Adds the launcher activities of the package to activityNames. The icons are shared through
     * no file on this host, so the descriptor is null.
     */
    public FileDescriptor getLaunchActivities(String packageName, int userId, List<String> activityNames) {
        PackageManager packageManager = packageManager();
        if (packageManager != null && activityNames != null) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
            packageManager.queryIntentActivities(launcher, 0)
                    .forEach(resolveInfo -> activityNames.add(resolveInfo.activityInfo.name));
        }
        return null;
    }

    public boolean isHarmonyApp(String packageName) {
        return hasAbilityShells(packageManager(), packageName);
    }

    public List<String> getHarmonyAppList() {
        List<String> result = new ArrayList<>();
        for (PackageInfo info : installedPackages(0)) {
            if (isHarmonyApp(info.packageName)) {
                result.add(info.packageName);
            }
        }
        return result;
    }

    public List<String> getBundleNameByCertificate(String certificate) {
        List<String> result = new ArrayList<>();
        for (PackageInfo info : installedPackages(0)) {
            if (getCertificate(info.packageName).filter(cert -> cert.equalsIgnoreCase(certificate)).isPresent()) {
                result.add(info.packageName);
            }
        }
        return result;
    }

    public Optional<BundleInfo> getBundleInfo(String bundleName, int getFlag) {
        PackageInfo info = packageInfo(packageManager(), bundleName, 0);
        return info == null ? Optional.empty() : Optional.ofNullable(toBundleInfo(info));
    }

    public List<BundleInfo> getBundleInfos() {
        List<BundleInfo> result = new ArrayList<>();
        for (PackageInfo info : installedPackages(0)) {
            BundleInfo bundleInfo = toBundleInfo(info);
            if (bundleInfo != null) {
                result.add(bundleInfo);
            }
        }
        return result;
    }

    public BundlePackInfo getBundlePackInfo(String bundleName, int getFlag) {
        PackageInfo info = packageInfo(packageManager(), bundleName, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        ApplicationInfo app = info.applicationInfo;
        List<String> files = new ArrayList<>();
        files.add(app.sourceDir);
        if (app.splitSourceDirs != null) {
            files.addAll(Arrays.asList(app.splitSourceDirs));
        }
        return new BundlePackInfo(bundleName, info.getLongVersionCode(), files.toArray(new String[0]));
    }

    public List<HapModuleInfo> getHapModuleInfos(int userId, int getFlag) {
        List<HapModuleInfo> result = new ArrayList<>();
        getBundleInfos().forEach(bundleInfo -> result.addAll(bundleInfo.getHapModuleInfos()));
        return result;
    }

    public Intent getLaunchIntentForBundle(String bundleName) {
        PackageManager packageManager = packageManager();
        return packageManager == null ? null : packageManager.getLaunchIntentForPackage(bundleName);
    }

    /**
     * Bundles are not synchronised with other devices on this host.
     */
    public boolean pullBundles(String networkId) {
        Log.w(TAG, "pullBundles: no bundle sync with " + networkId + " on this host");
        return false;
    }

    public boolean pushBundles(String networkId) {
        Log.w(TAG, "pushBundles: no bundle sync with " + networkId + " on this host");
        return false;
    }

    public boolean setSyncInfo(String deviceId, int bundleType, int syncMode) {
        Log.w(TAG, "setSyncInfo: no bundle sync with " + deviceId + " on this host");
        return false;
    }

    /**
     * The minimum and target API level of the installed package named sdkName, null when it is not
     * installed.
     */
    public Pair<Integer, Integer> getSdkVersionInfo(String sdkName) {
        PackageInfo info = packageInfo(packageManager(), sdkName, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        return Pair.create(info.applicationInfo.minSdkVersion, info.applicationInfo.targetSdkVersion);
    }

    /**
     * The Android package that holds the bundle: the package of the same name when installed.
     */
    public Optional<String> getRelatedPackageName(String bundleName) {
        return packageInfo(packageManager(), bundleName, 0) == null ? Optional.empty() : Optional.of(bundleName);
    }

    /**
     * The bundles that share the user id of the given one; none is pending on this host.
     */
    public List<BundleInfo> queryAssociatedBundles(String bundleName, int flags) {
        List<BundleInfo> result = new ArrayList<>();
        PackageInfo own = packageInfo(packageManager(), bundleName, 0);
        if (own == null || own.sharedUserId == null || flags != 1) {
            return result;
        }
        for (PackageInfo info : installedPackages(0)) {
            if (own.sharedUserId.equals(info.sharedUserId) && !bundleName.equals(info.packageName)) {
                BundleInfo bundleInfo = toBundleInfo(info);
                if (bundleInfo != null) {
                    result.add(bundleInfo);
                }
            }
        }
        return result;
    }

    /**
     * The SHA-256 of the package's signing certificate, in upper-case hex.
     */
    public Optional<String> getCertificate(String bundleName) {
        PackageInfo info = packageInfo(packageManager(), bundleName, PackageManager.GET_SIGNING_CERTIFICATES);
        SigningInfo signingInfo = info == null ? null : info.signingInfo;
        Signature[] signatures = signingInfo == null ? null : signingInfo.getApkContentsSigners();
        if (signatures == null || signatures.length == 0) {
            return Optional.empty();
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte value : digest) {
                hex.append(String.format(Locale.ROOT, "%02X", value));
            }
            return Optional.of(hex.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "getCertificate failed: " + e.getMessage());
            return Optional.empty();
        }
    }

    /**
     * An app cannot remove a package on this host: the callback hears that the uninstall is
     * blocked (BundleAdapter.OHOS_STATUS_UNINSTALL_FAILURE_BLOCKED).
     */
    public void uninstall(String bundleName, InstallParam installParam, IInstallerCallback callback) {
        if (callback != null) {
            callback.onFinished(8, "uninstall of " + bundleName + " is not open to an app on this host");
        }
    }

    /**
     * Whether the user data of the bundle is cleared with it: true unless setClearUserDataFlag
     * said otherwise.
     */
    public boolean getClearUserDataFlag(String bundleName) {
        synchronized (keepUserDataBundles) {
            return !keepUserDataBundles.contains(bundleName);
        }
    }

    public boolean setClearUserDataFlag(String bundleName, boolean clearUserDataFlag) {
        synchronized (keepUserDataBundles) {
            keepUserDataBundles.remove(bundleName);
            if (!clearUserDataFlag) {
                keepUserDataBundles.add(bundleName);
            }
        }
        return true;
    }

    public boolean updateWhiteList(String[] exportList) {
        synchronized (whiteList) {
            whiteList.clear();
            if (exportList != null) {
                whiteList.addAll(Arrays.asList(exportList));
            }
        }
        return true;
    }

    /**
     * An app cannot install packages silently on this host: the callback hears that the install
     * was aborted (BundleAdapter.OHOS_STATUS_INSTALL_FAILURE_ABORTED).
     */
    public boolean install(Context context, ArrayList<String> indexPaths, IInstallerCallback callback) {
        if (callback != null) {
            callback.onFinished(2, "install of " + indexPaths + " is not open to an app on this host");
        }
        return false;
    }

    /**
     * The ability apps that offer service abilities (ability shells of type service).
     */
    public List<String> getServiceBundleNames() {
        List<String> result = new ArrayList<>();
        for (PackageInfo info : installedPackages(PackageManager.GET_SERVICES)) {
            for (ServiceInfo service : info.services == null ? new ServiceInfo[0] : info.services) {
                if (service.name.endsWith("ShellService")) {
                    result.add(info.packageName);
                    break;
                }
            }
        }
        return result;
    }
}
