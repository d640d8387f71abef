/*
 * Runnable that attaches a loaded form's view to the content card's inner content view, tagging
 * the view with the form name under ViewIds.form_name first. A null form or a null form view is
 * logged, and the task returns without changing any view.
 */
package app.search.view.events;

import android.view.View;

import app.pc.core.ViewIds;
import app.log.SearchLog;

import com.huawei.ohos.melnenix.search.view.itemview.ContentCardView;
import com.huawei.ohos.localability.Form;

/**
 * 挂载卡片
 *
 */
public final class FormAttachTask implements Runnable {

    public final ContentCardView.FormCallbackImpl cardHolder;
    public final Form form;

    public FormAttachTask(ContentCardView.FormCallbackImpl cardHolder, Form form) {
        this.cardHolder = cardHolder;
        this.form = form;
    }

    @Override
    public final void run() {
        if (form == null) {
            SearchLog.error("ContentCardView", "form is null");
            return;
        }
        View formView = form.getView();
        if (formView == null) {
            SearchLog.error("ContentCardView", "formView is null");
            return;
        }
        form.getView().setTag(ViewIds.form_name, form.getFormName());
        cardHolder.outer.mInnerContentView.addView(formView);
    }
}
