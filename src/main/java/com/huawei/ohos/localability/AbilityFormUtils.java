package com.huawei.ohos.localability;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Ability form utils.
 */
public class AbilityFormUtils {

    /**
     * The constant PARAM_MODULE_NAME_KEY.
     */
    public static final String PARAM_MODULE_NAME_KEY = "ohos.extra.param.key.module_name";
    /**
     * The constant PARAM_BUNDLE_NAME_KEY.
     */
    public static final String PARAM_BUNDLE_NAME_KEY = "ohos.extra.param.key.bundle_name";
    /**
     * The constant PARAM_ABILITY_NAME_KEY.
     */
    public static final String PARAM_ABILITY_NAME_KEY = "ohos.extra.param.key.ability_name";
    /**
     * The constant PARAM_FORM_DIMENSION_KEY.
     */
    public static final String PARAM_FORM_DIMENSION_KEY = "ohos.extra.param.key.form_dimension";
    /**
     * The constant PARAM_FORM_NAME_KEY.
     */
    public static final String PARAM_FORM_NAME_KEY = "ohos.extra.param.key.form_name";
    /**
     * The constant PARAM_FORM_TEMORARY_KEY.
     */
    public static final String PARAM_FORM_TEMORARY_KEY = "ohos.extra.param.key.form_temporary";
    /**
     * The constant PARAM_FORM_DENSITY_KEY.
     */
    public static final String PARAM_FORM_DENSITY_KEY = "ohos.extra.param.key.form_density";
    /**
     * The constant PARAM_FORM_WIDTH_KEY.
     */
    public static final String PARAM_FORM_WIDTH_KEY = "ohos.extra.param.key.form_width";
    /**
     * The constant PARAM_FORM_HEIGHT_KEY.
     */
    public static final String PARAM_FORM_HEIGHT_KEY = "ohos.extra.param.key.form_height";
    /**
     * The constant PARAM_FORM_IDENTITY_KEY.
     */
    public static final String PARAM_FORM_IDENTITY_KEY = "ohos.extra.param.key.form_identity";
    /**
     * The constant PARAM_FORM_PARENT_IDENTITY_KEY.
     */
    public static final String PARAM_FORM_PARENT_IDENTITY_KEY = "ohos.extra.param.key.form_parent_identity";
    /**
     * The constant PARAM_FORM_CUSTOMIZE_KEY.
     */
    public static final String PARAM_FORM_CUSTOMIZE_KEY = "ohos.extra.param.key.form_customize";
    /**
     * The constant PARAM_STATISTIC_SESSIONID_KEY.
     */
    public static final String PARAM_STATISTIC_SESSIONID_KEY = "ohos.extra.param.key.form_statistic_session";
    /**
     * The constant PARAM_FORM_UPDATE_TICK_KEY.
     */
    public static final String PARAM_FORM_UPDATE_TICK_KEY = "ohos.extra.param.key.form_update_tick";
    /**
     * The constant PARAM_FORM_SCREEN_LOCK_KEY.
     */
    public static final String PARAM_FORM_SCREEN_LOCK_KEY = "ohos.extra.param.key.form_on_screen_lock";
    /**
     * This constant is deprecated.
     */
    @Deprecated
    public static String PARAM_FORM_ID_KEY = "ohos.extra.param.key.form_id";

    /**
     * Release form boolean.
     * This method is deprecated.
     *
     * @param formId the form id
     * @return the boolean
     * @throws FormException the form exception
     */
    @Deprecated
    public static boolean releaseForm(int formId) throws FormException {
        // Widening int to long loses nothing and keeps the sign, so -1 becomes -1L and 42 becomes
        // 42L. The int overload reaches exactly the same id as the long one.
        return releaseForm((long)formId);
    }

    /**
     * Release form boolean.
     *
     * @param formId the form id
     * @return the boolean
     * @throws FormException the form exception
     */
    public static boolean releaseForm(long formId) throws FormException {
        // Every method here is a static pass-through to the AbilityFormProxy singleton. This class
        // keeps no state of its own, so results and errors are whatever the proxy gives.
        return AbilityFormProxy.getInstance().releaseForm(formId);
    }

    /**
     * Delete form boolean.
     * This method is deprecated.
     *
     * @param formId the form id
     * @return the boolean
     * @throws FormException the form exception
     */
    @Deprecated
    public static boolean deleteForm(int formId) throws FormException {
        // This is the same int-to-long widening as releaseForm(int). The deprecated overloads
        // delegate to the long versions so both paths share one implementation.
        return deleteForm((long)formId);
    }

    /**
     * Delete form boolean.
     *
     * @param formId the form id
     * @return the boolean
     * @throws FormException the form exception
     */
    public static boolean deleteForm(long formId) throws FormException {
        return AbilityFormProxy.getInstance().deleteForm(formId);
    }

    /**
     * Release form boolean.
     *
     * @param formId      the form id
     * @param isTempFrame the is temp frame
     * @return the boolean
     * @throws FormException the form exception
     */
    public static boolean releaseForm(long formId, boolean isTempFrame) throws FormException {
        // isTempFrame is forwarded unchanged. This two-argument form is the only release path in
        // this class that passes it.
        return AbilityFormProxy.getInstance().releaseForm(formId, isTempFrame);
    }

    /**
     * Request form boolean.
     * This method is deprecated.
     *
     * @param formId the form id
     * @return the boolean
     * @throws FormException the form exception
     */
    @Deprecated
    public static boolean requestForm(int formId) throws FormException {
        // Delegates to requestForm(long), which supplies a fresh empty Intent.
        return requestForm((long)formId);
    }

    /**
     * Request form.
     *
     * @param formId the form id
     * @return the boolean
     * @throws FormException the form exception
     */
    public static boolean requestForm(long formId) throws FormException {
        // A new empty Intent is built on each call, so callers without extra parameters can still
        // request a form. No Intent is shared between calls.
        Intent intent = new Intent();
        return AbilityFormProxy.getInstance().requestForm(formId, intent);
    }

    /**
     * Request form boolean.
     *
     * @param formId the form id
     * @param intent the intent
     * @return the boolean
     * @throws FormException the form exception
     */
    @Deprecated
    public static boolean requestForm(long formId, Intent intent) throws FormException {
        // Unlike the one-argument version, the caller's intent reaches the proxy exactly as given.
        return AbilityFormProxy.getInstance().requestForm(formId, intent);
    }

    /**
     * Enable form update.
     * This method is deprecated.
     *
     * @param formIdList the form id list
     * @return the boolean
     * @throws FormException the form exception
     */
    @Deprecated
    public static boolean enableFormUpdate(List<Integer> formIdList) throws FormException {
        // Null and empty lists are rejected here with INPUT_PARAM_INVALID before any conversion.
        // The Long overload enableFormsUpdate does no such check in this class and hands its list
        // straight on.
        if (formIdList == null || formIdList.isEmpty()) {
            throw new FormException(FormException.FormError.INPUT_PARAM_INVALID,
                "enableFormUpdate, request form list is empty");
        }
        // The list is copied because the proxy takes List<Long>, and a List<Integer> cannot be
        // passed as one. It is presized to the input size.
        List<Long> formIdCopyList = new ArrayList<Long>(formIdList.size());
        // Unboxing to int throws NullPointerException on a null element, so a list like [1, null]
        // fails here rather than in the proxy.
        for (int id : formIdList) {
            formIdCopyList.add((long)id);
        }

        // Routed through the public Long variant so both entry points end in the same proxy call.
        return enableFormsUpdate(formIdCopyList);
    }

    /**
     * Enable form update.
     *
     * @param formIdList the form id list
     * @return the boolean
     * @throws FormException the form exception
     */
    public static boolean enableFormsUpdate(List<Long> formIdList) throws FormException {
        return AbilityFormProxy.getInstance().enableFormsUpdate(formIdList);
    }

    /**
     * Disable form update.
     * This method is deprecated.
     *
     * @param formIdList the form id list
     * @return the boolean
     * @throws FormException the form exception
     */
    @Deprecated
    public static boolean disableFormUpdate(List<Integer> formIdList) throws FormException {
        // This is the same validation as enableFormUpdate: null or empty fails with
        // INPUT_PARAM_INVALID. disableFormsUpdate forwards its list without this check.
        if (formIdList == null || formIdList.isEmpty()) {
            throw new FormException(FormException.FormError.INPUT_PARAM_INVALID,
                "disableFormUpdate, request form list is empty");
        }
        List<Long> formIdCopyList = new ArrayList<Long>(formIdList.size());
        for (int id : formIdList) {
            // Each id is widened, so [3, 7] becomes [3L, 7L]. A null element throws
            // NullPointerException during unboxing.
            formIdCopyList.add((long)id);
        }

        return disableFormsUpdate(formIdCopyList);
    }

    /**
     * Disable form update.
     *
     * @param formIdList the form id list
     * @return the boolean
     * @throws FormException the form exception
     */
    public static boolean disableFormsUpdate(List<Long> formIdList) throws FormException {
        return AbilityFormProxy.getInstance().disableFormsUpdate(formIdList);
    }

    /**
     * Gets all forms.
     * This method is deprecated.
     *
     * @return the all forms
     * @throws FormException the form exception
     */
    @Deprecated
    public static List<FormInfo> getAllForms() throws FormException {
        // This is the same proxy call as getAllFormsInfo; the two differ only in name.
        return AbilityFormProxy.getInstance().getAllFormsInfo();
    }

    /**
     * Gets forms by app.
     * This method is deprecated.
     *
     * @param bundleName bundle name
     * @return the forms by app
     * @throws FormException form exception
     */
    @Deprecated
    public static List<FormInfo> getFormsByApp(String bundleName) throws FormException {
        // This is the same proxy call as getFormsInfoByApp.
        return AbilityFormProxy.getInstance().getFormsInfoByApp(bundleName);
    }

    /**
     * Gets forms by module.
     * This method is deprecated.
     *
     * @param bundleName bundle's name
     * @param modelName  the model name
     * @return the forms by module
     * @throws FormException the form exception
     */
    @Deprecated
    public static List<FormInfo> getFormsByModule(String bundleName, String modelName)
        throws FormException {
        // This is the same proxy call as getFormsInfoByModule, with modelName passed in the module
        // name position.
        return AbilityFormProxy.getInstance().getFormsInfoByModule(bundleName, modelName);
    }

    /**
     * Cast temp form boolean.
     *
     * @param formId the form id
     * @return the boolean
     * @throws FormException the form exception
     */
    public static boolean castTempForm(long formId) throws FormException {
        return AbilityFormProxy.getInstance().castTempForm(formId);
    }

    /**
     * Acquire form boolean.
     *
     * @param formInfo the form info
     * @param callback the callback
     * @return the boolean
     * @throws FormException the form exception
     */
    public static boolean acquireForm(Context ctx, Intent formInfo, FormCallback callback)
        throws FormException {
        // The context, intent and callback reach the proxy unchanged. acquirePreview takes the
        // same three arguments but calls a separate proxy method.
        return AbilityFormProxy.getInstance().acquireForm(ctx, formInfo, callback);
    }

    /**
     * Show preview of form represented by the specified formInfo.
     *
     * @param ctx      the context of application
     * @param formInfo containing related information of form
     * @param callback form callback
     * @return the boolean
     * @throws FormException in case of abnormal case
     */
    public static boolean acquirePreview(Context ctx, Intent formInfo, FormCallback callback)
        throws FormException {
        return AbilityFormProxy.getInstance().acquirePreview(ctx, formInfo, callback);
    }

    /**
     * Get ability form list
     *
     * @return ability form list
     * @throws FormException form error
     */
    public static List<FormInfo> getAllFormsInfo() throws FormException {
        return AbilityFormProxy.getInstance().getAllFormsInfo();
    }

    /**
     * Get forms by app ,will query form list for specific bundle name
     *
     * @param bundleName bundle name
     * @return forms of specific bundle name
     * @throws FormException form error
     */
    public static List<FormInfo> getFormsInfoByApp(String bundleName) throws FormException {
        return AbilityFormProxy.getInstance().getFormsInfoByApp(bundleName);
    }

    /**
     * Get forms by module ,will query form list for specific bundle name and module name
     *
     * @param bundleName bundle name
     * @param moduleName module name
     * @return forms of specific bundle name and module name
     * @throws FormException form error
     */
    public static List<FormInfo> getFormsInfoByModule(String bundleName, String moduleName)
        throws FormException {
        return AbilityFormProxy.getInstance().getFormsInfoByModule(bundleName, moduleName);
    }

    /**
     * Acquire the state of the form described by the intent
     *
     * @param ctx          the context
     * @param intent       the intent describing the form
     * @param formCallback form callback
     * @throws FormException form error
     */
    public static void acquireFormState(
        final Context ctx, final Intent intent, final FormCallback formCallback)
        throws FormException {
        // No value is returned. Anything the caller learns about the state has to come back
        // through formCallback or a thrown FormException.
        AbilityFormProxy.getInstance().acquireFormState(ctx, intent, formCallback);
    }

    /**
     * Check whether FMS is ready
     *
     * @return true if FMS is ready
     */
    public static boolean checkFMSReady() {
        // Unlike most methods here, this declares no FormException, so callers need no try block.
        return AbilityFormProxy.getInstance().checkFmsReady();
    }

    /**
     * Check the given forms and delete invalid ones
     *
     * @param formIds forms need be checked
     * @return the int
     * @throws FormException form error
     */
    public static int checkAndDeleteInvalidForms(List<Long> formIds)
        throws FormException {
        return AbilityFormProxy.getInstance().checkAndDeleteInvalidForms(formIds);
    }

    /**
     * register form usage callback
     *
     * @param formUsageCallback listener
     * @return true if register is successful
     */
    public static boolean registerFormUsageListener(FormUsageCallback formUsageCallback) {
        // The listener goes to the proxy as given. Success is reported through the boolean rather
        // than an exception.
        return AbilityFormProxy.getInstance().registerFormUsageListener(formUsageCallback);
    }

    /**
     * Unregister form usage callback
     *
     * @param formUsageCallback listener
     * @return true if unregister is successful
     */
    public static boolean unregisterFormUsageListener(FormUsageCallback formUsageCallback) {
        return AbilityFormProxy.getInstance().unregisterFormUsageListener(formUsageCallback);
    }

    /**
     * Notify the visibility of the forms.
     *
     * @param formIds             the id of forms.
     * @param isVisibleNotifyStll the visibility flag.
     * @throws FormException form error
     */
    public static void notifyFormsVisible(List<Long> formIds, boolean isVisibleNotifyStll)
        throws FormException {
        // isVisibleNotifyStll is forwarded unchanged. This is a different proxy method from the
        // notifyFormsVisibility call used below.
        AbilityFormProxy.getInstance().notifyFormsVisible(formIds, isVisibleNotifyStll);
    }

    /**
     * Notify whether update is enabled for the forms.
     *
     * @param formIds             the id of forms.
     * @param isVisibleNotifyStll the update enabled flag.
     * @throws FormException form error
     */
    public static void notifyFormsUpdateEnabled(List<Long> formIds, boolean isVisibleNotifyStll)
        throws FormException {
        AbilityFormProxy.getInstance().notifyFormsUpdateEnabled(formIds, isVisibleNotifyStll);
    }

    /**
     * Declare the form as visible to refresh its content.
     *
     * @param formIds the id of forms which have become visible.
     * @throws FormException form error
     */
    public static void notifyVisibleForms(List<Long> formIds) throws FormException {
        // Visible forms are reported with code 1, and notifyInvisibleForms passes 2 to the same
        // proxy method. Swapping the two values would reverse what each public method reports.
        AbilityFormProxy.getInstance().notifyFormsVisibility(formIds, 1);
    }

    /**
     * Declare the form as invisible to refresh its content.
     *
     * @param formIds the id of forms which have become invisible.
     * @throws FormException form error
     */
    public static void notifyInvisibleForms(List<Long> formIds) throws FormException {
        // Code 2 marks forms as invisible, the counterpart of 1 in notifyVisibleForms.
        AbilityFormProxy.getInstance().notifyFormsVisibility(formIds, 2);
    }

    /**
     * Get the forms among the given ones that need to be updated.
     *
     * @param formIds the id of forms to check.
     * @return the ids of forms that need update
     * @throws FormException form error
     */
    public static List<Long> needUpdateForms(List<Long> formIds) throws FormException {
        return AbilityFormProxy.getInstance().needUpdateForms(formIds);
    }
}
