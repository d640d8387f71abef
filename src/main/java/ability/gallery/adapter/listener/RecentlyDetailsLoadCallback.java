/*
 * Receives FA details fetched from the cloud and hands them to a FaDetailsCloudUpdateTask on the
 * UI thread. The locally held details are passed as the object to update.
 */
package ability.gallery.adapter.listener;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.RecentlySecondaryAdapter;
import com.huawei.abilitygallery.ui.adapter.RecentlySecondaryAdapter.RecentlyHolder;
import com.huawei.abilitygallery.util.ViewUtils;

public final class RecentlyDetailsLoadCallback implements ResultCallback {
    public final RecentlySecondaryAdapter adapter;

    public final FaDetails details;

    public final RecentlyHolder holder;

    public final String tag;

    public RecentlyDetailsLoadCallback(RecentlySecondaryAdapter adapter, FaDetails details, RecentlyHolder holder,
        String tag) {
        this.adapter = adapter;
        this.details = details;
        this.holder = holder;
        this.tag = tag;
    }

    @Override
    public final void onResult(Object result, int errorCode) {
        // The result is cast to FaDetails and errorCode is not checked. A null result is passed
        // on, and the task treats it as a failed fetch.
        ViewUtils.runOnUiThread(new FaDetailsCloudUpdateTask(adapter, (FaDetails) result, details, holder, tag));
    }

}
