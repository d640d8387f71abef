/*
 * Priority task that deletes the form bound to each FaDetails in a list through the presenter's
 * formStrategy and logs the outcome for each form. The entries are handled one after another on
 * whichever thread runs the task.
 */
package app.presenter;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.List;

/**
 * 删除Forms使用任务
 *
 */
public class DeleteFormsTask extends PriorityRunnable {
    
    public final FormPresenter presenter;
    
    public final List<FaDetails> details;
    
    /**
     * 删除Forms使用任务构造
     *
     * @param presenter presenter
     * @param priority priority
     * @param faDetails faDetails
     */
    public DeleteFormsTask(FormPresenter presenter, int priority, List<FaDetails> faDetails) {
        super(priority);
        this.presenter = presenter;
        this.details = faDetails;
    }
    
    @Override
    public void run() {
        // The list is iterated directly, so it must not be changed by another thread while the
        // task runs.
        for (FaDetails faDetails : details) {
            if (faDetails != null) {
                long formId = faDetails.getFormId();
                // Null entries and form ids of 0 or below are skipped; e.g. an entry with id 0 or
                // -1 triggers no deleteForm call.
                if (formId > 0L) {
                    // A failed delete is only logged, and the loop continues with the next entry.
                    boolean isDeleteSuccess = presenter.formStrategy.deleteForm(formId);
                    FaLog.info("AbilityFormPresenter", "deleteForms delete formId: " + formId + ", formName: "
                        + faDetails.getFormName() + ", isDeleteSuccess: " + isDeleteSuccess);
                }
            }
        }
    }
}
