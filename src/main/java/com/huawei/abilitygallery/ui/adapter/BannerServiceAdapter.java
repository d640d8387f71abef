/*
 * Binds banner images into a horizontal RecyclerView list and sizes each card from the device
 * type, the screen orientation and the layout type string given at construction. Binding runs from
 * bindViewHolderData to bindBannerItem. That method sets margins and a pixel size on the item,
 * card and image views, then asks GlideUtil to load the banner URL with placeholder and error
 * colours, an optional top-aligned transform and the request priority. Only the first ten items
 * are shown. Recycling clears the Glide request and the bitmap, so a reused holder starts without
 * the previous image.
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

import ability.gallery.adapter.listener.BannerGlideListener;
import ability.resource.ColorIds;
import ability.resource.DimenRes;
import ability.resource.GridConfigIds;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.ui.component.AbilityCardView;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.FitTopTransformation;
import com.bumptech.glide.Glide;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerServiceAdapter extends BaseAdapter<BannerData, BannerServiceAdapter.BannerViewHolder> {

    private static final String TAG = "BannerServiceAdapter";

    /**
     * Weak reference handed to GlideUtil as the load context; get() returns null once the context
     * has been collected, and that null is passed on unchanged.
     */
    public WeakReference<Context> contextRef;

    /**
     * Glide request priority for every image load, assigned by callers; while it is null,
     * bindBannerItem falls back to Priority.NORMAL.
     */
    public Priority priority;

    /**
     * Layout type compared against "HORIZONTAL_SMALL" and "HORIZONTAL_LARGE"; any other value,
     * including null, takes the taller-than-wide 0.75 ratio path.
     */
    public String type;

    public BannerServiceAdapter(Context context, List<BannerData> items, String type) {
        super(context, items);
        this.contextRef = new WeakReference<>(context);
        this.type = type;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    /**
     * Cancels any pending Glide load and drops the bitmap before the holder is reused, skipping
     * both when GlideUtil reports the context or view invalid; any running item animation is
     * cleared in every case.
     */
    @Override
    public void onViewRecycled(@NonNull BannerViewHolder holder) {
        if (!GlideUtil.isContextAndViewInvalid(mContext, holder.image)) {
            Glide.with(mContext).clear(holder.image);
            holder.image.setImageBitmap(null);
        }
        holder.itemView.clearAnimation();
        super.onViewRecycled(holder);
    }

    @Override
    public void bindViewHolderData(BannerViewHolder holder, int position) {
        bindBannerItem(holder);
    }

    public void bindBannerItem(BannerViewHolder holder) {
        // Reads the holder's current adapter position instead of the position argument;
        // RecyclerView.NO_POSITION (-1) or an index past the list makes the guard log and skip
        // binding entirely.
        int position = holder.getAdapterPosition();
        if (position < 0 || position >= mItems.size()) {
            FaLog.error(TAG, "index invalid");
            return;
        }

        // HORIZONTAL_SMALL is 16:9, so a 320 px wide card is 320 / 1.7777778 = 180 px tall; other
        // types use 0.75, so 300 px wide gives 400 px tall, unless a lone item on a portrait phone
        // forces a square one-column card.
        if (TextUtils.equals(type, "HORIZONTAL_SMALL")) {
            // 快服务-横滑小图按16:9比例显示
            setItemSizeByLayout(holder, position, 1.7777778F);
        } else {
            if (isSingleItemPhonePortrait()) {
                setItemMargins(holder, position);
                // 手机竖屏只有一个条目时按单列宽度显示为正方形
                int elementWidth = ResourceUtil.getElementSize(mContext, 1,
                        mContext.getResources().getDimensionPixelSize(DimenRes.fa_main_layout_margin_start),
                        mContext.getResources().getDimensionPixelSize(DimenRes.fa_margin_between_items));
                setItemSize(holder, elementWidth, 1.0f);
            } else {
                setItemSizeByLayout(holder, position, 0.75F);
            }
        }

        // With an illegal URL the view stays sized but no Glide request is made, so not even the
        // placeholder colour is applied.
        String imageUrl = mItems.get(position).getBannerImageUrl();
        if (!Utils.isUrlLegal(imageUrl)) {
            FaLog.error(TAG, "imageUrl is illegal");
            return;
        }
        RequestOptions options;
        // The top-aligned transform is used only for HORIZONTAL_LARGE cards that are not the lone
        // square card on a portrait phone; both branches share the placeholder and error colour
        // and the priority fallback.
        if (TextUtils.equals(type, "HORIZONTAL_LARGE") && !isSingleItemPhonePortrait()) {
            // 快服务-横滑大图使用顶部对齐的图片变换
            options = new RequestOptions()
                    .bitmapTransform(new FitTopTransformation())
                    .placeholder(ColorIds.card_color)
                    .error(ColorIds.card_color)
                    .priority(priority != null ? priority : Priority.NORMAL);
        } else {
            options = new RequestOptions()
                    .placeholder(ColorIds.card_color)
                    .error(ColorIds.card_color)
                    .priority(priority != null ? priority : Priority.NORMAL);
        }
        BannerData item = mItems.get(position);
        // Hands the adapter and the bound item to BannerGlideListener for the load callbacks.
        GlideUtil.loadImageByUrl(contextRef.get(), imageUrl, options,
                holder.image, true, new BannerGlideListener(this, item));
    }

    /**
     * True only when exactly one banner is shown on a phone in portrait with isTahitiExpand false;
     * it uses the capped count from getItemCount.
     */
    public final boolean isSingleItemPhonePortrait() {
        return getItemCount() == 1
                && DeviceManagerUtil.isCellPhone()
                && PhoneScreenUiUtil.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT
                && !DeviceManagerUtil.isTahitiExpand();
    }

    @NonNull
    public BannerViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return new BannerViewHolder(LayoutInflater.from(mContext)
                .inflate(LayoutResources.item_banner_horizontal, parent, false));
    }

    /**
     * Sets margins first, then picks a card width by device state and derives the height from
     * widthHeightRatio; defaultWidth is the screen width less the ring safe distance on both
     * sides.
     */
    public final void setItemSizeByLayout(BannerViewHolder holder, int position, float widthHeightRatio) {
        setItemMargins(holder, position);
        float defaultMargin = this.mContext.getResources().getDimensionPixelSize(
                DimenRes.fa_main_layout_margin_start);
        int defaultWidth = ResourceUtil.getDeviceWidth(mContext)
                - ResourceUtil.getRingLeftSafeDistance() * 2;
        int elementWidth;
        // Phone-style portrait: portrait orientation, not a tablet and isTahitiExpand false.
        if (PhoneScreenUiUtil.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT
                && !DeviceManagerUtil.isTahitiExpand() && !DeviceManagerUtil.isTablet()) {
            if (TextUtils.equals(type, "HORIZONTAL_SMALL")) {
                // 快服务-横滑16:9手机情况使用列数和服务卡片大小计算
                elementWidth = ResourceUtil.getElementSize(mContext,
                        mContext.getResources().getInteger(GridConfigIds.fa_card_column_count),
                        mContext.getResources().getDimensionPixelSize(DimenRes.fa_main_layout_margin_start),
                        mContext.getResources().getDimensionPixelSize(DimenRes.fa_margin_between_items));
            } else {
                // 55% of the usable width, e.g. a defaultWidth of 1080 px gives 594 px.
                elementWidth = (int) (defaultWidth * 0.55f);
            }
        } else if (PhoneScreenUiUtil.isTabletLandscape()) {
            // Five cards across with four margins: defaultWidth 1600 and margin 24 give (1600 -
            // 96) / 5 = 300 px after the int cast truncates 300.8.
            elementWidth = (int) ((defaultWidth - 4.0f * defaultMargin)
                    / 5);
        } else if (PhoneScreenUiUtil.isTabletPortrait() || DeviceManagerUtil.isTahitiExpand()) {
            // Three cards across with three margins subtracted: defaultWidth 1200 and margin 24
            // give (1200 - 72) / 3 = 376 px.
            elementWidth = (int) ((defaultWidth - 3.0f * defaultMargin)
                    / 3);
        } else {
            // Remaining device states use the grid column width derived from fa_card_column_count.
            elementWidth = ResourceUtil.getElementSize(mContext,
                    mContext.getResources().getInteger(GridConfigIds.fa_card_column_count),
                    mContext.getResources().getDimensionPixelSize(DimenRes.fa_main_layout_margin_start),
                    mContext.getResources().getDimensionPixelSize(DimenRes.fa_margin_between_items));
        }
        setItemSize(holder, elementWidth, widthHeightRatio);
    }

    /**
     * Only RecyclerView.LayoutParams carry the margins here; null or any other type fails the
     * instanceof check and leaves the margins untouched. A single item takes the position 0
     * branch, so its end margin is the grid card margin.
     */
    public final void setItemMargins(BannerViewHolder holder, int position) {
        if (!(holder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            FaLog.error(TAG, "item view param is null or cast error");
            return;
        }
        RecyclerView.LayoutParams layoutParams =
                (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (position == 0) {
            // 左边留出安全距离 + 标准边距
            int margin = mContext.getResources().getDimensionPixelSize(DimenRes.fa_main_layout_margin_start);
            int safeDistance = ResourceUtil.getRingLeftSafeDistance();
            layoutParams.setMarginStart(margin + safeDistance);

            margin = mContext.getResources().getDimensionPixelSize(DimenRes.fa_grid_card_margin_end);
            layoutParams.setMarginEnd(margin);
        } else if (position == getItemCount() - 1) {
            // 右边留出安全距离 + 标准边距
            int margin = mContext.getResources().getDimensionPixelSize(DimenRes.fa_grid_card_margin_start);
            layoutParams.setMarginStart(margin);

            margin = mContext.getResources().getDimensionPixelSize(DimenRes.fa_main_layout_margin_end);
            int safeDistance = ResourceUtil.getRingLeftSafeDistance();
            layoutParams.setMarginEnd(margin + safeDistance);
        } else {
            int margin = mContext.getResources().getDimensionPixelSize(DimenRes.fa_grid_card_margin_start);
            layoutParams.setMarginStart(margin);
            margin = mContext.getResources().getDimensionPixelSize(DimenRes.fa_grid_card_margin_end);
            layoutParams.setMarginEnd(margin);
        }
    }

    /**
     * Gives the item, card and image the same width and truncated height so they stay in step,
     * e.g. width 594 with ratio 0.75 gives 792; the params are edited in place.
     */
    public final void setItemSize(BannerViewHolder holder, int elementWidth, float widthHeightRatio) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        int height = (int) (elementWidth / widthHeightRatio);
        layoutParams.width = elementWidth;
        layoutParams.height = height;

        layoutParams = holder.cardView.getLayoutParams();
        layoutParams.width = elementWidth;
        layoutParams.height = height;

        layoutParams = holder.image.getLayoutParams();
        layoutParams.width = elementWidth;
        layoutParams.height = height;
    }

    @Override
    public int getItemCount() {
        // Caps the shown list at ten banners: 15 items show 10, and a null list shows none.
        return mItems == null ? 0 : Math.min(mItems.size(), 10);
    }

    /**
     * Holds the card and image views found in the inflated item; setItemSize and the Glide load
     * use both.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public AbilityCardView cardView;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            this.cardView = itemView.findViewById(ViewIds.card_view);
            this.image = itemView.findViewById(ViewIds.image);
        }
    }
}
