package com.huawei.ohos.localability;

import android.content.Intent;

/**
 * Callback class of receiving the form's result
 */
public interface FormCallback {
    /**
     * 0 signals success. The other constants are specific failure results.
     */
    static final int OHOS_FORM_ACQUIRE_SUCCESS = 0;

    /**
     * failed to update preview form
     */
    static final int OHOS_FORM_PREVIEW_FAILURE = 1;

    /**
     * failed to apply form
     */
    static final int OHOS_FORM_APPLY_FAILURE = 2;

    /**
     * failed to reapply form
     */
    static final int OHOS_FORM_REAPPLY_FAILURE = 3;

    /**
     * failed to restore form
     */
    static final int OHOS_FORM_RESTORE_FAILURE = 4;

    /**
     * Defines the CallBack when updating form
     *
     * @param result the resut of updated form
     * @param form the updated form
     */
    default void onUpdated(int result, Form form) {}

    /**
     * Defines the CallBack when requesting ability information.
     *
     * @param result the resut
     * @param form the requesting form
     */
    void onAcquired(int result, Form form);

    /**
     * Defines the CallBack when the form data changes.
     *
     * @param intent  added formId
     */
    default void onFormUpdated(Intent intent){}

    /**
     * Used to define the callback after the form obtained.
     *
     * @param intent includes form data and formId
     */
    default void onFormAcquired(Intent intent) {}

    /**
     * Defines the CallBack when getting the form status.
     *
     * @param intent includes form state and formId
     */
    default void onAcquiredState(Intent intent, FormState state) {}

    /**
     * Notify event when form updated.
     *
     * @param form the updated form
     */
    default void onNotifyFormUpdate(Form form) {}

    /**
     * Defines the CallBack when update an uninstalled Form.
     *
     * @param formId the uninstalled form identity
     */
    @Deprecated
    void onFormUninstalled(int formId);

    /**
     * Defines the CallBack when update an uninstalled Form.
     *
     * @param formId the uninstalled form identity
     */
    default void onFormUninstalled(long formId) {
        // The id is narrowed to int, so ids above Integer.MAX_VALUE reach the int overload
        // changed. To get the full id, override this method instead.
        onFormUninstalled((int) formId);
    }

    /**
     * Defines the Callback when update the preview image of form
     *
     * @param result the resut of updated form
     * @param form the updated form
     */
    default void onPreviewed(int result, Form form) {}
}
