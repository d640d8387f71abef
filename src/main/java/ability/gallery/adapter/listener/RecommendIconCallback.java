/*
 * Receives the result of an icon load for a recommend card. When a bitmap arrives, it posts a
 * RecommendBitmapRunnable to the UI thread to show it.
 */
package ability.gallery.adapter.listener;

import android.graphics.Bitmap;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.RecommendAdapter;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ViewUtils;

/**
 * Receives a loaded icon for a recommend card and shows it on the UI thread.
 */
public final class RecommendIconCallback implements ResultCallback {

    public final RecommendAdapter adapter;
    public final RecommendAdapter.RecommendHolder holder;
    public final FaDetails details;

    public RecommendIconCallback(RecommendAdapter actionAdapter, RecommendAdapter.RecommendHolder actionHolder,
            FaDetails actionDetails) {
        adapter = actionAdapter;
        holder = actionHolder;
        details = actionDetails;
    }

    @Override
    public void onResult(Object data, int resultCode) {
        // The result object is cast directly, so a result that is not a Bitmap throws
        // ClassCastException.
        Bitmap icon = (Bitmap) data;
        // A null result leaves the card untouched: no icon is loaded and showDefaultCard is not
        // called.
        if (icon == null) {
            FaLog.error("RecommendAdapter", "no icon, filter this card");
            return;
        }
        ViewUtils.runOnUiThread(new RecommendBitmapRunnable(adapter, icon, holder, details));
    }
}
