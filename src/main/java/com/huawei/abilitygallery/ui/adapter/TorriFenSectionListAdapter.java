/*
 * Binds a list of FaDetails entries to rows that each show an icon, a title, a hidden subtitle and
 * a divider. Entries whose app type is OHOS_APP take their icon from the installed package and
 * their title from the app name. Other entries load a remote icon through Glide with a rounded
 * transform and use the FA label as the title. Before each bind, text is shrunk when the system
 * font scale exceeds 1.5, using cached base sizes that all rows share. Recycled rows have their
 * Glide request and bitmap cleared.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.huawei.abilitygallery.util.PackageUtil;
import com.huawei.abilitygallery.util.RoundBitmapTransformation;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Optional;

/**
 * quick center section list adapter.
 */
public class TorriFenSectionListAdapter extends BaseAdapter {
    /**
     * Keys that tell applyTextSize which cached base size to update and use.
     */
    private static final String FA_TITLE = "faTitle";

    private static final String FA_SUBTITLE = "faSubtitle";

    private static final String TAG = "TorriFenSectionListAdapter";

    /**
     * Font scale cap: above this, text is scaled back so it renders as if the scale were 1.5.
     */
    private static final float TEXT_MAX_FONT_SIZE = 1.5f;

    public ArrayList<FaDetails> faDetailsList;

    public int selectedIndex = -1;

    /**
     * Largest title size in pixels seen across all rows. Keeping the maximum means a view that
     * applyTextSize already shrank cannot lower the base, so repeated binds do not shrink text
     * again and again.
     */
    public float titleTextSize = 0;

    public float subtitleTextSize = 0;

    /**
     * Weak reference handed to the Glide load, so a pending request does not keep the context
     * alive.
     */
    public WeakReference<Context> contextRef = new WeakReference<>(mContext);

    public TorriFenSectionListAdapter(Context context, ArrayList<FaDetails> faList) {
        super(context, faList);
        faDetailsList = faList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateItemViewHolder(parent);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // The cast holds because onCreateViewHolder only creates FaItemViewHolder instances.
        FaItemViewHolder viewHolder = (FaItemViewHolder) holder;
        // Cancels any pending Glide load and drops the bitmap, so a reused row neither shows the
        // old icon nor receives a late result.
        if (!GlideUtil.isContextAndViewInvalid(mContext, viewHolder.iconView)) {
            Glide.with(mContext).clear(viewHolder.iconView);
            viewHolder.iconView.setImageBitmap(null);
        }
        super.onViewRecycled(holder);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position) {
        FaItemViewHolder viewHolder = (FaItemViewHolder) holder;

        // Guards list access. An out-of-range position leaves the row as it was.
        if (position < 0 || position >= faDetailsList.size()) {
            FaLog.error(TAG, "position is not correct");
            return;
        }

        FaDetails data = faDetailsList.get(position);
        String appType = data.getAppType();
        applyTextSize(mContext, TEXT_MAX_FONT_SIZE, viewHolder.titleView, FA_TITLE);
        applyTextSize(mContext, TEXT_MAX_FONT_SIZE, viewHolder.subtitleView, FA_TITLE);

        if ("OHOS_APP".equals(appType)) {
            String packageName = data.getPackageName();
            ImageView iconView = viewHolder.iconView;
            if (!(mContext != null && iconView != null && packageName != null)) {
                FaLog.error(TAG, "loadImageByUrl isParamsValid failed");
            } else {
                // An app with no drawable that can be resolved gets the theme's blank icon
                // instead.
                Optional<Drawable> drawableOptional = PackageUtil.getDrawable(mContext, packageName);
                Drawable drawable = drawableOptional.orElse(null);
                if (drawable == null) {
                    iconView.setImageResource(getBlankIconRes());
                } else {
                    iconView.setImageDrawable(drawable);
                }
            }
            // A null or empty name becomes "", so a recycled row never keeps the previous title.
            String name = TextUtils.isEmpty(data.getAppName()) ? "" : data.getAppName();
            viewHolder.titleView.setText(name);
        } else {
            String faIcon = data.getFaIconUrl();
            ImageView iconView = viewHolder.iconView;
            if (!(mContext != null && iconView != null)) {
                FaLog.error(TAG, "loadImageByUrl ParamsValid is failed");
            } else if (TextUtils.isEmpty(faIcon)) {
                iconView.setImageResource(getBlankIconRes());
            } else {
                // The 48dp pixel size goes to the rounding transform. The blank icon shows if the
                // load fails.
                int size = mContext.getResources().getDimensionPixelSize(DimenRes.ui_48_dp);
                RequestOptions requestOptions = new RequestOptions()
                        .error(getBlankIconRes())
                        .transform(new RoundBitmapTransformation(mContext, 0, size));
                GlideUtil.loadImageByUrl(contextRef.get(), faIcon, requestOptions, iconView, false, null);
            }
            String name = TextUtils.isEmpty(data.getFaLabel()) ? "" : data.getFaLabel();
            viewHolder.titleView.setText(name);
        }

        // The subtitle is always hidden in this list, whatever the entry holds.
        viewHolder.subtitleView.setVisibility(View.GONE);

        if (Utils.isDarkMode(mContext)) {
            viewHolder.titleView.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
        } else {
            viewHolder.titleView.setTextColor(ContextCompat.getColor(
                mContext, ColorIds.emui_appbar_subbg_dark));
        }

        // The divider stays invisible on the first row, so dividers only appear between rows.
        if (position != 0) {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dividerView.setVisibility(View.INVISIBLE);
        }
    }

    public final int getBlankIconRes() {
        // Picks the blank placeholder that matches the current dark or light mode.
        return Utils.isDarkMode(mContext) ? DrawableIds.ic_blank_dark : DrawableIds.ic_blank_light;
    }

    // scales the text down when the system font scale exceeds the given maximum
    public final void applyTextSize(Context context, float maxFontSize, TextView textView, String type) {
        if (textView == null) {
            FaLog.error(TAG, "textView is empty");
            return;
        }

        float textSize = 0;
        if (FA_TITLE.equals(type)) {
            if (textView.getTextSize() >= titleTextSize) {
                titleTextSize = textView.getTextSize();
            }
            textSize = titleTextSize;
        }
        if (FA_SUBTITLE.equals(type)) {
            if (textView.getTextSize() >= subtitleTextSize) {
                subtitleTextSize = textView.getTextSize();
            }
            textSize = subtitleTextSize;
        }

        float scale = context.getResources().getConfiguration().fontScale;
        // Example: with a font scale of 2.0 and a cached size of 60px, the new size is 1.5 / 2.0 *
        // 60 = 45px. At a scale of 1.5 or below, the view's size is left alone.
        if (Float.compare(scale, maxFontSize) > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxFontSize / scale * textSize);
        }
    }

    @NonNull
    public FaItemViewHolder inflateItemViewHolder(@NonNull ViewGroup parent) {
        // The view is inflated with the parent for its layout params but not attached, because
        // RecyclerView attaches it.
        View view = LayoutInflater.from(mContext)
            .inflate(LayoutResources.item_fa_list_one_one_vertical, parent, false);
        return new FaItemViewHolder(view);
    }

    public static class FaItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;

        public HwTextView titleView;

        public HwTextView subtitleView;

        public View dividerView;

        public FaItemViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(ViewIds.card_img);
            titleView = itemView.findViewById(ViewIds.tv_fa_title);
            subtitleView = itemView.findViewById(ViewIds.tv_fa_subtitle);
            dividerView = itemView.findViewById(ViewIds.app_item_division);
        }
    }
}
