/*
 * Wraps AbilityFormUtils so that form requests report failures instead of throwing. acquireForm
 * turns each FormException from the form service into a negative error number plus the error
 * code's name on the supplied FormErrorCallback, while deleteForm only logs its failure. Both
 * methods return false whenever the call did not succeed.
 */
package app.form.ability;

import android.content.Context;
import android.content.Intent;

import app.torrifen.callback.FormErrorCallback;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.ohos.localability.AbilityFormUtils;
import com.huawei.ohos.localability.FormException;

/**
 * Execute AbilityForm strategy
 *
 */
public class AbilityFormStrategy {
    /**
     * Acquire form
     *
     * @param context a Ability instance
     * @param intent Intent
     * @param formCallback formCallback
     * @return acquire result
     */
    public boolean acquireForm(Context context, Intent intent, FormErrorCallback formCallback) {
        FaLog.info("AbilityFormStrategy", "acquireForm start");
        boolean isAcquiredSuccess = false;
        // Both context and intent are required; if either is null the request is never sent, and
        // the callback gets -2 with an empty message.
        if (context != null && intent != null) {
            try {
                isAcquiredSuccess = AbilityFormUtils.acquireForm(context, intent, formCallback);
            } catch (FormException e) {
                int errorNo;
                FaLog.error("AbilityFormStrategy", "acquireForm: FormException");
                FaLog.debug("AbilityFormStrategy",
                    "acquireForm: FormException " + e.getMessage()
                        + "intent: " + intent.getComponent().getPackageName()
                        + ", " + intent.getComponent().getClassName());
                // map the position of the form error code to the callback error number
                switch (e.getErrorCode().ordinal()) {
                    // The cases test the enum constant's declaration position, not its name, so
                    // reordering or inserting constants in the error-code enum changes which
                    // number is sent. For example, ordinal 7 gives -1, 12 gives -3, any of 6 or 19
                    // to 22 gives -4, and every other ordinal falls to -2; the constant's name
                    // always goes with it.
                    case 7:
                        errorNo = -1;
                        formCallback.onError(errorNo, e.getErrorCode().name());
                        break;
                    case 12:
                        errorNo = -3;
                        formCallback.onError(errorNo, e.getErrorCode().name());
                        break;
                    case 6:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                        errorNo = -4;
                        formCallback.onError(errorNo, e.getErrorCode().name());
                        break;
                    default:
                        errorNo = -2;
                        formCallback.onError(errorNo, e.getErrorCode().name());
                }
            }
            // This is also reached after the catch, so a FormException returns false here after
            // the callback has already been told the error.
            FaLog.info("AbilityFormStrategy", "acquireForm isAcquiredSuccess " + isAcquiredSuccess);
            return isAcquiredSuccess;
        }
        FaLog.error("AbilityFormStrategy", "acquireForm context or intent is null");
        formCallback.onError(-2, "");
        return false;
    }

    /**
     * Delete form
     *
     * @param formId long
     * @return delete result
     */
    public boolean deleteForm(long formId) {
        FaLog.info("AbilityFormStrategy", "deleteForm start");
        boolean isDeletedSuccess = false;
        try {
            // A FormException is only logged and isDeletedSuccess keeps its false default, so
            // callers cannot tell a thrown failure from the service returning false.
            isDeletedSuccess = AbilityFormUtils.deleteForm(formId);
        } catch (FormException e) {
            FaLog.error("AbilityFormStrategy", "deleteForm: FormException");
            FaLog.debug("AbilityFormStrategy",
                "deleteForm: FormException " + e.getMessage());
        }
        return isDeletedSuccess;
    }
}
