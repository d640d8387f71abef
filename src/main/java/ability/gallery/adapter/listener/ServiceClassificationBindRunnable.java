/*
 * Binds one service classification card when run. It gives the acquire card the panel background
 * and shows the default card. Only if the icon URL passes Utils.isUrlLegal and the label is not
 * empty does it continue. It then hides the card background, loads the rounded icon through Glide,
 * sizes the description text from the label and card count, and sets the label. A card with an
 * illegal icon URL or an empty label is logged and keeps the default card.
 */
package ability.gallery.adapter.listener;

import android.text.TextUtils;
import android.view.View;

import ability.resource.ColorIds;
import ability.resource.DimenRes;
import ability.resource.DrawableIds;

import app.util.LogHelper;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.RoundBitmapTransformation;
import com.huawei.abilitygallery.util.Utils;

import java.util.Objects;

public final class ServiceClassificationBindRunnable implements Runnable {
    public final ServiceClassificationFaAdapter adapter;
    public final ServiceClassificationFaAdapter.ItemViewHolder itemHolder;
    public final FaDetails faDetails;

    public ServiceClassificationBindRunnable(ServiceClassificationFaAdapter cardInfoListAdapter,
                                             ServiceClassificationFaAdapter.ItemViewHolder itemViewHolder, FaDetails faDetails) {
        this.adapter = cardInfoListAdapter;
        this.itemHolder = itemViewHolder;
        this.faDetails = faDetails;
    }

    @Override
    public final void run() {
        final ServiceClassificationFaAdapter cardInfoListAdapter = this.adapter;
        final ServiceClassificationFaAdapter.ItemViewHolder itemViewHolder = this.itemHolder;
        final FaDetails faDetails = this.faDetails;
        Objects.requireNonNull(cardInfoListAdapter);
        itemViewHolder.acquireCard.setBackgroundColor(cardInfoListAdapter.mContext.getColor(ColorIds.discovery_card_panel_bg));
        itemViewHolder.defaultCard.setVisibility(View.VISIBLE);
        // Either failed check stops the bind before the card background is hidden, leaving such
        // cards with the default look and no icon or label.
        if (!Utils.isUrlLegal(faDetails.getFaIconUrl())) {
            LogHelper.logFaMessage(faDetails, new StringBuilder(), " icon is illegal", "ServiceClassificationFaAdapter");
            return;
        } else if (TextUtils.isEmpty(faDetails.getFaLabel())) {
            LogHelper.logFaMessage(faDetails, new StringBuilder(), " fa label is null", "ServiceClassificationFaAdapter");
            return;
        } else {
            itemViewHolder.cardBackground.setVisibility(View.GONE);
            // The icon is rounded by RoundBitmapTransformation using the 24 dp dimension in
            // pixels, and the same default drawable stands in while loading and on failure.
            RequestOptions iconOptions = new RequestOptions().placeholder(DrawableIds.ic_hag_default)
                    .transform(new RoundBitmapTransformation(cardInfoListAdapter.mContext, 0,
                            ResourceUtil.getDimensionPixelSize(DimenRes.ui_24_dp)))
                    .error(DrawableIds.ic_hag_default);
            // Glide gets its Context from contextRef, while the colour and rounding above use
            // mContext.
            GlideUtil.loadImageByUrl(cardInfoListAdapter.contextRef.get(), faDetails.getFaIconUrl(), iconOptions,
                    itemViewHolder.cardIcon, false, null);
            FaLog.info("ServiceClassificationFaAdapter", LogHelper.newLogBuilder("app name of current fa : ").append(faDetails.getFaLabel()).toString());
            // The label and card count together decide the description width before the label text
            // is set.
            final int faCardNum = faDetails.getFaCardNum();
            cardInfoListAdapter.setCardDescriptionTextWidth(itemViewHolder,
                    faDetails.getFaLabel(), faCardNum);
            itemViewHolder.cardLabel.setText(faDetails.getFaLabel());
            return;
        }
    }
}
