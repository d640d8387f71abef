/*
 * Collects device, system and app facts: device type names and codes, locale strings, OS and Ark
 * runtime versions, identifiers, user agent, recommendation switches and a list of supported
 * features. Most getters read system properties, Build fields, Settings or the package context on
 * each call, while a few keep results in static fields so later calls skip slow work. OS and API
 * versions are fetched by posting a task to a thread pool and waiting up to three seconds on a
 * latch, then reading a one-slot array. Identifiers fall back from the system udid to a UUID kept
 * in shared preferences, and basic mode swaps the udid for that UUID and blanks the advertising
 * ID. Optional system classes are reached by reflection or guarded calls, with failures caught so
 * a value is still returned.
 */
package com.huawei.abilitygallery.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebSettings;

import app.presenter.CommonPresenter;
import app.presenter.GetApiVersionTask;
import app.presenter.RecommendPresenter;
import app.presenter.VersionTask;

import com.huawei.abilitygallery.support.expose.entities.FeatureTypeEnum;
import com.huawei.abilitygallery.support.expose.entities.SupportFeature;
import com.huawei.abilitygallery.support.strategy.deviceservice.DsStrategy;
import com.huawei.abilitygallery.support.strategy.deviceservice.bean.ExecuteDsRulesResult;
import com.huawei.abilitygallery.support.strategy.famanager.OpenAdvertisingIdentifierManager;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.system.BuildEx;
import com.uodis.opendevice.aidl.OpenDeviceIdentifierService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class TerminalUtil {
    private static final String ARK_MIN_VERSION = "getArkBCMinVersion";
    private static final String ARK_PLATFORM_CLASS = "com.huawei.ark.os.ArkPlatform";
    private static final String ARK_PLATFORM_VERSION_CLASS = "com.huawei.ark.os.ArkPlatformVersion";
    private static final String ARK_RUNTIME_SUPPORTED = "isArkRuntimeSupported";
    private static final String BLANK_SPACE = " ";
    private static final String DARK_CORLOR_MODE = "dark";
    private static final String DEVICE_TYPE_VALUE_CAR = "CAR";
    private static final int DEVICE_TYPE_VALUE_CAR_NUMBER = 5;
    private static final String DEVICE_TYPE_VALUE_PAD = "PAD";
    private static final int DEVICE_TYPE_VALUE_PAD_NUMBER = 2;
    private static final String DEVICE_TYPE_VALUE_PHONE = "PHONE";
    private static final int DEVICE_TYPE_VALUE_PHONE_NUMBER = 0;
    private static final String DEVICE_TYPE_VALUE_TV = "TV";
    private static final int DEVICE_TYPE_VALUE_TV_NUMBER = 3;
    private static final String DEVICE_TYPE_VALUE_WATCH = "WATCH";
    private static final int DEVICE_TYPE_VALUE_WATCH_NUMBER = 4;
    private static final String DISPLAY = "ro.build.display.id";
    private static final String DOMESTIC_COUNTRY_CODE = "CN";
    private static final String GET_METHOD = "get";
    private static final String HARMONY_OS_BUILD_VERSION = "hw_sc.build.platform.version";
    private static final String HTTP_AGENT = "http.agent";
    private static final String HUAWEI_DISPLAY = "ro.huawei.build.display.id";
    private static final String LIGHT_CORLOR_MODE = "light";
    private static final String OPEN_TEST_IS_SUPPORTED = "1";
    private static final String OPEN_TEST_NOT_SUPPORTED = "0";
    private static final String OS_BRAND_HARMONY = "harmony";
    private static final String PERSONALIZED_RECOMMEND_AD_NOT_SUPPORTED = "0";
    private static final String PERSONALIZED_RECOMMEND_AD_SUPPORTED = "1";
    private static final String PERSONALIZED_RECOMMEND_NOT_SUPPORTED = "0";
    public static final String PERSONALIZED_RECOMMEND_SUPPORTED = "1";
    public static final String PREFIX_HARMONY_OS_VERSION = "HarmonyOS_";
    private static final String PROPERTY_CLASS = "com.huawei.android.os.SystemPropertiesEx";
    private static final String QUICK_CENTER_DEFAULT_FEATURE_VERSION = "1";
    private static final String RO_BUILD_CHARACTERISTICS = "ro.build.characteristics";
    private static final String RO_BUILD_VERSION_EMUI = "ro.build.version.emui";
    private static final String TAG = "TerminalUtil";
    private static final String UNKNOWN = "unknown";

    /**
     * Cached API version; it stays null after a timed-out fetch, so the next call tries again.
     */
    private static String ohosApiVersion;
    /**
     * Cached OS version, filled the same way as ohosApiVersion.
     */
    private static String ohosVersion;
    /**
     * Cached advertising ID; null or empty means the next call outside basic mode and overseas
     * builds asks the identifier service again.
     */
    private static String sOpenAdvertisingID;
    /**
     * Cached device udid, set by getRealUdId from the system value or from the stored application
     * id.
     */
    private static String udid;

    /**
     * Maps the ro.build.characteristics value to a request device name; "default" and "phone" both
     * give PHONE, and keys not listed fall back to PHONE in getDeviceTypeForRequestHag.
     */
    private static final Map<String, String> DEVICE_TYPE_MAP = new HashMap<String, String>() {
        {
            put("default", DEVICE_TYPE_VALUE_PHONE);
            put("phone", DEVICE_TYPE_VALUE_PHONE);
            put("car", DEVICE_TYPE_VALUE_CAR);
            put("tablet", DEVICE_TYPE_VALUE_PAD);
            put("tv", DEVICE_TYPE_VALUE_TV);
            put("watch", DEVICE_TYPE_VALUE_WATCH);
        }
    };

    /**
     * Same keys as DEVICE_TYPE_MAP but giving numeric codes; an unlisted value yields 0 through
     * getDeviceTypeForReceipt, the same as phone.
     */
    private static final Map<String, Integer> DEVICE_TYPE_NUMBER_MAP = new HashMap<String, Integer>() {
        {
            put("default", DEVICE_TYPE_VALUE_PHONE_NUMBER);
            put("phone", DEVICE_TYPE_VALUE_PHONE_NUMBER);
            put("car", DEVICE_TYPE_VALUE_CAR_NUMBER);
            put("tablet", DEVICE_TYPE_VALUE_PAD_NUMBER);
            put("tv", DEVICE_TYPE_VALUE_TV_NUMBER);
            put("watch", DEVICE_TYPE_VALUE_WATCH_NUMBER);
        }
    };

    /**
     * Private so the class is used only through its static members.
     */
    private TerminalUtil() {
    }

    /**
     * 获取应用的Application id
     *
     * @return String
     */
    public static synchronized String getApplicationIdInfo() {
        Context context = EnvironmentUtil.getPackageContext();
        // The null default means a missing key reaches the generation branch below, the same as an
        // empty stored value.
        String applicationId = SharedPrefsUtil.getPreferenceStr(context, "applicationId", null);
        FaLog.info(TAG, "applicationId" + applicationId);
        if (!TextUtils.isEmpty(applicationId)) {
            return applicationId;
        }
        // First call only: a random UUID is saved under the same key so later calls read it back;
        // the synchronized modifier keeps two concurrent first callers from saving different ids.
        applicationId = UUID.randomUUID().toString();
        SharedPrefsUtil.storePreferenceStr(context, "applicationId", applicationId);
        return applicationId;
    }

    /**
     * 获取ArkBCVersion
     *
     * @return 版本号
     */
    public static Optional<String> getArkMaxVersion() {
        // Reflection yields an Object; only a String result is passed on, so a missing class, a
        // failed call or a non-String value all give an empty Optional.
        Object version = invokeStaticMethodOfArk(ARK_PLATFORM_VERSION_CLASS, "getArkBCVersion").orElse(null);
        if (version instanceof String) {
            return Optional.of((String) version);
        }
        return Optional.empty();
    }

    /**
     * 获取ArkBCMinVersion
     *
     * @return 版本号
     */
    public static Optional<String> getArkMinVersion() {
        // Same as getArkMaxVersion, but calling the minimum-version method named by
        // ARK_MIN_VERSION.
        Object version = invokeStaticMethodOfArk(ARK_PLATFORM_VERSION_CLASS, ARK_MIN_VERSION).orElse(null);
        if (version instanceof String) {
            return Optional.of((String) version);
        }
        return Optional.empty();
    }

    /**
     * 获取人群ID列表
     *
     * @return 人群ID列表
     */
    public static JSONArray getAudienceIdList() {
        JSONArray jsonArray = new JSONArray();
        String supportRecommend = getPersonalizedRecommend();
        // With the recommend switch off, an empty array is returned at once and
        // sTempAudienceIdsString keeps its earlier value.
        if (PERSONALIZED_RECOMMEND_NOT_SUPPORTED.equals(supportRecommend)) {
            FaLog.info(TAG, "getAudienceIdList not support personalized recommended");
            return jsonArray;
        }
        // A null or empty rule list also leaves the cached string as it was.
        ArrayList<ExecuteDsRulesResult> rules = DsStrategy.getRules();
        if (rules == null || rules.size() <= 0) {
            FaLog.info(TAG, "get null");
        } else {
            for (ExecuteDsRulesResult r : rules) {
                FaLog.info(TAG, "getAudienceIdList" + r.toString());
                // Only rules whose result is exactly "1" go into the array; for rules with results
                // "1", "0" and "1" the array holds two objects.
                if ("1".equals(r.getResult())) {
                    jsonArray.put(r.toJsonObject());
                }
            }
            // Cached for getTempAudienceIdsString; if no rule matched, this stores "[]".
            sTempAudienceIdsString = jsonArray.toString();
        }
        return jsonArray;
    }

    /**
     * 获取品牌
     *
     * @return 品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取国家/地区
     *
     * @return 国家/地区
     */
    public static String getCountryCode() {
        return DOMESTIC_COUNTRY_CODE;
    }

    /**
     * 获取系统主题
     *
     * @return 系统主题
     */
    public static String getColorMode() {
        Context context = EnvironmentUtil.getPackageContext();
        // Dark or light is read from the current package context on each call, so a theme change
        // shows up on the next call.
        if (Utils.isDarkMode(context)) {
            return DARK_CORLOR_MODE;
        }
        return LIGHT_CORLOR_MODE;
    }

    /**
     * 获取设备类型（ro.build.characteristics属性值）
     *
     * @return 设备类型
     */
    public static String getDeviceType() {
        // Empty string when the property is not set, which both map lookups below treat as an
        // unlisted key.
        return SystemPropertiesEx.get(RO_BUILD_CHARACTERISTICS, "");
    }

    /**
     * 获取设备类型，对应0、5、2、3、4值
     *
     * @return 设备类型
     */
    public static Integer getDeviceTypeForReceipt() {
        // For example "tablet" gives 2, "car" gives 5, and "" or any unknown value gives 0.
        return DEVICE_TYPE_NUMBER_MAP.getOrDefault(getDeviceType(), 0);
    }

    /**
     * 获取设备类型，对应‘PHONE’、‘CAR’、‘PAD’、‘TV’、‘WATCH’值
     *
     * @return 设备类型
     */
    public static String getDeviceTypeForRequestHag() {
        // For example "watch" gives WATCH, while "" or an unlisted value falls back to PHONE.
        return DEVICE_TYPE_MAP.getOrDefault(getDeviceType(),
                DEVICE_TYPE_VALUE_PHONE);
    }

    /**
     * 获取系统语言
     *
     * @return 系统语言
     */
    public static String getLanguage() {
        // Joins language and country with a hyphen: language "en" with country "GB" gives "en-GB";
        // an empty country leaves a trailing hyphen, as in "en-".
        return Locale.getDefault().getLanguage() + "-" + getSystemCountryCode();
    }

    /**
     * 获取系统语言
     *
     * @return 系统语言
     */
    public static String getLocale() {
        // Unlike getLanguage, this uses Locale.toString, which joins parts with an underscore,
        // such as "en_GB".
        return Locale.getDefault().toString();
    }

    /**
     * 判断是否支持Ark运行时
     *
     * @return true-支持，false-不支持
     */
    public static boolean isArkRuntimeSupported() {
        // An empty Optional becomes FALSE, and the instanceof check below turns any non-Boolean
        // result into false, so a device without the Ark class reports no support.
        Object retValue = invokeStaticMethodOfArk(ARK_PLATFORM_CLASS,
                ARK_RUNTIME_SUPPORTED).orElse(Boolean.FALSE);
        return retValue instanceof Boolean ? (Boolean) retValue : false;
    }

    /**
     * 获取制造商
     *
     * @return 制造商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取API版本号
     *
     * @return API版本号
     */
    public static String getOhosApiVersion() {
        // Lazy fetch: the latch and a one-slot array are passed to GetApiVersionTask on the thread
        // pool, and the result is read from the array after the wait.
        if (ohosApiVersion == null) {
            CommonPresenter presenter = CommonPresenter.getInstance();
            CountDownLatch latch = new CountDownLatch(1);
            String[] result = new String[1];
            PriorityThreadPoolUtil.executor(new GetApiVersionTask(presenter, 2, latch, result));
            try {
                // Waits at most 3000 ms; the logged value is true if the latch reached zero and
                // false on timeout. An interrupt is logged and the method still goes on to read
                // the array.
                FaLog.info("CommonPresenter",
                        "getApiVersion countDownLatch await: " + latch.await(3000L, TimeUnit.MILLISECONDS));
            } catch (InterruptedException e) {
                FaLog.error("CommonPresenter", "getApiVersion InterruptedException");
            }
            // If the slot is still null, the cache stays null and the next call starts another
            // fetch.
            ohosApiVersion = result[0];
        }
        return ohosApiVersion;
    }

    /**
     * 获取OS版本号
     *
     * @return OS版本号
     */
    public static String getOhosVersion() {
        // Same latch-and-array pattern as getOhosApiVersion, run with VersionTask.
        if (ohosVersion == null) {
            CommonPresenter presenter = CommonPresenter.getInstance();
            CountDownLatch latch = new CountDownLatch(1);
            String[] result = new String[1];
            PriorityThreadPoolUtil.executor(new VersionTask(presenter, 2, latch, result));
            try {
                FaLog.info("CommonPresenter",
                        "getVersion countDownLatch await: " + latch.await(3000L, TimeUnit.MILLISECONDS));
            } catch (InterruptedException e) {
                FaLog.error("CommonPresenter", "getVersion InterruptedException");
            }
            // A null slot leaves ohosVersion null, so a later call tries again.
            ohosVersion = result[0];
        }
        return ohosVersion;
    }

    /**
     * 获取设备的广告ID
     *
     * @return 广告ID
     */
    public static String getOpenAdvertisingID() {
        // Basic mode and overseas builds return "" before the cache is checked, so a cached ID is
        // not handed out in those states.
        if (BasicModeUtil.isAgreeBasicMode(EnvironmentUtil.getPackageContext())) {
            FaLog.info(TAG, "get getOpenAdvertisingID in BaseMode");
            return "";
        }
        if (VersionUtil.isOversea()) {
            return "";
        }
        // Only an empty cache triggers the identifier service query below; a found ID is reused
        // afterwards.
        if (TextUtils.isEmpty(sOpenAdvertisingID)) {
            OpenAdvertisingIdentifierManager manager = OpenAdvertisingIdentifierManager.getInstance();
            OpenDeviceIdentifierService service = manager.getOpenDeviceIdentifierService();
            // Stores the fetched service on the manager; the track-limit call below reads it back
            // from that field.
            manager.openDeviceIdentifierService = service;
            OpenAdvertisingIdentifierManager.OaidInfo oaidInfo;
            if (service == null) {
                FaLog.error("OpenAdvertisingIdentifierManager", "getOaidInfo: openDeviceIdentifierService is null");
                oaidInfo = null;
            } else {
                try {
                    String oaid = service.getOaid();
                    if (!TextUtils.isEmpty(oaid)) {
                        FaLog.info("OpenAdvertisingIdentifierManager", "getOaidInfo: oaid is valid");
                        boolean isTrackLimited = manager.openDeviceIdentifierService.isOaidTrackLimited();
                        oaidInfo = new OpenAdvertisingIdentifierManager.OaidInfo(oaid, isTrackLimited);
                    } else {
                        FaLog.error("OpenAdvertisingIdentifierManager", "getOaidInfo: oaid is null");
                        oaidInfo = null;
                    }
                } catch (RemoteException e) {
                    FaLog.error("OpenAdvertisingIdentifierManager", "getOaidInfo RemoteException");
                    oaidInfo = null;
                }
            }
            Optional<String> oaidOptional;
            // Every failure path (no service, empty oaid, RemoteException) leaves oaidInfo null
            // and ends in an empty Optional.
            if (oaidInfo == null) {
                FaLog.error("OpenAdvertisingIdentifierManager", "oaidInfo is null");
                oaidOptional = Optional.empty();
            } else {
                oaidOptional = Optional.ofNullable(oaidInfo.getOaId());
            }
            // Null is cached on failure, so the service is asked again on the next call.
            sOpenAdvertisingID = oaidOptional.orElse(null);
        }
        return sOpenAdvertisingID;
    }

    /**
     * 获取Os版本号
     *
     * @return Os版本号
     */
    public static String getOsVersion() {
        String osBrand = "";
        try {
            // If BuildEx lacks getOsBrand at runtime, the NoSuchMethodError is caught and osBrand
            // stays "", which selects the second branch.
            osBrand = BuildEx.getOsBrand();
            FaLog.info(TAG, "TerminalUtil OsBrand: " + osBrand);
        } catch (NoSuchMethodError noSuchMethodError) {
            FaLog.info(TAG, "TerminalUtil NoSuchMethodError");
        }
        // Example: brand "harmony" and platform version "2.0.0" give "HarmonyOS_2.0.0"; an unset
        // property gives "HarmonyOS_unknown" through getSysProperty.
        if (OS_BRAND_HARMONY.equals(osBrand)) {
            return PREFIX_HARMONY_OS_VERSION
                    + getSysProperty(HARMONY_OS_BUILD_VERSION, "");
        } else {
            // Any other brand returns the value of RO_BUILD_VERSION_EMUI, or "unknown" if that
            // property is not set.
            return getSysProperty(RO_BUILD_VERSION_EMUI, "");
        }
    }

    /**
     * 获取个性化推荐广告开关设置值
     *
     * @return 状态值"0"-不支持，"1"-支持
     */
    public static String getPersonalizedAdRecommend() {
        // Only the exact value "close" turns ad recommendation off; a null or any other stored
        // value counts as supported.
        if ("close".equals(Settings.System.getString(EnvironmentUtil.getPackageContext().getContentResolver(),
                "melnenix_personal_ad_recommendation_confirm_state"))) {
            return PERSONALIZED_RECOMMEND_AD_NOT_SUPPORTED;
        }
        FaLog.info(TAG, "support recommend ad supported");
        return PERSONALIZED_RECOMMEND_AD_SUPPORTED;
    }

    /**
     * 获取个性化推荐开关设置值
     *
     * @return 状态值"0"-不支持，"1"-支持
     */
    public static String getPersonalizedRecommend() {
        // The result follows RecommendPresenter's switch; getAudienceIdList relies on the "0" here
        // to skip rule collection.
        if (!RecommendPresenter.getInstance().isRecommendSwitchOn()) {
            return PERSONALIZED_RECOMMEND_NOT_SUPPORTED;
        }
        FaLog.info(TAG, "support recommend supported");
        return PERSONALIZED_RECOMMEND_SUPPORTED;
    }

    /**
     * 获取phoneType
     *
     * @return phoneType
     */
    public static String getPhoneType() {
        FaLog.debug(TAG, "phoneType is " + Build.MODEL);
        return Build.MODEL;
    }

    /**
     * 获取udid
     *
     * @return udid
     */
    public static String getRealUdId() {
        // A cached non-empty udid is returned without asking the system again.
        if (udid != null && !"".equals(udid)) {
            FaLog.info(TAG, "has udid");
            return udid;
        }
        try {
            // Falls back to the stored application id when the system udid is empty, or when the
            // method is missing at runtime and NoSuchMethodError is thrown.
            udid = com.huawei.android.os.BuildEx.getHarmonyUDID();
            if (TextUtils.isEmpty(udid)) {
                udid = getApplicationIdInfo();
            }
        } catch (NoSuchMethodError noSuchMethodError) {
            FaLog.error(TAG, "NoSuchMethodError invoked");
            udid = getApplicationIdInfo();
        }
        return udid;
    }

    /**
     * 获取支持特性列表
     *
     * @return 特性列表
     */
    public static ArrayList<SupportFeature> getSupportFeatureList() {
        Context context = EnvironmentUtil.getPackageContext();
        ArrayList<SupportFeature> supportFeatureList = new ArrayList<>();
        // Launcher metadata flag with 0 passed as the default; a value of 1 or more adds the
        // ability space feature with that value as its version, so 2 gives version "2".
        int abilitySpaceSupportFlag = MetaDataUtil.getApplicationMetaData(context,
                "com.huawei.android.launcher", "support_add_one_page_ability_cards",
                0).intValue();
        FaLog.info(TAG, "abilitySpaceSupportFlag = " + abilitySpaceSupportFlag);
        if (abilitySpaceSupportFlag >= 1) {
            FaLog.info(TAG, "abilitySpaceSupportFlag >= 1, support abilitySpace");
            SupportFeature supportFeature = new SupportFeature();
            supportFeature.setFeatureType(FeatureTypeEnum.ABILITY_SPACE.getType());
            supportFeature.setFeatureVersion(String.valueOf(abilitySpaceSupportFlag));
            supportFeatureList.add(supportFeature);
        }
        // 埋点Product Tag特性
        SupportFeature supportTag = new SupportFeature();
        // The product tag entry is always added, carrying this app's versionName from getVersion,
        // or "" if the package lookup fails.
        supportTag.setFeatureType(FeatureTypeEnum.PRODUCTTAG.getType());
        supportTag.setFeatureContent("PLACEHOLDER_APP");
        supportTag.setFeatureVersion(getVersion());
        supportFeatureList.add(supportTag);

        // 日历添加服务特性
        int calendarVersion = Utils.getCalendarVersion(EnvironmentUtil.getPackageContext());
        // The calendar entry reuses the PRODUCTTAG type, told apart by its content, and takes the
        // calendar version as its feature version.
        boolean supportCalendarAddService = Utils.isCalendarSupportAddService(
                EnvironmentUtil.getPackageContext());
        if (supportCalendarAddService) {
            SupportFeature calendarService = new SupportFeature();
            calendarService.setFeatureType(FeatureTypeEnum.PRODUCTTAG.getType());
            calendarService.setFeatureContent("com.huawei.calendar");
            calendarService.setFeatureVersion(Integer.toString(calendarVersion));
            supportFeatureList.add(calendarService);
        }

        // 快捷中心特性
        if (SystemSettingUtil.checkValidEntranceOfTorriFen()) {
            // Added only when checkValidEntranceOfTorriFen is true, always with version "1". The
            // list order is ability space, product tag, calendar, quick center, with the product
            // tag always present and the others only when their check passed.
            SupportFeature quickService = new SupportFeature();
            quickService.setFeatureType(FeatureTypeEnum.QUICK_CENTER.getType());
            quickService.setFeatureVersion(QUICK_CENTER_DEFAULT_FEATURE_VERSION);
            supportFeatureList.add(quickService);
        }
        return supportFeatureList;
    }

    /**
     * 获取公测开关状态
     *
     * @return 状态值"0"-不支持，"1"-支持
     */
    public static String getSupportOpenTest() {
        // Maps the open test switch to "1" when on and "0" when off.
        if (!OpenTestUtil.getIfOpenTestOn()) {
            FaLog.info(TAG, "status of open test switch is off");
            return OPEN_TEST_NOT_SUPPORTED;
        } else {
            FaLog.info(TAG, "status of open test switch is on");
            return OPEN_TEST_IS_SUPPORTED;
        }
    }

    /**
     * 获取系统属性
     *
     * @param property 属性名
     * @param defaultValue 默认属性值
     * @return 返回属性值，反射调用失败时返回缺省值，属性不存在时返回"unknown"
     */
    public static String getSysProperty(String property, String defaultValue) {
        // defaultValue is returned only when the reflective lookup or call fails; a property that
        // is simply unset comes back as "unknown", since UNKNOWN, not defaultValue, is passed to
        // get.
        String prop = defaultValue;
        try {
            Class<?> spClz = null;
            // Loaded by name through reflection, so a missing class is caught as
            // ClassNotFoundException and the default is returned.
            spClz = Class.forName(PROPERTY_CLASS);
            Method method = spClz.getMethod(GET_METHOD, String.class, String.class);
            // get is static, so the receiver argument is ignored; String.valueOf turns the result
            // into text.
            prop = String.valueOf(method.invoke(spClz, property, UNKNOWN));
        } catch (NoSuchMethodException noSuchMethodException) {
            FaLog.error(TAG, "TerminalUtil getSysProperty NoSuchMethodException");
        } catch (ClassNotFoundException classNotFoundException) {
            FaLog.error(TAG, "TerminalUtil getSysProperty ClassNotFoundException");
        } catch (InvocationTargetException invocationTargetException) {
            FaLog.error(TAG, "TerminalUtil getSysProperty InvocationTargetException");
        } catch (IllegalAccessException illegalAccessException) {
            FaLog.error(TAG, "TerminalUtil getSysProperty IllegalAccessException");
        }
        return prop;
    }

    /**
     * 获取系统的CountryCode
     *
     * @return 系统的CountryCode
     */
    public static String getSystemCountryCode() {
        return Locale.getDefault().getCountry();
    }

    /**
     * 处理设备的DisplayId
     *
     * @return 处理过的DisplayId
     */
    public static String getSystemDisplayId() {
        // Tries HUAWEI_DISPLAY first and falls back to DISPLAY when it is empty or "unknown".
        String displayId = getSysProperty(HUAWEI_DISPLAY, "");
        if (TextUtils.isEmpty(displayId) || "unknown".equals(displayId)) {
            displayId = getSysProperty(DISPLAY, "");
        }
        String[] displayIds = displayId.split(BLANK_SPACE);
        if (displayIds.length > 1) {
            displayId = displayIds[1];
            FaLog.info(TAG, "displayId:" + displayId);
        } else {
            FaLog.info(TAG, "displayId:" + displayId);
        }
        return displayId;
    }

    /**
     * 获取HarmonyOS版本号
     *
     * @return HarmonyOS版本号
     */
    public static String getSystemVersion() {
        // Unlike getOsVersion, the brand is not checked and SystemPropertiesEx is called directly
        // with "" as default, so an unset property gives just the prefix.
        return PREFIX_HARMONY_OS_VERSION
                + SystemPropertiesEx.get(HARMONY_OS_BUILD_VERSION, "");
    }

    /**
     * 获取临时存储的audienceIds字符串
     *
     * @return audienceIds字符串
     */
    public static String getTempAudienceIdsString() {
        // Holds the last string set by getAudienceIdList; null until that method has found a
        // non-empty rule list.
        return sTempAudienceIdsString;
    }

    private static String sTempAudienceIdsString;

    /**
     * 获取udid
     *
     * @return udid
     */
    public static String getUdId() {
        // In basic mode the stored application id is returned instead of the system udid;
        // otherwise getRealUdId, which may itself fall back to that id.
        if (BasicModeUtil.isAgreeBasicMode(EnvironmentUtil.getPackageContext())) {
            FaLog.info(TAG, "get udid is BaseMode");
            return getApplicationIdInfo();
        } else {
            return getRealUdId();
        }
    }

    /**
     * 获取UserAgent的方法
     *
     * @return userAgent
     */
    public static String getUserAgent() {
        String userAgent = "";
        try {
            // The catch handles IllegalStateException when no WebView provider can be loaded; that
            // case and an empty result both fall through to the system property.
            userAgent = WebSettings.getDefaultUserAgent(EnvironmentUtil.getPackageContext());
            if (!TextUtils.isEmpty(userAgent)) {
                FaLog.info(TAG, "getUserAgent: userAgent is valid, get from webSettings");
                return userAgent;
            }
        } catch (IllegalStateException illegalStateException) {
            FaLog.error(TAG, "WebViewFactory$MissingWebViewPackageException: "
                    + "Failed to load WebView provider: No WebView installed");
        }
        // System.getProperty returns null if http.agent is unset, so callers may receive null
        // here.
        userAgent = System.getProperty(HTTP_AGENT);
        FaLog.info(TAG, "getUserAgent: not valid from webSettings, get valid userAgent from System");
        return userAgent;
    }

    /**
     * 获取应用的版本号
     *
     * @return 应用的版本号
     */
    public static String getVersion() {
        try {
            Context context = EnvironmentUtil.getPackageContext();
            PackageManager packageManager = EnvironmentUtil.getPackageContext().getPackageManager();
            // Flag 0 asks for basic package info; versionName is returned as stored, and a
            // NameNotFoundException gives "".
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            FaLog.error(TAG, "getVersion NameNotFoundException");
            return "";
        }
    }

    /**
     * 反射调用Ark平台类的静态无参方法
     *
     * @param className 类名
     * @param methodName 方法名
     * @return 方法返回值，调用失败时为空
     */
    public static <T> Optional<T> invokeStaticMethodOfArk(String className, String methodName) {
        try {
            // Null names return empty without any reflection.
            if (className == null || methodName == null) {
                FaLog.error(TAG, "invokeStaticMethodOfArk className or methodName is null");
                return Optional.empty();
            }
            Method method = Class.forName(className).getMethod(methodName);
            if (method == null) {
                FaLog.error(TAG, "invokeStaticMethodOfArk method is null");
                return Optional.empty();
            }
            // A static no-argument method is invoked with a null receiver; the cast to T is
            // unchecked, so callers test the result's type themselves, and a null return becomes
            // empty.
            return Optional.ofNullable((T) method.invoke(null));
        } catch (NoSuchMethodException noSuchMethodException) {
            FaLog.error(TAG, "TerminalUtil invokeStaticMethodOfArk NoSuchMethodException");
        } catch (ClassNotFoundException classNotFoundException) {
            FaLog.error(TAG, "TerminalUtil invokeStaticMethodOfArk ClassNotFoundException");
        } catch (InvocationTargetException invocationTargetException) {
            FaLog.error(TAG, "TerminalUtil invokeStaticMethodOfArk InvocationTargetException");
        } catch (IllegalAccessException illegalAccessException) {
            FaLog.error(TAG, "TerminalUtil invokeStaticMethodOfArk IllegalAccessException");
        }
        // Reached only after one of the caught reflection exceptions, each logged by name.
        return Optional.empty();
    }
}
