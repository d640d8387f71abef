/*
 * Takes the refreshed list after a recently used record is removed and applies it to the screen
 * that opened the AlwaysUsePopDialog. The recently used view is checked first and wins if both are
 * set; the activity is used only when the view is null. Each branch that runs queues a
 * ReportSubscribeDetailRunnable with the dialog's details.
 */
package app.popup;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.RecentlyAdapter;
import com.huawei.abilitygallery.ui.dialog.AlwaysUsePopDialog;
import com.huawei.abilitygallery.ui.view.RecentlyUseView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

import java.util.List;

public final class NegativeClickListener implements ResultCallback<List<FaDetails>> {
    public final AlwaysUsePopDialog dialog;

    public NegativeClickListener(AlwaysUsePopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onResult(List<FaDetails> result, int resultCode) {
        AlwaysUsePopDialog dialog = this.dialog;
        if (dialog.recentlyUseView != null) {
            RecentlyUseView recentlyUseView = dialog.recentlyUseView;
            int position = dialog.position;
            // 删除指定位置数据
            FaLog.info("RecentlyUseView", "remove or dislike fa success");
            // The bounds check uses the list the view holds before refreshFaList replaces it. For
            // example, position 3 with a list of size 3 skips the update and logs an error, but
            // the report below is still queued.
            if (position >= 0 && position < recentlyUseView.faDetailsList.size()) {
                recentlyUseView.reportExposeData();
                RecentlyAdapter recentlyAdapter = recentlyUseView.recentlyAdapter;
                // The removed item's resource name keys the adapter's form cache, so its cached
                // entry is dropped before the new list is shown.
                String resourceName = recentlyUseView.faDetailsList.get(position).getResourceName("");
                recentlyAdapter.formCache.remove(resourceName);
                recentlyUseView.refreshFaList(result);
            } else {
                FaLog.error("RecentlyUseView", "removeItem position is invalid");
            }
            FaLog.info("AlwaysUsePopDialog", "recently use view remove success");
            FaDetails details = dialog.details;
            PriorityThreadPoolUtil.executor(new ReportSubscribeDetailRunnable(dialog, details, 991680017));
            return;
        }
        if (dialog.recentlyUseActivity != null) {
            FaLog.info("AlwaysUsePopDialog", "recently activity remove success");
            // No bounds check is made on this path, so removeItem receives the position as it is.
            dialog.recentlyUseActivity.removeItem(dialog.position, result);
            FaDetails details = dialog.details;
            PriorityThreadPoolUtil.executor(new ReportSubscribeDetailRunnable(dialog, details, 991680017));
        }
    }
}
