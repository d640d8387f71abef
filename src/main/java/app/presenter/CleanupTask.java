package app.presenter;

import app.common.data.FaTableHelper;

import com.huawei.abilitygallery.util.PriorityRunnable;

/**
 * clear local FA data
 */
public class CleanupTask extends PriorityRunnable {
    /**
     * constructor
     *
     * @param target target
     * @param priority priority
     */
    public CleanupTask(ServiceFromAppPresenter target, int priority) {
        super(priority);
    }

    @Override
    public void run() {
        // Deletes all stored FA details with no filter by target.
        FaTableHelper.deleteAllFaDetails();
    }
}
