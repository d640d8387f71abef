/*
 * When a snapshot bitmap arrives, passes it to the item view on the UI thread, together with the
 * captured card details and target ImageView.
 */
package torrifen.component.callbacks;

import android.graphics.Bitmap;
import android.widget.ImageView;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.quickabilitycenter.component.QuickAbilityItemView;

/**
 * Callback that passes a loaded snapshot bitmap to the item view on the UI thread.
 */
public final class ItemImageLoadCallback  implements ResultCallback {
    public final QuickAbilityItemView itemView;
    public final FaDetails details;
    /**
     * ImageView the snapshot is meant for, handed through unchanged to setSnapshotBitmap.
     */
    public final ImageView imageView;

    public ItemImageLoadCallback(QuickAbilityItemView itemView, FaDetails details, ImageView imageView) {
        this.itemView = itemView;
        this.details = details;
        this.imageView = imageView;
    }

    @Override
    public void onResult(Object object, int bytesType) {
        // The cast happens on the delivering thread before posting, and the int argument is not
        // used.
        Bitmap bitmap = (Bitmap) object;
        ViewUtils.runOnUiThread(() -> itemView.setSnapshotBitmap(details, bitmap, imageView));
    }
}
