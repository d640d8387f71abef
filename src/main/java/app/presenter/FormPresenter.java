/*
 * Acquires, queries and manages ability form cards through one lazily created process-wide
 * instance. Acquisition goes through acquireAbilityForm, or through acquireAbilityFormWithCache,
 * which first tries to take a pooled instance from FormInstanceManager. Both paths fall back to
 * acquireFormInner. That method builds the request Intent with getFormIntent and
 * putFormIntentInfo, then schedules an AcquireTask on the priority thread pool, whose
 * AcquireCallback answers through reportEvent and the caller's ResultCallback. The remaining
 * methods wrap AbilityFormUtils calls for temporary-form casting, module form lists, visibility,
 * update state, refresh, release and delete, mostly logging a FormException instead of throwing
 * it.
 */
package app.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.cache.service.FormInstanceManager;
import app.form.ability.AbilityFormStrategy;

import ability.form.callback.ResultCallback;
import ability.form.common.DataConvertUtil;
import app.report.event.MaintenanceReportStrategy;
import app.report.event.ReportEventData;

import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormAcquireArguments;
import com.huawei.abilitygallery.support.expose.entities.SnapshotData;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.FaValidCheckUtil;
import com.huawei.abilitygallery.util.PackageUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.TerminalUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.VersionUtil;
import com.huawei.abilitygallery.util.ViewUtils;
import com.google.gson.Gson;
import com.huawei.ohos.localability.AbilityFormUtils;
import com.huawei.ohos.localability.FormException;
import com.huawei.ohos.localability.FormInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *  分布式原子化卡片区与天际展区相关数据与策略交互封装类。
 */
public class FormPresenter {
    /**
     * form presenter instance.
     */
    public static volatile FormPresenter instance;

    /**
     * Strategy that AcquireTask uses for the actual acquireForm call and that deleteForm uses; it
     * is public and non-final, so replacing it changes both paths.
     */
    public AbilityFormStrategy formStrategy;

    /**
     * holder init.
     */
    public FormPresenter() {
        this.formStrategy = new AbilityFormStrategy();
    }

    /**
     * FormPresenter instance
     *
     * @return FormPresenter instance Object.
     */
    public static FormPresenter getInstance() {
        // Double-checked locking: the volatile field makes a non-null read also see the finished
        // constructor, and the second check inside the lock stops two racing threads from both
        // creating an instance.
        if (null == instance) {
            synchronized (FormPresenter.class) {
                if (null == instance) {
                    instance = new FormPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * Obtain a card.
     *
     * @param arguments Parameter object used to obtain a card.
     * @param context The context adapting different layouts is used in cards.
     * @param faDetails Data model object.
     * @param callback Callback for card loading.
     */
    public void acquireAbilityForm(FormAcquireArguments arguments, Context context,
        FaDetails faDetails, ResultCallback<AbilityFormData> callback) {
        // 发起生成Form
        FaLog.info("AbilityFormPresenter", "acquireAbilityForm start TAG: "
            + arguments.getTag() + ", isTemporaryForm" + arguments.isTemporaryForm());
        // Invalid input is answered synchronously with a null result, so the caller still gets
        // exactly one callback; arguments must be non-null because it is read for logging before
        // this check.
        if (context == null || faDetails == null) {
            FaLog.error("AbilityFormPresenter", "acquireAbilityForm: context or faDetails is null");
            callback.onResult(null, 0);
            return;
        }
        FaLog.debug("AbilityFormPresenter", "acquireAbilityForm formDetails: "
                + faDetails.printFormDetails());
        acquireFormInner(arguments, context, faDetails, callback);
    }

    /**
     * Obtain the card through cache.
     *
     * @param arguments Parameter object used to obtain a card.
     * @param context The context adapting different layouts is used in cards.
     * @param faDetails Data model object.
     * @param callback Callback for card loading.
     */
    public void acquireAbilityFormWithCache(FormAcquireArguments arguments, Context context, FaDetails faDetails,
        ResultCallback<AbilityFormData> callback) {
        // 发起生成Form
        FaLog.info("AbilityFormPresenter", "acquireAbilityFormWithCache start TAG: "
                + arguments.getTag());
        if (context == null || faDetails == null) {
            FaLog.error("AbilityFormPresenter", "acquireAbilityFormWithCache: context or faDetails is null");
            callback.onResult(null, 0);
            return;
        }
        String packageName = faDetails.getPackageName();
        String moduleName = faDetails.getModuleName();
        // A form whose module is no longer installed has its pooled entry removed before the pool
        // is read, so no stale instance is handed out.
        if (!FaValidCheckUtil.isModuleInstalled(packageName, moduleName)) {
            FaLog.info("AbilityFormPresenter", packageName + ", " + moduleName + " has been not installed");
            FormInstanceManager.getInstance().removeSingleCache(faDetails);
            callback.onResult(null, 0);
            return;
        }
        FaLog.debug("AbilityFormPresenter", "acquireAbilityFormWithCache formDetails: "
                + faDetails.printFormDetails());

        FormInstanceManager instanceManager = FormInstanceManager.getInstance();
        FaLog.info("FormInstanceManager", "getFormInstance");
        // Clearing instancesReady under the manager's monitor marks the pool as being consumed by
        // this request.
        synchronized (instanceManager) {
            instanceManager.instancesReady = false;
        }
        // 重新计时，10秒后执行空闲任务
        ViewUtils.removeTask(instanceManager.formCleanupTask);
        // Removing and then reposting the cleanup task restarts its 10000 ms delay on each cached
        // request, so it runs only 10 seconds after the latest one.
        ViewUtils.runOnUiThreadDelay(instanceManager.formCleanupTask, 10000L);
        AbilityFormData abilityFormDataCache = null;
        ConcurrentHashMap<String, CopyOnWriteArrayList<AbilityFormData>> formInstanceMap =
            instanceManager.formInstances;
        if (formInstanceMap == null || formInstanceMap.isEmpty()) {
            FaLog.error("FormInstanceManager", "getFormInstance: mFormInstanceMap is invalid");
        } else {
            // Pooled instances are keyed by the resource name the details give for an empty
            // argument; a missing or empty list for that key falls through to a fresh acquisition.
            String formKey = faDetails.getResourceName("");
            FaLog.debug("FormInstanceManager", "formKey: " + formKey);
            CopyOnWriteArrayList<AbilityFormData> formDataList = formInstanceMap.get(formKey);
            if (formDataList == null || formDataList.isEmpty()) {
                FaLog.error("FormInstanceManager", "getFormInstance: abilityFormDataList is invalid");
            } else {
                // Removing index 0 hands the oldest pooled instance to one caller only, since it
                // leaves the list and cannot be given out twice.
                abilityFormDataCache = formDataList.remove(0);
                if (abilityFormDataCache == null) {
                    FaLog.error("FormInstanceManager", "getFormInstance: abilityFormData is invalid");
                }
            }
        }
        if (abilityFormDataCache != null) {
            FaLog.info("AbilityFormPresenter", "abilityFormDataCache is not null, use cache");
            // Result code 1 marks a cache hit, distinct from the 0 that AcquireCallback sends for
            // a fresh acquisition.
            callback.onResult(abilityFormDataCache, 1);
            return;
        }

        // 从缓存拿不到，只能push了
        arguments.setTemporaryForm(true);
        // The fallback request is forced temporary with the flag read by getFormIntent cleared,
        // and uses the package context from EnvironmentUtil instead of the context passed in.
        arguments.setFromBali(false);
        acquireFormInner(arguments, EnvironmentUtil.getPackageContext(), faDetails, callback);
    }

    public final void acquireFormInner(FormAcquireArguments arguments, Context context,
        FaDetails faDetails, ResultCallback<AbilityFormData> callback) {
        FaLog.info("AbilityFormPresenter", "acquireFormInner start TAG: " + arguments.getTag()
                + ", isTemporaryForm" + arguments.isTemporaryForm());
        boolean isTemporary = arguments.isTemporaryForm();
        boolean isFromBali = arguments.isFromBali();
        boolean isFromTorriFen = arguments.isFromTorriFen();
        String packageName = faDetails.getPackageName();
        String moduleName = faDetails.getModuleName();
        String abilityName = faDetails.getAbilityName();
        // The Optional is empty when the package, module or ability name is empty, and that case
        // ends in a null result below.
        Optional<Intent> oFormIntent = getFormIntent(isTemporary, isFromTorriFen, isFromBali, packageName, moduleName, abilityName, faDetails);
        Intent formIntent = oFormIntent.orElse(null);
        if (formIntent == null) {
            FaLog.error("AbilityFormPresenter", "acquireFormInner: formIntent is null");
            callback.onResult(null, 0);
            return;
        }
        // The task runs at priority 2 on the shared pool, and its AcquireCallback later delivers
        // the single result, so this method returns before the caller hears anything.
        PriorityThreadPoolUtil.executor(new AcquireTask(this, 2, faDetails, arguments, context, formIntent, callback));
    }

    private Optional<Intent> getFormIntent(boolean isTemporary, boolean isFromTorriFen, boolean isFromBali, String packageName, String moduleName, String
        abilityName, FaDetails faDetails) {
        Intent formIntent = null;
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(abilityName)) {
            FaLog.error("AbilityFormPresenter", "getFormIntent: bundleName or moduleName or abilityName is null");
            return Optional.ofNullable(formIntent);
        }

        FaLog.info("AbilityFormPresenter", "getFormIntent bundleName: " + packageName
            + ", moduleName: " + moduleName + ", abilityName: " + abilityName + ", formName: "
            + faDetails.getFormName() + ", formType: " + faDetails.getFormType() + ", formId: "
            + faDetails.getFormId() + ", fa_card_background_blur_support: true");
        formIntent = new Intent();
        formIntent.setComponent(new ComponentName(packageName, abilityName));
        // Non-positive ids are sent as 0; for example, details with id -1 give form_identity 0,
        // the same value constructDetailsOfFormsByHap sets on new details.
        long formId = faDetails.getFormId() > 0 ? faDetails.getFormId() : 0;
        formIntent.putExtra("ohos.extra.param.key.form_identity", formId);
        String formName = faDetails.getSnapshotFormName();
        // The first snapshot entry with dimension 2*2 and a non-empty name overrides the snapshot
        // form name; if neither gives a name, the plain form name is used.
        if (!CollectionUtil.isEmpty(faDetails.getSnapshotDataArrayList())) {
            for (SnapshotData snapshotData : faDetails.getSnapshotDataArrayList()) {
                if ("2*2".equals(snapshotData.getDimension())
                    && !TextUtils.isEmpty(snapshotData.getName())) {
                    formName = snapshotData.getName();
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(formName)) {
            formName = faDetails.getFormName();
        }
        formIntent.putExtra("ohos.extra.param.key.form_name", formName);
        formIntent.putExtra("ohos.extra.param.key.form_on_screen_lock",
            isFromTorriFen);
        formIntent.putExtra("ohos.extra.param.key.form_dimension", faDetails.getFormType());
        formIntent.putExtra("ohos.extra.param.key.module_name", moduleName);
        // Temporary mode is turned off when the ROM version is below the threshold string given
        // here, whatever the arguments requested.
        if (!VersionUtil.checkHigherVersionEqual(DeviceManagerUtil.getRomVersion(), "102.0.0.110")) {
            FaLog.info("AbilityFormPresenter", "rom version < 102.0.0.110, do not use temporary form");
            isTemporary = false;
        }
        formIntent.putExtra("ohos.extra.param.key.form_temporary", isTemporary);

        // Provider-specific values go into a nested Bundle under form_customize; the blur flag is
        // always set, and the extended card type only for the flagged request.
        Bundle formBundle = new Bundle();
        formBundle.putBoolean("fa_card_background_blur_support", true);
        if (isFromBali) {
            formBundle.putString("EXTENED_FA_CARD", "TYPE_BALI");
        }
        // 传递给FA需要的参数
        putFormIntentInfo(formBundle, faDetails);
        formIntent.putExtra("ohos.extra.param.key.form_customize", formBundle);
        return Optional.of(formIntent);
    }

    public final void putFormIntentInfo(Bundle formBundle, FaDetails faDetails) {
        // Entries of this map are sent twice, once together as a JSON string under formIntentInfo
        // and once as separate string extras with null values skipped.
        Map<?, ?> formIntentInfoMap = faDetails.getFormIntentInfo();
        if (formIntentInfoMap != null) {
            FaLog.info("AbilityFormPresenter", "Passing formIntentInfo for FA:"
                    + faDetails.getPackageName() + ", content: " + formIntentInfoMap);
            // 将map转换为string格式存储
            Gson gson = new Gson();
            formBundle.putString("formIntentInfo", gson.toJson(formIntentInfoMap));
            for (Map.Entry<?, ?> entry : formIntentInfoMap.entrySet()) {
                if (entry.getValue() != null) {
                    // Keys must be Strings, since any other key type throws ClassCastException at
                    // this cast.
                    formBundle.putString((String) entry.getKey(), entry.getValue().toString());
                }
            }
        }

        // Integer and Long values keep their type, anything else is stored via String.valueOf, and
        // null values are skipped with a warning; as this loop runs second, its keys overwrite
        // same-named keys from the first map.
        Map<String, Object> formIntentInfoExtMap = faDetails.getFormIntentInfoExt();
        if (formIntentInfoExtMap != null) {
            FaLog.info("AbilityFormPresenter", "Passing formIntentInfoExt for FA:"
                    + faDetails.getPackageName() + ", content: " + formIntentInfoExtMap);

            for (Map.Entry<String, Object> entry : formIntentInfoExtMap.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (Objects.isNull(value)) {
                    FaLog.warn("AbilityFormPresenter", "Passing formIntentInfoExt key = " + key + ", value is null");
                    continue;
                }

                if (value instanceof Integer) {
                    formBundle.putInt(key, (int) value);
                } else if (value instanceof Long) {
                    formBundle.putLong(key, (long) value);
                } else {
                    formBundle.putString(key, String.valueOf(value));
                }
            }
        }
    }

    /**
     * Triggers the transformation of a temporary card into a definite card.
     *
     * @param formId card ID.
     */
    public void castTemporaryForm(long formId) {
        FaLog.info("AbilityFormStrategy", "castTemporaryForm");
        boolean isCastSuccess;
        try {
            // The outcome is only logged and not returned; a FormException counts as a failed
            // cast.
            isCastSuccess = AbilityFormUtils.castTempForm(formId);
        } catch (FormException ex) {
            FaLog.error("AbilityFormStrategy", "castTemporaryForm: FormException");
            FaLog.debug("AbilityFormStrategy", "castTemporaryForm: FormException " + ex.getMessage());
            isCastSuccess = false;
        }
        FaLog.info("AbilityFormPresenter", "isCastSuccess cast formId: "
                + formId + ", isCastSuccess: " + isCastSuccess);
    }

    /**
     * Obtain the list of cards in a HAP file corresponding to the FA.
     *
     * @param context The context adapting different layouts is used in cards.
     * @param srcFaDetails Data model object.
     * @param isBali Whether the device is a bali device.
     * @return List of card objects in the HAP file.
     */
    public Optional<ArrayList<FaDetails>> constructDetailsOfFormsByHap(Context context,
        FaDetails srcFaDetails, boolean isBali) {
        FaLog.info("AbilityFormPresenter", "constructDetailsOfFormsByHap start");
        if (context == null || srcFaDetails == null) {
            FaLog.error("AbilityFormPresenter", "context or faDetails is null");
            return Optional.empty();
        }
        String packageName = srcFaDetails.getPackageName();
        String moduleName = srcFaDetails.getModuleName();
        FaLog.info("AbilityFormPresenter", "packageName: " + packageName + ", moduleName: " + moduleName);
        // The lookup goes through the singleton rather than this instance; it returns an empty
        // list on empty names or a FormException, which ends here with an empty Optional.
        List<FormInfo> formInfoList = FormPresenter.getInstance().getFormsInfoByModule(packageName, moduleName);
        if (formInfoList == null || formInfoList.isEmpty()) {
            FaLog.info("AbilityFormPresenter", "formInfoList is invalid");
            return Optional.empty();
        }

        // Each form yields one FaDetails per supported dimension that passes the filters; for
        // example, a form supporting dimensions 2 and 3 gives two entries, or only the 2 entry
        // when isBali is true.
        ArrayList<FaDetails> newFaDetailsList = new ArrayList<>();
        for (FormInfo formInfo : formInfoList) {
            List<Integer> dimensionList = formInfo.getSupportDimensions();
            if (dimensionList == null || dimensionList.isEmpty()) {
                FaLog.warn("AbilityFormPresenter", "dimensionList is invalid");
                continue;
            }

            Map<String, String> customizeMap = formInfo.getCustomizeDatas();
            // A form is skipped when isShowInFormMgt is the string false, or, when isBali is true,
            // when exteCoverFACard is empty.
            String showInFormMgt = customizeMap.get("isShowInFormMgt");
            String extCoverFaCard = customizeMap.get("exteCoverFACard");
            if (isBali && TextUtils.isEmpty(extCoverFaCard)) {
                FaLog.info("AbilityFormPresenter", "is bali device and extCoverFaCard is empty");
                continue;
            }
            if ("false".equals(showInFormMgt)) {
                FaLog.info("AbilityFormPresenter", "form show flag is false, filter it out");
                continue;
            }
            for (int curDimension : dimensionList) {
                if (shouldFilterForm(formInfo, curDimension)) {
                    continue;
                }
                if (isBali && curDimension != 2) {
                    FaLog.info("AbilityFormPresenter", "is bali device and curDimension is not 2*2");
                    continue;
                }
                FaDetails newFaDetails = new FaDetails();
                newFaDetails.setAbilityId(srcFaDetails.getAbilityId());

                ArrayList<String> devicetypes = new ArrayList<>();
                // Without device types on the source, the local device type is used, with the
                // value default mapped to PHONE.
                if (srcFaDetails.getSupportDeviceTypes() == null
                    || srcFaDetails.getSupportDeviceTypes().size() == 0) {
                    FaLog.info("AbilityFormPresenter", "faDetails support device type is null, so add local device type");
                    devicetypes.add("default".equals(TerminalUtil.getDeviceType())
                        ? "PHONE" : TerminalUtil.getDeviceType());
                } else {
                    FaLog.info("AbilityFormPresenter", "support devices :" + srcFaDetails.getSupportDeviceTypes());
                    devicetypes = srcFaDetails.getSupportDeviceTypes();
                }
                newFaDetails.setSupportDeviceTypes(devicetypes);

                newFaDetails.setSupportDevices(srcFaDetails.getSupportDevices());
                newFaDetails.setVisible(srcFaDetails.isVisible());
                newFaDetails.setPackageName(formInfo.getBundleName());
                newFaDetails.setOriginalPackageName(formInfo.getOriginalBundleName());
                newFaDetails.setModuleName(formInfo.getModuleName());
                newFaDetails.setAbilityName(formInfo.getAbilityName());
                newFaDetails.setFaLabel(srcFaDetails.getFaLabel());
                newFaDetails.setFormName(formInfo.getFormName());
                newFaDetails.setFormDesc(formInfo.getDescription(context));
                newFaDetails.setAppName(PackageUtil.getAppName(context,
                        formInfo.getOriginalBundleName()).orElse(null));
                newFaDetails.setFormType(curDimension);
                // Id 0 marks a form not yet acquired; getFormIntent sends it on as form_identity
                // 0.
                newFaDetails.setFormId(0L);
                newFaDetails.setFaParams(srcFaDetails.getFaParams());
                newFaDetails.setAppType(srcFaDetails.getAppType());
                newFaDetails.setFormIntentInfo(srcFaDetails.getFormIntentInfo());

                // 标记卡片来源
                String source = srcFaDetails.getDataSource();
                newFaDetails.setDataSource(source);

                String snapshotUrl = "";
                // The map turns the numeric dimension into the string used by snapshot entries;
                // the first entry with that dimension and a legal URL supplies the image,
                // otherwise the URL stays empty.
                HashMap<Integer, String> dimensionToSnapshot = DataConvertUtil.SNAPSHOT_INDEX_TO_DIMENSION_MAP;
                List<SnapshotData> snapshotDataList = srcFaDetails.getSnapshotDataArrayList();
                if (!CollectionUtil.isEmpty(snapshotDataList)) {
                    for (SnapshotData item : snapshotDataList) {
                        if (dimensionToSnapshot.get(curDimension).equals(item.getDimension())
                                && Utils.isUrlLegal(item.getSnapshotUrl())) {
                            snapshotUrl = item.getSnapshotUrl();
                            break;
                        }
                    }
                } else {
                    FaLog.error("DataConvertUtil", "snapshotDataList is null or empty");
                }

                newFaDetails.setFaSnapshotImages(snapshotUrl);
                newFaDetails.setFaIconUrl(srcFaDetails.getFaIconUrl());
                newFaDetailsList.add(newFaDetails);
                FaLog.info("AbilityFormPresenter", "constructed newFaDetails: " + newFaDetails.printFormDetails());
            }
        }

        // A present but empty list results when every form was filtered out; an empty Optional
        // means invalid input or no forms at all.
        return Optional.of(newFaDetailsList);
    }

    /**
     * Unloading card
     * @param formId card ID.
     * @return Whether the card is uninstalled.
     */
    public boolean deleteForm(long formId) {
        boolean isDeleteSuccess = formStrategy.deleteForm(formId);
        FaLog.info("AbilityFormPresenter", "deleteForm delete formId: " + formId
            + ", isDeleteSuccess: " + isDeleteSuccess);
        return isDeleteSuccess;
    }

    public boolean shouldFilterForm(FormInfo formInfo, int curDimension) {
        // Only this one agenda form at dimension 4 is excluded; every other form, and this form at
        // other dimensions, passes.
        if ("com.huawei.calendar".equals(formInfo.getBundleName())
            && "calendar_widget".equals(formInfo.getModuleName())
            && "AgendaCard_4X4".equals(formInfo.getFormName())
            && curDimension == 4) {
            FaLog.info("AbilityFormPresenter", "filter calendar form, dimension 4x4, form name AgendaCard_4X4");
            return true;
        }
        return false;
    }

    /**
     * Gets the card description based on the FaDetails.
     * Returns an empty string if the input or the form list is invalid.
     * @param context Synchronous context.
     * @param faDetails Data model object.
     * @return Card description.
     */
    public String getFormDescription(Context context, FaDetails faDetails) {
        if (context == null || faDetails == null) {
            FaLog.error("AbilityFormPresenter", "context or faDetails is null");
            return "";
        }
        String packageName = faDetails.getPackageName();
        String moduleName = faDetails.getModuleName();
        List<FormInfo> formInfoList = FormPresenter.getInstance().getFormsInfoByModule(packageName, moduleName);
        if (formInfoList == null || formInfoList.isEmpty()) {
            FaLog.error("AbilityFormPresenter", "formInfoList is invalid");
            return "";
        }
        String formDesc = null;
        // The loop does not stop at a match, so the last matching form's description wins, and
        // with no match the method returns null.
        for (FormInfo formInfo : formInfoList) {
            if (formInfo.getBundleName().equals(packageName) && formInfo.getModuleName().equals(moduleName)
                && formInfo.getAbilityName().equals(faDetails.getAbilityName())
                && formInfo.getFormName().equals(faDetails.getFormName())) {
                formDesc = formInfo.getDescription(context);
            }
        }
        return formDesc;
    }

    /**
     * Apply for a formInfo list.
     *
     * @param bundleName  Represents the bundle name of the application to which the card belongs.
     * @param  moduleName   Indicates the module name of the card.
     * @return The formInfo list is taken back.
     */
    public List<FormInfo> getFormsInfoByModule(String bundleName, String moduleName) {
        FaLog.info("AbilityFormPresenter", "getFormsInfoByModule start");
        FaLog.info("AbilityFormStrategy", "getFormsInfoByModule start");
        List<FormInfo> formInfoList;
        // Empty names give an immutable empty list, while a FormException leaves the empty
        // ArrayList assigned before the call.
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(moduleName)) {
            FaLog.error("AbilityFormStrategy", "getFormsInfoByModule: bundleName or moduleName is null");
            formInfoList = Collections.emptyList();
        } else {
            formInfoList = new ArrayList<>();
            try {
                formInfoList = AbilityFormUtils.getFormsInfoByModule(bundleName, moduleName);
            } catch (FormException ex) {
                FaLog.error("AbilityFormStrategy", "getFormsInfoByModule: FormException");
            }
        }
        return formInfoList;
    }

    /**
     * Inform the card of visibility status.
     *
     * @param faDetailsList card data model object.
     */
    public void notifyVisibleForms(List<FaDetails> faDetailsList) {
        FaLog.info("AbilityFormPresenter", "notifyVisibleForms");
        if (faDetailsList == null || faDetailsList.isEmpty()) {
            FaLog.error("AbilityFormPresenter", "faDetailsList is null");
            return;
        }
        List<Long> formIds = new ArrayList<>();
        // The caller's list is copied before the task is queued, so later changes to it do not
        // affect the ids sent; ids below 0 are skipped while 0 is kept.
        List<FaDetails> copyList = new ArrayList<>(faDetailsList);
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                // 过滤掉id无效的卡片
                for (FaDetails faDetails: copyList) {
                    FaLog.info("AbilityFormPresenter", "notifyVisibleForms faDetails: " + faDetails.toString());
                    long formId = faDetails.getFormId();
                    if (formId < 0) {
                        continue;
                    }
                    FaLog.warn("AbilityFormPresenter", "id: " + formId + " >= 0, need to notify visible");
                    formIds.add(formId);
                }
                FaLog.info("AbilityFormStrategy", "notifyVisibleForms");
                if (formIds.isEmpty()) {
                    FaLog.error("AbilityFormStrategy", "formIds is invalid");
                    return;
                }
                try {
                    // Both visibility calls use the same ids on the pool thread, and a
                    // FormException from the first skips the second.
                    AbilityFormUtils.notifyFormsVisible(formIds, true);
                    AbilityFormUtils.notifyVisibleForms(formIds);
                } catch (FormException ex) {
                    FaLog.error("AbilityFormStrategy", "notifyVisibleForms: FormException");
                    FaLog.debug("AbilityFormStrategy", "notifyVisibleForms: FormException " + ex.getMessage());
                }
            }
        });
    }

    /**
     * Refresh card data.
     * @param formId card ID.
     */
    public void refreshCardForm(long formId) {
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                FaLog.info("AbilityFormPresenter", "refresh card form id is " + formId);
                requestForm(formId);
            }
        });
    }

    private void requestForm(long formId) {
        // Ids of 0 or below are refused here, unlike notifyVisibleForms and setFormsUpdateState,
        // which accept 0.
        if (formId <= 0) {
            FaLog.error("AbilityFormPresenter", "requestForm formId is invalid");
            return;
        }
        try {
            AbilityFormUtils.requestForm(formId);
        } catch (FormException ex) {
            FaLog.error("AbilityFormPresenter", "requestForm form exception");
        }
    }

    /**
     * release card.
     * @param formId card ID.
     * @return return release success or not.
     */
    public boolean releaseForm(long formId) {
        FaLog.info("AbilityFormStrategy", "releaseForm start");
        boolean isReleaseSuccess;
        try {
            // Unlike castTemporaryForm, the outcome is returned, with a FormException mapped to
            // false.
            isReleaseSuccess = AbilityFormUtils.releaseForm(formId);
        } catch (FormException ex) {
            FaLog.error("AbilityFormStrategy", "releaseForm: FormException");
            isReleaseSuccess = false;
        }
        FaLog.info("AbilityFormPresenter", "releaseForm release formId: " + formId
            + ", isReleaseSuccess: " + isReleaseSuccess);
        return isReleaseSuccess;
    }

    /**
     * Reports the card loading event.
     * @param infoBean Card information entity class.
     */
    public final void reportEvent(ReportEventData.FormInfo2 infoBean) {
        // The record object itself goes to the queued task, so it is read when the task runs, not
        // when this method is called.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                MaintenanceReportStrategy.getInstance().reportEvent(790006, 1,
                    new ReportEventData(infoBean));
            }
        });
    }

    /**
     * Set the updatable status of the form.
     *
     * @param faDetailsList card data model list.
     * @param isUpdatable true means set to update status, false means unset success.
     */
    public void setFormsUpdateState(List<FaDetails> faDetailsList, boolean isUpdatable) {
        if (faDetailsList == null || faDetailsList.isEmpty()) {
            FaLog.error("AbilityFormPresenter", "list is null or empty");
            return;
        }
        ArrayList<Long> ids = new ArrayList<>();
        // Runs synchronously on the calling thread, unlike notifyVisibleForms; ids below 0 are
        // dropped, and if none remain no platform call is made.
        List<FaDetails> tempList = new ArrayList<>(faDetailsList);
        for (FaDetails faDetails: tempList) {
            long id = faDetails.getFormId();
            if (id < 0) {
                // 过滤掉id<0的卡片
                continue;
            }
            ids.add(id);
        }
        if (ids.isEmpty()) {
            FaLog.error("AbilityFormStrategy", "ids is null or empty");
            return;
        }
        try {
            if (isUpdatable) {
                // Each state change notifies first and then enables or disables the same ids; a
                // FormException from the notify call skips the second call.
                AbilityFormUtils.notifyFormsUpdateEnabled(ids, true);
                AbilityFormUtils.enableFormsUpdate(ids);
            } else {
                AbilityFormUtils.notifyFormsUpdateEnabled(ids, false);
                AbilityFormUtils.disableFormsUpdate(ids);
            }
        } catch (FormException ex) {
            FaLog.error("AbilityFormStrategy", "setFormsUpdateState throw FormException");
        }
    }
}
