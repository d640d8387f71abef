/*
 * Handles the result of an icon load for a classification card. The result is cast to a Bitmap. If
 * the view holder still shows the card that asked, a ClassificationIconLoadTask is posted to the
 * UI thread with the adapter, position, icon and details.
 */
package ability.gallery.adapter.listener;

import android.graphics.Bitmap;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.ClassificationSecondaryFaAdapter;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ViewUtils;

/**
 * Receives a loaded icon and shows it on the UI thread if the holder still shows the same card.
 */
public final class ClassificationIconCallback implements ResultCallback {
    public final ClassificationSecondaryFaAdapter adapter;
    public final FaDetails details;
    public final ClassificationSecondaryFaAdapter.FacardViewHolder holder;
    public final int position;

    public ClassificationIconCallback(ClassificationSecondaryFaAdapter actionAdapter, FaDetails actionDetails,
            ClassificationSecondaryFaAdapter.FacardViewHolder actionHolder, int pos) {
        adapter = actionAdapter;
        details = actionDetails;
        holder = actionHolder;
        position = pos;
    }

    @Override
    public void onResult(Object data, int resultCode) {
        Bitmap icon = (Bitmap) data;
        // Holders are recycled, so the container's tag is compared with the card's resource name.
        // A mismatch means the holder now shows another card, and the icon is dropped.
        if (!details.getResourceName("").equals(holder.container.getTag())) {
            FaLog.warn("ClassificationSecondaryFaAdapter", "holder tag is not equal");
            return;
        }
        ViewUtils.runOnUiThread(new ClassificationIconLoadTask(adapter, position, icon, holder, details));
    }
}
