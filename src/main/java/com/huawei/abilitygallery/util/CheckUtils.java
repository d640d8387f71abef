/*
 * Static checks and helpers used before data is acted on. They cover anonymizing an FaDetails
 * record through the free-install query of the IDeviceItems service, accepting a content provider
 * by signature or system flag, validating deep-link and FA-link records, matching package names,
 * testing a WeakReference, comparing dotted numeric versions, and an unchecked cast. Only
 * anonymizeFA talks to another service: it blocks the calling thread on a CountDownLatch until the
 * callback fills the result or until it is known that no request was sent. The other methods hold
 * no state and depend only on their arguments, PackageManager or PackageUtil.
 */
package com.huawei.abilitygallery.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import app.cache.service.BaseServiceManager;
import app.cache.service.DeviceItemsServiceManager;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.strategy.cloud.bean.ServiceLink;
import com.huawei.ohos.melnenix.support.IDeviceFreeInstallCallback;
import com.huawei.ohos.melnenix.support.IDeviceItems;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Check util
 *
 */
public class CheckUtils {
    private static final String TAG = "CheckUtils";

    /**
     * Accepts two or more dot-separated segments, each starting with a letter or underscore and
     * continuing with letters, digits or underscores; for example a.b and com.x_1 match, while
     * example (no dot) and com.1abc do not.
     */
    private static final String VALID_PKG_NAME_REGEX = "^[a-zA-Z_][a-zA-Z0-9_]*([.][a-zA-Z_][a-zA-Z0-9_]*)+$";

    /**
     * One or more digit runs joined by single dots, with no sign, letters or trailing dot; 1.10.3
     * matches, while 1..2 and v1.2 do not.
     */
    private static final String VALID_VERSION_REGEX = "\\d+(\\.\\d+)*";

    /**
     * String.split takes a regular expression, so the dot is escaped; an unescaped dot would match
     * every character and leave no segments to compare.
     */
    private static final String VERSION_SPLIT = "\\.";

    private static final int VERSON_COMPARE_EQUAL_RESULT = 0;

    private static final int VERSON_COMPARE_GREATER_RESULT = 1;

    private static final int VERSON_COMPARE_LESS_RESULT = -1;

    private static final int VERSON_COMPARE_ERROR_RESULT = -2;

    private CheckUtils() {
    }

    /**
     * anonymizeFA
     *
     * @param faDetails faDetails
     * @return FaDetails
     */
    public static FaDetails anonymizeFA(FaDetails faDetails) {
        final FaDetails resultFA = new FaDetails();
        BaseServiceManager manager = DeviceItemsServiceManager.getInstance();
        String packageName = faDetails.getPackageName();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // Runs when the service answers and chooses which values fill the five fields of resultFA.
        // It counts the latch down only after all setters have run, so the waiting thread sees the
        // completed resultFA once await returns.
        final IDeviceFreeInstallCallback.Stub callback = new IDeviceFreeInstallCallback.Stub() {
            @Override
            public void onResult(int resultCode) {
                // Only result code 1 together with privacy flag 1 replaces the package, module,
                // ability and form name and the label with NA. For example, code 1 with flag 0, or
                // code 0 with flag 1, copies the five values from faDetails unchanged.
                if (resultCode == 1 && faDetails.getPrivacyFlag() == 1) {
                    FaLog.info(TAG, "support freeInstall is true");
                    resultFA.setPackageName("NA");
                    resultFA.setModuleName("NA");
                    resultFA.setAbilityName("NA");
                    resultFA.setFormName("NA");
                    resultFA.setFaLabel("NA");
                } else {
                    FaLog.info(TAG, "support freeInstall is false");
                    resultFA.setPackageName(faDetails.getPackageName());
                    resultFA.setModuleName(faDetails.getModuleName());
                    resultFA.setAbilityName(faDetails.getAbilityName());
                    resultFA.setFormName(faDetails.getFormName());
                    resultFA.setFaLabel(faDetails.getFaLabel());
                }
                countDownLatch.countDown();
            }
        };
        FaLog.info("DeviceItemsManager", "isSupportFreeInstall");
        IDeviceItems deviceItems = (IDeviceItems) manager.getService();
        // Becomes true only when isSupportFreeInstall returns without throwing; a null service, a
        // RemoteException or a SecurityException leaves it false, and resultFA then comes back
        // with none of the five fields set here.
        boolean isRequestSent = false;
        if (deviceItems != null) {
            try {
                deviceItems.isSupportFreeInstall(packageName, callback);
                isRequestSent = true;
            } catch (RemoteException remoteException) {
                FaLog.error("DeviceItemsManager", "SupportFreeInstall remote exception");
            } catch (SecurityException securityException) {
                FaLog.error("DeviceItemsManager", "SupportFreeInstall security exception");
            }
        }
        if (!isRequestSent) {
            // no callback will arrive, so do not wait for one
            countDownLatch.countDown();
        }
        // await has no timeout, so the thread waits until onResult counts down or the count was
        // dropped above. An interrupt is logged and resultFA is returned in whatever state it has
        // at that moment.
        try {
            countDownLatch.await();
        } catch (InterruptedException interruptedException) {
            FaLog.error(TAG, "InterruptedException invoked");
        }
        return resultFA;
    }

    /**
     * 判断provider是否合法
     *
     * @param uri       contentprovoder的uri
     * @param autority  需要获取contentprovider的应用包名
     * @return boolean
     */
    public static boolean isValid(Uri uri, String autority) {
        // Accepts the provider behind uri's authority when its package is signed like this
        // context's package or like the autority package, or when it is a system app. A missing
        // provider, application info or package name gives false, and uri must be non-null because
        // getAuthority is called on it.
        Context context = EnvironmentUtil.getPackageContext();
        PackageManager packageManager = context.getPackageManager();
        ProviderInfo providerInfo = packageManager.resolveContentProvider(uri.getAuthority(), 0);
        if (providerInfo == null) {
            FaLog.error(TAG, "providerInfo is null");
            return false;
        }
        ApplicationInfo applicationInfo = providerInfo.applicationInfo;
        if (applicationInfo == null) {
            FaLog.error(TAG, "applicationInfo is null");
            return false;
        }
        String providerPackageName = applicationInfo.packageName;
        if (TextUtils.isEmpty(providerPackageName)) {
            FaLog.error(TAG, "packageName is null");
            return false;
        }
        FaLog.info(TAG, "provider service's package name is : " + providerPackageName);
        // checkSignatures returns SIGNATURE_MATCH only when both packages are installed and their
        // signatures match; any other result, such as for an unknown package, falls through to the
        // next check.
        if (packageManager.checkSignatures(context.getPackageName(), providerPackageName)
            == PackageManager.SIGNATURE_MATCH) {
            return true;
        }
        // Here autority is used as a package name, not as the URI authority.
        if (packageManager.checkSignatures(autority, providerPackageName)
            == PackageManager.SIGNATURE_MATCH) {
            return true;
        }
        // As the last fallback, masking the application flags with FLAG_SYSTEM accepts a provider
        // from a system app even when its signature differs.
        return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
    }

    /**
     * check DeepLink whether valid
     *
     * @param deepLink NativeAppLinkInteraction
     * @return boolean
     */
    public static boolean isValidDeepLink(ServiceLink.NativeAppLinkInteraction deepLink) {
        if (deepLink == null) {
            FaLog.error(TAG, "deepLink is null");
            return false;
        }
        if (TextUtils.isEmpty(deepLink.getUrl())) {
            FaLog.error(TAG, "deepLink URL is null");
            return false;
        }
        String appPackage = deepLink.getAppPackage();
        int minVersion = deepLink.getMinVersion();
        if (TextUtils.isEmpty(appPackage)) {
            FaLog.error(TAG, "deepLink appPackage is null");
            return false;
        }
        PackageInfo packageInfo = PackageUtil.getPackageInfo(appPackage).orElse(null);
        if (packageInfo == null) {
            FaLog.error(TAG, "deepLink packageInfo is null");
            return false;
        }
        // For example, minVersion 100 fails against an installed versionCode of 99 and passes
        // against 100 or higher.
        if (minVersion > packageInfo.versionCode) {
            FaLog.error(TAG, "deepLink minVersion less than package versioncode");
            return false;
        }
        return true;
    }

    /**
     * check the faLink whether valid
     *
     * @param faLink the data of faLink
     * @return boolean
     */
    public static boolean isValidFaLink(ServiceLink.FaLinkInteraction faLink) {
        if (faLink == null) {
            FaLog.error(TAG, "faLink is null");
            return false;
        }
        // Both packageName and serviceName must be non-empty; no other field of the link is
        // checked.
        if (TextUtils.isEmpty(faLink.getPackageName()) || TextUtils.isEmpty(faLink.getServiceName())) {
            FaLog.error(TAG, "faLink packageName || serviceName is null");
            return false;
        }
        return true;
    }

    /**
     * verify packageName is valid
     *
     * @param packageName the packageName belong to app or FA
     * @return true if valid
     */
    public static boolean isValidPkgName(String packageName) {
        FaLog.info(TAG, "isValidPkgName: packageName:" + packageName);
        if (TextUtils.isEmpty(packageName)) {
            FaLog.error(TAG, "isValidPkgName: packageName is null or empty");
            return false;
        }
        Pattern pattern = Pattern.compile(CheckUtils.VALID_PKG_NAME_REGEX);
        Matcher matcher = pattern.matcher(packageName);
        // matches requires the whole name to fit the pattern, not only a prefix, so com.example!
        // fails.
        return matcher.matches();
    }

    /**
     * check WeakReference whether valid
     *
     * @param reference the reference belong to WeakReference<?>
     * @return true if valid
     */
    public static boolean isWeakReferenceValid(WeakReference<?> reference) {
        // The result holds only at the moment of the call; the referent can be collected right
        // afterwards, so a later get() may still return null.
        return reference != null && reference.get() != null;
    }

    /**
     * string version compare, just 0-9 and '.' supported
     *
     * @param firstVersion  compare version
     * @param secondVersion compare version
     * @return firstVersion lt secondVersion(-1) eq(0)  gt(1), error(-2)
     */
    public static int versionCompare(String firstVersion, String secondVersion) {
        // Returns -1, 0 or 1 for less, equal or greater, and -2 when either input is empty or is
        // not made only of dot-separated digits.
        if (TextUtils.isEmpty(firstVersion)) {
            FaLog.error(TAG, "versionCompare firstVersion is null");
            return VERSON_COMPARE_ERROR_RESULT;
        }
        if (TextUtils.isEmpty(secondVersion)) {
            FaLog.error(TAG, "versionCompare secondVersion is null");
            return VERSON_COMPARE_ERROR_RESULT;
        }

        Pattern pattern = Pattern.compile(CheckUtils.VALID_VERSION_REGEX);
        Matcher firstMatcher = pattern.matcher(firstVersion);
        Matcher secondMatcher = pattern.matcher(secondVersion);
        if (!firstMatcher.matches() || !secondMatcher.matches()) {
            return VERSON_COMPARE_ERROR_RESULT;
        }
        String[] firstVersionSplit = firstVersion.split(CheckUtils.VERSION_SPLIT);
        String[] secondVersionSplit = secondVersion.split(CheckUtils.VERSION_SPLIT);
        // Only as many segments as the shorter version has are compared, so extra trailing
        // segments are ignored: 1.2 and 1.2.5 compare as equal.
        int compareLen = firstVersionSplit.length < secondVersionSplit.length
                ? firstVersionSplit.length
                : secondVersionSplit.length;
        for (int index = 0; index < compareLen; ++index) {
            // Segments are compared as integers, so 1.10 is greater than 1.9 and 1.01 equals 1.1.
            // A segment beyond int range makes Integer.valueOf throw NumberFormatException, which
            // this method does not catch.
            int firstInt = Integer.valueOf(firstVersionSplit[index]);
            int secondInt = Integer.valueOf(secondVersionSplit[index]);
            if (firstInt != secondInt) {
                return firstInt > secondInt
                    ? VERSON_COMPARE_GREATER_RESULT
                    : VERSON_COMPARE_LESS_RESULT;
            }
        }
        return VERSON_COMPARE_EQUAL_RESULT;
    }

    /**
     * Clazz cast
     *
     * @param instance instance
     * @return Clazz
     */
    public static <T> T uncheckedCast(Object instance) {
        // The cast is unchecked and erased at run time, so a wrong T surfaces only as a
        // ClassCastException where the caller uses the result.
        return (T) instance;
    }
}
