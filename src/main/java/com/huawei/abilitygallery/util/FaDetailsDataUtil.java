/*
 * Derives values from FaDetails. The full ability name is also what getFaCardNum uses to match
 * installed forms. The card count prefers installed form data and falls back to the snapshots the
 * details carry. The last method is a package check for one recommender.
 */
package com.huawei.abilitygallery.util;

import android.text.TextUtils;

import app.presenter.FormPresenter;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.ohos.localability.FormInfo;

import java.util.List;

/**
 * Values derived from FaDetails.
 */
public class FaDetailsDataUtil {
    private static final String TAG = "FaDetailsDataUtil";

    private static final String XIAO_YI_RECOMMENDER_PACKAGE = "com.huawei.ohos.suggestion";

    private FaDetailsDataUtil() {
    }

    /**
     * The full ability name: a name given relative to the package (".MainAbility") is prefixed
     * with the package name; a full name is kept.
     *
     * @param faDetails details
     * @return full ability name, "" for null details
     */
    public static String getApi8AbilityName(FaDetails faDetails) {
        if (faDetails == null) {
            FaLog.error(TAG, "getApi8AbilityName faDetails is null");
            return "";
        }
        String abilityName = faDetails.getAbilityName();
        String packageName = faDetails.getPackageName();
        // Example: package "com.example.app" with ability ".MainAbility" gives
        // "com.example.app.MainAbility". A relative name with an empty package, or a null ability
        // name, is returned unchanged, so the result can be null.
        if (!TextUtils.isEmpty(abilityName) && abilityName.startsWith(".") && !TextUtils.isEmpty(packageName)) {
            return packageName + abilityName;
        }
        return abilityName;
    }

    /**
     * Number of cards the service offers: one per form and supported dimension of the installed
     * module (forms of other abilities of the module are left out); when the module is not
     * installed, the number of card snapshots the details carry.
     *
     * @param faDetails details
     * @return card number
     */
    public static int getFaCardNum(FaDetails faDetails) {
        if (faDetails == null) {
            return 0;
        }
        int cardNum = 0;
        List<FormInfo> formInfoList = FormPresenter.getInstance()
            .getFormsInfoByModule(faDetails.getPackageName(), faDetails.getModuleName());
        if (!CollectionUtil.isEmpty(formInfoList)) {
            String abilityName = getApi8AbilityName(faDetails);
            for (FormInfo formInfo : formInfoList) {
                // With an empty ability name no form is filtered out, so every form of the module
                // counts.
                if (formInfo == null || (!TextUtils.isEmpty(abilityName)
                    && !TextUtils.equals(abilityName, formInfo.getAbilityName()))) {
                    continue;
                }
                List<Integer> dimensions = formInfo.getSupportDimensions();
                // Example: two matching forms that support dimensions [1, 2] and [2] give 3 cards;
                // a form with no dimensions adds 0.
                cardNum += CollectionUtil.isEmpty(dimensions) ? 0 : dimensions.size();
            }
        }
        // A total of zero covers two cases: a module that is not installed, and installed forms
        // that match nothing or list no dimensions.
        if (cardNum == 0) {
            cardNum = faDetails.getSnapshotDataSize();
        }
        return cardNum;
    }

    /**
     * Whether the details are a card of the Xiao Yi recommender.
     *
     * @param faDetails details
     * @return true for the recommender's cards
     */
    public static boolean isXiaoYiRecommenderFaDetails(FaDetails faDetails) {
        return faDetails != null && XIAO_YI_RECOMMENDER_PACKAGE.equals(faDetails.getPackageName());
    }
}
