/*
 * Runs on the UI thread after RecommendIconCallback has a decoded icon. It loads the bitmap into
 * the card's icon view through Glide, with a default drawable as placeholder and error image and a
 * rounding transformation. It then lets the adapter show the default card for the details.
 */
package ability.gallery.adapter.listener;

import android.graphics.Bitmap;

import ability.resource.DimenRes;
import ability.resource.DrawableIds;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.RecommendAdapter;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.RoundBitmapTransformation;

/**
 * Loads an already decoded icon bitmap into a recommend card and binds its details.
 */
public final class RecommendBitmapRunnable implements Runnable {

    public final RecommendAdapter adapter;
    public final Bitmap bitmap;
    public final RecommendAdapter.RecommendHolder holder;
    public final FaDetails details;

    public RecommendBitmapRunnable(RecommendAdapter actionAdapter, Bitmap actionBitmap,
            RecommendAdapter.RecommendHolder actionHolder, FaDetails actionDetails) {
        adapter = actionAdapter;
        bitmap = actionBitmap;
        holder = actionHolder;
        details = actionDetails;
    }

    @Override
    public void run() {
        // RoundBitmapTransformation gets 0 and the 24 dp dimension in pixels.
        // RecommendIconLoadRunnable builds the same options, so both icon paths round and fall
        // back alike.
        RequestOptions options = new RequestOptions().placeholder(DrawableIds.ic_hag_default)
                            .transform(new RoundBitmapTransformation(adapter.mContext,
                                    0, ResourceUtil.getDimensionPixelSize(
                                            DimenRes.ui_24_dp)))
                            .error(DrawableIds.ic_hag_default);
        GlideUtil.loadImageByBitmap(adapter.contextRef.get(),
                bitmap, options, holder.cardIcon);
        adapter.showDefaultCard(holder, details);
    }
}
