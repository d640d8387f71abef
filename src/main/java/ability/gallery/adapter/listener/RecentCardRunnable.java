/*
 * Shows the fallback card for a recent item on the UI thread: paints the acquire-card background,
 * swaps the default card in for the form card, loads an icon and sets the label.
 * RecentFormCallback builds it with the bitmap from an icon request. It runs only while the
 * adapter still has a context and the holder still shows the item the request was made for.
 */
package ability.gallery.adapter.listener;

import android.graphics.Bitmap;
import android.view.View;

import ability.resource.ColorIds;
import ability.resource.DimenRes;
import ability.resource.DrawableIds;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.RecentlyAdapter;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.RoundBitmapTransformation;
import com.huawei.abilitygallery.util.Utils;

public final class RecentCardRunnable implements Runnable {

    public final RecentlyAdapter adapter;

    public final RecentlyAdapter.RecentlyHolder holder;

    /**
     * The holder's resource name when the request started; compared with the current one to notice
     * that the holder was rebound.
     */
    public final String tag;

    /**
     * Bitmap from the icon request; may be null, in which case the icon URL is tried.
     */
    public final Bitmap icon;

    public final FaDetails faDetails;

    public RecentCardRunnable(RecentlyAdapter adapter, RecentlyAdapter.RecentlyHolder holder, String tag,
                              Bitmap icon, FaDetails faDetails) {
        this.adapter = adapter;
        this.holder = holder;
        this.tag = tag;
        this.icon = icon;
        this.faDetails = faDetails;
    }

    @Override
    public void run() {
        if (this.adapter.mContext == null) {
            FaLog.error("RecentlyAdapter", "mContext is empty, view or activity can be destroyed");
            return;
        }
        // Holders are recycled, so by now this one may show another item; a null or different
        // resourceName means drawing would paint the wrong card, so the run stops.
        if (this.holder.resourceName == null || !this.holder.resourceName.equals(this.tag)) {
            FaLog.error("RecentlyAdapter", "showBackUpCard holder id is empty or changed, holder tag is " + this.tag);
            return;
        }
        this.holder.acquireCard.setBackgroundColor(this.adapter.mContext.getColor(ColorIds.discovery_card_panel_bg));
        this.holder.defaultCard.setVisibility(View.VISIBLE);
        this.holder.formCard.setVisibility(View.GONE);
        // Icon source order: the supplied bitmap (no rounding), then a legal icon URL with rounded
        // corners, else only an error log and the icon view is left as it is.
        if (this.icon != null) {
            FaLog.info("RecentlyAdapter", "aquireIconData success, fa label is " + this.adapter.labelOf(this.faDetails));
            RequestOptions options = new RequestOptions()
                    .placeholder(DrawableIds.ic_hag_default)
                    .error(DrawableIds.ic_hag_default);
            GlideUtil.loadImageByBitmap(this.adapter.mContext, this.icon, options, this.holder.cardIcon);
        } else if (Utils.isUrlLegal(this.faDetails.getFaIconUrl())) {
            FaLog.info("RecentlyAdapter", "icon url is legal, fa label is " + this.adapter.labelOf(this.faDetails));
            RequestOptions options = new RequestOptions()
                    .placeholder(DrawableIds.ic_hag_default)
                    .transform(new RoundBitmapTransformation(this.adapter.mContext, 0,
                            ResourceUtil.getDimensionPixelSize(DimenRes.ui_24_dp)))
                    .error(DrawableIds.ic_hag_default);
            GlideUtil.loadImageByUrl(this.adapter.mContext, this.faDetails.getFaIconUrl(), options, this.holder.cardIcon,
                    false, null);
        } else {
            FaLog.error("RecentlyAdapter", "icon url is illegal, fa label is " + this.adapter.labelOf(this.faDetails));
        }
        // The label and hidden description are set on every path, including when no icon could be
        // loaded.
        this.holder.cardLabel.setText(this.adapter.labelOf(this.faDetails));
        this.adapter.hideDescription(this.holder);
    }
}
