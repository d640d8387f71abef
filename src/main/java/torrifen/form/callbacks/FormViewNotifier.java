/*
 * Delivers the view of the form it was built with to any FormViewCallback it is applied to; the
 * view is read when accept runs, not at construction.
 */
package torrifen.form.callbacks;

import com.huawei.ohos.localability.Form;
import com.huawei.quickabilitycenter.xiaoyirecommender.manager.FormViewCallback;

import java.util.function.Consumer;

/**
 * Form view notifier.
 *
 */
public final class FormViewNotifier implements Consumer {
    public final Form form;

    public FormViewNotifier(Form form) {
        this.form = form;
    }

    @Override
    public void accept(Object object) {
        ((FormViewCallback) object).onAcquired(form.getView());
    }
}
