/*
 * Binds a recently-used card's icon and label on the UI thread once an icon load finishes, but
 * only if the holder still carries the tag the load was started for. It switches the holder to its
 * default card. It then sets the icon from the loaded bitmap, or else from the details' icon URL
 * when that URL is legal. Finally it writes the label and lets the adapter update it.
 */
package ability.gallery.adapter.listener;

import android.graphics.Bitmap;
import android.view.View;

import ability.resource.ColorIds;
import ability.resource.DimenRes;
import ability.resource.DrawableIds;
import app.util.LogHelper;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.RecentlySecondaryAdapter;
import com.huawei.abilitygallery.ui.adapter.RecentlySecondaryAdapter.RecentlyHolder;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.RoundBitmapTransformation;
import com.huawei.abilitygallery.util.Utils;

// 卡片绑定
public final class RecentlyCardBindTask implements Runnable {
    private static final String TAG = "RecentlySecondaryAdapter";

    public final RecentlySecondaryAdapter adapter;

    public final RecentlyHolder holder;

    /**
     * Tag captured when the load began. It is compared with holder.holderTag to detect a holder
     * that has since been given a different tag.
     */
    public final String tag;

    public final Bitmap bitmap;

    public final FaDetails details;

    public RecentlyCardBindTask(RecentlySecondaryAdapter adapter, RecentlyHolder holder, String tag, Bitmap bitmap,
        FaDetails details) {
        this.adapter = adapter;
        this.holder = holder;
        this.tag = tag;
        this.bitmap = bitmap;
        this.details = details;
    }

    @Override
    public final void run() {
        // A null context means no views are touched at all.
        if (adapter.mContext == null) {
            FaLog.error(TAG, "mContext is null, view or activity can be destroyed");
            return;
        }
        // A null or different holder tag marks the result as stale. It is only logged, and the
        // holder's current content is left alone.
        if (holder.holderTag != null && holder.holderTag.equals(tag)) {
            // The default card is shown and the form card hidden before the icon is set, so the
            // placeholder is visible while Glide loads.
            holder.acquireCard.setBackgroundColor(adapter.mContext.getColor(ColorIds.discovery_card_panel_bg));
            holder.defaultCard.setVisibility(View.VISIBLE);
            holder.formCard.setVisibility(View.GONE);
            // The bitmap takes priority; the URL is tried only when no bitmap arrived.
            if (bitmap != null) {
                FaLog.info(TAG, "aquireIconData success, fa label is " + adapter.getFaLabelOrEmpty(details));
                RequestOptions requestOptions = new RequestOptions()
                    .placeholder(DrawableIds.ic_hag_default)
                    .transform(new RoundBitmapTransformation(adapter.mContext, 0,
                        adapter.mContext.getResources().getDimensionPixelSize(DimenRes.ui_24_dp)))
                    .error(DrawableIds.ic_hag_default);
                GlideUtil.loadImageByBitmap(adapter.mContext, bitmap, requestOptions, holder.cardIcon);
            } else if (Utils.isUrlLegal(details.getFaIconUrl())) {
                FaLog.info(TAG, "icon url is legal, fa label is " + adapter.getFaLabelOrEmpty(details));
                RequestOptions requestOptions = new RequestOptions()
                    .placeholder(DrawableIds.ic_hag_default)
                    .transform(new RoundBitmapTransformation(adapter.mContext, 0,
                        ResourceUtil.getDimensionPixelSize(DimenRes.ui_24_dp)))
                    .error(DrawableIds.ic_hag_default);
                GlideUtil.loadImageByUrl(adapter.mContext, details.getFaIconUrl(), requestOptions, holder.cardIcon,
                    false, null);
            } else {
                // With neither a bitmap nor a legal URL, the icon view is left as it was, but the
                // label below is still set.
                FaLog.error(TAG, "icon url is illegal, fa label is " + adapter.getFaLabelOrEmpty(details));
            }
            // The label is written in every matching-tag case, whichever icon path was taken.
            holder.cardLabel.setText(adapter.getFaLabelOrEmpty(details));
            adapter.updateLabel(holder, details);
        } else {
            LogHelper.logWithValue("showBackUpCard holder id is null or changed, holder tag is ", tag, TAG);
        }
    }
}
