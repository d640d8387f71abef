/*
 * Callback for refreshing recent use data that passes the list to the activity unless it is
 * finishing.
 */
package app.listener;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.ui.RecentlyUseActivity;
import com.huawei.abilitygallery.util.FaLog;

import java.util.List;

/**
 * the callback of refresh data
 *
 */
public final class RecentlyUseRefreshCallback implements ResultCallback {
    public final RecentlyUseActivity activity;

    public RecentlyUseRefreshCallback(RecentlyUseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object o, int i) {
        List faDetails = (List) o;
        // A finishing activity skips the refresh and logs instead. Unlike the data callback,
        // refreshData is called on the callback's own thread.
        if (activity.isFinishing()) {
            FaLog.error("RecentlyUseActivity", "activity isFinishing");
        } else {
            activity.refreshData(faDetails);
        }
    }
}
