/*
 * Completes the privacy agreement once an account result arrives. It reads the stored
 * recommendation, advertising, improvement-plan and cache choices, then records an agreed state
 * with the current privacy version, user version and account through OobeUtil. Next it clears the
 * showQSprivacy flag and moves the activity on. Because of this order, the agreement is saved
 * before jumpActivity and checkIsFrist run.
 */
package app.listener;

import app.cloud.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.OobeAgreementParams;
import com.huawei.abilitygallery.ui.BasePrivacyConfirmActivity;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.OobeUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.abilitygallery.util.VersionUtil;
import com.huawei.hms.support.account.result.AuthAccount;

public final class PrivacyAgreementResultHandler implements ResultCallback {
    public final BasePrivacyConfirmActivity activity;

    public PrivacyAgreementResultHandler(BasePrivacyConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object obj) {
        BasePrivacyConfirmActivity activity = this.activity;
        // The result must be an account object; a null result passes the cast and goes into the
        // params as null.
        AuthAccount account = (AuthAccount) obj;
        // Unset choices pass on as null. Preload falls back to 1 when melnenix_cache_status was
        // never stored.
        String recommend = SharedPrefsUtil.getPreferenceString(activity.mContext, "value_added_services_of_recommend", null);
        String advertisement =
                SharedPrefsUtil.getPreferenceString(activity.mContext, "value_added_services_of_advertisement", null);
        String experienceImprovement =
                SharedPrefsUtil.getPreferenceString(activity.mContext, "melnenix_improvement_plan_status", null);
        int preload = SharedPrefsUtil.getPreferenceInt(activity.mContext, "melnenix_cache_status", 1);
        // Consent is always recorded as agreed here, and the key names the agreement state to
        // write.
        OobeAgreementParams oobeAgreementParams =
                new OobeAgreementParams.OobeAgreementBuilder()
                        .setContext(activity.mContext).setIsAgreed(true).setKey("melnenix_personal_recommendation_confirm_state")
                        .setVersion(VersionUtil.getOobePrivacyVersion()).setRecommend(recommend).setAdvertisement(advertisement)
                        .setExperienceImprovement(experienceImprovement).setPreload(preload)
                        .setUserVersion(VersionUtil.getOobeUserVersion()).setAccount(account).setIsFromOobe(false).build();
        OobeUtil.setAgreementChangeInfo(activity.mContext, oobeAgreementParams);
        // This is stored as the string "false", not a boolean, and through the package context
        // rather than the activity's own.
        SharedPrefsUtil.storePreferenceStr(EnvironmentUtil.getPackageContext(), "showQSprivacy", "false");
        activity.jumpActivity();
        activity.checkIsFrist();
    }
}
