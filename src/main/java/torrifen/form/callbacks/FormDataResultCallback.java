/*
 * Unpacks form data delivered to a result callback and, when both the data and its form are
 * present, passes the form's view to the wrapped FormViewCallback through a FormViewNotifier.
 */
package torrifen.form.callbacks;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.ohos.localability.Form;
import com.huawei.quickabilitycenter.xiaoyirecommender.manager.FormViewCallback;

import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

/**
 * Form data result callback.
 *
 */
public final class FormDataResultCallback implements ResultCallback {
    public final FormViewCallback callback;

    public FormDataResultCallback(FormViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Object object, int resultCode) {
        AbilityFormData formData = (AbilityFormData) object;
        // Missing data or a missing form ends the call after logging, so the wrapped callback is
        // not notified at all in either case.
        if (Objects.isNull(formData)) {
            FaLog.error("RecommendLayoutManager", "onAcquired -> formData is null");
            return;
        }
        Form form = formData.getForm();
        if (Objects.isNull(form)) {
            FaLog.error("RecommendLayoutManager", "onAcquired -> form is null");
            return;
        }
        // The result code is only logged; it has no effect on whether the view is delivered.
        FaLog.info("RecommendLayoutManager", String.format(Locale.ROOT,
                "onAcquired -> result = %d form id = %d form name = %s", resultCode, form.getId(),
                form.getFormName()));
        // A null wrapped callback makes this step a no-op.
        Optional.ofNullable(callback).ifPresent(new FormViewNotifier(form));
    }
}
