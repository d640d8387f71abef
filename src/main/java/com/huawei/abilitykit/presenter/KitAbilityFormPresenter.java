/*
 * Acquires and deletes forms for AbilityDetail entries through one shared AbilityFormStrategy,
 * held by a lazily created singleton. Acquisition builds an Intent from the detail on the caller's
 * thread, then asks the strategy for the form on a pool thread. The listener writes the returned
 * form name and id back into the same AbilityDetail and reports an AbilityFormData with its view.
 * Deletion copies the list and deletes each positive form id on a pool thread. Results reach
 * ResultCallback as (data, 1) on success and (null, 0) on failure.
 */
package com.huawei.abilitykit.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.form.ability.AbilityFormStrategy;
import ability.form.callback.ResultCallback;
import app.torrifen.callback.FormErrorCallback;

import com.huawei.abilitygallery.support.expose.entities.abilitykit.AbilityDetail;
import com.huawei.abilitygallery.support.expose.entities.abilitykit.AbilityFormData;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.VersionUtil;
import com.huawei.abilitykit.entities.CardDimension;
import com.huawei.ohos.localability.AbilityFormUtils;
import com.huawei.ohos.localability.Form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

/**
 * 添加ability，FA获取formComponent
 *
 */
public class KitAbilityFormPresenter {
    private static final String TAG = "KitAbilityFormPresenter";
    // 支持临时卡片的最低ROM版本
    private static final String TEMPORARY_FORM_SUPPORT_256_VERSION = "102.0.0.110";
    /**
     * The volatile keyword lets the double-checked lock in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile KitAbilityFormPresenter sInstance;

    /**
     * One strategy instance serves every acquire and delete, including calls running at the same
     * time on pool threads.
     */
    private final AbilityFormStrategy mFormStrategy;

    private KitAbilityFormPresenter() {
        mFormStrategy = new AbilityFormStrategy();
    }

    public static KitAbilityFormPresenter getInstance() {
        if (sInstance == null) {
            synchronized (KitAbilityFormPresenter.class) {
                if (sInstance == null) {
                    sInstance = new KitAbilityFormPresenter();
                }
            }
        }
        return sInstance;
    }

    /**
     * 删除Form
     *
     * @param faDetailList faDetailList
     * @return boolean
     */
    public boolean deleteForms(List<AbilityDetail> faDetailList) {
        // A null or empty list does no work. Otherwise deletion runs later, and its outcome is
        // only logged.
        if (faDetailList == null || faDetailList.isEmpty()) {
            FaLog.error(TAG, "faDetailList is invalid");
            return false;
        }

        // The copy lets the caller change its own list after this returns without affecting the
        // background loop. The AbilityDetail objects themselves are still shared.
        List<AbilityDetail> tempFaDetailsList = new ArrayList<>(faDetailList);
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                doDeleteForms(tempFaDetailsList);
            }
        });
        return false;
    }

    /**
     * 获取Form
     *
     * @param context context
     * @param faDetails faDetails
     * @param callBack callBack
     */
    public void acquireAbilityForm(Context context, AbilityDetail faDetails,
            ResultCallback<AbilityFormData> callBack) {
        FaLog.info(TAG, "acquireAbilityForm");
        // callBack is dereferenced on this path, so it must be non-null even when the other
        // arguments are null.
        if (context == null || faDetails == null) {
            FaLog.error(TAG, "acquireAbilityForm: context or faDetails is null");
            callBack.onResult(null, 0);
            return;
        }
        acquireFormInner(context, faDetails, callBack);
    }

    private void doDeleteForms(List<AbilityDetail> faDetailList) {
        for (AbilityDetail abilityDetail : faDetailList) {
            // Null entries and ids of zero or below are skipped without a delete call. onAcquired
            // is where an acquired form's id is written back.
            if (abilityDetail == null) {
                continue;
            }
            long formId = abilityDetail.getFormId();
            if (formId <= 0) {
                continue;
            }
            boolean isDeleteSuccess = mFormStrategy.deleteForm(formId);
            FaLog.info(TAG, "deleteForms delete formId: " + formId
                + ", formName: " + abilityDetail.getFormName()
                + ", isDeleteSuccess: " + isDeleteSuccess);
        }
    }

    private Optional<AbilityFormData> getAbilityFormData(Form form, AbilityDetail faDetails) {
        // Without a view there is nothing to show, so the result is empty and the caller turns it
        // into null.
        View ofComponent = form.getView();
        if (ofComponent == null) {
            FaLog.error(TAG, "getAbilityFormData, formComponent is null");
            return Optional.empty();
        }
        AbilityFormData abilityFormData = new AbilityFormData();
        abilityFormData.setAbilityDetail(faDetails);
        abilityFormData.setFormView(ofComponent);
        return Optional.of(abilityFormData);
    }

    private Optional<Intent> getFormIntent(AbilityDetail faDetails) {
        FaLog.info(TAG, "getFormIntent");
        String bundleName = faDetails.getBundleName();
        String moduleName = faDetails.getModuleName();
        String abilityName = faDetails.getAbilityName();
        FaLog.info(TAG, "bundleName:" + bundleName + "moduleName:" + moduleName + "abilityName" + abilityName);

        Intent formIntent = new Intent();
        formIntent.setComponent(new ComponentName(bundleName, abilityName));
        formIntent.putExtra("ohos.extra.param.key.module_name", moduleName);
        formIntent.putExtra(AbilityFormUtils.PARAM_FORM_ID_KEY, faDetails.getFormId());
        FaLog.info(TAG, "FormId is " + faDetails.getFormId());

        formIntent.putExtra("ohos.extra.param.key.form_name",
                faDetails.getFormName());
        FaLog.info(TAG, "FormName is " + faDetails.getFormName());

        HashMap<String, Integer> dimensionMap = CardDimension.DIM_CONVERSION_MAP;
        // As a side effect, the caller's AbilityDetail gets its form type set here. "2*4" maps to
        // 3, while a null or unlisted dimension such as "3*3" falls back to 1, the same code as
        // "1*2".
        faDetails.setFormType(dimensionMap.getOrDefault(faDetails.getDimension(), 1));
        formIntent.putExtra("ohos.extra.param.key.form_dimension", faDetails.getFormType());

        // 使用临时卡片，通过Intent中传递参数来指定卡片使用临时卡片
        boolean isUseTemporaryForm = VersionUtil.checkHigherVersionEqual(DeviceManagerUtil.getRomVersion(),
                TEMPORARY_FORM_SUPPORT_256_VERSION);

        // Only the log differs between the branches. The flag goes into the intent either way, as
        // false on older ROM versions.
        if (!isUseTemporaryForm) {
            FaLog.info(TAG, "rom version < " + TEMPORARY_FORM_SUPPORT_256_VERSION
                + ", do not use temporary form");
        }

        // 是否使用临时卡片
        formIntent.putExtra("ohos.extra.param.key.form_temporary", isUseTemporaryForm);
        FaLog.info(TAG, "Form type is " + faDetails.getFormType());

        return Optional.of(formIntent);
    }

    private void acquireForm(Context context, Intent formIntent,
            ResultCallback<AbilityFormData> callBack, AbilityDetail faDetails) {
        boolean isAcquire = mFormStrategy.acquireForm(context, formIntent, new FormErrorCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
            }

            @Override
            public void onAcquired(int code, Form form) {
                FaLog.info(TAG, "onAcquired, onAcquired code: " + code);
                // A null form is reported as failure even though the acquisition callback fired.
                if (form == null) {
                    FaLog.error(TAG, "onAcquired, form is null");
                    callBack.onResult(null, 0);
                    return;
                }

                FaLog.info(TAG, "onAcquired formId: " + form.getId()
                    + "formName: " + form.getFormName() + "abilityName: " + form.getAbilityName());
                // Writing the name and id back into faDetails lets later deleteForms calls find
                // this form by its id. The same object is placed in the returned AbilityFormData.
                faDetails.setFormName(form.getFormName());
                faDetails.setFormId(form.getId());

                AbilityFormData abilityFormData = getAbilityFormData(form, faDetails).orElse(null);
                callBack.onResult(abilityFormData, 1);
            }

            @Override
            public void onFormUninstalled(int formId) {
                // An uninstall notice is reported as a failure with no data.
                FaLog.info(TAG, "onFormUninstalled, formId:" + formId);
                callBack.onResult(null, 0);
            }
        });

        // A false return from the strategy is reported as failure right away, on this pool thread.
        if (!isAcquire) {
            FaLog.error(TAG, "onFormUninstalled, acquire form failed");
            callBack.onResult(null, 0);
        }
    }

    private void acquireFormInner(Context context, AbilityDetail faDetails,
            ResultCallback<AbilityFormData> callBack) {
        FaLog.info(TAG, "acquireFormInner");
        Intent formIntent = getFormIntent(faDetails).orElse(null);
        if (formIntent == null) {
            FaLog.error(TAG, "acquireFormInner: formIntent is null");
            callBack.onResult(null, 0);
            return;
        }
        // The strategy call runs off the caller's thread, so callBack may be invoked on a pool
        // thread or wherever the strategy delivers its listener calls, not necessarily the UI
        // thread.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                FaLog.info(TAG, "ThreadPoolUtil.executor");
                acquireForm(context, formIntent, callBack, faDetails);
            }
        });
    }
}
