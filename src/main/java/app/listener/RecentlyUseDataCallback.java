/*
 * Callback for the recent use query that appends the returned list to the recently used page on
 * the UI thread.
 */
package app.listener;

import app.cloud.callback.ResultCallback;

import com.huawei.abilitygallery.ui.RecentlyUseActivity;
import com.huawei.abilitygallery.util.ViewUtils;

import java.util.List;

/**
 * the callback of query recent data
 *
 */
public final class RecentlyUseDataCallback implements ResultCallback {
    public final RecentlyUseActivity activity;

    public RecentlyUseDataCallback(RecentlyUseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        // The unchecked cast accepts any list, and a null result reaches appendData unchanged.
        List recentlyUseData = (List) obj;
        ViewUtils.runOnUiThread(() -> activity.appendData(recentlyUseData));
    }
}
