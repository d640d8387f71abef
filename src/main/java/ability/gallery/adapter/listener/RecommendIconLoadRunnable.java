/*
 * Shows a recommend card from its icon url. When the url passes Utils.isUrlLegal, the icon is
 * loaded through Glide with a default drawable placeholder and rounding. In every case the adapter
 * then shows the default card for the details.
 */
package ability.gallery.adapter.listener;

import ability.resource.DimenRes;
import ability.resource.DrawableIds;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.RecommendAdapter;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.RoundBitmapTransformation;
import com.huawei.abilitygallery.util.Utils;

/**
 * Loads the icon of a recommend card from its url, if legal, and binds its details.
 */
public final class RecommendIconLoadRunnable implements Runnable {

    public final RecommendAdapter adapter;
    public final FaDetails details;
    public final RecommendAdapter.RecommendHolder holder;

    public RecommendIconLoadRunnable(RecommendAdapter actionAdapter, FaDetails actionDetails,
            RecommendAdapter.RecommendHolder actionHolder) {
        adapter = actionAdapter;
        details = actionDetails;
        holder = actionHolder;
    }

    @Override
    public void run() {
        // With a url that fails the check, no load starts and the icon view keeps what it showed,
        // but the card details are still bound below.
        if (Utils.isUrlLegal(details.getFaIconUrl())) {
            RequestOptions options = new RequestOptions().placeholder(DrawableIds.ic_hag_default)
                .transform(new RoundBitmapTransformation(adapter.mContext, 0, ResourceUtil
                        .getDimensionPixelSize(DimenRes.ui_24_dp))).error(DrawableIds.ic_hag_default);
            // false and null are passed for the flag and the listener, where
            // ClassificationFaCardRunnable passes true and a corner-mark listener.
            GlideUtil.loadImageByUrl(adapter.contextRef.get(), details.getFaIconUrl(), options,
                    holder.cardIcon, false, null);
        }
        adapter.showDefaultCard(holder, details);
    }
}
