/*
 * Binds a list of AbilitySpaceDetails into RecyclerView cards that show a name, a description and
 * a poster image, and sizes each card from the screen width and the device's form and orientation.
 * onCreateViewHolder inflates a SpaceViewHolder. bindViewHolderData fills its text, starts the
 * poster load through GlideUtil and sets the card's width, with a height of four thirds of that
 * width. onViewRecycled cancels the load before the holder is reused. When the poster arrives,
 * ImageLoadListener passes a bitmap made from it to BitmapColorRunnable on a thread pool and then
 * loads or hides the corner mark, so the corner mark is only updated after a successful poster
 * load.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ability.gallery.adapter.listener.BitmapColorRunnable;
import ability.resource.DimenRes;
import ability.resource.DrawableIds;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.support.strategy.cloud.bean.CornerMark;
import com.huawei.abilitygallery.ui.component.AbilityCardView;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.bumptech.glide.Glide;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.List;

public class AbilitySpaceAdapter extends BaseAdapter {
    /**
     * Same list handed to BaseAdapter; bindViewHolderData checks each position against its current
     * size before indexing into it.
     */
    public List<AbilitySpaceDetails> spaceDetails;
    /**
     * Weak reference to the constructor's context, used only for the poster load; the other
     * resource and Glide calls go through the inherited mContext.
     */
    public WeakReference<Context> contextRef;
    /**
     * Glide request priority for poster loads; while it is null, loads fall back to
     * Priority.NORMAL.
     */
    public Priority priority;

    public AbilitySpaceAdapter(Context context, List list) {
        super(context, list);
        this.contextRef = new WeakReference<>(context);
        this.spaceDetails = list;
    }

    @NonNull
    public SpaceViewHolder createViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new SpaceViewHolder(LayoutInflater.
                from(mContext).inflate(LayoutResources.ability_space_item, parent, false));
    }

    /**
     * Positions outside the list only log an error and leave the holder's previous content in
     * place.
     */
    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position) {
        SpaceViewHolder spaceViewHolder = (SpaceViewHolder) holder;
        if (position >= 0 && position < spaceDetails.size()) {
            spaceViewHolder.cardImage.setTag(position);
            AbilitySpaceDetails details = spaceDetails.get(position);
            // Null or empty names and descriptions become empty strings, so a reused holder does
            // not keep the previous row's text.
            spaceViewHolder.nameView.setText(TextUtils.isEmpty(details.getName()) ?
                                            "" : details.getName());
            spaceViewHolder.descView.setText(!TextUtils.isEmpty(details.getDescription()) ?
                                            details.getDescription() : "");

            // Above a 1.75 font scale both texts are pinned to a fixed pixel size. setTextSize
            // takes sp, so 64 / scaledDensity sp renders as 64 px whatever the scale. For example,
            // a scaledDensity of 6 gives about 10.67 sp, drawn as 64 px.
            if (mContext.getResources().getConfiguration().fontScale > 1.75) {
                spaceViewHolder.nameView.setTextSize(64.0f / mContext.getResources().getDisplayMetrics().scaledDensity);
                spaceViewHolder.descView.setTextSize(64.0f / mContext.getResources().getDisplayMetrics().scaledDensity);
            }

            String imageUrl = details.getPostImageUrl();
            // An illegal URL only logs a warning and starts no load, so neither the poster nor the
            // corner mark is touched.
            if (!Utils.isUrlLegal(imageUrl)) {
                FaLog.warn("AbilitySpaceAdapter", "imageUrl is illegal");
            } else {
                // The listener keeps this holder and item so the corner mark can be applied once
                // the poster is ready.
                ImageLoadListener imageListener = new ImageLoadListener(
                        mContext, spaceViewHolder, details);

                RequestOptions options = new RequestOptions().placeholder(DrawableIds.ic_space_default)
                        .priority(priority != null ? priority : Priority.NORMAL);
                GlideUtil.loadImageByUrl(contextRef.get(), imageUrl, options,
                        spaceViewHolder.cardImage, true, imageListener);
            }


            FaLog.info("AbilitySpaceAdapter", "updateMarginOfCard");
            int defaultMarginStart = mContext.getResources().getDimensionPixelSize(
                    DimenRes.fa_main_layout_margin_start);

            // The ring safe distance is reserved on both sides, so it is doubled before being
            // taken off the device width.
            int widthOfCircleRomInOuterDevice =
                    ResourceUtil.getRingLeftSafeDistance() * 2;

            int effectiveWidth =
                    ResourceUtil.getDeviceWidth(mContext) - widthOfCircleRomInOuterDevice;

            // Branch order matters: portrait phones are matched first, then tablet landscape,
            // tablet portrait, the expanded device and finally everything else. In the
            // portrait-phone case, a width of 1080 with no ring distance gives (int)(1080 * 0.55)
            // = 594.
            if (PhoneScreenUiUtil.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT
                    && !DeviceManagerUtil.isTahitiExpand() && !DeviceManagerUtil.isTablet()) {
                float percentOfCardAndSwiperItem = 0.55f;
                setCardSize(spaceViewHolder, (int) (effectiveWidth * percentOfCardAndSwiperItem));
            } else if (PhoneScreenUiUtil.isTabletLandscape()) {
                // Five cards share the width left after four margins. A width of 2560 and a margin
                // of 24 give (2560 - 96) / 5 = 492.8.
                final int countOfPadding = 4;
                float cardSize = (effectiveWidth - defaultMarginStart * countOfPadding) / 5.0f;
                setCardSize(spaceViewHolder, cardSize);
            } else if (PhoneScreenUiUtil.isTabletPortrait()) {
                // Three cards share the width left after three margins. A width of 1600 and a
                // margin of 24 give 1528 / 3 = 509.33.
                final int countOfCardAndPadding = 3;
                float cardSize = (effectiveWidth - defaultMarginStart * countOfCardAndPadding) / 3.0f;
                setCardSize(spaceViewHolder, cardSize);
            } else if (DeviceManagerUtil.isTahitiExpand()) {
                // Same three-card split as tablet portrait.
                final int countOfCardAndPadding = 3;
                float cardSize = (effectiveWidth - defaultMarginStart * countOfCardAndPadding) / 3.0f;
                setCardSize(spaceViewHolder, cardSize);
            } else {
                // The subtraction and division are int arithmetic, so the quarter is truncated
                // before it widens to float. A width of 1000, a margin of 24 and a padding of 24
                // give 1000 - 72 - 24 = 904, and 904 / 4 = 226.
                final int countOfCardAndPadding = 4;
                final int countOfPadding = 3;
                float cardSize = (effectiveWidth
                        - defaultMarginStart * countOfPadding
                        - mContext.getResources().getDimensionPixelSize(
                                DimenRes.fa_list_padding_start)
                        ) / countOfCardAndPadding;
                setCardSize(spaceViewHolder, cardSize);
            }
        } else {
            FaLog.error("AbilitySpaceAdapter", "position is not correct");
        }
    }

    /**
     * Width is cardSize truncated, and height is the untruncated cardSize times 4/3, then
     * truncated. So 492.8 gives a card 492 wide and 657 high. Cards whose layout params are not
     * RelativeLayout.LayoutParams keep their size.
     */
    public final void setCardSize(SpaceViewHolder spaceViewHolder, float cardSize) {
        if (spaceViewHolder.cardView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            final float cardAspectRadio = 1.3333334f;
            RelativeLayout.LayoutParams layoutParamsTablet =
                    (RelativeLayout.LayoutParams) spaceViewHolder.cardView.getLayoutParams();
            layoutParamsTablet.width = (int) cardSize;
            layoutParamsTablet.height = (int) (cardSize * cardAspectRadio);
            // Reassigning the params makes the card request a new layout with the new size.
            spaceViewHolder.cardView.setLayoutParams(layoutParamsTablet);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        SpaceViewHolder spaceViewHolder = (SpaceViewHolder) holder;
        if (!GlideUtil.isContextAndViewInvalid(mContext, spaceViewHolder.cardImage)) {
            Glide.with(mContext).clear(spaceViewHolder.cardImage);
            spaceViewHolder.cardImage.setImageBitmap(null);
        }
        super.onViewRecycled(spaceViewHolder);
    }

    /**
     * Looks up the item's subviews once per inflation, so binding needs no further findViewById
     * calls.
     */
    public static class SpaceViewHolder extends RecyclerView.ViewHolder {
        public final ImageView cardImage;
        public final AbilityCardView cardView;
        public final HwTextView nameView;
        public final HwTextView descView;
        public ImageView cornerMark;
        public TextView solidColorArea;
        public ImageView gradientArea;
        public final LinearLayout overlayArea;

        public SpaceViewHolder(@NonNull View itemView) {
            super(itemView);
            final LinearLayout textContainer =
                    (LinearLayout) itemView.findViewById(ViewIds.text_container);
            this.cardImage =
                    (ImageView) itemView.findViewById(ViewIds.iv_card_image);
            this.nameView =
                    (HwTextView) itemView.findViewById(ViewIds.space_banner_name);
            this.descView =
                    (HwTextView) itemView.findViewById(ViewIds.space_banner_desc);
            this.cardView = itemView.findViewById(ViewIds.card_view);
            this.cornerMark = itemView.findViewById(ViewIds.cornerMark);
            this.gradientArea = itemView.findViewById(ViewIds.gradient_area);
            this.solidColorArea = itemView.findViewById(ViewIds.solid_color_area);
            this.overlayArea = itemView.findViewById(ViewIds.overlay_area);
        }
    }

    /**
     * Glide callback tied to one holder and one item. Both callbacks return false, so Glide still
     * shows the loaded poster or applies its usual failure handling.
     */
    public static class ImageLoadListener implements RequestListener {
        public final AbilitySpaceDetails details;
        public final Context context;
        public final SpaceViewHolder holder;

        public ImageLoadListener(Context context, SpaceViewHolder holder, AbilitySpaceDetails details) {
            this.context = context;
            this.holder = holder;
            this.details = details;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirst) {
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model,
                                       Target target, DataSource dataSource, boolean isFirstResource) {
            FaLog.info("AbilitySpaceAdapter", " onResourceReady");
            // If the drawable cannot be turned into a bitmap, neither the color task nor the
            // corner-mark step runs.
            Bitmap bitmap = ResourceUtil.drawableToBitmap((Drawable) resource);
            if (bitmap == null) {
                return false;
            }


            // Hands this listener, the value 2 and the bitmap to BitmapColorRunnable and runs it
            // through PriorityThreadPoolUtil.executor.
            PriorityThreadPoolUtil.executor(
                    new BitmapColorRunnable(this, 2, bitmap));

            // The mark is shown only when the item has corner-mark data with an image for this
            // context. Data without an image returns early and leaves the mark's visibility as it
            // was.
            if (this.details != null && this.details.getCornerMarkData() != null) {
                CornerMark.Image cornerMarkImage =
                        this.details.getCornerMarkData().getImage(this.context);
                if (cornerMarkImage == null) {
                    return false;
                }

                RequestOptions options = new RequestOptions();
                // Loads the mark into a DrawableImageViewTarget wrapping the holder's view, with
                // default options and no listener. The view is made visible straight away, before
                // that load completes.
                GlideUtil.loadViewTargetByUrl(new WeakReference<>(this.context).get(),
                        cornerMarkImage.getUrl(), options,
                        new DrawableImageViewTarget(this.holder.cornerMark), null);
                this.holder.cornerMark.setVisibility(View.VISIBLE);
            } else {
                this.holder.cornerMark.setVisibility(View.GONE);
            }
            // Returning false keeps Glide's default of putting the poster into the target.
            return false;
        }
    }
}
