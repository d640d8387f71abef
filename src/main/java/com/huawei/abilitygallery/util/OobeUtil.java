/*
 * setAgreementChangeInfo builds an AgreementInfo from the caller's params and hands it to
 * OobeStatusUtil for storage. getAgreementChangeInfo parses the newest stored record back into a
 * Bundle using the positional indices that OobeStatusUtil defines, so both sides must agree on the
 * field order. checkOobeAgreedVersion compares such a bundle with VersionUtil's privacy version.
 * updateRecommendStatus re-applies the choices kept in preferences, clearValueAddedService drops
 * the recommendation and advertisement choices, and every settings write goes through
 * writeValueAddedSettings.
 */
package com.huawei.abilitygallery.util;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.abilitygallery.support.expose.entities.AgreementInfo;
import com.huawei.abilitygallery.support.expose.entities.OobeAgreementParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The privacy agreement state. Each change is appended as a record to the shared preference
 * history under the agreement key (OobeStatusUtil.setAgreementToSp); the newest record is the
 * current state. The value-added choices of an agreement go to the system settings their readers
 * read.
 */
public class OobeUtil {
    private static final String TAG = "OobeUtil";

    /**
     * This is the default key for agreement records and the key getAgreementChangeInfo reads.
     * setAgreementChangeInfo uses it only when the params carry no key of their own.
     */
    private static final String AGREEMENT_KEY = "melnenix_personal_recommendation_confirm_state";

    private static final String SETTINGS_RECOMMEND_KEY = "melnenix_personal_recommendation_confirm_state";

    private static final String SETTINGS_AD_RECOMMEND_KEY = "melnenix_personal_ad_recommendation_confirm_state";

    private static final String IMPROVEMENT_PLAN_KEY = "melnenix_improvement_plan_status";

    private static final String CACHE_STATUS_KEY = "melnenix_cache_status";

    private static final String SP_RECOMMEND_KEY = "value_added_services_of_recommend";

    private static final String SP_ADVERTISEMENT_KEY = "value_added_services_of_advertisement";

    private static final String AGREED_VERSION_KEY = "melnenix_oobe_agreed_version";

    private static final String STATE_ON = "on";

    private static final String STATE_OFF = "off";

    /**
     * Preload value used when the preference has never been stored.
     */
    private static final int DEFAULT_CACHE_STATUS = 1;

    private OobeUtil() {
    }

    /**
     * Records an agreement change: a new record (time, device, on/off, agreed version, app version,
     * account uid, user agreement version) is appended to the history. An agreement also applies
     * its value-added choices to the system settings.
     *
     * @param context context
     * @param params the agreement and its choices
     */
    public static void setAgreementChangeInfo(Context context, OobeAgreementParams params) {
        if (context == null || params == null) {
            FaLog.error(TAG, "setAgreementChangeInfo context or params is null");
            return;
        }
        AgreementInfo info = new AgreementInfo();
        // Local time in the default time zone. The pattern has no underscore or comma, the two
        // characters the reader splits on.
        info.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        info.setUdid(TerminalUtil.getUdId());
        // The status is stored as the strings "on" and "off" rather than as a boolean, and is read
        // back unchanged as the status field.
        info.setOobeStatus(params.isAgreed() ? STATE_ON : STATE_OFF);
        info.setOobeVersion(params.getVersion());
        // The account and the user version are optional; a missing one leaves that field of the
        // info unset.
        if (params.getAccount() != null && params.getAccount().getUid() != null) {
            info.setUid(params.getAccount().getUid());
        }
        if (params.getUserVersion() != null) {
            info.setUserAgreement(params.getUserVersion());
        }
        String key = TextUtils.isEmpty(params.getKey()) ? AGREEMENT_KEY : params.getKey();
        OobeStatusUtil.setAgreementToSp(key, context, info);
        FaLog.info(TAG, "setAgreementChangeInfo isAgreed: " + params.isAgreed() + ", isFromOobe: "
            + params.isFromOobe());
        // A withdrawal only appends the off record, and the settings keep their previous values.
        if (params.isAgreed()) {
            writeValueAddedSettings(context, params.getRecommend(), params.getAdvertisement(),
                params.getExperienceImprovement(), params.getPreload());
        }
    }

    /**
     * The newest agreement record as a bundle (keys of AgreementInfo.getRecordBundle), or an empty
     * bundle when no valid record is stored.
     *
     * @param context context
     * @return agreement bundle
     */
    public static Bundle getAgreementChangeInfo(Context context) {
        if (context == null) {
            FaLog.error(TAG, "getAgreementChangeInfo context is null");
            return new Bundle();
        }
        String records = SharedPrefsUtil.getPreferenceString(context, AGREEMENT_KEY, "");
        if (TextUtils.isEmpty(records)) {
            return new Bundle();
        }
        // split without a limit drops trailing empty strings, so "r1,r2," still gives r2 as the
        // newest record.
        String[] recordArray = records.split(",");
        String record = recordArray[recordArray.length - 1];
        // The limit -1 keeps trailing empty fields, so "t_d_on_v_" splits into 5 fields, the last
        // one empty.
        String[] fields = record.split("_", -1);
        // Time, device, status and version are required. With fewer fields the record cannot be
        // mapped, so an empty bundle is returned.
        if (fields.length < OobeStatusUtil.AGREEMENT_OPERATION_STRING_LENGTH_FOUR) {
            FaLog.error(TAG, "getAgreementChangeInfo record is invalid");
            return new Bundle();
        }
        AgreementInfo info = new AgreementInfo();
        info.setTime(fields[OobeStatusUtil.TIME_INDEX]);
        info.setUdid(fields[OobeStatusUtil.UDID_INDEX]);
        info.setOobeStatus(fields[OobeStatusUtil.AGREEMENT_OPERATION_STATUS_INDEX]);
        info.setOobeVersion(fields[OobeStatusUtil.AGREEMENT_VERSION_INDEX]);
        // Each later field is read only when the record is long enough, so older, shorter records
        // still parse. For example, a 6-field record yields the app version and region but no uid
        // or user agreement.
        if (fields.length >= OobeStatusUtil.AGREEMENT_OPERATION_STRING_LENGTH_FIVE) {
            info.setAppVersion(fields[OobeStatusUtil.AGREEMENT_APP_VERSION_INDEX]);
        }
        if (fields.length >= OobeStatusUtil.AGREEMENT_OPERATION_STRING_LENGTH_SIX) {
            info.setRegion(fields[OobeStatusUtil.AGREEMENT_REGION_INDEX]);
        }
        if (fields.length >= OobeStatusUtil.AGREEMENT_OPERATION_STRING_LENGTH_SEVEN) {
            info.setUid(fields[OobeStatusUtil.AGREEMENT_UID_INDEX]);
        }
        if (fields.length >= OobeStatusUtil.AGREEMENT_OPERATION_STRING_LENGTH_EIGHT) {
            info.setUserAgreement(fields[OobeStatusUtil.AGREEMENT_PROTOCOL_SEVEN]);
        }
        return info.getRecordBundle();
    }

    /**
     * Whether the agreed version in the bundle differs from the current privacy version, so the
     * agreement must be given again.
     *
     * @param bundle agreement bundle
     * @return true when the agreed version is not the current one
     */
    public static boolean checkOobeAgreedVersion(Bundle bundle) {
        if (bundle == null) {
            return true;
        }
        // A bundle without the key reads as "", which differs from any non-empty current version,
        // so an empty bundle counts as changed.
        String agreedVersion = bundle.getString(AGREED_VERSION_KEY, "");
        boolean isChanged = !TextUtils.equals(agreedVersion, VersionUtil.getOobePrivacyVersion());
        FaLog.info(TAG, "checkOobeAgreedVersion agreed: " + agreedVersion + ", changed: " + isChanged);
        return isChanged;
    }

    /**
     * Drops the pending value-added choices (recommendation and advertisement) from the
     * preferences.
     *
     * @param context context
     */
    public static void clearValueAddedService(Context context) {
        if (context == null) {
            FaLog.error(TAG, "clearValueAddedService context is null");
            return;
        }
        SharedPrefsUtil.removePreferenceStr(context, SP_RECOMMEND_KEY);
        SharedPrefsUtil.removePreferenceStr(context, SP_ADVERTISEMENT_KEY);
    }

    /**
     * Applies the value-added choices kept in the preferences to the system settings.
     *
     * @param context context
     */
    public static void updateRecommendStatus(Context context) {
        if (context == null) {
            FaLog.error(TAG, "updateRecommendStatus context is null");
            return;
        }
        // Null defaults mark choices that were never stored, and writeValueAddedSettings then
        // leaves those settings untouched.
        String recommend = SharedPrefsUtil.getPreferenceString(context, SP_RECOMMEND_KEY, null);
        String advertisement = SharedPrefsUtil.getPreferenceString(context, SP_ADVERTISEMENT_KEY, null);
        String improvement = SharedPrefsUtil.getPreferenceString(context, IMPROVEMENT_PLAN_KEY, null);
        // Unlike the string choices, preload always has a value, so it is written on every call.
        int preload = SharedPrefsUtil.getPreferenceInt(context, CACHE_STATUS_KEY, DEFAULT_CACHE_STATUS);
        writeValueAddedSettings(context, recommend, advertisement, improvement, preload);
    }

    /**
     * Turns the cross-device sync of recently used services on when it has never been set.
     *
     * @param context context
     */
    public static void initRecentUseCrossDeviceSwitchValue(Context context) {
        if (context == null) {
            FaLog.error(TAG, "initRecentUseCrossDeviceSwitchValue context is null");
            return;
        }
        String key = AbilityCenterConstants.SP_RECENT_USE_CROSS_DEVICE_SYNC_SWITCH_KEY;
        // Null means the key was never stored. Any stored value, on or off, is kept.
        if (SharedPrefsUtil.getPreferenceStr(context, key, null) == null) {
            SharedPrefsUtil.storePreferenceStr(context, key,
                AbilityCenterConstants.RECENT_USE_CROSS_DEVICE_SYNC_SWITCH_ON);
        }
    }

    /**
     * Choices left null stay as they are in the settings.
     */
    private static void writeValueAddedSettings(Context context, String recommend, String advertisement,
        String improvement, int preload) {
        // The writes run in order: if one put throws, the ones after it are skipped.
        ContentResolver resolver = context.getContentResolver();
        try {
            if (recommend != null) {
                Settings.System.putString(resolver, SETTINGS_RECOMMEND_KEY, recommend);
            }
            if (advertisement != null) {
                Settings.System.putString(resolver, SETTINGS_AD_RECOMMEND_KEY, advertisement);
            }
            if (improvement != null) {
                // The improvement plan goes to Secure settings; the other choices go to System
                // settings.
                Settings.Secure.putString(resolver, IMPROVEMENT_PLAN_KEY, improvement);
            }
            // Preload is written on every call, with the value 1 when updateRecommendStatus found
            // nothing stored.
            Settings.System.putInt(resolver, CACHE_STATUS_KEY, preload);
        } catch (IllegalArgumentException | SecurityException e) {
            FaLog.error(TAG, "writeValueAddedSettings failed: " + e.getClass().getSimpleName());
        }
    }
}
