/*
 * Acquires temporary ability forms for the recommender and remembers them for cleanup.
 * acquireGuideForm builds fixed input info, and transferAbilityInfoToFaDetails turns input info
 * into FaDetails with extra intent data and a privacy flag. acquireChildAbilityForm asks
 * FormPresenter for the form and caches each valid returned id in shared static state before
 * passing the result to the caller. deleteAllChildAbilityForm deletes every cached id and empties
 * the cache. A separate helper resolves an activity context from a given context.
 */
package com.huawei.quickabilitycenter.xiaoyirecommender.utils;

import android.content.Context;
import android.text.TextUtils;

import ability.form.callback.ResultCallback;
import app.presenter.FormPresenter;
import ability.form.repository.store.FormOperationRecordManager;
import ability.form.repository.store.WhiteListPresenter;

import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormAcquireArguments;
import com.huawei.abilitygallery.support.expose.entities.torrifen.FormOperationRecordInfo;
import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendChildAbilityInputInfo;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.ProcessUtil;
import com.huawei.quickabilitycenter.utils.manager.TorriFenDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * 加卡工具类
 *
 */
public class RecommendFormHelper {
    /**
     * Ids of temporary forms acquired by acquireChildAbilityForm, held until
     * deleteAllChildAbilityForm runs. It is a plain ArrayList shared by all callers, and an id
     * added twice is stored twice.
     */
    private static final List<Long> FORM_ID_CACHE_LIST = new ArrayList<>();

    private static final String TAG = "RecommendFormHelper";
    /**
     * Form id placed on every FaDetails built here before the form is acquired.
     */
    public static final int DEFAULT_VALUE = 0;

    private RecommendFormHelper() {
    }

    /**
     * 加卡
     *
     * @param context context
     * @param faDetails faDetails
     * @param callback callback
     */
    public static void acquireChildAbilityForm(Context context, FaDetails faDetails,
            ResultCallback<AbilityFormData> callback) {
        FaLog.info(TAG, "acquireChildAbilityForm -> start " + callback);

        FormAcquireArguments formAcquireArguments = new FormAcquireArguments(TAG);
        // The page tag depends on the running process. The TorriFen process requests "LOCK" and
        // flags the request as coming from TorriFen; any other process requests "LOCK_EDIT".
        if (ProcessUtil.isTorriFenProcess()) {
            formAcquireArguments.setPage("LOCK");
            formAcquireArguments.setFromTorriFen(true);
        } else {
            formAcquireArguments.setPage("LOCK_EDIT");
        }
        // Every form requested here is temporary, which is why its id is cached below so
        // deleteAllChildAbilityForm can remove it.
        formAcquireArguments.setTemporaryForm(true);
        formAcquireArguments.setFromBali(false);
        FormPresenter.getInstance().acquireAbilityForm(formAcquireArguments, context, faDetails,
            (abilityFormData, resultCode) -> {
                // An id is cached only for non-null data with a form whose id is not -1. The
                // caller's callback runs in every case, including null data, with the presenter's
                // result code.
                if (Objects.nonNull(abilityFormData) && Objects.nonNull(abilityFormData.getForm())) {
                    long formId = abilityFormData.getForm().getId();
                    if (formId != -1) {
                        FORM_ID_CACHE_LIST.add(formId);
                        FaLog.info(TAG, "acquireChildAbilityForm -> " + callback + ",cache formId = " + formId
                            + ", size = " + FORM_ID_CACHE_LIST.size());
                    }
                }
                callback.onResult(abilityFormData, resultCode);
                FaLog.info(TAG, "acquireChildAbilityForm -> end " + callback);
            });
    }

    /**
     * 加指导卡
     *
     * @param context context
     * @param dimension dimension
     * @param height height
     * @param callback callback
     */
    public static void acquireGuideForm(Context context, int dimension, long height,
            ResultCallback<AbilityFormData> callback) {
        RecommendChildAbilityInputInfo inputInfo = new RecommendChildAbilityInputInfo();
        // The guide form always targets this fixed recommender ability. Because of this ability
        // name, transferAbilityInfoToFaDetails stores the height argument under the "formId"
        // intent extra.
        inputInfo.setAbilityName("com.huawei.ohos.suggestion.xiaoyirecommender.XiaoyiRecAbility");
        inputInfo.setModuleName("xiaoyi_recommender");
        inputInfo.setBundleName("com.huawei.ohos.suggestion");
        inputInfo.setFormName("Xiaoyi Recommender");
        inputInfo.setDimension(String.valueOf(dimension));
        FaDetails faDetails = RecommendFormHelper.transferAbilityInfoToFaDetails(inputInfo, height);
        acquireChildAbilityForm(context, faDetails, callback);
    }

    /**
     * 删除加卡生成的临时卡片。
     */
    public static void deleteAllChildAbilityForm() {
        FaLog.info(TAG, "deleteAllChildAbilityForm -> size = " + FORM_ID_CACHE_LIST.size());
        // Deletion walks a copy of the cache, so deleteForm never iterates the list being changed.
        // Clearing afterwards means a second call with no new acquisitions deletes nothing.
        new ArrayList<>(FORM_ID_CACHE_LIST).forEach(formId -> FormPresenter.getInstance().deleteForm(formId));
        FORM_ID_CACHE_LIST.clear();
        FaLog.info(TAG, "deleteAllChildAbilityForm -> deleted");
    }

    /**
     * 获取activity上下文
     *
     * @param context  context
     * @return 界面上下文
     */
    public static Context getActivityContext(final Context context) {
        // Prefers the activity behind the given context. If there is none, it falls back to the
        // current activity from ActivityCollector, and if that is also absent it returns the
        // original context.
        Context broTanger = PhoneViewUtils.getActivityFromContext(context)
                .orElse(null);
        if (Objects.isNull(broTanger)) {
            broTanger = ActivityCollector.getCurrentActivity()
                    .orElse(null);
            // instanceof is false for null, so the collector's activity is returned only when one
            // exists.
            if (broTanger instanceof Context) {
                return broTanger;
            }
            return context;
        }
        return broTanger;
    }

    /**
     * 是否是直达服务卡片
     *
     * @param abilityName 卡片名称
     * @return true or false
     */
    public static boolean isDirectServiceCard(String abilityName) {
        // True only for an exact match with one of two fixed ability names; null or any other name
        // gives false.
        return TextUtils.equals(abilityName, "com.huawei.ohos.suggestion.xiaoyirecommender.DirectServiceAbility")
            || TextUtils.equals(abilityName,
                "com.huawei.ohos.suggestion.xiaoyirecommender.cardmanagement.directservicejscard.DirectServiceJsAbility");
    }

    /**
     * 拼装faDetails关键字段
     *
     * @param recommendChildAbilityInfo 卡片的信息
     * @param height                    卡片的height
     * @return faDetails
     */
    public static FaDetails transferAbilityInfoToFaDetails(
            RecommendChildAbilityInputInfo recommendChildAbilityInfo, long height) {
        FaDetails faDetails = new FaDetails();
        // A null input returns a freshly constructed FaDetails with nothing copied and no record
        // lookup.
        if (Objects.isNull(recommendChildAbilityInfo)) {
            FaLog.error(TAG, "transferAbilityInfoToFaDetails -> ability info is null");
            return faDetails;
        }
        String abilityName = recommendChildAbilityInfo.getAbilityName();
        String bundleName = recommendChildAbilityInfo.getBundleName();
        faDetails.setAbilityName(abilityName);
        faDetails.setModuleName(recommendChildAbilityInfo.getModuleName());
        faDetails.setPackageName(bundleName);
        faDetails.setFormName(recommendChildAbilityInfo.getFormName());
        try {
            // The dimension string becomes the form type. A null or non-numeric dimension only
            // logs, leaving the form type at its default.
            faDetails.setFormType(Integer.parseInt(recommendChildAbilityInfo.getDimension()));
        } catch (NumberFormatException nfe) {
            FaLog.error(TAG, "transferAbilityInfoToFaDetails -> occurs nfe");
        }
        faDetails.setFormId(RecommendFormHelper.DEFAULT_VALUE);

        // Extra intent info is attached only for the suggestion bundle. A direct-service ability
        // adds its service id, form type and two span values, and the recommender ability adds the
        // caller package, the height as "formId" and a business id. Any other ability in that
        // bundle gets an empty map.
        if (TextUtils.equals(bundleName, "com.huawei.ohos.suggestion")) {
            HashMap<String, Object> formIntentInfoExt = new HashMap<>(7);
            if (isDirectServiceCard(abilityName)) {
                formIntentInfoExt.put("serviceId", recommendChildAbilityInfo.getServiceId());
                formIntentInfoExt.put("formDimension", faDetails.getFormType());
                formIntentInfoExt.put("launcherRow", recommendChildAbilityInfo.getSpanX());
                formIntentInfoExt.put("launcherColumn", recommendChildAbilityInfo.getSpanY());
            }
            if (TextUtils.equals(abilityName, "com.huawei.ohos.suggestion.xiaoyirecommender.XiaoyiRecAbility")) {
                formIntentInfoExt.put("calling_package_name", "com.huawei.ohos.melnenix");
                formIntentInfoExt.put("formId", height);
                formIntentInfoExt.put("businessId", "ScreenLockMelneNix");
            }
            faDetails.setFormIntentInfoExt(formIntentInfoExt);
        }
        Optional<FormOperationRecordInfo> recordDetails =
                FormOperationRecordManager.getInstance().querySingleForm(faDetails);
        // An existing operation record decides the privacy switch when one is found. Otherwise the
        // switch is turned on for direct-service cards or for forms in the prefetched white list,
        // and it stays at its default for the rest. For example, a direct-service card with no
        // record gets true even when it is not white-listed.
        if (recordDetails.isPresent()) {
            faDetails.setPrivacySwitch(recordDetails.get().isPrivacySwitch());
        } else if (isDirectServiceCard(faDetails.getAbilityName()) || WhiteListPresenter.getInstance()
                .isInWhiteList(faDetails, TorriFenDataManager.getInstance().getPrefetchedWhiteList())) {
            faDetails.setPrivacySwitch(true);
        }
        return faDetails;
    }
}
