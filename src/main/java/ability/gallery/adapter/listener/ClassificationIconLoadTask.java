/*
 * Binds an already-loaded icon bitmap to a classification card and finishes the card's layout. It
 * loads the bitmap into the holder's icon through Glide, applying a rounded-bitmap transformation
 * and using a default drawable as both placeholder and error image. It sizes the description text
 * when the item has a label, and then shows the default card.
 */
package ability.gallery.adapter.listener;

import android.graphics.Bitmap;

import ability.resource.DimenRes;
import ability.resource.DrawableIds;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.ClassificationSecondaryFaAdapter;
import com.huawei.abilitygallery.ui.adapter.ClassificationSecondaryFaAdapter.FacardViewHolder;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.RoundBitmapTransformation;

/**
 * card bind icon task
 *
 */
public final class ClassificationIconLoadTask implements Runnable {
    private static final String TAG = "ClassificationSecondaryFaAdapter";

    public final ClassificationSecondaryFaAdapter adapter;

    /**
     * Set from the constructor's pos argument and passed as the second argument of the
     * rounded-bitmap transformation.
     */
    public final int radius;

    public final Bitmap bitmap;

    public final FacardViewHolder holder;

    public final FaDetails details;

    public ClassificationIconLoadTask(ClassificationSecondaryFaAdapter adapter, int pos, Bitmap bitmap,
        FacardViewHolder holder, FaDetails details) {
        this.adapter = adapter;
        radius = pos;
        this.bitmap = bitmap;
        this.holder = holder;
        this.details = details;
    }

    @Override
    public final void run() {
        RequestOptions requestOptions = new RequestOptions()
            .placeholder(DrawableIds.ic_hag_default)
            .transform(new RoundBitmapTransformation(adapter.mContext, radius,
                ResourceUtil.getDimensionPixelSize(DimenRes.ui_24_dp)))
            .error(DrawableIds.ic_hag_default);
        // Stops before any image loading or view work when the adapter has no context.
        if (adapter.mContext == null) {
            FaLog.warn(TAG, "context is null");
            return;
        }
        GlideUtil.loadImageByBitmap(adapter.contextRef.get(), bitmap, requestOptions, holder.cardIcon);
        // Without a label the text width is left as it was, but the default card is still shown
        // below.
        if (details.getFaLabel() != null) {
            final int size = adapter.getCardSize(details);
            adapter.setCardDescriptionTextWidth(holder, details.getFaLabel(), size);
        }
        adapter.showDefaultCard(holder, details);
    }
}
