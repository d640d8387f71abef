package app.listener;

import app.core.gallery.data.form.callback.DataCallback;

import com.huawei.abilitygallery.ui.RecentlyUseActivity;
import com.huawei.abilitygallery.util.ViewUtils;

import java.util.List;

/**
 * the callback of query recent data
 *
 */
public final class RecentlyUseDataCallback implements DataCallback {
    public final RecentlyUseActivity activity;

    public RecentlyUseDataCallback(RecentlyUseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        List recentlyUseData = (List) obj;
        ViewUtils.runOnUiThread(() -> activity.appendData(recentlyUseData));
    }
}
