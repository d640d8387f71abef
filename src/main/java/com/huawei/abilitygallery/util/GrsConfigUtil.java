/*
 * Picks a two-letter country code for the device and maps it to a named site and its country list
 * from a bundled JSON route file. getOverseaCountryCode takes the code from the locale during the
 * Oobe state, otherwise from a cached value that updateOverseaCountryCode refreshes. getSite
 * parses the route file into a shared static config and records the matching group's name and
 * countries on it. getCountrySetInSite and isCurrentSite run both steps and read back the stored
 * country list; "SG" is the fallback code and "CN" is never accepted.
 */
package com.huawei.abilitygallery.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.abilitygallery.bean.GrsRouteConfig;
import com.huawei.android.os.SystemPropertiesEx;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

public class GrsConfigUtil {
    private static final String TAG = "GrsConfigUtil";

    private static final String GRS_ROUTE_FILE = "grs_app_global_route_config.json";

    private static final String COUNTRY_CODE_SG = "SG";

    private static final String COUNTRY_CODE_CN = "CN";

    /**
     * Required code length; isCodeValidate rejects anything else, e.g. "USA".
     */
    private static final int COUNTRY_CODE_NUM = 2;

    // 记录国家码信息
    private static String sCountryCode = "";

    // 缓存国家分类和地区分类
    private static GrsRouteConfig grsRouteConfig;

    private GrsConfigUtil() {
    }

    public static ArrayList<String> getCountrySetInSite() {
        FaLog.info(TAG, "getCountrySetInSite start");
        ArrayList<String> defaultCountrySet = new ArrayList<>();
        // getSite is called for its side effect of storing the matching group's country set on
        // grsRouteConfig before that set is read.
        String countryCode = getOverseaCountryCode();
        getSite(countryCode, EnvironmentUtil.getPackageContext());
        // An empty list comes back when the route file could not be parsed or lacks the required
        // groups.
        if (!verifyGrsRouteConfig(grsRouteConfig)) {
            return defaultCountrySet;
        }
        return grsRouteConfig.getCurrentCountrySet();
    }

    private static String getNetworkCountryCode(Context context) {
        if (context == null) {
            FaLog.error(TAG, "getNetworkCountryCode: context is null, return empty");
            return "";
        }
        // The instanceof test guards the cast; any other result, including null, yields "".
        Object service = context.getSystemService(Context.TELEPHONY_SERVICE);
        if (service instanceof TelephonyManager) {
            String networkOperator = ((TelephonyManager) service).getNetworkCountryIso();
            if (TextUtils.isEmpty(networkOperator)) {
                FaLog.error(TAG, "getNetworkCountryCode: networkCountryIso is empty, return empty");
                return "";
            }
            // Locale.ENGLISH makes upper-casing independent of the device locale, so "us" becomes
            // "US".
            return networkOperator.toUpperCase(Locale.ENGLISH);
        }
        FaLog.error(TAG, "getNetworkCountryCode: downward type conversion failed, return empty");
        return "";
    }

    public static String getOverseaCountryCode() {
        FaLog.info(TAG, "getOverseaCountryCode start");
        // During the Oobe state the code comes only from the default locale and the cache is
        // neither read nor written; an invalid locale code falls back to "SG".
        if (OobeStatusUtil.isOobeStatus(EnvironmentUtil.getPackageContext())) {
            String userChooseCountry = Locale.getDefault().getCountry().toUpperCase(Locale.ENGLISH);
            FaLog.info(TAG, "userChooseCountry is " + userChooseCountry);
            if (isCodeValidate(userChooseCountry)) {
                FaLog.info(TAG, "getOverseaCountryCode: userChooseCountry is valid, return it");
                return userChooseCountry;
            }
            FaLog.info(TAG, "getOverseaCountryCode: local.region is invalid, return default value");
            return COUNTRY_CODE_SG;
        }
        // Otherwise a valid cached code wins, else the cache is refreshed. E.g. a network ISO of
        // "fr" yields "FR"; a "CN" network, a "CN" region property and an empty locale country all
        // fail, giving "SG".
        if (isCodeValidate(sCountryCode)) {
            FaLog.info(TAG, "getOverseaCountryCode: sCountryCode catch is valid, return it");
            return sCountryCode;
        }
        if (isCodeValidate(updateOverseaCountryCode())) {
            FaLog.info(TAG, "getOverseaCountryCode: updateOverseaCountryCode is valid, return it");
            return sCountryCode;
        }

        FaLog.info(TAG, "getOverseaCountryCode: all cases are invalid, return default value");
        return COUNTRY_CODE_SG;
    }

    /**
     * 获取站点
     *
     * @param countryOrArea 国家或者地区
     * @return 获取站点
     */
    public static String getSite(String countryOrArea, Context context) {
        FaLog.info(TAG, "getSite start");
        // Default site name, returned when the config fails verification or no group lists the
        // code.
        String siteName = "Asian-African-Latin American";
        // Parsing is repeated on later calls only while it keeps yielding null.
        if (grsRouteConfig == null) {
            grsRouteConfig = new Gson().fromJson(AssetsUtil.getJson(GRS_ROUTE_FILE, context),
                    GrsRouteConfig.class);
        }
        // Verifying first guarantees the get(0) chains below exist.
        if (!verifyGrsRouteConfig(grsRouteConfig)) {
            FaLog.info(TAG, "verifyGrsRouteConfig fail");
            return siteName;
        }
        // Only the first application's first custom service is searched. The break ends only the
        // scan of the current group, so later groups are still checked and a later group listing
        // the same code overwrites the name and set.
        for (GrsRouteConfig.CountryOrAreaGroup group :
                grsRouteConfig.getApplications().get(0).getCustomservices().get(0).getCountryOrAreaGroups()) {
            ArrayList<String> sites = group.getCountriesOrAreas();
            for (String site : sites) {
                if (site.equals(countryOrArea)) {
                    siteName = group.getName();
                    grsRouteConfig.setCurrentSiteName(siteName);
                    grsRouteConfig.setCurrentCountrySet(sites);
                    FaLog.info(TAG, "site name is " + siteName);
                    break;
                }
            }
        }
        FaLog.info(TAG, "site name is " + siteName);
        return siteName;
    }

    private static boolean isCodeValidate(String countryCode) {
        // Valid means non-empty, exactly two characters and not "CN"; e.g. "SG" passes, while "CN"
        // and "" fail.
        return (!TextUtils.isEmpty(countryCode)) && (countryCode.length() == COUNTRY_CODE_NUM)
                && (!COUNTRY_CODE_CN.equals(countryCode));
    }

    /**
     * 判断国家码是否属于当前站点
     *
     * @param countryCode (国家码)
     * @return 真：是 假：否
     */
    public static boolean isCurrentSite(String countryCode) {
        // Runs the full code and site lookup on every call and returns false for an empty set.
        ArrayList<String> countryCodeSet = getCountrySetInSite();
        return CollectionUtil.isNotEmpty(countryCodeSet) && countryCodeSet.contains(countryCode);
    }

    public static boolean matchSite(ArrayList<String> sites, String countryCode) {
        return CollectionUtil.isNotEmpty(sites) && sites.contains(countryCode);
    }

    /**
     * 更新海外国家码
     *
     * @return 海外国家码
     */
    public static String updateOverseaCountryCode() {
        FaLog.info(TAG, "upDateOverseaCountryCode start");
        // Sources are tried in the order network country ISO, the ro.product.locale.region system
        // property, then the default locale; the first valid one is cached in sCountryCode and
        // returned.
        String networkCountryCode = getNetworkCountryCode(EnvironmentUtil.getPackageContext());
        if (isCodeValidate(networkCountryCode)) {
            FaLog.info(TAG, "getOverseaCountryCode: networkCountryCode is valid, return it");
            sCountryCode = networkCountryCode;
            return sCountryCode;
        }

        String productRegionCode = SystemPropertiesEx.get("ro.product.locale.region");
        if (isCodeValidate(productRegionCode)) {
            FaLog.info(TAG, "getOverseaCountryCode: productRegionCode is valid, return it");
            sCountryCode = productRegionCode;
            return sCountryCode;
        }

        String localeCountryCode = Locale.getDefault().getCountry();
        if (isCodeValidate(localeCountryCode)) {
            FaLog.info(TAG, "getOverseaCountryCode: localeCountryCode is valid, return it");
            sCountryCode = localeCountryCode;
            return sCountryCode;
        }

        // When none is valid the cache is left as it was, so this may return an earlier code or an
        // empty string.
        return sCountryCode;
    }

    /**
     * Checks each link of the first application, its first custom service and that service's
     * groups for null or empty, so getSite can index them directly.
     */
    private static boolean verifyGrsRouteConfig(GrsRouteConfig grsRouteConfig) {
        if (grsRouteConfig == null || CollectionUtil.isEmpty(grsRouteConfig.getApplications())) {
            return false;
        }
        GrsRouteConfig.Application application = grsRouteConfig.getApplications().get(0);
        if (application == null || CollectionUtil.isEmpty(application.getCustomservices())) {
            return false;
        }
        GrsRouteConfig.CustomService customService = application.getCustomservices().get(0);
        return customService != null && !CollectionUtil.isEmpty(customService.getCountryOrAreaGroups());
    }
}
