/*
 * Serves consent and device information to other processes through ContentProvider.call, while the
 * query, insert, update and delete entry points return only null or 0. call dispatches on the
 * method string: one method records the out-of-box consent choice, one returns the newest consent
 * and version from OobeStatusUtil, one returns the device udid, and one returns the stored
 * cross-device sync switch. Recording consent takes two steps. Preferences are written on the
 * calling thread, then setOobeStatus runs later on PriorityThreadPoolUtil, so call returns before
 * the agreement record is written.
 */
package com.huawei.abilitygallery.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.common.data.FaTableHelper;
import app.common.support.OobeAgreementCallback;
import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.OobeAgreementParams;

public class AgreementStateContentProvider extends ContentProvider {
    private static final String TAG = "AgreementStateContentProvider";
    private static final String KEY_MELNENIX_CONFIRM_DEVICE = "melnenix_oobe_confirm_device";
    private static final String KEY_MELNENIX_CONFIRM_TIME = "melnenix_oobe_confirm_time";
    private static final String KEY_GET_AGREEMENT_METHOD = "get_agreement_info";
    private static final String KEY_OOBE_METHOD = "oobe_put_info";
    /**
     * Despite the METHOD prefix, this is the key inside the extras Bundle that carries the switch
     * value for the record method, not a call method name.
     */
    private static final String METHOD_MELNENIX_OOBE_SWITCH = "key_melnenix_state";
    private static final String DEFAULT_STRING_VALUE = "empty";
    private static final String OOBE_RESULT = "oobe_call_result";
    private static final String KEY_FAMANAGERCARD = "famanagercard";
    private static final String KEY_MELNENIX_AGREEMENET_VERSION = "abilities_gallery_confirm_version";
    /**
     * Meta-data name read from another package's application info to obtain the version that
     * travels with the consent record.
     */
    private static final String ABILITIES_GALLERY_ENHANCE_SERVICE_VERSION = "abilities_gallery_enhance_service_version";
    private static final String KEY_GET_RECENT_USE_CROSS_DEVICE_SWITCH_STATUS_METHOD =
        "key_get_recent_use_cross_device_switch_status";
    private static final String RECENT_USE_CROSS_DEVICE_SWITCH_STATUS = "recent_use_cross_device_switch_status";

    /**
     * delete datas
     *
     * @param uri uri
     * @param selection selection
     * @param selectionArgs selectionArgs
     * @return int
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * get type
     *
     * @param uri uri
     * @return String
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * insert datas
     *
     * @param uri uri
     * @param values values
     * @return uri
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * onCreate
     *
     * @return boolean
     */
    @Override
    public boolean onCreate() {
        return false;
    }

    /**
     * query datas
     *
     * @param uri uri
     * @param projection projection
     * @param selection selection
     * @param selectionArgs selectionArgs
     * @param sortOrder sortOrder
     * @return Cursor
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    /**
     * update datas
     *
     * @param uri uri
     * @param values values
     * @param selection selection
     * @param selectionArgs selectionArgs
     * @return int
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * get recent use cross device switch status
     *
     * @return stored switch status, "off" by default
     */
    private static String getRecentUseCrossDeviceSwitchStatus() {
        // Falls back to "off" both when no package context exists and when the preference was
        // never written, so callers always receive a non-null string.
        final Context context = EnvironmentUtil.getPackageContext();
        if (context == null) {
            FaLog.error(TAG, TAG + " context is null");
            return "off";
        }
        String recentUseCrossDeviceSyncValue = SharedPrefsUtil.getPreferenceStr(
            context,"key_melnenix_full_scene_sync_state", null);
        LogHelper.logWithTag(TAG + " recentUseCrossDeviceSyncValue:",
            recentUseCrossDeviceSyncValue, TAG);
        return recentUseCrossDeviceSyncValue != null ?
            recentUseCrossDeviceSyncValue : "off";
    }

    /**
     * call
     *
     * @param method method
     * @param arg arg
     * @param extras extras
     * @return Bundle
     */
    @Override
    public Bundle call(String method,
                       String arg,
                       Bundle extras) {
        FaLog.info(TAG, "call");
        // A null extras Bundle rejects every method, including the read methods that never look at
        // extras, and the caller gets null instead of a Bundle.
        if (TextUtils.isEmpty(method) || extras == null) {
            FaLog.error(TAG, "input parameter is empty");
            return null;
        }
        FaLog.info(TAG, "method: " + method);
        // Starts empty, so the record method and unknown method names return an empty, non-null
        // Bundle.
        Bundle bundle = new Bundle();
        switch (method) {
            case KEY_OOBE_METHOD:
                // Returns right after scheduling the background work, so the empty Bundle says
                // nothing about whether the record was stored.
                setOobeAgreeRecord(extras);
                break;
            case KEY_GET_AGREEMENT_METHOD:
                // Replaces the prepared Bundle with the one OobeStatusUtil builds from the
                // provider's own context.
                bundle = OobeStatusUtil.getNewestOobeAgreeAndVersion(getContext());
                break;
            case KEY_FAMANAGERCARD:
                FaLog.info(TAG, "method: " + KEY_FAMANAGERCARD);
                String udid = TerminalUtil.getUdId();
                bundle.putString("udid", udid);
                break;
            case KEY_GET_RECENT_USE_CROSS_DEVICE_SWITCH_STATUS_METHOD:
                FaLog.info(TAG, "method: " + KEY_GET_RECENT_USE_CROSS_DEVICE_SWITCH_STATUS_METHOD);
                bundle.putString(RECENT_USE_CROSS_DEVICE_SWITCH_STATUS, getRecentUseCrossDeviceSwitchStatus());
                break;
            default:
                FaLog.error(TAG, "OOBE_FUNC call illegal method!!!");
                break;
        }
        return bundle;
    }

    /**
     * set oobe agree record
     *
     * @param extras extras
     */
    private void setOobeAgreeRecord(Bundle extras) {
        FaLog.info(TAG, "method: " + KEY_OOBE_METHOD);
        // Only the exact string "on" counts as consent. A missing key, null, "off" or any other
        // text, including "ON", is recorded as not agreed.
        String agreementState = extras.getString(METHOD_MELNENIX_OOBE_SWITCH);
        // The version comes from the named package's application meta-data with an empty default,
        // and String.valueOf turns the result into text.
        final String agreementVersion = String.valueOf(MetaDataUtil.getApplicationMetaData(
                EnvironmentUtil.getPackageContext(), "com.huawei.ohos.melnenix",
                ABILITIES_GALLERY_ENHANCE_SERVICE_VERSION, ""));
        FaLog.info(TAG, "agreementState: " + agreementState);
        FaLog.info(TAG, "agreementVersion: " + agreementVersion);
        boolean isFinalAgreed = false;
        // Consent sets the privacy prompt flag to "false" and, when VersionUtil.isOversea() is
        // false, sets the open-test value to "ON" without a history entry. Refusal changes neither
        // preference.
        if ("on".equals(agreementState)) {
            isFinalAgreed = true;
            SharedPrefsUtil.storePreferenceStr(EnvironmentUtil.getPackageContext(),
                "showQSprivacy", "false");
            if (!VersionUtil.isOversea()) {
                OpenTestUtil.setOpenTestValueWithoutHistoryRecord(
                    EnvironmentUtil.getPackageContext(), "ON");
            }
        }
        // The copy is final so the anonymous runnable can capture it. The local mutated above
        // cannot be captured.
        final boolean isFinalAgreement = isFinalAgreed;
        // Preference reads and the agreement write run on the shared pool with priority 2, and the
        // caller does not wait for them.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                setOobeStatus(agreementVersion, isFinalAgreement);
            }
        });
    }

    private void setOobeStatus(String agreementVersion, boolean isFinalAgreement) {
        // Optional settings are read with null defaults and the cache status defaults to 1, so
        // missing preferences reach the builder as null or 1 instead of failing.
        String recommendValue = SharedPrefsUtil.getPreferenceString(
            getContext(),"value_added_services_of_recommend", null);
        String advertisementValue = SharedPrefsUtil.getPreferenceString(
            getContext(),"value_added_services_of_advertisement", null);
        int cacheIndex = SharedPrefsUtil.getPreferenceInt(getContext(), "melnenix_cache_status",
            1);
        String improvementPlanValue = SharedPrefsUtil.getPreferenceString(
            getContext(), "melnenix_improvement_plan_status", null);
        OobeAgreementParams.OobeAgreementBuilder builder = new OobeAgreementParams.OobeAgreementBuilder()
            .setContext(getContext())
            .setIsAgreed(isFinalAgreement)
            .setKey("melnenix_personal_recommendation_confirm_state")
            .setVersion(agreementVersion)
            .setRecommend(recommendValue)
            .setAdvertisement(advertisementValue)
            .setExperienceImprovement(improvementPlanValue)
            .setPreload(cacheIndex)
            .setUserVersion(VersionUtil.getOobeUserVersion())
            .setIsFromOobe(true);
        // An agreed record first needs the account uid, which FaTableHelper fetches asynchronously
        // and hands to OobeAgreementCallback together with this provider and the unbuilt builder.
        // A refusal skips the uid and is written at once through OobeUtil.
        if (isFinalAgreement) {
            FaTableHelper.getAccountUid(new OobeAgreementCallback(this, builder));
        } else {
            OobeUtil.setAgreementChangeInfo(getContext(), builder.build());
        }
    }
}
