/*
 * Binds banner images for a secondary horizontal list in which every card has the fixed width
 * passed in at construction. bindViewHolderData checks the position and the item, sets the item
 * and card width, derives the card height from the type string and copies it to the item. It then
 * starts a Glide load with placeholder and error colours and, for large cards, a top-aligned
 * transform. Recycling clears any pending load and the bitmap so reused holders start blank.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ability.resource.ColorIds;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.ui.component.AbilityCardView;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.FitTopTransformation;
import com.bumptech.glide.Glide;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerServiceSecondaryAdapter
        extends BaseAdapter<BannerData, BannerServiceSecondaryAdapter.SecondaryViewHolder> {
    public WeakReference<Context> contextRef;

    public String type;

    /**
     * Fixed card width in pixels applied to every item; all heights are derived from it.
     */
    public int itemWidth;

    public BannerServiceSecondaryAdapter(Context context, String type, int itemWidth, List<BannerData> itemsList) {
        super(context, itemsList);
        this.contextRef = new WeakReference<>(context);
        this.type = type;
        this.itemWidth = itemWidth;
    }

    @NonNull
    @Override
    public SecondaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @NonNull
    public SecondaryViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return new SecondaryViewHolder(LayoutInflater.from(mContext).inflate(
                LayoutResources.banner_service_secondary_item_layout, parent, false));
    }

    /**
     * Calls super first and then clears the animation; when GlideUtil reports the context and view
     * valid, it also cancels the load and drops the bitmap.
     */
    @Override
    public void onViewRecycled(@NonNull SecondaryViewHolder holder) {
        super.onViewRecycled(holder);
        holder.itemView.clearAnimation();
        if (!GlideUtil.isContextAndViewInvalid(mContext, holder.image)) {
            Glide.with(mContext).clear(holder.image);
            holder.image.setImageBitmap(null);
        }
    }

    @Override
    public void bindViewHolderData(SecondaryViewHolder holder, int position) {
        // Uses the position argument rather than the holder's adapter position; getItemCount is
        // not capped here, so every list item can be bound.
        if (position < 0 || position >= mItems.size()) {
            FaLog.error("BannerServiceSecondaryAdapter", "position is invalid");
            return;
        }

        BannerData data = mItems.get(position);
        if (data == null) {
            FaLog.error("BannerServiceSecondaryAdapter", "position " + position + "banner data is null");
            return;
        }
        // imageParams holds the card view's params, not the image's; the image view's params are
        // not touched here.
        ViewGroup.LayoutParams itemParams = holder.itemView.getLayoutParams();
        ViewGroup.LayoutParams imageParams = holder.cardView.getLayoutParams();
        itemParams.width = itemWidth;
        imageParams.width = itemWidth;
        // Empty or null type gives a square card; HORIZONTAL_SMALL gives 16:9, e.g. 320 * 0.5625 =
        // 180; any other type is taller than wide, e.g. 300 * 1.3333334 = 400.
        if (TextUtils.isEmpty(type)) {
            imageParams.height = itemWidth;
        } else if ("HORIZONTAL_SMALL".equals(type)) {
            imageParams.height = (int) (itemWidth * 0.5625F);
        } else {
            imageParams.height = (int) (itemWidth * 1.3333334F);
        }
        itemParams.height = imageParams.height;
        // Same lone-card phone portrait test as BannerServiceAdapter.isSingleItemPhonePortrait,
        // repeated inline; here it only decides whether the top transform applies.
        boolean isSingleItemPhonePortrait = getItemCount() == 1
                && DeviceManagerUtil.isCellPhone()
                && PhoneScreenUiUtil.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT
                && !DeviceManagerUtil.isTahitiExpand();
        // 快服务-横滑大图使用顶部对齐的图片变换
        RequestOptions options;
        if (TextUtils.equals(type, "HORIZONTAL_LARGE") && !isSingleItemPhonePortrait) {
            options = new RequestOptions().bitmapTransform(new FitTopTransformation())
                    .placeholder(ColorIds.card_color).error(ColorIds.card_color);
        } else {
            options = new RequestOptions().placeholder(ColorIds.card_color)
                    .error(ColorIds.card_color);
        }
        // Unlike BannerServiceAdapter, this load sets no listener and no priority.
        GlideUtil.loadImageByUrl(contextRef.get(), data.getBannerImageUrl(), options,
                holder.image, true, null);
    }

    public static class SecondaryViewHolder extends RecyclerView.ViewHolder {
        public AbilityCardView cardView;
        public ImageView image;

        public SecondaryViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(ViewIds.card_view);
            image = itemView.findViewById(ViewIds.image);
        }
    }
}
