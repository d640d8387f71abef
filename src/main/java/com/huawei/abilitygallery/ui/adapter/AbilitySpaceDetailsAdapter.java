/*
 * Shows a list of image URLs as tall RecyclerView cards, loading each image directly with Glide
 * and reporting the load to SnapshotLoadListener. bindViewHolderData starts the load and picks a
 * card width from the device's form and orientation. setCardSize turns that width into a size
 * whose height is 16/9 of the width, and onViewRecycled cancels the load before the holder is
 * reused.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ability.gallery.adapter.listener.SnapshotLoadListener;
import ability.resource.DimenRes;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.ui.component.AbilityCardView;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.bumptech.glide.Glide;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;

import java.util.List;

public class AbilitySpaceDetailsAdapter extends BaseAdapter {

    /**
     * Same list given to BaseAdapter; each entry is one card's image URL.
     */
    public List<String> imageUrls;
    public Context context;

    public AbilitySpaceDetailsAdapter(Context context, List imageUrls) {
        super(context, imageUrls);
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @NonNull
    public DetailViewHolder createViewHolder(@NonNull ViewGroup parent) {
        View spaceDetailItemView = LayoutInflater.from(context)
                .inflate(LayoutResources.ability_space_detail_item,
                        parent, false);
        return new DetailViewHolder(spaceDetailItemView);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder viewHolder, int position) {
        DetailViewHolder holder = (DetailViewHolder) viewHolder;
        // Out-of-range positions only log an error and leave the holder untouched.
        if (position >= 0 && position < imageUrls.size()) {
            String imageUrl = imageUrls.get(position);
            holder.image.setTag(position);
            if (!Utils.isUrlLegal(imageUrl)) {
                FaLog.warn("AbilitySpaceDetailsAdapter",
                        "imageUrl is illegal");
            } else {
                try {
                    // Glide.with can throw IllegalArgumentException, for example for a destroyed
                    // activity. The catch logs it instead of failing the bind, and the validity
                    // check skips the load in the cases GlideUtil detects.
                    if (!GlideUtil.isContextAndViewInvalid(context, holder.image)) {
                        Glide.with(context)
                                .load(imageUrl)
                                .listener(new SnapshotLoadListener(this, holder))
                                .into(holder.image);
                    }
                } catch (IllegalArgumentException e) {
                    FaLog.error("AbilitySpaceDetailsAdapter", "setSpaceDetailImage IllegalArgumentException");
                }
            }
            // Expanded devices and landscape phones use the fixed ui_240_dp width, as does the
            // final else. Only tablet landscape and tablet portrait scale with the device width.
            if (DeviceManagerUtil.isTahitiExpand() || PhoneScreenUiUtil.isCellPhoneLandscape()) {
                setCardSize(holder, context.getResources().getDimensionPixelSize(
                        DimenRes.ui_240_dp));
            } else {
                if (PhoneScreenUiUtil.isTabletLandscape()) {
                    // A device width of 2560 gives cards 512 wide.
                    setCardSize(holder, ResourceUtil.getDeviceWidth(context) * 0.2f);
                } else if (PhoneScreenUiUtil.isTabletPortrait()) {
                    // A device width of 1600 gives cards 720 wide, so 1280 high after setCardSize.
                    setCardSize(holder, ResourceUtil.getDeviceWidth(context) * 0.45f);
                } else {
                    setCardSize(holder, context.getResources().getDimensionPixelSize(
                            DimenRes.ui_240_dp));
                }
            }
        } else {
            FaLog.error("AbilitySpaceDetailsAdapter", "position is not correct");
        }
    }

    /**
     * Height is the untruncated cardSize times 16/9, then truncated, so 512 gives 910. There is no
     * layout-params type check here, so the card must already have params.
     */
    public final void setCardSize(DetailViewHolder holder, float cardSize) {
        ViewGroup.LayoutParams layoutParams = holder.cardView.getLayoutParams();
        final float cardAspectRadio = 1.7777778f;
        layoutParams.width = (int) cardSize;
        layoutParams.height = (int) (cardSize * cardAspectRadio);
        holder.cardView.setLayoutParams(layoutParams);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        DetailViewHolder detailViewHolder = (DetailViewHolder) holder;
        // Cancels the pending Glide load and clears the bitmap so a late image cannot appear on a
        // reused card. This is skipped when GlideUtil reports the context or view invalid.
        if (!GlideUtil.isContextAndViewInvalid(context, detailViewHolder.image)) {
            Glide.with(context).clear(detailViewHolder.image);
            detailViewHolder.image.setImageBitmap(null);
        }
        super.onViewRecycled(detailViewHolder);
    }

    /**
     * Caches the item's views found by id once per inflation.
     */
    public static class DetailViewHolder extends RecyclerView.ViewHolder {

        public final ImageView image;
        public final AbilityCardView cardView;
        public final LinearLayout emptyView;

        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);
            this.image = itemView.findViewById(ViewIds.iv_banner_image);
            this.cardView = itemView.findViewById(ViewIds.card_view);
            this.emptyView = itemView.findViewById(ViewIds.empty_view);
        }
    }
}
