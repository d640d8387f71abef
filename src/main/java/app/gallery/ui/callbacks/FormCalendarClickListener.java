/*
 * Handles clicks on the add-to-calendar action by checking the container's state and then handing
 * an AddToCalendarTask to the priority thread pool.
 */
package app.gallery.ui.callbacks;

import android.view.View;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

public final class FormCalendarClickListener implements View.OnClickListener {
    public final FormManagerContainer formContainer;

    public FormCalendarClickListener(FormManagerContainer formContainer) {
        this.formContainer = formContainer;
    }

    @Override
    public final void onClick(View view) {
        FormManagerContainer container = formContainer;
        // A click with no current details, or while a toast is showing, is only logged. This keeps
        // repeated taps from queueing more tasks.
        if (container.currentFaDetails == null) {
            FaLog.error("FormManagerContainer", "mCurrentFaDetails is null");
        } else if (container.isToastShowing()) {
            FaLog.error("FormManagerContainer", "toast is showing, please wait");
        } else {
            FaLog.info("FormManagerContainer", "addToCalendar setClickedListener");
            PriorityThreadPoolUtil.executor(new AddToCalendarTask(container, 2));
        }
    }
}
