/*
 * Static helpers for the search page: starting activities and deep links, checking links and
 * installed components, reading device ids, system properties and settings, and tracking app
 * state. Launch paths pass through startActivityFast, which applies a custom animation and, in PC
 * mode, the display id from PcModeState. PC launches of the form manager go through
 * startAbilityGalleryIntentInPc instead. State is held in static fields shared by all callers: the
 * basic or intact mode flag, the cached device id and the last accepted click time. setBaseMode
 * must run before isBasicMode, isMelneNixAvailable or getModeName give a meaningful answer, since
 * the unset value counts as intact mode.
 */
package app.melnenix.util;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import ability.awareness.CommonUtil;
import app.log.SearchLog;
import app.pc.core.AnimationResIds;

import com.huawei.android.content.IntentExEx;
import com.huawei.android.os.BuildEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.kit.entity.JumpLink;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class PcModeUtil {
    /**
     * isMelneNixAgreed sends the "get_agreement_info" call to this content provider.
     */
    public static final Uri AGREEMENT_STATE_URI = Uri
            .parse("content://com.huawei.abilitygallery.util.AgreementStateContentProvider");
    /**
     * Read once when the class loads and not refreshed afterwards.
     */
    public static int sEmuiSdkVersion = BuildEx.VERSION.EMUI_SDK_INT;

    /**
     * Cache filled by getUdid; once it is non-empty, later calls return it without any lookup.
     */
    public static String sUDID;
    /**
     * 0 until setBaseMode runs, then 1 for basic mode and 2 for intact mode; isBasicMode is true
     * only for 1, so 0 behaves like 2.
     */
    public static int sBaseMode = 0;
    /**
     * Time in milliseconds of the last click that was not judged a double click; both
     * isFastDoubleClick overloads read and write it, so a check with one window shifts the
     * baseline for the other.
     */
    public static long lastClickTime;

    /**
     * Advertising id, user agent and audience id that the search page receives in its launch
     * intent; the search requests send them on.
     */
    public static String oaid;

    public static String userAgent;

    public static String audienceId;

    /**
     * Returns true once the start request is handed to the system, and false on null arguments or
     * any exception, so callers cannot tell a missing target activity from bad input.
     */
    public static boolean startActivityFast(Context context, Intent intent) {
        if (context == null || intent == null) {
            SearchLog.error("Utilities", "startActivityFast context is null or intent is null");
            return false;
        }
        try {
            ActivityOptions options = ActivityOptions.makeCustomAnimation(
                context,
                AnimationResIds.act_start,
                AnimationResIds.act_close
                );
            // In PC mode the activity opens on the PC display; a display id of 0 or less keeps the
            // default display.
            if (PcModeState.pcMode && PcModeState.pcDisplayId > 0) {
                options.setLaunchDisplayId(PcModeState.pcDisplayId);
            }
            ContextCompat.startActivity(context, intent, options.toBundle());
            return true;
        } catch (Exception e) {
            SearchLog.error("Utilities", "startActivityFast Exception");
            return false;
        }
    }

    /**
     * An empty deep link is ignored. The new-task flag lets the link open from a context that is
     * not an Activity.
     */
    public static void jumpToDeepLink(Context context, JumpLink jumpLink) {
        if (context != null) {
            String deepLink = jumpLink.getDeepLinkUrl();

            if (TextUtils.isEmpty(deepLink)) {
                return;
            }

            Uri uri = Uri.parse(deepLink);
            Intent appIntent = new Intent(Intent.ACTION_VIEW, uri);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PcModeUtil.startActivityFast(context, appIntent);

        }
    }

    /**
     * Gives "" for null; otherwise strips outer whitespace, so "  ab " becomes "ab".
     */
    public static String trimOrEmpty(String value) {
        if (value == null) {
            return "";
        }
        return value.trim();
    }

    /**
     * Returns true if some activity resolves the given deep link.
     */
    public static boolean isDeepLinkUnhandled(Context context, String deepLink) {
        if (context == null || TextUtils.isEmpty(deepLink)) {
            SearchLog.info("Utilities", "deepLink is empty");
            return false;
        }
        Uri uri = Uri.parse(deepLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        // MATCH_DEFAULT_ONLY keeps only activities in the DEFAULT category, the ones an implicit
        // startActivity with this intent could reach.
        return !PcModeState.isListEmpty(packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY));
    }

    /**
     * Valid means a non-empty package name and service name and a version that is not known to be
     * too old.
     */
    public static boolean isLinkValid(JumpLink jumpLink) {
        if (jumpLink == null) {
            return false;
        }
        boolean res = false;
        String packageName = jumpLink.getPackageName();
        String serviceName = jumpLink.getServiceName();
        boolean versionValid = true;
        // A version code of 0 or less counts as unknown and skips the check; version 3 with
        // minimum 5 is invalid, while version 0 with minimum 5 still passes.
        if (jumpLink.getVersionCode() > 0 && jumpLink.getVersionCode() < jumpLink.getMinVersionCode()) {
            versionValid = false;
        }
        SearchLog.info("Utilities",
            "versionCode=" + jumpLink.getVersionCode() + ";minVersionCode=" + jumpLink.getMinVersionCode());
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(serviceName) && versionValid) {
            res = true;
        }
        return res;
    }

    /**
     * check whether frontend support ability composition<br>
     *
     * @return return true if frontend support ability composition
     */
    public static boolean isAbilityCompositionSupported() {
        // not supported in pc mode
        if (PcModeState.pcMode) {
            return false;
        }
        boolean isSupportAbilityComposition = false;
        Context providerContext = CommonUtil.getProviderContext();
        // Three conditions must hold: not in PC mode, some activity handles the ability-space
        // details deep link, and the launcher declares the capability in its metadata.
        if (!isDeepLinkUnhandled(providerContext,
            "abilitygallery://com.huawei.ohos.melnenix/abilityspacedetails?abilityspaceid=")) {
            return false;
        }
        if (Objects.isNull(providerContext)) {
            SearchLog.error("Utilities", "checkLauncherSupportAbilityComposition invalid args");
            return isSupportAbilityComposition;
        }
        Object metaVersion
            = getAppMetaData(providerContext, "com.huawei.android.launcher", "support_add_one_page_ability_cards");
        if (metaVersion instanceof Integer) {
            int launcherVersion = (Integer)metaVersion;
            SearchLog.info("Utilities", "launcher version = " + launcherVersion);
            // Only an Integer metadata value of 1 or more enables the feature; a missing key, a
            // missing launcher package or a value of another type such as a String gives false.
            isSupportAbilityComposition = launcherVersion >= 1;
        } else {
            SearchLog.info("Utilities", "checkLauncherSupportAbilityComposition false");
        }
        return isSupportAbilityComposition;
    }

    /**
     * Renders the drawable at its intrinsic size into a new bitmap, so it needs a positive
     * intrinsic width and height.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            SearchLog.error("Utilities", "Bitmap drawable null");
            return null;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, width, height);
        // Drawables that are not opaque keep an alpha channel (ARGB_8888); opaque ones use
        // RGB_565, which stores two bytes per pixel instead of four.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * check whether user agree MelneNix availability
     *
     * @return return true if user agree, else not agree
     */
    public static boolean isMelneNixAgreed() {
        String value = "off";
        Context context = CommonUtil.getProviderContext();
        try {
            // Any failure, including a null bundle, a missing provider or a null provider context,
            // leaves the value at "off", so the user is treated as not having agreed.
            Bundle bundle = context.getContentResolver().call(AGREEMENT_STATE_URI, "get_agreement_info", null, new Bundle());
            if (bundle == null) {
                SearchLog.error("Utilities", "isMelneNixAgree update failed");
            } else {
                value = bundle.getString("key_melnenix_state", "off");
            }
        } catch (IllegalArgumentException e) {
            SearchLog.error("Utilities", "isMelneNixAgree IllegalArgumentException");
        } catch (SecurityException e) {
            SearchLog.error("Utilities", "isMelneNixAgree SecurityException");
        } catch (Exception e) {
            SearchLog.error("Utilities", "isMelneNixAgree Exception");
        }
        SearchLog.info("Utilities", "isMelneNixAgree:" + value);
        // Case-sensitive: only exactly "on" counts as agreed.
        return "on".equals(value);
    }

    /**
     * check whether MelneNix is available, intact or basic mode.
     *
     * @return return true if MelneNix is available
     */
    public static boolean isMelneNixAvailable() {
        // not need agree privacy statement in basic mode
        if (isBasicMode()) {
            return true;
        }
        return isMelneNixAgreed();
    }

    /**
     * Returns the raw metadata value under the key, of whatever type the package declares, or null
     * when an argument is empty, the package is not installed or the key is absent.
     */
    public static Object getAppMetaData(Context context, String pkgName, String metaDataKey) {
        Object metaData = null;
        if (context == null || TextUtils.isEmpty(metaDataKey) || TextUtils.isEmpty(pkgName)) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return null;
            }
            ApplicationInfo info = packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                metaData = info.metaData.get(metaDataKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            SearchLog.error("Utilities", "PackageManager.NameNotFoundException");
        }
        return metaData;
    }

    public static String getModeName() {
        if (isBasicMode()) {
            return "basic mode";
        }
        return "intact mode";
    }

    public static String getSystemVersionProperty(String propName) {
        if (TextUtils.isEmpty("ohos.system.version.SystemVersion")) {
            return "";
        }
        String value = "";
        try {
            Class<?> resSystem = Class.forName("ohos.system.version.SystemVersion");
            // Invokes a static no-argument method named propName through reflection; the class
            // argument to invoke is ignored for static methods.
            Object object = resSystem.getDeclaredMethod(propName).invoke(resSystem);
            if (object instanceof String) {
                value = (String)object;
            } else {
                // Non-String results are appended to "", so an Integer 5 becomes "5" and a null
                // result becomes "null".
                value = value + object;
            }
        } catch (ClassNotFoundException e) {
            SearchLog.error("Utilities", "ClassNotFoundException get system properties error!");
        } catch (NoSuchMethodException e) {
            SearchLog.error("Utilities", "NoSuchMethodException get system properties error!");
        } catch (IllegalAccessException e) {
            SearchLog.error("Utilities", "IllegalAccessException get system properties error!");
        } catch (IllegalArgumentException e) {
            SearchLog.error("Utilities", "IllegalArgumentException get system properties error!");
        } catch (InvocationTargetException e) {
            SearchLog.error("Utilities", "InvocationTargetException get system properties error!");
        } catch (SecurityException e) {
            SearchLog.error("Utilities", "SecurityException get system properties error!");
        } catch (LinkageError e) {
            SearchLog.error("Utilities", "LinkageError get system properties error!");
        } catch (Exception e) {
            SearchLog.error("Utilities", "Exception get system properties error!");
        }
        SearchLog.info("Utilities", "version=" + value);
        return value;
    }

    /**
     * Catches Error as well as Exception, so a device without this system class yields "" and does
     * not crash.
     */
    public static String getOsBrand() {
        String value = "";
        try {
            value = com.huawei.system.BuildEx.getOsBrand();
        } catch (Error e) {
            SearchLog.error("Utilities", "Error getOsBrand");
        } catch (Exception e) {
            SearchLog.error("Utilities", "Exception getOsBrand");
        }
        if (value == null) {
            return "";
        }
        SearchLog.info("Utilities", "osBrand=" + value);
        return value;
    }

    /**
     * Calls the hidden android.os.SystemProperties.get(String) through reflection; any reflective
     * failure or null result gives "".
     */
    public static String getSystemProperty(String propName) {
        String value = "";
        try {
            Class<?> resSystemProperties = Class.forName("android.os.SystemProperties");
            Method get = resSystemProperties.getDeclaredMethod("get", new Class[]{String.class});
            value = (String)get.invoke(resSystemProperties, new Object[]{propName});
        } catch (ClassNotFoundException e) {
            SearchLog.error("Utilities", "ClassNotFoundException get system properties error!");
        } catch (NoSuchMethodException e) {
            SearchLog.error("Utilities", "NoSuchMethodException get system properties error!");
        } catch (IllegalAccessException e) {
            SearchLog.error("Utilities", "IllegalAccessException get system properties error!");
        } catch (IllegalArgumentException e) {
            SearchLog.error("Utilities", "IllegalArgumentException get system properties error!");
        } catch (InvocationTargetException e) {
            SearchLog.error("Utilities", "InvocationTargetException get system properties error!");
        } catch (SecurityException e) {
            SearchLog.error("Utilities", "SecurityException get system properties error!");
        } catch (LinkageError e) {
            SearchLog.error("Utilities", "LinkageError get system properties error!");
        } catch (Exception e) {
            SearchLog.error("Utilities", "Exception get system properties error!");
        }
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * Lookup order is the Harmony UDID, then the plain UDID, then a random UUID; whichever value
     * is found is cached, so a random fallback stays the same for the rest of the process.
     */
    public static String getUdid() {
        if (!TextUtils.isEmpty(sUDID)) {
            SearchLog.info("Utilities", "getUDIDInner udid getted");
            return sUDID;
        }

        try {
            sUDID = BuildEx.getHarmonyUDID();
            if (!TextUtils.isEmpty(sUDID)) {
                SearchLog.info("Utilities", "getUDIDInner udid new get");
                return sUDID;
            }

            sUDID = BuildEx.getUDID();
        } catch (Exception e) {
            SearchLog.error("Utilities", "getUDIDInner exception");
        }
        if (!TextUtils.isEmpty(sUDID)) {
            return sUDID;
        }

        // fall back to a random id when no device id is available
        sUDID = UUID.randomUUID().toString();
        return sUDID;
    }

    /**
     * Synchronized together with setBaseMode, so a read never sees a half-finished mode change.
     */
    public synchronized static boolean isBasicMode() {
        return sBaseMode == 1;
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    /**
     * Fixed 100 ms window. With lastClickTime at 1000, a click at 1050 (interval 50) is a double
     * click and leaves the baseline at 1000; a click at 1120 (interval 120) is accepted and moves
     * it to 1120.
     */
    public static boolean isFastDoubleClick() {
        final int jude_time = 100;
        long currentClickTime = System.currentTimeMillis();
        long timeInterval = currentClickTime - lastClickTime;
        // A zero or negative interval, such as two clicks in the same millisecond or a clock moved
        // back, is not a double click and resets the baseline.
        if (timeInterval > 0 && timeInterval < jude_time) {
            SearchLog.info("Utilities", "isFastDoubleClick is true");
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }

    /**
     * Same rule as the overload above, but with a window chosen by the caller in milliseconds.
     */
    public static boolean isFastDoubleClick(int jude_time) {
        long currentClickTime = System.currentTimeMillis();
        long timeInterval = currentClickTime - lastClickTime;
        if (timeInterval > 0 && timeInterval < jude_time) {
            SearchLog.info("Utilities", "isFastDoubleClick is true");
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }

    public static boolean isEmuiLite() {
        // Reads the boolean system property and falls back to false when it is not set.
        return SystemPropertiesEx.getBoolean("ro.build.hw_emui_lite.enable", false);
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            SearchLog.error("Utilities", "isNetworkConnected: context is null");
            // A null context reports the network as connected.
            return true;
        }
        boolean isConnected = false;
        Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager connectivity = service instanceof ConnectivityManager ? (ConnectivityManager)service : null;
        // Without a connectivity service or an active network the result is false.
        NetworkInfo networkInfo = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
        if (networkInfo != null) {
            isConnected = networkInfo.isConnected();
        }
        SearchLog.info("Utilities", "isNetworkConnected isConnected = " + isConnected);
        return isConnected;
    }

    public static boolean isPersonalizedSearchEnabled() {
        final boolean isEnable;
        Context context = CommonUtil.getProviderContext();
        if (context == null) {
            isEnable = false;
        } else {
            try {
                String status = Settings.System.getString(context.getContentResolver(),
                    "melnenix_personal_recommendation_confirm_state");
                SearchLog.info("Utilities", "status=" + status);
                // Matches "open" ignoring case, so "OPEN" also enables it; a missing setting, a
                // null context or a read failure gives false.
                isEnable = !TextUtils.isEmpty(status) && "open".equalsIgnoreCase(status);
            } catch (Exception e) {
                SearchLog.error("Utilities", "isPersonalizedSearchExperienceEnable error");
                return false;
            }
        }
        return isEnable;
    }
    /**
     * Layout direction in Configuration exists from API level 17.
     */
    @TargetApi(17)
    public static boolean isRtlLayout(Resources resources) {
        if (resources == null) {
            return false;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return false;
        }
        return configuration.getLayoutDirection() ==
               android.util.LayoutDirection.RTL;
    }
    /**
     * Checks for this one explicit scanner activity; an empty or null query result means not
     * installed. The context must not be null.
     */
    public static boolean isMotionServiceInstalled(Context context) {
        Intent mIntent = new Intent();
        ComponentName component = new ComponentName("com.huawei.scanner",
                                                    "com.huawei.scanner.view.ScannerActivity");
        mIntent.setComponent(component);

        PackageManager pm = context.getApplicationContext().getPackageManager();
        List<ResolveInfo> resolve = pm.queryIntentActivities(mIntent, 0);

        boolean isInstalled = (resolve != null && resolve.size() != 0);
        if (!isInstalled) {
            SearchLog.warn("Utilities", "Motion service not installed, it can not do motion recognize.");
        }

        return isInstalled;
    }
    /**
     * Builds the same ability-space details deep link that isAbilityCompositionSupported probes,
     * with the id appended, and opens it through openUri.
     */
    public static void jumpToAbilityComposition(Context context, String abilitySpaceId) {
        if (Objects.isNull(context) || TextUtils.isEmpty(abilitySpaceId)) {
            SearchLog.error("Utilities", "jumpToAbilityComposition invalid args");
            return;
        }
        final String uri = "abilitygallery://com.huawei.ohos.melnenix/abilityspacedetails?abilityspaceid="
                           + abilitySpaceId;
        openUri(context, uri);
    }
    public synchronized static void setBaseMode(boolean bBaseMode) {
        SearchLog.info("Utilities", "setBaseMode is " + bBaseMode);
        if (bBaseMode) {
            sBaseMode = 1;
        } else {
            sBaseMode = 2;
        }
    }
    public static void startAbilityGalleryFromFaItem(Context context, IndexableObject object) {
        if (context == null || object == null) {
            return;
        }
        String packageName = object.getReserved1();
        String moduleName = object.getReserved2();
        String abilityName = object.getReserved3();
        String contentId = object.getContentId();
        int tabValue = object.getReserved4();
        // Remaps the tab before the column name is looked up: tab 2 with item type 1 becomes 3,
        // and tab 3 with ability type "5" becomes 2.
        if (tabValue == 2 && object.getItemType() == 1) {
            tabValue = 3;
        } else if (tabValue == 3 && object.getAbilityType().equals("5")) {
            tabValue = 2;
        }
        String column_name = LaunchOptionsHelper.getColumnName(tabValue);
        // Package, module and ability names are all required; if any is empty nothing is launched.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(moduleName)
            || TextUtils.isEmpty(abilityName)) {
            SearchLog.error("Utilities", "packageName or moduleName or abilityName null");
            return;
        }
        SearchLog.info("Utilities", "startAbilityGalleryFromFaItemView");
        Bundle bundle = new Bundle();
        bundle.putString("ability_name", abilityName);
        bundle.putString("module_name", moduleName);
        bundle.putString("package_name", packageName);
        bundle.putString("form_manager_type", "1");
        bundle.putString("form_index", "0");
        bundle.putString("form_name", "");
        bundle.putString("form_dimension", "");
        // A click action type of 1 maps to service type 2; every other value maps to 1.
        bundle.putInt("service_type", object.getClickActionType() == 1
            ? 2
            : 1);
        bundle.putString("deeplink", object.getClickActionDeepLink());
        bundle.putString("source", "search services");
        bundle.putString("column_name", column_name);
        bundle.putString("page_name", "fasearch");
        bundle.putString("contentid", contentId);
        SearchLog.info("Utilities", "startAbilityGalleryIntent");
        Intent intent = new Intent();
        intent.putExtra("form_manager_bundle_data", bundle);
        // PC mode targets the PC form manager activity and the PC launch path; otherwise the phone
        // activity starts with the normal animated launch.
        if (PcModeState.pcMode) {
            intent.setComponent(new ComponentName("com.huawei.ohos.melnenix",
                "com.huawei.abilitygallery.ui.pc.PcFormManagerActivity"));
            startAbilityGalleryIntentInPc(context, intent);
        } else {
            intent.setComponent(new ComponentName("com.huawei.ohos.melnenix",
                "com.huawei.abilitygallery.ui.FormManagerActivity"));
            startActivityFast(context, intent);
        }
    }

    public static void startAbilityGalleryIntentInPc(Context context, Intent launchIntent) {
        try {
            // setFlags replaces any flags already on the intent, so the target starts in a fresh,
            // cleared task.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            IntentExEx.addHwFlags(launchIntent, 33554432);

            SearchLog.info("Utilities", "startAbilityGalleryIntentInPc getActivityStartFrom = " + PcModeState.activityStartFrom);
            // "FormManager" is sent only when activityStartFrom is exactly "FaCenter"; any other
            // value, null included, sends "ThirdStart".
            launchIntent.putExtra("other_start_from", TextUtils.equals(PcModeState.activityStartFrom, "FaCenter")
                ? "FormManager" : "ThirdStart");

            // When no launch options are available, the activity starts with default options.
            ActivityOptions options = (ActivityOptions) LaunchOptionsHelper.getFaLaunchOptions(context, launchIntent, false)
                .orElse(null);
            Bundle optionsBundle = options != null ? options.toBundle() : null;
            ContextCompat.startActivity(context, launchIntent, optionsBundle);

            // Runs only after the start request succeeds; an exception before it leaves the other
            // activities open.
            PcModeState.finishNonPcActivities(true);
        } catch (Exception e) {
            SearchLog.error("Utilities", "startAbilityGalleryIntentInPc Exception");
        }
    }

    /**
     * Empty strings are ignored; a null context is logged and rejected inside startActivityFast.
     */
    public static void openUri(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Uri mUri = Uri.parse(uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PcModeUtil.startActivityFast(context, intent);
    }
}
