/*
 * Account result callback that records an agreed privacy agreement change made outside first-run
 * setup, then releases a latch. It gathers the saved recommendation and advertisement choices and
 * the improvement plan secure setting. It builds agreement parameters with the current privacy and
 * user versions and the signed-in account, and passes them to OobeUtil. A thread waiting on the
 * latch can go on only after this work is done.
 */
package app.listener;

import app.cloud.callback.ResultCallback;
import app.common.data.FaTableHelper;

import com.huawei.abilitygallery.support.expose.entities.OobeAgreementParams;
import com.huawei.abilitygallery.ui.AbilityKitPrivacyConfirmActivity;
import com.huawei.abilitygallery.util.OobeUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.abilitygallery.util.VersionUtil;
import com.huawei.hms.support.account.result.AuthAccount;

import java.util.concurrent.CountDownLatch;

/**
 * callback of agreement
 *
 */
public final class OobeAgreementCallback implements ResultCallback {
    /**
     * Counted down once, at the end of onResult; if anything before it throws, the count is never
     * reduced.
     */
    public final CountDownLatch latch;
    public final AbilityKitPrivacyConfirmActivity.AgreementUpdateRunnable holder;

    public OobeAgreementCallback(AbilityKitPrivacyConfirmActivity.AgreementUpdateRunnable holder, CountDownLatch latch) {
        this.holder = holder;
        this.latch = latch;
    }

    @Override
    public void onResult(Object o) {
        OobeAgreementParams.OobeAgreementBuilder builder = new OobeAgreementParams.OobeAgreementBuilder();
        AuthAccount loginResult = (AuthAccount) o;
        // Both preference reads default to null when nothing was saved, and null is handed to the
        // builder as is.
        String recommend = SharedPrefsUtil.getPreferenceString(holder.activity.mContext, "value_added_services_of_recommend", null);
        String advertisement = SharedPrefsUtil.getPreferenceString(holder.activity.mContext, "value_added_services_of_advertisement", null);
        // The improvement plan status is read from secure settings rather than from app
        // preferences.
        String improvement = FaTableHelper.readSecureSetting("melnenix_improvement_plan_status");
        // The agreement is stored as agreed under the
        // melnenix_personal_recommendation_confirm_state key, with setIsFromOobe false marking
        // that it did not come from first-run setup.
        OobeAgreementParams params = builder.setContext(holder.activity.mContext)
                .setIsAgreed(true)
                .setKey("melnenix_personal_recommendation_confirm_state")
                .setVersion(VersionUtil.getOobePrivacyVersion())
                .setRecommend(recommend).setAdvertisement(advertisement)
                .setExperienceImprovement(improvement)
                .setUserVersion(VersionUtil.getOobeUserVersion())
                .setAccount(loginResult).setIsFromOobe(false)
                .build();
        OobeUtil.setAgreementChangeInfo(holder.activity.mContext, params);
        // Released only after setAgreementChangeInfo returns, so a waiter sees the change already
        // passed on.
        latch.countDown();
    }
}
