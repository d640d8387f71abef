/*
 * Fills a grid of AbilitySpaceDetails cards with a name, a poster image and an optional corner
 * mark, all sized from the grid column configuration. When the item has a corner-mark image,
 * bindViewHolderData builds a GlideRequestListener carrying that image's URL and the mark view,
 * then loads the poster with a center crop through GlideUtil. It then recomputes the element size
 * and applies it as the card's width, with a height of four thirds of it and a rounded outline.
 * onViewRecycled cancels the poster load and clears the bitmap before reuse.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ability.resource.DimenRes;
import ability.resource.DrawableIds;
import ability.resource.GridConfigIds;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.ui.component.AbilityCardView;
import com.huawei.abilitygallery.util.FaLog;
import com.bumptech.glide.Glide;
import com.huawei.abilitygallery.util.GlideRequestListener;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.ImageUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AbilitySpaceSecondaryAdapter extends BaseAdapter {
    /**
     * Last computed card width in pixels, overwritten from resources on every bind.
     */
    public int elementSize;
    public ArrayList<AbilitySpaceDetails> spaceDetails;
    /**
     * Weak reference used for the poster load and the corner-mark listener; other resource reads
     * go through mContext.
     */
    public WeakReference<Context> contextRef;

    public AbilitySpaceSecondaryAdapter(Context context, ArrayList<AbilitySpaceDetails> spaceDetails) {
        super(context, spaceDetails);
        this.contextRef = new WeakReference<>(context);
        this.spaceDetails = spaceDetails;
    }

    @NonNull
    public SecondaryViewHolder createViewHolder(@NonNull ViewGroup parent) {
        View cardView = LayoutInflater.from(mContext)
                .inflate(LayoutResources.ability_space_secondary_item, parent, false);
        return new SecondaryViewHolder(cardView);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position) {
        SecondaryViewHolder secondaryViewHolder = (SecondaryViewHolder) holder;
        // Out-of-range positions only log an error and leave the holder unchanged.
        if (position >= 0 && position < spaceDetails.size()) {
            AbilitySpaceDetails itemSpaceDetails = spaceDetails.get(position);
            String imageUrl = itemSpaceDetails.getPostImageUrl();
            secondaryViewHolder.nameView.setText(TextUtils.isEmpty(itemSpaceDetails.getName()) ?
                                            "" : itemSpaceDetails.getName());
            // An illegal URL logs a warning and skips both the poster load and the corner-mark
            // setup.
            if (!Utils.isUrlLegal(imageUrl)) {
                FaLog.warn("AbilitySpaceSecondaryAdapter", "imageUrl is illegal");
            } else {
                // Stays null when there is no corner-mark data or the data has no image for this
                // context, so the poster then loads with no listener.
                GlideRequestListener glideRequestListener = null;
                if (itemSpaceDetails.getCornerMarkData() != null) {
                    FaLog.info("AbilitySpaceSecondaryAdapter", "" + itemSpaceDetails.getAbilitySpaceId() + " has corner mark");
                    // getImage is called twice with the same context: once to test for null, once
                    // to read the URL.
                    if (itemSpaceDetails.getCornerMarkData().getImage(mContext) != null) {
                        glideRequestListener = new GlideRequestListener(itemSpaceDetails.getCornerMarkData().getImage(mContext)
                                .getUrl(), contextRef.get(), secondaryViewHolder.cornerMark);
                    }
                } else {
                    FaLog.info("AbilitySpaceSecondaryAdapter", "" + itemSpaceDetails.getAbilitySpaceId() + " has NO corner mark");
                    // Only the no-data branch hides the mark; data with a null image leaves its
                    // visibility unchanged.
                    secondaryViewHolder.cornerMark.setVisibility(View.INVISIBLE);
                }
                // CenterCrop fills the card and trims what overflows; the placeholder shows until
                // the poster arrives.
                RequestOptions options =
                        new RequestOptions().placeholder(DrawableIds.ic_space_default)
                                .transform(new CenterCrop());
                GlideUtil.loadImageByUrl(contextRef.get(), imageUrl, options,
                        secondaryViewHolder.cardImage, true, glideRequestListener);
            }

            // Width of one grid element, worked out by ResourceUtil.getElementSize from the
            // configured column count, the horizontal margin and the gap between cards.
            elementSize = ResourceUtil.getElementSize(mContext,
                    mContext.getResources().getInteger(GridConfigIds.classification_secondary_fa_column_count),
                    mContext.getResources().getDimensionPixelSize(DimenRes.elementMarginHorizontalL),
                    mContext.getResources().getDimensionPixelSize(DimenRes.ability_space_secondary_between));

            ViewGroup.LayoutParams layoutParams = secondaryViewHolder.cardView.getLayoutParams();

            // Height is four thirds of the width: an element of 300 px gives (int)(300 *
            // 1.3333334) = 400.
            final float cardAspectRadio = 1.3333334f;
            layoutParams.width = elementSize;
            layoutParams.height = (int) (elementSize * cardAspectRadio);
            secondaryViewHolder.cardView.setLayoutParams(layoutParams);

            // The outline gets the same width and height just set plus the card corner radius, so
            // it matches the card's layout size.
            ImageUtil.setFormViewOutline(secondaryViewHolder.cardView, elementSize,
                    (int) (elementSize * cardAspectRadio), (int) ImageUtil.getCardViewRadius(mContext));
        } else {
            FaLog.error("AbilitySpaceSecondaryAdapter", "position is not correct");
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        SecondaryViewHolder secondaryViewHolder = (SecondaryViewHolder) holder;
        // Cancels the pending poster load and clears the bitmap before reuse, unless GlideUtil
        // reports the context or view invalid.
        if (!GlideUtil.isContextAndViewInvalid(mContext, secondaryViewHolder.cardImage)) {
            Glide.with(mContext).clear(secondaryViewHolder.cardImage);
            secondaryViewHolder.cardImage.setImageBitmap(null);
        }
        super.onViewRecycled(secondaryViewHolder);
    }

    /**
     * Caches the four views found by id once per inflation.
     */
    public static class SecondaryViewHolder extends RecyclerView.ViewHolder {
        public ImageView cardImage;
        public AbilityCardView cardView;
        public HwTextView nameView;
        public ImageView cornerMark;

        public SecondaryViewHolder(@NonNull View itemView) {
            super(itemView);
            this.cardView = (AbilityCardView) itemView.findViewById(ViewIds.card_view);
            this.cardImage = itemView.findViewById(ViewIds.card_img);
            this.nameView = itemView.findViewById(ViewIds.tv_space_name);
            this.cornerMark = itemView.findViewById(ViewIds.corner_mark);
        }
    }
}
