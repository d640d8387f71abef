/*
 * Decides whether a search result's service form needs a blurred background. In PC mode the answer
 * is false. Otherwise it looks up the forms of the bundle named by reserved1 through
 * AbilityFormUtils. It then picks the default form whose default dimension and supported
 * dimensions include 2 and whose bundle, module and ability names match reserved1, reserved2 and
 * reserved3. Finally it reads that form's needBlurBackgroundForLauncher customize entry, and any
 * missing piece along the way yields false.
 */
package app.melnenix.util;

import android.text.TextUtils;

import app.log.SearchLog;

import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.localability.AbilityFormUtils;
import com.huawei.ohos.localability.FormInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * FormBlurHelper
 */
public class FormBlurHelper {
    private static final String TAG = "FormBlurHelper";
    /**
     * This value is checked against both the default dimension and the supported list; the log
     * messages call it 2 * 2.
     */
    private static final int DIMENSION_NUMBER_2 = 2;
    private static final String TARGET_CUSTOMIZE_KEY = "needBlurBackgroundForLauncher";

    private FormBlurHelper() {
    }

    /**
     * InstanceHolder
     *
     * 静态单例辅助类
     */
    public static class InstanceHolder {
        /**
         * 静态单例
         */
        public static final FormBlurHelper INSTANCE = new FormBlurHelper();
    }

    /**
     * Whether need blur form background or not
     *
     * @param indexableObject indexableObject
     * @return a boolean result
     */
    public boolean isNeedBlurBackground(IndexableObject indexableObject) {
        // PC mode returns before any form lookup, so no package query runs there.
        if (PcModeState.pcMode) {
            SearchLog.error(TAG, "isNeedBlurBackground isPcFlag true");
            return false;
        }
        Optional<FormInfo> formInfoOptional = getAbilityFormInfo(indexableObject);
        if (!formInfoOptional.isPresent()) {
            return false;
        }
        FormInfo formInfo = formInfoOptional.get();
        Map<String, String> customizeData = formInfo.getCustomizeDatas();
        if (customizeData == null || customizeData.isEmpty()) {
            SearchLog.error(TAG, "isNeedBlurBackground customizeDatas is null or empty");
            return false;
        }
        boolean isNeedBlur = false;
        if (customizeData.containsKey(TARGET_CUSTOMIZE_KEY)) {
            // Only the exact lowercase string "true" turns blur on; "TRUE" or "1" give false.
            isNeedBlur = "true".equals(customizeData.get(TARGET_CUSTOMIZE_KEY));
        }
        SearchLog.info(TAG, "isNeedBlurBackground isNeedBlur = " + isNeedBlur);
        return isNeedBlur;
    }

    private Optional<FormInfo> getAbilityFormInfo(IndexableObject indexableObject) {
        // All three reserved fields must be non-empty, because each one takes part in the name
        // match below.
        if (TextUtils.isEmpty(indexableObject.getReserved1())
            || TextUtils.isEmpty(indexableObject.getReserved3())
            || TextUtils.isEmpty(indexableObject.getReserved2())) {
            SearchLog.error(TAG, "getAbilityFormInfo some parameter is null");
            return Optional.empty();
        }
        List<FormInfo> formInfos = getFormInfos(indexableObject.getReserved1());
        if (formInfos.isEmpty()) {
            return Optional.empty();
        }
        FormInfo targetFormInfo = null;
        for (FormInfo info : formInfos) {
            // Null entries and non-default forms are skipped without logging; only dimension
            // mismatches are logged.
            if (info == null || !info.isDefaultForm()) {
                continue;
            }
            if (info.getDefaultDimension() != DIMENSION_NUMBER_2) {
                SearchLog.error(TAG, "getAbilityFormInfo default dimension is not 2 * 2");
                continue;
            }
            if (info.getSupportDimensions() == null
                || !info.getSupportDimensions().contains(DIMENSION_NUMBER_2)) {
                SearchLog.error(TAG, "getAbilityFormInfo support dimension is not contains 2 * 2");
                continue;
            }
            // Dimensions are checked before identity, and the first form that passes every check
            // wins and ends the loop.
            boolean isSameInfo = TextUtils.equals(info.getBundleName(), indexableObject.getReserved1())
                && TextUtils.equals(info.getAbilityName(), indexableObject.getReserved3())
                && TextUtils.equals(info.getModuleName(), indexableObject.getReserved2());
            if (isSameInfo) {
                targetFormInfo = info;
                break;
            }
        }
        if (targetFormInfo == null) {
            SearchLog.error(TAG, "getAbilityFormInfo formInfo is null");
            return Optional.empty();

        }
        return Optional.of(targetFormInfo);
    }

    private List<FormInfo> getFormInfos(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            // Empty input and failed lookups both return an empty list, so callers only need to
            // test isEmpty, never null.
            return new ArrayList<>(0);
        }
        List<FormInfo> formInfos = null;
        try {
            formInfos = AbilityFormUtils.getFormsInfoByApp(bundleName);
        } catch (Exception e) {
            SearchLog.error(TAG, "getFormsInfoByBundleName exception");
        }
        if (formInfos == null) {
            formInfos = new ArrayList<>(0);
        }
        return formInfos;
    }
}
