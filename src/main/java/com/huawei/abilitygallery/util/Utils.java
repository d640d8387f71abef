package com.huawei.abilitygallery.util;

import android.app.ActionBar;
import android.app.Activity;
import android.app.UiModeManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.util.LogHelper;
import ability.resource.ColorIds;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.SnapshotData;
import com.huawei.android.app.ActionBarEx;
import com.huawei.android.os.BuildEx;
import com.huawei.android.provider.SettingsEx;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.HashSet;
import java.util.Locale;

/**
 * Utils
 */
public class Utils {
    private static final String TAG = "Utils";
    private static final String LOG_STRING_SUBSTRING_DEVICEID = "deviceId\":\"";
    private static final String LOG_STRING_SYMBOL = "\"";
    private static final String LOG_STRING_REPLACE = "***";
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static final String DB_DARK_THEME = "power_save_theme_status";
    private static final String CALENDAR_PROVIDER_URI = "content://com.huawei.calendar.service/";
    private static final String CALENDAR_PROVIDER_METHOD = "queryServiceStatus";
    private static final String CALENDAR_PROVIDER_VERSION_KEY = "version";
    private static final String CALENDAR_PROVIDER_FEATURE_ENABLE_KEY = "featureEnabled";

    private static boolean sIsRtl;
    private static boolean isServiceDiscoveryHomePage;
    private static long sLastClickTime = 0L;

    private Utils() {
    }

    /**
     * clearSearchData
     *
     * @param context context
     * @param uri uri
     * @param method method
     */
    public static void clearSearchData(Context context, String uri, String method) {
        FaLog.info(TAG, "clearSearchData");
        Uri providerUri = Uri.parse(uri);
        // The provider is called only when CheckUtils accepts the URI for the search package. A
        // rejected URI only logs.
        if (CheckUtils.isValid(providerUri, "com.huawei.ohos.search")) {
            try {
                context.getContentResolver().call(providerUri, method, null, null);
            } catch (IllegalArgumentException callException) {
                FaLog.info(TAG, "IllegalArgumentException");
            }
        } else {
            FaLog.error(TAG, "provider is Invalid");
        }
    }

    /**
     * get Calendar Version
     *
     * @param context context
     * @return Calendar Version
     */
    public static int getCalendarVersion(Context context) {
        Uri providerUri = Uri.parse(CALENDAR_PROVIDER_URI);
        ContentResolver contentResolver = context.getContentResolver();
        int version = 0;
        try {
            // The version stays 0 when the provider is missing, the key is absent, or the call
            // throws.
            Bundle response = contentResolver.call(providerUri, CALENDAR_PROVIDER_METHOD, null, null);
            if (response != null && response.containsKey(CALENDAR_PROVIDER_VERSION_KEY)) {
                version = response.getInt(CALENDAR_PROVIDER_VERSION_KEY);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            FaLog.error(TAG, "getCalendarVersion occurs exception");
        }
        LogHelper.logInt("calendar version: ", version, TAG);
        return version;
    }

    /**
     * The get theme dimension methods return the values
     *
     * @param context the context
     * @param hwThemeAttrId the hwThemeAttr id
     * @return the dimension pixel size, or 0 if the context is null
     */
    public static int getHwThemeAttrDimension(Context context, int hwThemeAttrId) {
        int dimension = 0;
        if (context == null || context.getResources() == null) {
            FaLog.error(TAG, "getHwThemeAttrDimesn: context == null !!!");
            return dimension;
        }
        // A theme without the vendor attribute (getThemeAttr gives 0) leaves the dimension at 0;
        // resource 0 itself does not exist.
        int themeAttr = getThemeAttr(context, hwThemeAttrId);
        if (themeAttr != 0) {
            dimension = context.getResources().getDimensionPixelSize(themeAttr);
        }
        return dimension;
    }

    /**
     * Get the stored flag telling whether the language is right-to-left
     *
     * @return the Bool value of IsRtl
     */
    public static boolean getIsRtl() {
        return sIsRtl;
    }

    /**
     * Get theme values
     *
     * @param context context
     * @param id id
     * @return int
     */
    public static int getThemeAttr(Context context, int id) {
        if (context == null) {
            FaLog.error(TAG, "getThemeAttr: context == null !!!");
            return 0;
        }
        int[] attrs = new int[] { id };
        TypedArray ta = context.obtainStyledAttributes(attrs);
        // Yields 0 when the theme does not define the attribute. The array is recycled before
        // returning so it goes back to the pool.
        int idThemeAttr = ta.getResourceId(0, 0);
        ta.recycle();
        return idThemeAttr;
    }

    /**
     * Masks the deviceId value in the data
     *
     * @param data data
     * @return String
     */
    public static String hidesCode(String data) {
        String temp;
        if (data == null) {
            FaLog.error(TAG, "data is null");
            return LOG_STRING_REPLACE;
        }
        if (!data.contains(LOG_STRING_SUBSTRING_DEVICEID)) {
            FaLog.info(TAG, "data is no deviceid");
            return data;
        }
        // 11 is the length of the deviceId marker, so start points at the first character of the
        // value. In {"deviceId":"abc"} the value is abc.
        int start = data.indexOf(LOG_STRING_SUBSTRING_DEVICEID) + 11;
        temp = data.substring(start, data.length());
        int over = temp.indexOf(LOG_STRING_SYMBOL);
        if (over < 0) {
            return data.substring(0, start) + LOG_STRING_REPLACE;
        }
        String id = temp.substring(0, over);
        // Every occurrence of the value in data is masked, not just the one after the marker.
        data = data.replace(id, LOG_STRING_REPLACE);
        return data;
    }

    /**
     * check if has a 2*2 snapshot url
     *
     * @param detail detail
     * @return whether a 2*2 snapshot url exists
     */
    public static boolean ifHasSnapShotDataUrl(FaDetails detail) {
        // detail and its snapshot list must be non-null. Only an entry with dimension "2*2" and a
        // non-null URL counts.
        for (SnapshotData snapshotData : detail.getSnapshotDataArrayList()) {
            if ("2*2".equals(snapshotData.getDimension())
            && snapshotData.getSnapshotUrl() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * is Calendar Support add service
     *
     * @param context context
     * @return is Calendar Support add service
     */
    public static boolean isCalendarSupportAddService(Context context) {
        Uri providerUri = Uri.parse(CALENDAR_PROVIDER_URI);
        ContentResolver contentResolver = context.getContentResolver();
        int version = 0;
        Boolean featureEnabled = false;
        try {
            Bundle response = contentResolver.call(providerUri, CALENDAR_PROVIDER_METHOD, null, null);
            // Both keys must be present; otherwise the defaults give false. Support needs version
            // 1 or higher and the feature flag set.
            if (response != null && response.containsKey(CALENDAR_PROVIDER_VERSION_KEY)
                    && response.containsKey(CALENDAR_PROVIDER_FEATURE_ENABLE_KEY)) {
                version = response.getInt(CALENDAR_PROVIDER_VERSION_KEY);
                featureEnabled = response.getBoolean(CALENDAR_PROVIDER_FEATURE_ENABLE_KEY);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            FaLog.error(TAG, "isCalendarSupportAddService occurs exception");
        }
        FaLog.info(TAG, "calendar version: " + version);
        FaLog.info(TAG, "calendar feature enabled: " + featureEnabled);
        return version >= 1 && featureEnabled;
    }

    /**
     * is Dark Mode
     *
     * @param context context
     * @return is Dark Mode
     */
    public static boolean isDarkMode(Context context) {
        if (context == null) {
            return false;
        }
        UiModeManager uiModeManager = context.getSystemService(UiModeManager.class);
        if (uiModeManager == null) {
            return false;
        }
        FaLog.info(TAG, LogHelper.startMessage("isDarkMode: ")
            .append(uiModeManager.getNightMode())
            .toString());
        // Only MODE_NIGHT_YES counts, so the automatic and custom night modes return false.
        return uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES;
    }

    /**
     * check is dark Save mode
     *
     * @param context the context
     * @return darkTheme: true-the dark theme is enabled;false-disabled
     */
    public static boolean isDarkSaveMode(Context context) {
        boolean darkTheme = false;
        if ((context != null) && !isPVersion()) {
            int ret = SettingsEx.System.getIntForUser(context.getContentResolver(), DB_DARK_THEME, 0, -2);
            // Only the value 1 counts as enabled. A missing setting reads as 0 and is treated as
            // disabled.
            darkTheme = ret == 1;
            LogHelper.logBoolean("isDarkSaveMode = ", darkTheme, TAG);
        }
        return darkTheme;
    }

    /**
     * is Fast Click
     *
     * @return FastClick
     */
    public static boolean isFastClick() {
        // Returns true when the previous call was under 500 ms ago. The timestamp is updated on
        // every call, so a steady stream of quick taps keeps returning true. The first call, or a
        // clock that moved backwards, returns false.
        boolean isFast = true;
        long currentTime = System.currentTimeMillis();
        long timeD = (currentTime - sLastClickTime);
        if (timeD > 0 && timeD < MIN_CLICK_DELAY_TIME) {
            isFast = true;
        } else {
            isFast = false;
        }
        sLastClickTime = currentTime;
        return isFast;
    }

    /**
     * is In Black List
     *
     * @param details detail
     * @param blackSet blackSet
     * @return whether is In Black List
     */
    public static boolean isInBlackList(FaDetails details, HashSet<String> blackSet) {
        if (details == null) {
            return false;
        }
        String bundleName = details.getPackageName();
        // Entries match either the bare package name or package_module_ability, such as
        // "com.a_entry_MainAbility". blackSet must be non-null.
        String bundleModuleAbility = bundleName + "_" + details.getModuleName()
                + "_" + details.getAbilityName();
        if (blackSet.contains(bundleName) || blackSet.contains(bundleModuleAbility)) {
            return true;
        }
        return false;
    }

    /**
     * is Mirror Language
     *
     * @return Mirror Language or not
     */
    public static boolean isMirrorLanguage() {
        int dirOfLocale = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        LogHelper.logInt("LAYOUT_DIRECTION:", dirOfLocale, TAG);
        if (dirOfLocale == View.LAYOUT_DIRECTION_RTL) {
            return true;
        }
        return false;
    }

    /**
     * check is service Discovery Home Page
     *
     * @return is service Discovery Home Page
     */
    public static boolean isServiceDiscoveryHomePage() {
        return isServiceDiscoveryHomePage;
    }

    /**
     * is UrlLegal
     *
     * @param url url
     * @return is UrlLegal
     */
    public static boolean isUrlLegal(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A match against Android's web URL pattern is enough. Otherwise the URL must parse with
        // java.net.URL and have a non-empty authority.
        if (Patterns.WEB_URL.matcher(url).matches()) {
            return true;
        }
        try {
            URL netUrl = new URL(url);
            String authority = netUrl.getAuthority();
            if (!TextUtils.isEmpty(authority)) {
                // Run only for its check: URI.create throws IllegalArgumentException on bad
                // syntax, which is caught below and gives false.
                URI.create(netUrl.getProtocol() + "://" + authority);
                return true;
            } else {
                FaLog.info(TAG, "authority is empty, url = " + url);
            }
        } catch (MalformedURLException | IllegalArgumentException exception) {
            FaLog.error(TAG, LogHelper.startMessage("isUrlLegal e = ")
                .append(exception.getMessage())
                .append(", url = ")
                .append(url)
                .toString());
        } catch (Exception e) {
            LogHelper.logString("Exception e -> url = ", url, TAG);
        }
        return false;
    }

    /**
     * modify ActionBar Color
     *
     * @param activity which Activity
     * @param theme which theme
     */
    public static void modifyActionBarColor(Activity activity, String theme) {
        if (activity == null) {
            FaLog.warn(TAG, "modifyActionBarColor activity is null");
            return;
        }
        ActionBar actionBar = activity.getActionBar();
        if (actionBar == null) {
            FaLog.warn(TAG, "modifyActionBarColor actionBar is null");
            return;
        }
        // The default is the sub background. "white" switches to the main background.
        int bgColor = ColorIds.emui_appbar_subbg;
        if ("white".equals(theme)) {
            bgColor = ColorIds.emui_color_bg;
        }
        if (isPVersion()) {
            ActionBarEx.setAppbarBackground(actionBar, activity.getResources().getDrawable(bgColor, null));
        } else {
            FaLog.info(TAG, "version is lower than android Q for setBackgroundDrawable");
            actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(bgColor, null)));
        }
    }

    /**
     * modify System Bar Color
     *
     * @param activity which Activity
     * @param colorType which color type
     */
    public static void modifySystemBarColor(Activity activity, String colorType) {
        if (activity == null || activity.getWindow() == null) {
            FaLog.warn(TAG, "modifySystemBarColor parameter exception");
            return;
        }

        try {
            Window window = activity.getWindow();
            // Clearing the translucent flags and adding the system-bar-background flag is needed,
            // otherwise the status and navigation bar colours set below have no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int bgColor = activity.getResources().getColor(ColorIds.emui_appbar_subbg);
            if ("white".equals(colorType)) {
                bgColor = activity.getResources().getColor(ColorIds.emui_appbar_bg);
            }
            window.setStatusBarColor(bgColor);
            window.setNavigationBarColor(bgColor);
        } catch (Resources.NotFoundException notFoundException) {
            FaLog.error(TAG, "modifySystemBarColor Resources.NotFoundException");
        }
    }

    /**
     * modify Window Background Color
     *
     * @param activity which activity
     * @param colorType  which color type
     */
    public static void modifyWindowBackground(Activity activity, String... colorType) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        // In dark save mode the window background is left as it is.
        if (isDarkSaveMode(activity)) {
            return;
        }

        // type is passed on to the bar colouring methods, where only "white" changes the result.
        String type = "defalt";
        int bgColor = ColorIds.emui_color_subbg;

        // The varargs may be empty or null; only the first element is checked.
        if (colorType != null && colorType.length > 0 && "white".equals(colorType[0])) {
            type = "white";
            bgColor = ColorIds.emui_color_bg;
        }

        // Below EMUI SDK level 19 only the content view is coloured, and the system bars and
        // action bar are left unchanged.
        if (BuildEx.VERSION.EMUI_SDK_INT < 19) {
            View root = activity.findViewById(android.R.id.content);
            if (root != null) {
                root.setBackgroundColor(ContextCompat.getColor(activity, bgColor));
            }
            return;
        }
        activity.getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(activity, bgColor));
        modifySystemBarColor(activity, type);
        modifyActionBarColor(activity, type);
    }

    /**
     * Casts an object to the caller's type without a check
     *
     * @param object object
     * @param <T> type T
     * @return type T
     */
    public static <T> T uncheckedCast(Object object) {
        // No check happens here. A wrong type fails with ClassCastException where the caller uses
        // the result.
        return (T) object;
    }

    /**
     * set Is Rtl
     *
     * @param isRtl  Whether is Rtl or not
     */
    public static void setIsRtl(boolean isRtl) {
        sIsRtl = isRtl;
    }

    /**
     * set Is Service Discovery Home Page
     *
     * @param serviceDiscoveryHomePage  Whether is Service Discovery Home Page or not
     */
    public static void setIsServiceDiscoveryHomePage(boolean serviceDiscoveryHomePage) {
        isServiceDiscoveryHomePage = serviceDiscoveryHomePage;
    }

    private static boolean isPVersion() {
        return true;
    }
}
