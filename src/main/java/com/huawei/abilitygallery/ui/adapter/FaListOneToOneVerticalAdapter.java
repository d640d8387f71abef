/*
 * Binds a list of FaDetails into 1x1 vertical card rows. FaItemViewHolder looks up the icon,
 * title, subtitle and divider views once per inflated row. bindViewHolderData then fills them for
 * each position: it loads the icon through GlideUtil with a placeholder and rounding transform, or
 * shows a blank drawable chosen by dark mode, and it also picks text colours by dark mode.
 * onViewRecycled clears the Glide request on the icon before the holder is reused.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ability.resource.ColorIds;
import ability.resource.DimenRes;
import ability.resource.DrawableIds;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.FaLog;
import com.bumptech.glide.Glide;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.RoundBitmapTransformation;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 1*1 竖向fa卡片adapter
 *
 */
public class FaListOneToOneVerticalAdapter extends BaseAdapter {
    /**
     * List that bindViewHolderData reads both for the item at a position and for the size used in
     * the bounds and last-row checks.
     */
    public ArrayList<FaDetails> faDetails;
    /**
     * Built by the field initializer, which runs after the super constructor; the Glide icon load
     * gets its context through this reference.
     */
    public WeakReference<Context> contextRef = new WeakReference<>(this.mContext);

    public FaListOneToOneVerticalAdapter(Context context, ArrayList<FaDetails> faDetails) {
        super(context, faDetails);
        this.faDetails = faDetails;
    }

    @NonNull
    public FaItemViewHolder inflateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(this.mContext).inflate(
                LayoutResources.item_fa_list_one_one_vertical, parent, false);
        return new FaItemViewHolder(view);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position) {
        FaItemViewHolder faItemViewHolder = (FaItemViewHolder) holder;
        // Out-of-range positions are logged and the row keeps whatever it showed before; with 4
        // items, position 4 is rejected.
        if (position < 0 || position >= faDetails.size()) {
            FaLog.error("FaListOneToOneVerticalAdapter", "position is not correct");
            return;
        }
        FaDetails fa = faDetails.get(position);
        String iconUrl = fa.getFaIconUrl();
        ImageView iconView = faItemViewHolder.iconView;
        // The placeholder shows while the image loads; the transform receives 0 and the 48 dp
        // dimension converted to pixels.
        RequestOptions cardBannerOptions = new RequestOptions().placeholder(DrawableIds.ic_space_default).transform(
                new RoundBitmapTransformation(mContext, 0, mContext.getResources().
                getDimensionPixelSize(DimenRes.ui_48_dp)));
        if (mContext != null && iconView != null) {
            // With no URL nothing is loaded, and a blank drawable for the current theme fills the
            // icon instead.
            if (TextUtils.isEmpty(iconUrl)) {
                if (Utils.isDarkMode(mContext)) {
                    iconView.setImageResource(DrawableIds.ic_blank_dark);
                } else {
                    iconView.setImageResource(DrawableIds.ic_blank_light);
                }
            } else {
                GlideUtil.loadImageByUrl(contextRef.get(), iconUrl, cardBannerOptions, iconView,
                        false, null);
            }
        } else {
            FaLog.error("FaListOneToOneVerticalAdapter", "loadImageByUrl isParamsValid failed");
        }
        // 限制标题与简介区域的最大字体缩放比例
        ResourceUtil.setMaxFontSize(mContext, 1.5F, faItemViewHolder.titleView);
        ResourceUtil.setMaxFontSize(mContext, 1.5F, faItemViewHolder.subtitleView);
        faItemViewHolder.titleView.setText(TextUtils.isEmpty(fa.getFaLabel()) ? "" : fa.getFaLabel());
        faItemViewHolder.subtitleView.setText(TextUtils.isEmpty(fa.getFaBrief())? "" : fa.getFaBrief());
        // Both branches set a colour, so a recycled row always ends up with the current theme's
        // colours rather than those from its previous bind.
        if (Utils.isDarkMode(mContext)) {
            faItemViewHolder.titleView.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
            faItemViewHolder.subtitleView.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
        } else {
            faItemViewHolder.titleView.setTextColor(ContextCompat.getColor(mContext, ColorIds.emui_appbar_subbg_dark));
            faItemViewHolder.subtitleView.setTextColor(ContextCompat.getColor(mContext, ColorIds.emui_appbar_subbg_dark));
        }
        // Example: with 3 items, rows 0 and 1 show the divider and row 2 hides it; INVISIBLE keeps
        // the divider's space in the layout.
        if (position != faDetails.size() - 1) {
            //最后一个item的分割线不可见
            faItemViewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            faItemViewHolder.divider.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every view type gets the same holder layout.
        return inflateViewHolder(viewGroup);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        FaItemViewHolder faItemViewHolder = (FaItemViewHolder) holder;
        // Cancels the Glide request and drops the bitmap so a reused holder starts without an
        // image; this is skipped when GlideUtil reports the context or view invalid.
        if (!GlideUtil.isContextAndViewInvalid(mContext, faItemViewHolder.iconView)) {
            Glide.with(mContext).clear(faItemViewHolder.iconView);
            faItemViewHolder.iconView.setImageBitmap(null);
        }
        super.onViewRecycled(faItemViewHolder);
    }

    public static class FaItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public HwTextView titleView;
        public HwTextView subtitleView;
        public View divider;
        public FaItemViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(ViewIds.card_img);
            titleView = itemView.findViewById(ViewIds.tv_fa_title);
            subtitleView = itemView.findViewById(ViewIds.tv_fa_subtitle);
            divider = itemView.findViewById(ViewIds.app_item_division);
        }
    }
}
