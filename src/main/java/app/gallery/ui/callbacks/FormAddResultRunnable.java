/*
 * Applies the result of adding a calendar form to a form manager container and queues a report of
 * it. Result 0 shows a success toast and sets the calendar button to its added label, with false
 * passed. Any other code restores the add label, with true passed. When the container has a
 * presenter, a FormDataReportTask with the form data and the raw result code is queued.
 */
package app.gallery.ui.callbacks;

import ability.resource.StringResources;
import app.presenter.FormDataReportTask;
import app.presenter.FormManagerPresenter;

import com.huawei.abilitygallery.support.expose.entities.FormManagerData;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ToastUtil;

public final class FormAddResultRunnable implements Runnable {
    public final FormManagerContainer container;
    public final int resultCode;

    public FormAddResultRunnable(FormManagerContainer container, int resultCode) {
        this.container = container;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        FormManagerContainer container = this.container;
        int resultCode = this.resultCode;
        if (resultCode == 0) {
            ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(), StringResources.add_successfully);
            container.updateButtonState(container.calendarButton,
                    StringResources.form_manager_view_added_calendar, false);
        } else {
            // Only -1 shows the failure toast; other non-zero codes, such as 1, reset the button
            // without any message.
            if (resultCode == -1) {
                ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(),
                        StringResources.form_manager_view_add_failed);
            }
            container.updateButtonState(container.calendarButton,
                    StringResources.form_manager_view_add_calendar, true);
        }
        FormManagerPresenter presenter = container.presenter;
        // Without a presenter, the result is not reported at all.
        if (presenter != null) {
            FormManagerData formManagerData = container.formManagerData;
            PriorityThreadPoolUtil.executor(new FormDataReportTask(presenter, formManagerData, resultCode));
        }
    }
}
