/*
 * Fills a recommended card's view holder as a priority task. When the item has a thumbnail URL and
 * the adapter's context is still alive, it shows the snapshot image over the card panel. Otherwise
 * it loads the item's icon with a rounded-crop transform and a default placeholder, shows the
 * default card, and copies the title into the label and the description. On both paths a non-null
 * title is then passed to the adapter to size the description text.
 */
package view.search.noresult.listeners;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import ability.awareness.CommonUtil;
import ability.resource.ColorIds;
import app.pc.core.DimenRes;
import app.pc.core.DrawableIds;
import app.pc.core.PcConfigurationHelper;
import app.ui.image.ImageLoader;
import app.ui.image.ImageLoaderContract;
import app.log.SearchLog;
import app.melnenix.util.PcModeState;
import app.melnenix.util.RoundedCropTransform;
import app.melnenix.util.PriorityTask;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.view.noresultview.NoResultRecommendFaAdapter;

public final class FaCardBindTask extends PriorityTask {
    public final NoResultRecommendFaAdapter adapter;

    public final IndexableObject item;

    public final NoResultRecommendFaAdapter.FacardViewHolder holder;

    public final int position;

    public FaCardBindTask(NoResultRecommendFaAdapter adapter, IndexableObject item,
        NoResultRecommendFaAdapter.FacardViewHolder holder, int position) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {
        PcConfigurationHelper components = PcConfigurationHelper.ActivityTracker.INSTANCE;
        // Both conditions are needed for the snapshot path; an empty or null URL, or a cleared
        // context reference, falls through to the icon path.
        if (!android.text.TextUtils.isEmpty(item.getThumbnailUrl()) && adapter.contextRef.get() != null) {
            holder.cardShotSnap.setVisibility(View.VISIBLE);
            holder.acquireCard.setBackgroundColor(
                adapter.contextRef.get().getColor(ColorIds.discovery_card_panel_bg));
            // The returned contract object is cast to ImageLoader to reach load, so the helper
            // must supply that implementation here.
            ImageLoaderContract imageLoader = components.getDisplayOptions();
            ImageView thumbnailView = holder.cardShotSnap;
            String thumbnailUrl = item.getThumbnailUrl();
            ((ImageLoader) imageLoader).load(thumbnailView, thumbnailUrl);
        } else {
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            int defaultIcon = DrawableIds.ic_hag_default;
            // The same default drawable serves as the placeholder while loading and, through error
            // below, as the image when the icon load fails.
            BaseRequestOptions placeholderOptions = (RequestOptions) options.placeholder(defaultIcon);
            Context context = adapter.contextRef.get();
            int sizeRes = DimenRes.ui_24_dp;
            Context appContext = CommonUtil.getProviderContext();
            // The size in pixels falls back to 0 when no provider context is available. The card's
            // position is passed to the transform alongside it.
            int size = appContext == null ? 0 : appContext.getResources().getDimensionPixelSize(sizeRes);
            RequestOptions iconOptions =
                ((RequestOptions) placeholderOptions.transform(new RoundedCropTransform(position, size)))
                    .error(defaultIcon);
            ImageLoaderContract imageLoader = components.getDisplayOptions();
            ImageView iconView = holder.cardIcon;
            String iconUrl = item.getIconUrl();
            ((ImageLoader) imageLoader).loadWithOptions(iconView, iconUrl, iconOptions);
            holder.defaultCard.setVisibility(View.VISIBLE);
            // The context read earlier can be null here, because this branch is also taken when
            // the weak reference was cleared; the panel colour is then left unchanged.
            if (context != null) {
                holder.acquireCard.setBackgroundColor(context.getColor(ColorIds.discovery_card_panel_bg));
            }
            // Label and description both show the title. A null title leaves both text views as
            // they were and only logs.
            if (item.getTitle() != null) {
                holder.cardLabel.setText(item.getTitle());
                holder.cardDescription.setText(item.getTitle());
            } else {
                SearchLog.info("NoResultRecommendFaAdapter", "app name is null and label is null ");
            }
        }
        // Runs after either path, with 0 as the last argument to the width calculation.
        if (item.getTitle() != null) {
            adapter.setCardDescriptionTextWidth(holder, item.getTitle(), 0);
        }
    }
}
