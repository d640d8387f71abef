/*
 * Shows banners as square cards of elementSize pixels, each image loaded by URL through GlideUtil
 * with a card-colour placeholder. Binding checks the position against the banner list and sizes
 * the card. It then sets the card's margins by position: the first card has no start margin, the
 * last has no end margin, and the ones between have both. Recycling clears the item's animation
 * and any pending image load.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogHelper;
import ability.resource.ColorIds;
import ability.resource.DimenRes;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.ui.component.AbilityCardView;
import com.huawei.abilitygallery.util.FaLog;
import com.bumptech.glide.Glide;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class TorriFenSectionBannerAdapter extends BaseAdapter {
    private static final String TAG = "TorriFenSectionBannerAdapter";

    /**
     * The same list given to the base class. Binding reads and bounds-checks this reference.
     */
    public List<BannerData> banners;
    /**
     * Captured after super() so that mContext is already set. Image loads go through this
     * reference.
     */
    public WeakReference<Context> contextRef;

    /**
     * Side length in pixels, applied to both the width and the height of each card.
     */
    public int elementSize;

    public TorriFenSectionBannerAdapter(Context context, List<BannerData> banners, final int elementSize) {
        super(context, banners);
        this.elementSize = elementSize;
        contextRef = new WeakReference<>(mContext);
        this.banners = banners;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBannerViewHolder(parent);
    }

    @NonNull
    public ViewHolder createBannerViewHolder(@NonNull ViewGroup viewGroup) {
        View view = LayoutInflater.from(mContext).inflate(LayoutResources.item_banner_quick, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ViewHolder bannerHolder = (ViewHolder) holder;
        super.onViewRecycled(bannerHolder);
        bannerHolder.itemView.clearAnimation();
        // Glide is only cleared when GlideUtil reports that the context and view are still usable.
        if (!GlideUtil.isContextAndViewInvalid(mContext, bannerHolder.imageView)) {
            Glide.with(mContext).clear(bannerHolder.imageView);
            bannerHolder.imageView.setImageBitmap(null);
        }
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (position < 0 || position >= banners.size()) {
            FaLog.error(TAG, "position is invalid");
            return;
        }

        BannerData bannerData = banners.get(position);
        if (bannerData == null) {
            FaLog.error(TAG, "position " + position + "banner data is null");
            return;
        }
        LogHelper.appendAndLog(LogHelper.newBuilder("mElementSize = "), elementSize, TAG);

        ViewGroup.LayoutParams layoutParams = viewHolder.cardView.getLayoutParams();
        // Width and height are both set to elementSize, so every card is square.
        layoutParams.height = elementSize;
        layoutParams.width = elementSize;
        viewHolder.cardView.setLayoutParams(layoutParams);

        GlideUtil.loadImageByUrl(contextRef.get(), bannerData.getBannerImageUrl(),
                GlideUtil.createRequestOptions(ColorIds.card_color), viewHolder.imageView, true, null);

        // The first-position test wins, so a single banner gets the start-edge treatment: start 0
        // and an end margin. With three banners, position 0 gets start 0 and the end margin,
        // position 2 gets the start margin and end 0, and position 1 gets both.
        if (position == 0) {
            // Margins change only when the card's params are RecyclerView.LayoutParams. Otherwise
            // they are left as they were.
            if (viewHolder.cardView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                FaLog.debug(TAG,
                        LogHelper.newBuilder("adapterFarLeftItemMargin = ")
                                .append(ResourceUtil.getRingLeftSafeDistance()).toString());

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.cardView.getLayoutParams();
                params.setMarginStart(0);
                params.setMarginEnd(mContext.getResources().getDimensionPixelSize(DimenRes.fa_grid_card_margin_end));
                viewHolder.cardView.setLayoutParams(params);
            }
        } else if (position == getItemCount() - 1) {
            if (viewHolder.cardView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                FaLog.debug(TAG, "adapterFarRightItemMargin");

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.cardView.getLayoutParams();
                params.setMarginStart(mContext.getResources().getDimensionPixelSize(DimenRes.fa_grid_card_margin_start));
                params.setMarginEnd(0);
                viewHolder.cardView.setLayoutParams(params);
            }
        } else {
            if (viewHolder.cardView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                FaLog.debug(TAG, "adapterMiddleItemMargin");

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.cardView.getLayoutParams();
                params.setMarginStart(mContext.getResources().getDimensionPixelSize(DimenRes.fa_grid_card_margin_start));
                params.setMarginEnd(mContext.getResources().getDimensionPixelSize(DimenRes.fa_grid_card_margin_end));
                viewHolder.cardView.setLayoutParams(params);
            }
        }
    }

    /**
     * Looks up the card and its image once per holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public AbilityCardView cardView;

        public ViewHolder(@NonNull View view) {
            super(view);
            cardView = view.findViewById(ViewIds.card_view);
            imageView = view.findViewById(ViewIds.image);
        }
    }
}
