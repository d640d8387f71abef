/*
 * Binds FaDetails items into grid cards for a RecyclerView, picking for each item a live form
 * view, a 2*2 snapshot image, or a backup card with icon and label. bindViewHolderData clears the
 * recycled holder, sizes it, and stamps it with a tag taken from the item's resource name. It then
 * either requests a form through loadForm or posts a RecommendBindTask to the UI thread. Form
 * results come back through FormAcquireCallback, which drops any result whose tag no longer
 * matches the holder and caches good AbilityFormData by tag for later binds. The public size,
 * border and radius fields are recomputed on each bind and are reachable by the listener and
 * runnable classes that receive the adapter.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ability.form.callback.ResultCallback;
import ability.gallery.adapter.listener.RecommendBindRunnable;
import ability.gallery.adapter.listener.RecommendBindTask;
import ability.gallery.adapter.listener.RecommendCardClickListener;
import ability.gallery.adapter.listener.RecommendDataBindRunnable;
import ability.gallery.adapter.listener.RecommendDescClickListener;
import ability.gallery.adapter.listener.RecommendIconCallback;
import ability.gallery.adapter.listener.RecommendIconLoadRunnable;
import ability.gallery.adapter.listener.RecommendLongClickListener;
import ability.gallery.adapter.listener.RecommendTouchListener;
import ability.resource.ColorIds;
import ability.resource.DimenRes;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.ViewIds;
import app.presenter.BlacklistManager;
import app.presenter.FormPresenter;
import app.torrifen.pc.PcAdapterHolder;
import app.torrifen.pc.PcModeAdapterImpl;

import com.bumptech.glide.Priority;
import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormAcquireArguments;
import com.huawei.abilitygallery.support.expose.entities.ReceiptTypeEnum;
import com.huawei.abilitygallery.support.expose.entities.SnapshotData;
import com.huawei.abilitygallery.ui.view.AbilityFormView;
import com.huawei.abilitygallery.ui.view.MelnenixCardView;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.ColumnCountUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.FaValidCheckUtil;
import com.bumptech.glide.Glide;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.ImageUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.TalkBackUtil;
import com.huawei.abilitygallery.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * RecommendAdapter
 *
 */
public class RecommendAdapter extends BaseAdapter<FaDetails, RecyclerView.ViewHolder> {
    private static final String TAG = "RecommendAdapter";

    /**
     * CardLongClickListener
     *
     */
    public interface CardLongClickListener {
        /**
         * cardViewLongClick
         *
         * @param position position
         * @param view view
         */
        void cardViewLongClick(int position, View view);
    }

    /**
     * CardClickListener
     *
     */
    public interface CardClickListener {
        /**
         * cardViewClick
         *
         * @param position position
         * @param view view
         */
        void cardViewClick(int position, MelnenixCardView view);
    }

    /**
     * CardDescClickListener
     *
     */
    public interface CardDescClickListener {
        /**
         * cardDescClick
         *
         * @param position position
         * @param view view
         */
        void cardDescClick(int position, MelnenixCardView view);
    }

    /**
     * Weak reference to mContext; its referent is what loadForm passes to FormPresenter when it
     * requests a form.
     */
    public WeakReference<Context> contextRef;

    /**
     * Refreshed from ImageUtil on every bind; null when ImageUtil returns an empty Optional.
     */
    public Drawable cardBorder;

    public Priority glidePriority;

    public float cardRadius;

    /**
     * Pixel width of one grid cell, written by setItemLayoutSize. setDescriptionWidth and
     * adjustCardHeight read it, so they give correct widths only after setItemLayoutSize has run
     * for the current configuration.
     */
    public int elementSize;

    public int cardSize;

    /**
     * Replaced by a new view on every bindFormView call, so it refers only to the form bound most
     * recently.
     */
    public AbilityFormView abilityFormView;

    public CardLongClickListener cardLongClickListener;

    public CardClickListener cardClickListener;

    public CardDescClickListener cardDescClickListener;

    /**
     * Keyed by holder tag (the item's resource name). Entries are added only when an acquire
     * returns a form view, and loadForm checks it before asking FormPresenter again.
     */
    public Map<String, AbilityFormData> formDataCache = new HashMap<>();

    /**
     * Sets the inherited mContext directly instead of calling the items constructor; the weak
     * reference wraps that same context.
     */
    public RecommendAdapter(Context mContext) {
        this.mContext = mContext;
        contextRef = new WeakReference<>(this.mContext);
    }

    /**
     * The superclass stores the context first, so this.mContext is already set when the weak
     * reference is taken.
     */
    public RecommendAdapter(Context mContext, List mItems) {
        super(mContext, mItems);
        contextRef = new WeakReference<>(this.mContext);
    }

    /**
     * RecommendHolder
     *
     */
    public static class RecommendHolder extends RecyclerView.ViewHolder {
        public MelnenixCardView cardView;

        public RelativeLayout acquireCard;

        public ImageView cardBorder;

        public TextView cardSizeLabel;

        public LinearLayout defaultCard;

        public ImageView cardIcon;

        public TextView cardLabel;

        public TextView cardDescription;

        public ImageView cardSnapshot;

        public LinearLayout formCard;

        public FrameLayout container;

        public LinearLayout cardLayout;

        public RelativeLayout moreButton;

        public ImageView cornerMark;

        /**
         * Resource name of the item last bound to this holder. Async results compare their own tag
         * against it, so work started for an earlier item is ignored after the holder is rebound.
         */
        public String holderTag;

        /**
         * Looks up every child once from the inflated layout_grid_card, so later binds reuse these
         * references instead of searching the view tree.
         */
        public RecommendHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(ViewIds.container_view);
            cardLayout = itemView.findViewById(ViewIds.card_layout);
            cardView = itemView.findViewById(ViewIds.card_view);
            acquireCard = itemView.findViewById(ViewIds.acquire_card);
            cardBorder = itemView.findViewById(ViewIds.cardview_border);
            defaultCard = itemView.findViewById(ViewIds.default_card);
            cardIcon = itemView.findViewById(ViewIds.card_icon);
            cardLabel = itemView.findViewById(ViewIds.card_label);
            cardDescription = itemView.findViewById(ViewIds.card_description);
            cardSnapshot = itemView.findViewById(ViewIds.card_shotSnap);
            formCard = itemView.findViewById(ViewIds.form_card);
            moreButton = itemView.findViewById(ViewIds.more);
            cornerMark = itemView.findViewById(ViewIds.cornerMark);
            cardSizeLabel = itemView.findViewById(ViewIds.card_size);
        }
    }

    /**
     * FormAcquireCallback
     *
     */
    public static class FormAcquireCallback implements ResultCallback {
        /**
         * Both references are weak, so a pending form request does not keep the adapter or a
         * recycled holder alive.
         */
        public WeakReference<RecommendAdapter> adapterRef;

        public WeakReference<RecommendHolder> holderRef;

        public FaDetails faDetails;

        /**
         * Tag of the item this request was made for; it is compared with the holder's current tag
         * and used as the cache key.
         */
        public String expectedTag;

        public FormAcquireCallback(RecommendAdapter adapter, RecommendHolder recommendHolder,
            FaDetails faDetails, String expectedTag) {
            adapterRef = new WeakReference<>(adapter);
            holderRef = new WeakReference<>(recommendHolder);
            this.faDetails = faDetails;
            this.expectedTag = expectedTag;
        }

        @Override
        public void onResult(Object formData, int errorCode) {
            AbilityFormData afd = (AbilityFormData) formData;
            // If either side has been collected, nothing is bound or cached.
            if (holderRef.get() == null || adapterRef.get() == null) {
                FaLog.error(TAG, "holder or adapter is null");
                return;
            }
            // Example: the holder is bound to item "A", then rebound to "B" before A's form
            // arrives. holderTag is now "B", so A's result is discarded rather than drawn into B's
            // card.
            if (holderRef.get().holderTag == null || !holderRef.get().holderTag.equals(expectedTag)) {
                FaLog.warn(TAG, "holder tag is not equal position");
                return;
            }
            // Missing data or a missing form view falls back to the icon-and-label backup card,
            // and nothing is cached, so the next bind asks again.
            if (afd == null || afd.getFormView() == null) {
                adapterRef.get().showBackupFormCard(holderRef.get(), faDetails);
            } else {
                RecommendAdapter adapter = adapterRef.get();
                RecommendHolder holder = holderRef.get();
                // Binding is posted through runOnUiThread, while the cache write on the next line
                // runs directly on the thread that delivered the result.
                ViewUtils.runOnUiThread(() -> adapter.bindFormView(holder, afd));
                adapterRef.get().formDataCache.put(expectedTag, afd);
            }
        }
    }

    @NonNull
    public RecommendHolder createViewHolder(@NonNull ViewGroup parent) {
        return new RecommendHolder(LayoutInflater.from(mContext).inflate(
            LayoutResources.layout_grid_card, parent, false));
    }

    /**
     * The icon comes from the URL through RecommendIconLoadRunnable when one is set; otherwise it
     * comes from BlacklistManager's cached icon. In both cases RecommendBindRunnable is then
     * posted to fill the rest of the card.
     */
    private void showBackupFormCard(RecommendHolder holder, FaDetails faDetails) {
        FaLog.info(TAG, "show backup card");

        if (faDetails.getFaIconUrl() != null) {
            ViewUtils.runOnUiThread(
                new RecommendIconLoadRunnable(this, faDetails, holder));
        } else {
            BlacklistManager.getInstance().queryCachedIcon(faDetails,
                new RecommendIconCallback(this, holder, faDetails));
        }
        ViewUtils.runOnUiThread(
            new RecommendBindRunnable(this, holder, faDetails));
    }

    /**
     * A cache hit reuses the stored form data through showCachedForm. A miss starts a new acquire
     * whose callback carries this holder and tag, so a holder rebound in the meantime rejects the
     * result.
     */
    public final void loadForm(RecommendHolder holder, FaDetails faDetails, String expectedTag) {
        if (formDataCache != null && formDataCache.containsKey(expectedTag)) {
            FaLog.info(TAG, "load cache holderTag is" + expectedTag);
            showCachedForm(holder, expectedTag);
        } else {
            ResultCallback resultCallback = new FormAcquireCallback(this, holder, faDetails, expectedTag);
            FormAcquireArguments formAcquireArguments = new FormAcquireArguments(TAG);
            FormPresenter.getInstance().acquireAbilityFormWithCache(formAcquireArguments,
                contextRef.get(), faDetails, resultCallback);
        }
    }

    /**
     * Sizes the description so the label plus an optional " (n)" count fit inside one cell.
     * Example: elementSize 400, sidePadding 90, faCardNum 3, label width 250 and suffix width 40
     * give formWidth 270, so the width is 250. A 300-wide label is clipped to 270. With faCardNum
     * 1, the count is hidden and the width is 310.
     */
    public final void setDescriptionWidth(RecommendHolder holder, String faLabel, int faCardNum) {
        FaLog.info(TAG, "setCardDescriptionTextWidth");

        if (mContext == null) {
            FaLog.error(TAG, "mContext == null");
            return;
        }

        ViewGroup.LayoutParams layoutParams = holder.cardDescription.getLayoutParams();
        // setTextSize takes sp, so dividing a pixel value by scaledDensity gives a fixed 51 or 61
        // pixel size at large font scales, keeping the text from growing further.
        if (mContext.getResources().getConfiguration().fontScale >= 1.75f) {
            holder.cardSizeLabel.setTextSize(51.0f / mContext.getResources().getDisplayMetrics().scaledDensity);
            holder.cardDescription.setTextSize(61.0f / mContext.getResources().getDisplayMetrics().scaledDensity);
        }
        // 45 dp converted with the density of the PC display context, not the adapter's own
        // context.
        int sidePadding = (int) (45.0f * ((PcModeAdapterImpl) PcAdapterHolder.ADAPTER).createPcDisplayContext(mContext).
            getResources().getDisplayMetrics().density);
        if (faCardNum > 1) {
            holder.cardSizeLabel.setVisibility(View.VISIBLE);
            String cardSizeText = String.format(Locale.ROOT, " (%s)", faCardNum);
            holder.cardSizeLabel.setText(cardSizeText);
            float descriptionWidth = holder.cardDescription.getPaint().measureText(faLabel);
            float cardSizeWidth = holder.cardSizeLabel.getPaint().measureText(cardSizeText);
            int formWidth = (int) (elementSize - sidePadding - cardSizeWidth);
            if (descriptionWidth < formWidth) {
                layoutParams.width = (int) descriptionWidth;
            } else {
                layoutParams.width = formWidth;
            }
        } else {
            holder.cardSizeLabel.setVisibility(View.GONE);
            layoutParams.width = elementSize - sidePadding;
        }
        holder.cardDescription.setLayoutParams(layoutParams);
        holder.cardDescription.setText(faLabel);

        FaLog.debug(TAG, "showString =" + faLabel);
    }

    /**
     * The app name is written first and then replaced by the FA label when one exists. With an
     * empty label the method stops early, leaving the description width and text as
     * bindViewHolderData reset them.
     */
    public final void showDefaultCard(RecommendHolder holder, FaDetails faDetails) {
        holder.defaultCard.setVisibility(View.VISIBLE);
        holder.acquireCard.setBackgroundColor(mContext.getColor(ColorIds.discovery_card_panel_bg));
        if (faDetails.getAppName() != null) {
            FaLog.info(TAG, "app name of current fa : " + faDetails.getAppName());
            holder.cardLabel.setText(faDetails.getAppName());
        }
        if (TextUtils.isEmpty(faDetails.getFaLabel())) {
            FaLog.info(TAG, "app name is null and label is null filter");
            return;
        }
        FaLog.info(TAG, "app name of current fa : " + faDetails.getFaLabel());
        holder.cardLabel.setText(faDetails.getFaLabel());
        int faCardNum = faDetails.getFaCardNum();
        setDescriptionWidth(holder, faDetails.getFaLabel(), faCardNum);
    }

    /**
     * Only the tag is passed, so RecommendDataBindRunnable must find the data in formDataCache
     * under that key.
     */
    public final void showCachedForm(RecommendHolder holder, String expectedTag) {
        ViewUtils.runOnUiThread(new RecommendDataBindRunnable(this, expectedTag, holder));
    }

    /**
     * Wraps the acquired form view in a fresh AbilityFormView and adds it to the holder's
     * formCard, which bindViewHolderData emptied earlier. It then refreshes the description,
     * accessibility text and card height.
     */
    public final void bindFormView(RecommendHolder holder, AbilityFormData abilityFormData) {
        holder.cornerMark.setVisibility(View.GONE);
        View formView = abilityFormData.getFormView();
        abilityFormView = new AbilityFormView(mContext);

        ViewParent parent = abilityFormView.getParent();
        if (parent != null) {
            FaLog.info(TAG, "not first in");
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(abilityFormView);
            }
        }

        abilityFormView.removeAllViews();

        // A View can have only one parent, and addView throws IllegalStateException for a child
        // that is still attached, so the cached form view is detached from any earlier card first.
        ViewParent curParent = formView.getParent();

        if (curParent instanceof ViewGroup) {
            ((ViewGroup) curParent).removeView(formView);
        }
        RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        abilityFormView.addView(formView, layoutParams);

        // The form content is hidden from accessibility; cardLayout gets its own spoken
        // description further down instead.
        TalkBackUtil.setViewNoAccessibility(mContext, abilityFormView);
        formView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        holder.formCard.setVisibility(View.VISIBLE);
        holder.formCard.addView(abilityFormView);

        FaDetails faDetails = abilityFormData.getFaDetails();
        if (faDetails == null) {
            FaLog.error(TAG, "faDetails is null");
            return;
        }
        // The description is recomputed and stored back into the FaDetails held by the form data,
        // not the list item.
        String faDescription = FormPresenter.getInstance().getFormDescription(mContext, faDetails);
        faDetails.setFaDescription(faDescription);
        if (!TextUtils.isEmpty(faDetails.getFaLabel())) {
            int faCardNum = faDetails.getFaCardNum();
            setDescriptionWidth(holder, faDetails.getFaLabel(), faCardNum);
        } else {
            FaLog.info(TAG, "app name is null and label is null ");
        }
        if (mContext != null && mContext.getResources() != null && holder.cardLayout != null) {
            // Spoken name is the label followed by the text TalkBackUtil gives for the form's
            // dimension.
            String formName = faDetails.getFaLabel()
                + TalkBackUtil.getCardNameByDimension(mContext, faDetails.getFormType());
            holder.cardLayout.setContentDescription(formName);

            String modifyInfo = mContext.getResources().getString(StringResources.modify_default_broadcast_content);
            holder.cardLayout.setAccessibilityDelegate(TalkBackUtil.populateForClick(modifyInfo));
        }
        // Runs last so the height uses the description text that setDescriptionWidth has just set.
        adjustCardHeight(holder);
    }

    /**
     * Height is the card size plus the subtitle margin plus one description line. Example: a card
     * of 300, a margin of 16 and font metrics bottom minus top of 40 give 356. An empty
     * description uses the 20dp dimension instead of the font height.
     */
    public final void adjustCardHeight(RecommendHolder holder) {
        int height = mContext.getResources().getDimensionPixelSize(DimenRes.ui_20_dp);
        if (!TextUtils.isEmpty(holder.cardDescription.getText())) {
            Paint.FontMetrics cardDescriptionFontMetrics = holder.cardDescription.getPaint().getFontMetrics();
            height = (int) (cardDescriptionFontMetrics.bottom - cardDescriptionFontMetrics.top);
        }
        ViewGroup.LayoutParams layoutParams = holder.cardLayout.getLayoutParams();
        layoutParams.width = elementSize;
        int marginStart = mContext.getResources().getDimensionPixelSize(DimenRes.fa_sub_title_margin_start);
        layoutParams.height = ImageUtil.getCardViewSize(mContext) + marginStart + height;
        holder.cardLayout.setLayoutParams(layoutParams);
    }

    /**
     * elementSize is derived from the current column count and margins on every bind, so a
     * configuration change takes effect on the next bind. cardView and container become square
     * cells and itemView takes the same width. position is not read here but is used by overrides.
     */
    public void setItemLayoutSize(RecommendHolder holder, int position) {
        elementSize = ResourceUtil.getElementSize(mContext, ColumnCountUtil.getColumnCount(mContext),
            mContext.getResources().getDimensionPixelSize(DimenRes.fa_main_layout_margin_start),
            mContext.getResources().getDimensionPixelSize(DimenRes.fa_margin_between_items));

        ViewGroup.LayoutParams layoutParamsCardView = holder.cardView.getLayoutParams();
        layoutParamsCardView.height = elementSize;
        layoutParamsCardView.width = elementSize;
        holder.cardView.setLayoutParams(layoutParamsCardView);

        ViewGroup.LayoutParams layoutParamsFrame = holder.container.getLayoutParams();
        layoutParamsFrame.height = elementSize;
        layoutParamsFrame.width = elementSize;
        holder.container.setLayoutParams(layoutParamsFrame);

        ViewGroup.LayoutParams layoutParamslinear = holder.itemView.getLayoutParams();
        layoutParamslinear.width = elementSize;
        holder.itemView.setLayoutParams(layoutParamslinear);
    }

    @Override
    public void bindViewHolderData(@NonNull RecyclerView.ViewHolder holder, int position){
        RecommendHolder recommendHolder = (RecommendHolder) holder;
        FaLog.info(TAG,"bindViewHolderData position"+position);
        // Guards an index beyond the current list before any view is touched.
        if (mItems == null || mItems.isEmpty() || position >= getItemCount()) {
            FaLog.error(TAG, "mItems is null");
            return;
        }
        // Must come before any call that reads elementSize.
        setItemLayoutSize(recommendHolder, position);
        cardBorder = ImageUtil.getCardViewBorder(mContext).orElse(null);
        cardRadius = ImageUtil.getCardViewRadius(mContext);
        cardSize = ImageUtil.getCardViewSize(mContext);
        recommendHolder.cardView.setRadius(cardRadius);
        // Clears every view state a recycled holder may still carry from its previous item: form,
        // default card, snapshot bitmap, background and description.
        recommendHolder.formCard.removeAllViews();
        recommendHolder.formCard.setVisibility(View.GONE);
        recommendHolder.defaultCard.setVisibility(View.GONE);
        recommendHolder.cardSnapshot.setImageBitmap(null);
        recommendHolder.cardSnapshot.setVisibility(View.GONE);
        recommendHolder.acquireCard.setBackground(null);
        recommendHolder.cardDescription.setText("");
        // The tag is set before any async work starts, so callbacks from this bind can match it.
        final String expectedTag = mItems.get(position).getResourceName("");
        recommendHolder.holderTag = expectedTag;

        recommendHolder.cardBorder.setImageDrawable(cardBorder);
        recommendHolder.cardBorder.setClipToOutline(true);
        recommendHolder.cardLabel.setContentDescription("");
        ImageUtil.setFormViewOutline(recommendHolder.cardBorder, cardSize, cardSize,
                (int) cardRadius);

        mItems.get(position).setFormId(0);
        FaDetails faDetails = mItems.get(position);
        if (faDetails == null) {
            FaLog.error(TAG, "faDetails is null");
            return;
        }

        recommendHolder.cardView.setFaDetails(faDetails);
        recommendHolder.cardView.setReceiptType(ReceiptTypeEnum.PROMOTION.getType());
        String description = FormPresenter.getInstance().getFormDescription(mContext, faDetails);
        faDetails.setFaDescription(description);

        FaLog.info(TAG,"show snap shot card");
        // Branch order: a display-form item with a valid app card goes straight to loadForm, and
        // so does an item with no snapshots. Otherwise the first snapshot that is 2*2 with a
        // non-empty URL is bound through RecommendBindTask. If no snapshot qualifies, loadForm
        // runs.
        if ("YES".equals(faDetails.getIsDisplayForm())
                && FaValidCheckUtil.isOhosAppCardValid(faDetails.getPackageName(), faDetails.getModuleName(),
                faDetails.getAbilityName())) {
            FaLog.warn(TAG, "Coupon showing informative card");
            loadForm(recommendHolder, faDetails, expectedTag);
            return;
        }

        if (CollectionUtil.isEmpty(faDetails.getSnapshotDataArrayList())) {
            FaLog.warn(TAG, "Snapshot list is empty, show backup card");
            loadForm(recommendHolder, faDetails, expectedTag);
            return;
        }

        boolean isShowSnapshot = false;
        int faCardNum = faDetails.getFaCardNum();
        // Example: a list with a 4*4 snapshot, then a 2*2 snapshot with an empty URL, then a 2*2
        // snapshot with a URL, binds only the third; the break stops the search after the first
        // match.
        for (SnapshotData snapShotData : faDetails.getSnapshotDataArrayList()) {
            if ("2*2".equals(snapShotData.getDimension()) && !TextUtils.isEmpty(snapShotData.getSnapshotUrl())) {
                ViewUtils.runOnUiThread(
                        new RecommendBindTask(this, recommendHolder, expectedTag, faDetails, snapShotData,
                                faCardNum));
                isShowSnapshot = true;
                break;
            }
        }

        if (!isShowSnapshot) {
            loadForm(recommendHolder, faDetails, expectedTag);
        }
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecommendHolder recommendHolder = (RecommendHolder) holder;
        // The superclass bind comes first; the listeners below are then attached with this
        // position and holder.
        super.onBindViewHolder(recommendHolder, position);
        recommendHolder.moreButton.setOnClickListener(
            new RecommendDescClickListener(this, position, recommendHolder));
        recommendHolder.cardView.setOnClickListener(
            new RecommendCardClickListener(this, position, recommendHolder));
        // Haptic feedback is turned off on the card, which also has a long-click listener.
        recommendHolder.cardView.setHapticFeedbackEnabled(false);
        recommendHolder.cardView.setOnLongClickListener(
            new RecommendLongClickListener(this, position, recommendHolder));
        recommendHolder.cardView.setOnTouchListener(
            new RecommendTouchListener(this, position, recommendHolder));
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        RecommendHolder recommendHolder = (RecommendHolder) holder;
        // Glide.with can throw IllegalArgumentException for a context whose activity is already
        // destroyed, so that case is caught and only logged, and the superclass recycle still
        // runs.
        if (!GlideUtil.isContextAndViewInvalid(mContext, recommendHolder.cardSnapshot)) {
            try {
                Glide.with(mContext).clear(recommendHolder.cardSnapshot);
                recommendHolder.cardSnapshot.setImageBitmap(null);
            } catch (IllegalArgumentException e) {
                FaLog.info(TAG, "onViewRecycled IllegalArgumentException");
            }
        }
        super.onViewRecycled(recommendHolder);
    }
}
