/*
 * Binds ability cards from a list of FaDetails into RecyclerView holders. Each bind resets the
 * holder's visuals and sizes the card as a square from the column count. It sets edge margins for
 * the first and last items, then chooses between a 2*2 snapshot image bind and a fallback bind,
 * both posted as runnables to the UI thread. Click, long-click and touch handling goes to listener
 * objects built with the adapter, the position and the holder, and public fields such as the
 * callbacks, animationManager and glidePriority are exposed to them. Recycled holders have their
 * Glide request cleared and their background reset.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ability.gallery.adapter.listener.CardBindRunnable;
import ability.gallery.adapter.listener.CardLongClickListener;
import ability.gallery.adapter.listener.ServiceClassificationBindRunnable;
import ability.gallery.adapter.listener.ServiceClassificationClickListener;
import ability.gallery.adapter.listener.ServiceClassificationListener;
import ability.gallery.adapter.listener.ServiceClickListener;
import ability.gallery.adapter.listener.ServiceTouchListener;
import app.torrifen.pc.PcAdapterHolder;
import app.torrifen.pc.PcModeAdapterImpl;
import ability.resource.ColorIds;
import ability.resource.DimenRes;
import ability.resource.GridConfigIds;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.bumptech.glide.Priority;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.ReceiptTypeEnum;
import com.huawei.abilitygallery.support.expose.entities.SnapshotData;
import com.huawei.abilitygallery.ui.view.MelnenixCardView;
import com.huawei.abilitygallery.util.ActionAnimationManager;
import com.huawei.abilitygallery.util.ColumnCountUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.bumptech.glide.Glide;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.ImageUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class ServiceClassificationFaAdapter extends BaseAdapter<FaDetails, RecyclerView.ViewHolder> {
    private static final String TAG = "ServiceClassificationFaAdapter";

    public WeakReference<Context> contextRef;

    /**
     * cardViewBorder, cardViewRadius and cardViewSize are refreshed from ImageUtil on every bind,
     * so they hold the values from the most recent bind.
     */
    public Drawable cardViewBorder;

    public float cardViewRadius;

    public int cardViewSize;

    /**
     * The three callback fields start null, and nothing in this class assigns them.
     */
    public ItemClickCallback clickListener;

    public ItemTouchCallback touchListener;

    public ItemLongClickCallback longClickListener;

    public String title;

    public ActionAnimationManager animationManager;

    /**
     * Glide priority
     */
    public Priority glidePriority;

    /**
     * adapter event listener
     */
    public AdapterEventListener eventListener = new ServiceClassificationListener(this);

    /**
     * constructor
     *
     * @param context mContext
     * @param abilityList ability list
     */
    public ServiceClassificationFaAdapter(Context context, List abilityList) {
        super(context, abilityList);
        contextRef = new WeakReference<>(context);
        // mItems is the same list passed to the base constructor, so later changes to that list
        // show through the adapter.
        mItems = abilityList;
    }

    @NonNull
    public ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent) {
        FaLog.info(TAG, "onCreateViewHolder");
        // The view is inflated without attaching it, so that RecyclerView can add it itself.
        View contentViewPagerViewFa = LayoutInflater.from(mContext).inflate(
                LayoutResources.layout_card_item, parent, false);
        return new ItemViewHolder(contentViewPagerViewFa);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        FaLog.info(TAG, "bindViewHolderData");

        // An out-of-range position logs and returns before any view is touched, leaving the holder
        // as it was.
        if (position < 0 || position >= mItems.size()) {
            FaLog.error(TAG, "bindViewHolderData position is not correct");
            return;
        }

        // getCardViewBorder returns an Optional, and an absent border clears the border drawable.
        cardViewBorder = ImageUtil.getCardViewBorder(mContext).orElse(null);
        cardViewRadius = ImageUtil.getCardViewRadius(mContext);
        cardViewSize = ImageUtil.getCardViewSize(mContext);

        // Clears what either bind path may have set, because a recycled holder keeps content from
        // its earlier item.
        MelnenixCardView itemCard = viewHolder.cardView;
        itemCard.setRadius(cardViewRadius);
        viewHolder.cardBorder.setImageDrawable(cardViewBorder);
        viewHolder.cardBorder.setClipToOutline(true);
        viewHolder.acquireCard.setBackground(null);
        viewHolder.defaultCard.setVisibility(View.GONE);
        viewHolder.cardDescription.setText("");
        viewHolder.cardBackground.setImageBitmap(null);
        ImageUtil.setFormViewOutline(viewHolder.cardBorder, cardViewSize, cardViewSize, (int) cardViewRadius);

        FaLog.info(TAG, "changeMarginOfCard");
        // The card and its container both become squares of elementSize, computed from the current
        // column count, the start margin and the gap between items.
        int ringColumnCount = ColumnCountUtil.getColumnCount(mContext);
        int elementSize = ResourceUtil.getElementSize(mContext, ringColumnCount,
                mContext.getResources().getDimensionPixelSize(DimenRes.fa_main_layout_margin_start),
                mContext.getResources().getDimensionPixelSize(DimenRes.fa_margin_between_items));

        ViewGroup.LayoutParams itemCardLayoutParams = itemCard.getLayoutParams();
        itemCardLayoutParams.width = elementSize;
        itemCardLayoutParams.height = elementSize;
        itemCard.setLayoutParams(itemCardLayoutParams);

        FrameLayout containerView = viewHolder.containerView;
        ViewGroup.LayoutParams containerViewLayoutParams = containerView.getLayoutParams();
        containerViewLayoutParams.width = elementSize;
        containerViewLayoutParams.height = elementSize;
        containerView.setLayoutParams(containerViewLayoutParams);

        LinearLayout cardLayout = viewHolder.cardLayout;
        // Position 0 gets the main start margin plus the ring left safe distance, and the last
        // position gets the main end margin plus that same left safe distance; all others get the
        // grid card margins. With a single item only the first branch runs, so its end margin is
        // the ordinary card margin.
        if (position == 0) {
            // The cast expects RecyclerView.LayoutParams, which is what views laid out by
            // RecyclerView carry.
            ViewGroup.MarginLayoutParams layoutParams =
                    (RecyclerView.LayoutParams) cardLayout.getLayoutParams();
            int mainLayoutMarginStart = mContext.getResources().getDimensionPixelSize(
                    DimenRes.fa_main_layout_margin_start);
            layoutParams.setMarginStart(mainLayoutMarginStart + ResourceUtil.getRingLeftSafeDistance());
            layoutParams.setMarginEnd(
                    mContext.getResources().getDimensionPixelSize(DimenRes.fa_grid_card_margin_end));
            cardLayout.setLayoutParams(layoutParams);
        } else if (position == getItemCount() - 1) {
            ViewGroup.MarginLayoutParams layoutParams =
                    (RecyclerView.LayoutParams) cardLayout.getLayoutParams();
            layoutParams.setMarginStart(
                    mContext.getResources().getDimensionPixelSize(DimenRes.fa_grid_card_margin_start));
            int mainLayoutMarginEnd = mContext.getResources().getDimensionPixelSize(
                    DimenRes.fa_main_layout_margin_end);
            layoutParams.setMarginEnd(mainLayoutMarginEnd + ResourceUtil.getRingLeftSafeDistance());
            cardLayout.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams =
                    (RecyclerView.LayoutParams) cardLayout.getLayoutParams();
            layoutParams.setMarginStart(
                    mContext.getResources().getDimensionPixelSize(DimenRes.fa_grid_card_margin_start));
            layoutParams.setMarginEnd(
                    mContext.getResources().getDimensionPixelSize(DimenRes.fa_grid_card_margin_end));
            cardLayout.setLayoutParams(layoutParams);
        }

        // 根据位置获取FaDetails
        FaDetails faDetail = mItems.get(position);
        // A null entry leaves the holder in its reset state, with no content and no bind runnable.
        if (faDetail == null) {
            FaLog.error(TAG, "FaDetails abilityInfo is null");
            return;
        }

        itemCard.setFaDetails(faDetail);
        itemCard.setReceiptType(ReceiptTypeEnum.PROMOTION.getType());
        if (mContext != null && mContext.getResources() != null) {
            cardLayout.setContentDescription("");
        }
        // With no snapshot list, or no snapshot URL, the fallback bind runs.
        if (faDetail.getSnapshotDataArrayList() == null || !Utils.ifHasSnapShotDataUrl(faDetail)) {
            FaLog.warn(TAG, "getSnapshotDataArrayList is null in abilities position ");
            ViewUtils.runOnUiThread(new ServiceClassificationBindRunnable(this, viewHolder, faDetail));
            return;
        }

        // 优先展示2*2尺寸
        FaLog.info(TAG, "show snapshot card");
        SnapshotData snapshotData;
        boolean shouldFormViewDisplay = true;
        // Takes the first snapshot whose dimension is "2*2" and whose URL is non-null and legal,
        // then stops; e.g. [4*4, 2*2, 2*2] binds the second entry. If none matches,
        // shouldFormViewDisplay stays true and the fallback bind runs below.
        for (SnapshotData data : faDetail.getSnapshotDataArrayList()) {
            snapshotData = data;
            if ("2*2".equals(snapshotData.getDimension())
                    && snapshotData.getSnapshotUrl() != null
                    && Utils.isUrlLegal(snapshotData.getSnapshotUrl())) {
                shouldFormViewDisplay = false;
                // Binding is posted through ViewUtils.runOnUiThread, so it can run after this
                // method returns.
                ViewUtils.runOnUiThread(
                        new CardBindRunnable(this, viewHolder, faDetail, snapshotData));
                break;
            }
        }

        if (shouldFormViewDisplay) {
            ViewUtils.runOnUiThread(new ServiceClassificationBindRunnable(this, viewHolder, faDetail));
        }
    }

    /**
     * set card description text width
     *
     * @param viewHolder holder view
     * @param cardDescription card description
     * @param cardSize card size
     */
    public final void setCardDescriptionTextWidth(ItemViewHolder viewHolder, String cardDescription,
        int cardSize) {
        FaLog.info(TAG, "setCardDescriptionTextWidth");
        if (mContext == null) {
            FaLog.error(TAG, "mContext == null");
            return;
        }
        // Unlike bindViewHolderData, this uses the configured card column count rather than
        // ColumnCountUtil, so the width basis can differ.
        int ringColumnCount = mContext.getResources().getInteger(GridConfigIds.fa_card_column_count);
        int elementSize = ResourceUtil.getElementSize(mContext, ringColumnCount,
            mContext.getResources().getDimensionPixelSize(DimenRes.fa_main_layout_margin_start),
            mContext.getResources().getDimensionPixelSize(DimenRes.fa_margin_between_items));
        ViewGroup.LayoutParams layoutParams = viewHolder.cardDescription.getLayoutParams();
        // At a font scale of 1.75 or above, both sizes are set as 51 and 61 divided by
        // scaledDensity, so the rendered text stays at those pixel sizes instead of growing with
        // the font scale.
        if (mContext.getResources().getConfiguration().fontScale >= 1.75f) {
            viewHolder.cardSize.setTextSize((float) 51 / mContext.getResources().getDisplayMetrics().scaledDensity);
            viewHolder.cardDescription.setTextSize(
                    (float) 61 / mContext.getResources().getDisplayMetrics().scaledDensity);
        }
        // The horizontal margin is 45 dp converted with the density of a PC display context; e.g.
        // density 2.0 gives 90 px taken off elementSize.
        Context pcContext = ((PcModeAdapterImpl) PcAdapterHolder.ADAPTER).createPcDisplayContext(mContext);
        int pcMargin = (int) (45 * pcContext.getResources().getDisplayMetrics().density);
        // With more than one card, " (n)" is shown after the description, and the description
        // width is its measured text width capped at elementSize minus the margin minus the suffix
        // width; e.g. 300 - 90 - 30 caps it at 180 px. With one card or fewer, the suffix is
        // hidden and the description takes elementSize minus the margin.
        if (cardSize > 1) {
            viewHolder.cardSize.setVisibility(View.VISIBLE);
            // Locale.ROOT keeps the formatting of the count independent of the user's locale.
            final String size = String.format(Locale.ROOT, " (%s)", cardSize);
            viewHolder.cardSize.setText(size);
            float descriptionSize = viewHolder.cardDescription.getPaint().measureText(cardDescription);
            int elementLength = (int) (elementSize - pcMargin
                    - viewHolder.cardSize.getPaint().measureText(size));
            if (descriptionSize < elementLength) {
                layoutParams.width = (int) descriptionSize;
            } else {
                layoutParams.width = elementLength;
            }
        } else {
            viewHolder.cardSize.setVisibility(View.GONE);
            layoutParams.width = elementSize - pcMargin;
        }
        viewHolder.cardDescription.setLayoutParams(layoutParams);
        viewHolder.cardDescription.setText(cardDescription);
        FaLog.debug(TAG, "showString =" + cardDescription);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The base bind runs first; the listeners are then set afresh for this position, replacing
        // those from the holder's earlier position.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        super.onBindViewHolder(itemViewHolder, position);
        itemViewHolder.bottomLayout.setOnClickListener(new ServiceClassificationClickListener(this,
                position, itemViewHolder));
        itemViewHolder.cardView.setOnClickListener(new ServiceClickListener(this, position, itemViewHolder));
        itemViewHolder.cardView.setHapticFeedbackEnabled(false);
        itemViewHolder.cardView.setOnLongClickListener(new CardLongClickListener(this, position,
                itemViewHolder));
        itemViewHolder.cardView.setOnTouchListener(new ServiceTouchListener(this, position, itemViewHolder));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Cancels any Glide load into the background unless GlideUtil reports the context or view
        // invalid, then shows the card colour resource so a reused holder does not keep the old
        // image.
        ItemViewHolder itemHolder = (ItemViewHolder) holder;

        if (!GlideUtil.isContextAndViewInvalid(mContext, itemHolder.cardBackground)) {
            Glide.with(mContext).clear(itemHolder.cardBackground);
        }
        itemHolder.cardBackground.setImageResource(ColorIds.card_color);
        super.onViewRecycled(itemHolder);
    }

    /**
     * adapter event listener interface
     */
    public interface AdapterEventListener {
    }

    /**
     * item touch callback
     */
    public interface ItemTouchCallback {
    }

    /**
     * item onclick callback
     */
    public interface ItemClickCallback {
    }

    /**
     * item long click callback
     */
    public interface ItemLongClickCallback {
    }

    /**
     * 卡片视图持有者
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout containerView;

        public LinearLayout cardLayout;

        public MelnenixCardView cardView;

        public ImageView cardBorder;

        public ImageView cardBackground;

        public LinearLayout defaultCard;

        public ImageView cardIcon;

        public TextView cardLabel;

        public TextView cardDescription;

        public RelativeLayout acquireCard;

        public ImageView cornerMark;

        public RelativeLayout bottomLayout;

        public LinearLayout nearbyMark;

        public TextView lengthText;

        public TextView cardSize;

        /**
         * Looks up every child view once so that binds reuse the references; an id missing from
         * the layout leaves its field null.
         */
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            containerView = itemView.findViewById(ViewIds.container_view);
            cardLayout = itemView.findViewById(ViewIds.card_layout);
            cardView = itemView.findViewById(ViewIds.card_view);
            cardBorder = itemView.findViewById(ViewIds.cardview_border);
            cardBackground = itemView.findViewById(ViewIds.card_bg);
            defaultCard = itemView.findViewById(ViewIds.default_card);
            cardIcon = itemView.findViewById(ViewIds.card_icon);
            cardLabel = itemView.findViewById(ViewIds.card_label);
            cardDescription = itemView.findViewById(ViewIds.card_description);
            acquireCard = itemView.findViewById(ViewIds.acquire_card);
            cornerMark = itemView.findViewById(ViewIds.cornerMark);
            bottomLayout = itemView.findViewById(ViewIds.bottom_layout);
            cardSize = itemView.findViewById(ViewIds.card_size);
            nearbyMark = itemView.findViewById(ViewIds.nearbyMark);
            lengthText = itemView.findViewById(ViewIds.length);
        }
    }
}
