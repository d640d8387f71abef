/*
 * On a click, it destroys the owning AlwaysUsePopDialog and queues a DeleteRecentUseTask on the
 * priority thread pool, so the record removal runs off the click thread. The task gets the
 * presenter singleton, the dialog's details and a NegativeClickListener as its callback.
 */
package app.popup;

import android.view.View;

import app.presenter.DeleteRecentUseTask;
import app.presenter.RecentlyUsePresenter;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.dialog.AlwaysUsePopDialog;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

public final class DeleteRecentRecordClickListener implements View.OnClickListener{
    public final AlwaysUsePopDialog dialog;

    public DeleteRecentRecordClickListener(AlwaysUsePopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        AlwaysUsePopDialog alwaysUsePopDialog = this.dialog;
        alwaysUsePopDialog.destroy();
        RecentlyUsePresenter presenter = RecentlyUsePresenter.getInstance();
        FaDetails details = alwaysUsePopDialog.details;
        // The callback keeps the dialog so it can still reach its position, view and activity
        // after the background task ends.
        NegativeClickListener callback = new NegativeClickListener(alwaysUsePopDialog);
        FaLog.info("RecentlyUsePresenter", "deleteRecentUseRecordAndDislikeFa");
        PriorityThreadPoolUtil.executor(new DeleteRecentUseTask(presenter, 2, details, callback));
    }
}
