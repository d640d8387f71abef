/*
 * Reads, stores and reports the privacy-agreement (OOBE) state. The values live under four
 * Settings.System keys, and getAgreementInfoFromSettings copies them into a Bundle with the same
 * keys. copySettingsToSp turns that Bundle into an AgreementInfo, which setAgreementToSp appends
 * to a capped comma-separated history in shared preferences; storeOobeStatusToTorriFen also sends
 * the switch and version to a content provider on a pool thread. Other methods decide whether the
 * setup wizard is still running and whether the user agreed, and the provider-backed calls return
 * results asynchronously.
 */
package com.huawei.abilitygallery.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebView;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.AgreementInfo;
import com.huawei.abilitygallery.support.strategy.database.torrifen.TorriFenProvider;
import com.huawei.abilitygallery.util.torrifen.TorriFenKvUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class OobeStatusUtil {
    public static final int AGREEMENT_OPERATION_STRING_LENGTH_EIGHT = 8;

    public static final int AGREEMENT_OPERATION_STRING_LENGTH_SEVEN = 7;

    public static final int AGREEMENT_OPERATION_STRING_LENGTH_SIX = 6;

    public static final int AGREEMENT_OPERATION_STRING_LENGTH_FIVE = 5;

    public static final int AGREEMENT_OPERATION_STRING_LENGTH_FOUR = 4;

    public static final int AGREEMENT_PROTOCOL_SEVEN = 7;

    /**
     * Cap on records in the preference history; once this many are stored, the oldest is dropped
     * on each append.
     */
    private static final int AGREEMENT_SAVED_NUM = 30;

    /**
     * 隐私协议标志位-处理结果
     */
    public static final int AGREEMENT_OPERATION_STATUS_INDEX = 2;

    /**
     * 隐私协议标志位-协议版本
     */
    public static final int AGREEMENT_VERSION_INDEX = 3;

    /**
     * 隐私协议标志位-应用的版本序号
     */
    public static final int AGREEMENT_APP_VERSION_INDEX = 4;

    /**
     * 隐私协议标志位-地区
     */
    public static final int AGREEMENT_REGION_INDEX = 5;

    /**
     * 隐私协议标志位-用户标识
     */
    public static final int AGREEMENT_UID_INDEX = 6;

    /**
     * 隐私协议标志位-操作时间
     */
    public static final int TIME_INDEX = 0;

    /**
     * 隐私协议标志位-用户udid
     */
    public static final int UDID_INDEX = 1;

    public static final int FIRST_INDEX = 1;

    private static final String TAG = "OobeStatusUtil";

    private static final String SETUP_WIZARD_PACKAGE = "com.google.android.setupwizard";

    private static final String OOBE_MAIN_PACKAGE = "com.huawei.hwstartupguide";

    private static final String AGREEMENT_STATE_PROVIDER_URI =
            "content://com.huawei.abilitygallery.util.AgreementStateContentProvider";

    private static final String METHOD_MELNENIX_OOBE_SWITCH = "key_melnenix_state";

    private static final String KEY_MELNENIX_OOBE_AGREED_VERSION = "melnenix_oobe_agreed_version";

    private static final String KEY_GET_AGREEMENT_METHOD = "get_agreement_info";

    private OobeStatusUtil() {
    }

    public static void clearSettings(Context context) {
        try {
            // Resets all four agreement settings: strings to null and the confirm time to 0. A
            // failure on one write skips the writes after it and is only logged.
            Settings.System.putString(context.getContentResolver(), METHOD_MELNENIX_OOBE_SWITCH, null);
            Settings.System.putString(context.getContentResolver(), KEY_MELNENIX_OOBE_AGREED_VERSION, null);
            Settings.System.putLong(context.getContentResolver(), "melnenix_oobe_confirm_time", 0);
            Settings.System.putString(context.getContentResolver(), "melnenix_oobe_confirm_device", null);
        } catch (IllegalStateException | IllegalArgumentException | SecurityException e) {
            FaLog.error(TAG, "MelneNix Settings System occurs IllegalStateException or "
                    + "IllegalArgumentException or SecurityException");
        }
    }

    /**
     * 将系统设置中的隐私协议数据保存到sp文件中
     *
     * @param agreementBundle 从系统设置读取的协议信息: 开关状态、协议版本、签署时间、签署设备
     */
    public static void copySettingsToSp(Bundle agreementBundle) {
        if (agreementBundle == null) {
            FaLog.error(TAG, "copySettingsToSp bundle is null");
            return;
        }
        // Formats in the default locale and time zone. A stored time of 0 yields the epoch moment
        // in local time, not an empty value.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        AgreementInfo info = new AgreementInfo();
        info.setOobeStatus(agreementBundle.getString(METHOD_MELNENIX_OOBE_SWITCH));
        info.setOobeVersion(agreementBundle.getString(KEY_MELNENIX_OOBE_AGREED_VERSION));
        info.setTime(sdf.format(agreementBundle.getLong("melnenix_oobe_confirm_time")));
        info.setUdid(agreementBundle.getString("melnenix_oobe_confirm_device"));
        // Always saved under the fixed personal-recommendation key with the package context,
        // whichever context the caller holds.
        setAgreementToSp("melnenix_personal_recommendation_confirm_state", EnvironmentUtil.getPackageContext(),
                info);
    }

    public static Bundle getAgreementInfoFromSettings(Context context) {
        // Each value starts as "" or 0 and is replaced as it is read. Reads stop at the first
        // exception, so earlier values are kept and later ones keep their defaults. getString can
        // return null for an unset key, so null can reach the Bundle.
        String oobeStatus = "";
        String oobeVersion = "";
        long confirmTime = 0;
        String confirmDevice = "";
        try {
            oobeStatus = Settings.System.getString(context.getContentResolver(), METHOD_MELNENIX_OOBE_SWITCH);
            oobeVersion = Settings.System.getString(context.getContentResolver(),
                    KEY_MELNENIX_OOBE_AGREED_VERSION);
            FaLog.info(TAG, "version: " + oobeVersion);
            // getLong without a default throws SettingNotFoundException when the time is unset,
            // which also leaves confirmDevice as "".
            confirmTime = Settings.System.getLong(context.getContentResolver(), "melnenix_oobe_confirm_time");
            FaLog.info(TAG, "time: " + confirmTime);
            confirmDevice = Settings.System.getString(context.getContentResolver(), "melnenix_oobe_confirm_device");
        } catch (IllegalStateException | IllegalArgumentException | SecurityException
                | Settings.SettingNotFoundException e) {
            FaLog.error(TAG, "MelneNix Settings System occurs IllegalStateException or "
                    + "IllegalArgumentException or SecurityException");
        }

        Bundle resultBundle = new Bundle();
        resultBundle.putString(METHOD_MELNENIX_OOBE_SWITCH, oobeStatus);
        resultBundle.putString(KEY_MELNENIX_OOBE_AGREED_VERSION, oobeVersion);
        resultBundle.putLong("melnenix_oobe_confirm_time", confirmTime);
        resultBundle.putString("melnenix_oobe_confirm_device", confirmDevice);
        return resultBundle;
    }

    /**
     * 获取当前隐私协议同意状态和版本
     *
     * @param context context
     * @return Bundle
     */
    public static Bundle getNewestOobeAgreeAndVersion(Context context) {
        Bundle oobeBundle = new Bundle();
        if (context == null) {
            FaLog.error(TAG, "getNewestOobeAgreeAndVersion context is null");
            // A null context returns an empty Bundle, with no "off" entries.
            return oobeBundle;
        }
        boolean isAgree = isOobeAgreeAndVersionEqual(context);
        FaLog.info(TAG, "isOobeAgree: " + isAgree);
        // The version is always reported as "2.0", whatever was agreed; only the switch value
        // reflects isOobeAgreeAndVersionEqual.
        oobeBundle.putString(KEY_MELNENIX_OOBE_AGREED_VERSION, "2.0");
        if (isAgree) {
            oobeBundle.putString(METHOD_MELNENIX_OOBE_SWITCH, "on");
        } else {
            oobeBundle.putString(METHOD_MELNENIX_OOBE_SWITCH, "off");
        }
        boolean isBasicMode = BasicModeUtil.isAgreeBasicMode(context);
        FaLog.info(TAG, "isBasicModeAgree: " + isBasicMode);
        // Basic-mode consent is reported separately as "on" or "off" under its own key.
        oobeBundle.putString("key_basic_mode_state", isBasicMode ? "on" : "off");
        return oobeBundle;
    }

    /**
     * 判断当前设备是否通过OOBE开机向导完成配置.
     *
     * @param context 当前获取到的 context
     * @return true安装完成, false安装未完成
     */
    private static boolean isDeviceProvisioned(Context context) {
        // A missing setting falls back to 0 and counts as not provisioned.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0) == 1;
    }

    /**
     * 设置 WebView 是否禁用长按事件.
     *
     * @param isDisableWebViewLongClick 是否禁用长按事件
     * @param webView 当前 WebView
     */
    public static void isDisableWebViewLongClick(boolean isDisableWebViewLongClick, WebView webView) {
        if (webView == null) {
            FaLog.error(TAG, "webView is null");
            return;
        }
        // Passing false does nothing, so an earlier disable is not undone.
        if (isDisableWebViewLongClick) {
            webView.setLongClickable(false);
            // The listener returns true and so consumes the long press, keeping the default
            // long-press handling from running.
            webView.setOnLongClickListener(view -> true);
        }
    }

    /**
     * 判断开机向导的主页面是否可用
     *
     * @param context 当前context
     * @return boolean
     */
    private static boolean isOobeActivityEnabled(Context context) {
        // Asks whether the setup package still resolves as a HOME activity; any match counts as
        // enabled.
        Intent oobeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addCategory(Intent.CATEGORY_DEFAULT).setPackage(OOBE_MAIN_PACKAGE);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> homeAppList = pm.queryIntentActivities(oobeIntent, 0);
        return homeAppList.size() > 0;
    }

    /**
     * 同步判断OOBE获取的权限状态接口
     *
     * @param context context
     * @return boolean
     */
    public static boolean isOobeAgree(Context context) {
        if (context == null) {
            FaLog.error(TAG, "isOobeAgreeAndVersionEqual context is null");
            return false;
        }
        Bundle bundle = OobeUtil.getAgreementChangeInfo(context);
        // Any value other than "off" counts as agreement, including an empty string. A missing or
        // null value falls back to "off".
        String isAgreeWithAgreement = bundle.getString(METHOD_MELNENIX_OOBE_SWITCH, "off");
        return !"off".equals(isAgreeWithAgreement);
    }

    /**
     * 同步判断OOBE获取的权限状态
     *
     * @param context context
     * @return boolean
     */
    public static boolean isOobeAgreeAndVersionEqual(Context context) {
        if (context == null) {
            FaLog.error(TAG, "isOobeAgreeAndVersionEqual context is null");
            return false;
        }
        Bundle bundle = OobeUtil.getAgreementChangeInfo(context);
        if (bundle == null) {
            FaLog.error(TAG, "isOobeAgreeAndVersionEqual bundle is null");
            return false;
        }
        String isAgreeWithAgreement = bundle.getString(METHOD_MELNENIX_OOBE_SWITCH, "off");
        FaLog.info(TAG, "isAgreeWithAgreement: " + isAgreeWithAgreement);
        // True only when the switch is not "off" and OobeUtil.checkOobeAgreedVersion returns false
        // for the same Bundle.
        return !"off".equals(isAgreeWithAgreement) && !OobeUtil.checkOobeAgreedVersion(bundle);
    }

    public static void isOobeAgreementWithProvider(Context context, ResultCallback<Bundle> resultCallback) {
        // Runs at priority 2 on the pool, so the callback fires on a worker thread. The second
        // callback argument is always 0.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                FaLog.info(TAG, "isOobeAgreementWithProvider call start");
                ContentResolver contentResolver = context.getContentResolver();
                Uri uri = Uri.parse(AGREEMENT_STATE_PROVIDER_URI);
                // When the provider is not valid for that package, the callback gets null and the
                // provider is never called.
                if (!CheckUtils.isValid(uri, "com.huawei.ohos.melnenix")) {
                    FaLog.error(TAG, "provider is not existed");
                    resultCallback.onResult(null, 0);
                    return;
                }
                try {
                    Bundle arg = new Bundle();
                    Bundle end = contentResolver.call(uri, KEY_GET_AGREEMENT_METHOD, null, arg);
                    resultCallback.onResult(end, 0);
                } catch (SecurityException | IllegalArgumentException e) {
                    FaLog.error(TAG, "isOobeAgreementWithProvider occurs exception");
                    FaLog.info(TAG, "isOobeAgreementWithProvider call failed");
                    // An exception from the provider call is reported the same way as a missing
                    // provider: a null result.
                    resultCallback.onResult(null, 0);
                }
            }
        });
    }

    /**
     * 判断当前是否处于OOBE开机向导状态
     *
     * @param context context
     * @return boolean
     */
    public static boolean isOobeStatus(Context context) {
        if (context == null) {
            FaLog.error(TAG, "context is null");
            return false;
        }
        // Setup counts as running when the device is not provisioned or either setup package still
        // resolves as HOME. For example, a provisioned device that still has the setup wizard as a
        // HOME activity returns true.
        boolean isOobeStatus = !isDeviceProvisioned(context) || isOobeActivityEnabled(context)
                || isSetupWizardEnabled(context);
        FaLog.info(TAG, "oobe status is:" + isOobeStatus);
        return isOobeStatus;
    }

    /**
     * 判断 Setup Wizard 的主页面是否可用
     *
     * @param context context
     * @return boolean
     */
    private static boolean isSetupWizardEnabled(Context context) {
        Intent setupWizardIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addCategory(Intent.CATEGORY_DEFAULT).setPackage(SETUP_WIZARD_PACKAGE);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> setupWizardActivityList = pm.queryIntentActivities(setupWizardIntent, 0);
        return setupWizardActivityList.size() > 0;
    }

    /**
     * 保存隐私协议到sp文件中
     *
     * @param key 保存隐私协议到sp文件中的key
     * @param context context
     * @param agreementInfo 同意的隐私协议信息
     */
    public static void setAgreementToSp(String key, Context context, AgreementInfo agreementInfo) {
        // The history is a comma-joined string. An empty store splits to one element, so appending
        // gives ",r1", and the leading comma is stripped to "r1". A stored "r1,r2" becomes
        // "r1,r2,r3".
        String fileName = context.getPackageName() + "_preferences";
        agreementInfo.setAppVersion(PackageUtil.getAppVersionNumber(EnvironmentUtil.getPackageContext(),
                EnvironmentUtil.getPackageContext().getPackageName()));
        String record = agreementInfo.getRecordValue();
        String agreementStr = SharedPrefsUtil.getPreferenceString(context, fileName, key, "");
        // 判断是否已经存储了30组隐私协议
        String[] splitStr = agreementStr.split(",");
        // With 30 or more pieces, the first comma-separated piece and its comma are cut before
        // appending. So "r1,...,r30" becomes "r2,...,r30,r31", keeping the count at 30.
        agreementStr = splitStr.length >= AGREEMENT_SAVED_NUM
                ? agreementStr.substring(splitStr[TIME_INDEX].length() + 1) : agreementStr;
        agreementStr += "," + record;
        agreementStr = agreementStr.startsWith(",") ? agreementStr.substring(1) : agreementStr;
        FaLog.info(TAG, "setAgreementToSp oobeStatus: " + agreementInfo.getOobeStatus() + ", oobeVersion: "
                + agreementInfo.getOobeVersion());
        // The provider update is only queued here and runs on a pool thread. The preference write
        // below does not wait for it or depend on its result.
        storeOobeStatusToTorriFen(context, agreementInfo.getOobeStatus(), agreementInfo.getOobeVersion());
        SharedPrefsUtil.storePreferenceStr(context, key, agreementStr);
    }

    /**
     * 保存协议状态到快速中心
     *
     * @param context context
     * @param oobeSwitchStatus oobe开关状态
     * @param oobeVersion oobe版本
     */
    public static void storeOobeStatusToTorriFen(Context context, String oobeSwitchStatus, String oobeVersion) {
        // Runs at priority 2 on the pool and returns nothing. Every failure is only logged and
        // never retried.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                if (context == null) {
                    FaLog.error(TAG, "storeOobeStatusToTorriFen: context is null");
                    return;
                }
                ContentResolver contentResolver = context.getContentResolver();
                if (contentResolver == null) {
                    FaLog.error(TAG, "storeOobeStatusToTorriFen: contentResolver is null");
                    return;
                }
                Uri uri = TorriFenProvider.kvTableUri;
                if (!CheckUtils.isValid(uri, "com.huawei.ohos.melnenix")) {
                    FaLog.error(TAG, "quick center provider is not existed");
                    return;
                }
                String oobeStatusAndVersion = TorriFenKvUtil.connectSwitchAndVersion(oobeSwitchStatus, oobeVersion);
                // When the combined switch-and-version value is empty, nothing is sent to the
                // provider.
                if (TextUtils.isEmpty(oobeStatusAndVersion)) {
                    FaLog.error(TAG, "storeToTorriFen terminate, oobeStatusAndVersion is empty");
                    return;
                }
                FaLog.info(TAG, "storeOobeStatusToTorriFen oobeStatusAndVersion: " + oobeStatusAndVersion);
                Bundle arg = new Bundle();
                arg.putString("oobeStatusAndVersion", oobeStatusAndVersion);
                Bundle end = null;
                try {
                    end = contentResolver.call(uri, "insert_to_kv_table_oobe", null, arg);
                } catch (SecurityException | IllegalArgumentException exception) {
                    FaLog.error(TAG, "storeOobeStatusToTorriFen occurs exception");
                }
                // Counts as success only when the provider returns a Bundle whose
                // call_provider_result is "success". A caught exception leaves end null, so it is
                // logged as a failed call here too.
                if (end == null || !"success".equals(end.getString("call_provider_result"))) {
                    FaLog.error(TAG, "storeOobeStatusToTorriFen call failed");
                }
            }
        });
    }
}
