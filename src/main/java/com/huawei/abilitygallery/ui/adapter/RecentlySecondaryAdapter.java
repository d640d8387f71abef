/*
 * Binds a list of FaDetails items into a grid of square cards, with a loading footer as the only
 * other view type. On each bind the holder is reset and sized from itemSize and itemSpacing. The
 * card then either reuses a view stored in formDataCache, keyed by the item's resource name and
 * shown inside a new AbilityFormView, or is requested from FormPresenter with a
 * FormAcquireCallback. That callback keeps only weak references to the adapter and holder, and
 * hands its result to RecentFormRunnable on the UI thread. The holder tag recorded at bind time
 * lets showSnapshot ignore results meant for an item the holder no longer shows.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.content.Context;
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogHelper;
import ability.form.callback.ResultCallback;
import app.presenter.FormPresenter;
import ability.gallery.adapter.listener.RecentFormRunnable;
import ability.gallery.adapter.listener.TempFormDeleter;
import ability.resource.ColorIds;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.bumptech.glide.Priority;
import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormAcquireArguments;
import com.huawei.abilitygallery.support.expose.entities.ReceiptTypeEnum;
import com.huawei.abilitygallery.ui.component.LoadingMoreFooter;
import com.huawei.abilitygallery.ui.view.AbilityFormView;
import com.huawei.abilitygallery.ui.view.MelnenixCardView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.FaValidCheckUtil;
import com.bumptech.glide.Glide;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.ImageUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.ohos.localability.FormInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Recently adapter.
 *
 */
public class RecentlySecondaryAdapter extends LoadMoreBaseAdapter<FaDetails, RecyclerView.ViewHolder> {
    /**
     * Log tag, also passed as the first value of FormAcquireArguments when a form is requested.
     */
    private static final String TAG = "RecentlySecondaryAdapter";

    /**
     * Recomputed on every bind from ImageUtil, and null when ImageUtil returns an empty Optional;
     * a null value clears the border image.
     */
    public Drawable cardBorder;

    /**
     * Recomputed on every bind; it is truncated to int for the outline, so 12.7 gives an outline
     * radius of 12.
     */
    public float cardRadius;

    /**
     * Edge length in pixels of each square card, also used as the container and item width;
     * binding only reads it, so it keeps its default of 0 until it is assigned.
     */
    public int itemSize;

    /**
     * Split for item margins: 9 gives 4 on each side (integer division) and the full 9 below.
     */
    public int itemSpacing;

    /**
     * Attached to every AbilityFormView made by createFormView; release sets it to null.
     */
    public AbilityFormView.FormViewClickListener formClickListener;

    /**
     * Keyed by FaDetails.getResourceName(""); a hit lets a bind reuse the stored view and form id
     * instead of acquiring the form again.
     */
    public HashMap<String, AbilityFormData> formDataCache = new HashMap<>();

    /**
     * The view built by the latest createFormView call; each cached bind replaces it, so it only
     * tracks the most recent one.
     */
    public AbilityFormView formView;

    /**
     * RecentlySecondaryAdapter
     *
     * @param context           context
     * @param content           data
     * @param formClickListener formClickListener
     */
    public RecentlySecondaryAdapter(@NonNull Context context, @NonNull List<FaDetails> content,
        @NonNull AbilityFormView.FormViewClickListener formClickListener) {
        // The base class keeps the context and list as mContext and mItems, which every method
        // here reads.
        super(context, content);
        this.formClickListener = formClickListener;
    }

    /**
     * Checks run in order (footer, holder type, position, item type, null) before any view is
     * touched, so each early return leaves the holder unchanged.
     */
    @Override
    /**
     * bind view holder data
     *
     * @param holder View holder
     * @param position View position
     */
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position) {
        LogHelper.logIntMessage("bindViewHolderData position is ", position, TAG);
        // A footer is only shown or hidden by loadingMore and gets no card data.
        if (holder.itemView instanceof LoadingMoreFooter) {
            ((LoadingMoreFooter) holder.itemView).setVisibility(loadingMore ? View.VISIBLE : View.GONE);
            return;
        }
        if (!(holder instanceof RecentlySecondaryAdapter.RecentlyHolder)) {
            return;
        }
        if (position < 0 || position >= getItemCount()) {
            FaLog.error(TAG, "position is invalid");
            return;
        }
        if (!(mItems.get(position) instanceof FaDetails)) {
            return;
        }
        FaDetails curFaDetails = (FaDetails) mItems.get(position);
        if (curFaDetails == null) {
            FaLog.error(TAG, "curFaDetails is null");
            return;
        }

        FaLog.info(TAG, LogHelper.newBuilder("bindViewHolderData faLabel is")
                .append(getFaLabelOrEmpty(curFaDetails)).toString());
        // add card view
        RecentlyHolder viewHolder = (RecentlyHolder) holder;
        // Recorded before any async work so that showSnapshot can discard results for an item this
        // recycled holder no longer shows.
        viewHolder.holderTag = curFaDetails.getResourceName("");
        // Recycled holders may still hold the previous item's form view, so it is removed first.
        viewHolder.formCard.removeAllViews();
        LogHelper.appendIntAndLog(new StringBuilder().append("element size: "), itemSize, TAG);

        // set fa card size
        ViewGroup.LayoutParams cardParm = viewHolder.cardView.getLayoutParams();
        // Width and height are both itemSize, which keeps the card square.
        cardParm.height = cardParm.width = itemSize;
        viewHolder.containerView.getLayoutParams().width = itemSize;
        if (viewHolder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams itemParm = (RecyclerView.LayoutParams)viewHolder.itemView.getLayoutParams();
            itemParm.width = itemSize;
            // For example itemSpacing 16 gives 8 left, 8 right and 16 bottom, so neighbouring
            // cells sum to 16 horizontally.
            itemParm.setMargins(itemSpacing / 2, 0, itemSpacing / 2, itemSpacing);
        }

        // set fa card radius and border
        cardRadius = ImageUtil.getCardViewRadius(mContext);
        viewHolder.cardView.setRadius(cardRadius);
        cardBorder = ImageUtil.getCardViewBorder(mContext).orElse(null);
        viewHolder.cardviewBorder.setImageDrawable(cardBorder);
        // clip to outline
        viewHolder.cardviewBorder.setClipToOutline(true);
        // Uses itemSize for both sides so the clip matches the square card and its radius.
        ImageUtil.setFormViewOutline(viewHolder.cardviewBorder, itemSize, itemSize, (int) cardRadius);

        // default view reset
        viewHolder.defaultCard.setVisibility(View.GONE);
        viewHolder.cardSnapshot.setImageBitmap(null);
        viewHolder.cardSnapshot.setVisibility(View.GONE);
        viewHolder.acquireCard.setBackground(null);
        viewHolder.cardIcon.setImageBitmap(null);
        viewHolder.cardLabel.setText("");
        updateLabel(viewHolder, null);

        // set default form name
        List<FormInfo> formInfoList = FormPresenter.getInstance().getFormsInfoByModule(
                curFaDetails.getPackageName(), curFaDetails.getModuleName());
        if (formInfoList == null || formInfoList.isEmpty()) {
            FaLog.error(TAG, "formInfoList is null");
        } else {
            // Null entries are skipped, and the loop stops at the first match.
            for (FormInfo formInfo : formInfoList) {
                if (formInfo == null) {
                    FaLog.error(TAG, "formInfo is null");
                    continue;
                }
                // get default form name and set to faDetails
                if (formInfo.getAbilityName().equals(curFaDetails.getAbilityName())
                        && formInfo.getModuleName().equals(curFaDetails.getModuleName())
                        && formInfo.getBundleName().equals(curFaDetails.getPackageName())
                        && formInfo.isDefaultForm() && !TextUtils.isEmpty(formInfo.getFormName())) {
                    FaLog.info(TAG, "getFormName and set to faDetails");
                    curFaDetails.setFormName(formInfo.getFormName());
                    break;
                }
            }
        }

        // init card view with fa details
        viewHolder.cardView.setFaDetails(curFaDetails);
        viewHolder.cardView.setReceiptType(ReceiptTypeEnum.PROMOTION.getType());
        // Cache hit: reuse the stored view; any other case asks FormPresenter for the form.
        if (formDataCache != null && formDataCache.containsKey(curFaDetails.getResourceName(""))) {
            FaLog.info(TAG, LogHelper.newBuilder("loadRecentlyCache fa label is ")
                    .append(getFaLabelOrEmpty(curFaDetails)).toString());
            // Builds a new AbilityFormView for this holder, so formView now refers to this bind.
            createFormView(viewHolder, position);
            if (mContext == null || formView == null) {
                FaLog.error(TAG, "mContext or mAbilityFormView is null, view or activity may be destroyed");
                return;
            }

            // A view can have only one parent, so it is detached before it is added to formCard
            // below.
            ViewParent parent = formView.getParent();
            if (parent instanceof ViewGroup) {
                FaLog.info(TAG, "not first in");
                ((ViewGroup) parent).removeView(formView);
            }
            formView.removeAllViews();
            AbilityFormData data = formDataCache.get(curFaDetails.getResourceName(""));
            // A key mapped to null stops the bind with the card area left empty.
            if (data == null) {
                FaLog.info(TAG, "holderTag data is null");
                return;
            }
            View cacheView = data.getFormView();
            FaDetails cacheFaDetails = data.getFaDetails();
            // The item takes the cached form id and name, while the label flows the other way, so
            // the cache follows the current label.
            curFaDetails.setFormId(cacheFaDetails.getFormId());
            curFaDetails.setFormName(cacheFaDetails.getFormName());
            if (!FaValidCheckUtil.isFaDetailsLabelEqual(cacheFaDetails, curFaDetails)) {
                cacheFaDetails.setFaLabel(curFaDetails.getFaLabel());
            }

            // cacheView will be addView to other view, so remove from the previous attached view
            ViewParent acquireCache = cacheView.getParent();
            if (acquireCache instanceof ViewGroup) {
                FaLog.info(TAG, "parent is not null");
                ((ViewGroup) acquireCache).removeView(cacheView);
            }
            RelativeLayout.LayoutParams relLayfponsParm = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Asks the presenter to refresh the cached form id before its view is shown again.
            FormPresenter.getInstance().refreshCardForm(data.getFaDetails().getFormId());
            formView.addView(cacheView, relLayfponsParm);
            viewHolder.formCard.removeAllViews();
            viewHolder.formCard.addView(formView);
            // noinspection ConstantConditions
            viewHolder.defaultCard.setVisibility(View.GONE);
            viewHolder.formCard.setVisibility(View.VISIBLE);
            // The accessibility description is built from the cached item's label, using the same
            // helper as updateLabel.
            if (mContext != null && mContext.getResources() != null) {
                if (viewHolder.cardLayout != null) {
                    StringBuilder text = new StringBuilder().append(getFaLabelOrEmpty(cacheFaDetails));
                    LogHelper.applyContentDescription(cacheFaDetails, mContext, text, viewHolder.cardLayout);
                }
            }
            formView = formView;

            updateLabel(viewHolder, cacheFaDetails);
        } else {
            // Cache miss: show a placeholder and request the form asynchronously.
            acquireAbilityForm(viewHolder, curFaDetails);
        }
    }

    /**
     * Clears the description and shows the default card in acquireCard. It then requests the form
     * with a callback that captures the current holder and resource-name tag for later staleness
     * checks.
     */
    public final void acquireAbilityForm(@NonNull RecentlyHolder viewHolder, @NonNull FaDetails item) {
        FaLog.info(TAG, LogHelper.newBuilder("acquireAbilityFormWithCache faLabel is ")
                .append(getFaLabelOrEmpty(item)).toString());
        if (mContext != null && mContext.getResources() != null && viewHolder.cardLayout != null) {
            viewHolder.cardLayout.setContentDescription("");
        }

        String holderTag = item.getResourceName("");
        ImageUtil.showDefaultCard(mContext, viewHolder.acquireCard, true);
        FormAcquireCallback callback = new FormAcquireCallback(this, item, viewHolder, holderTag);
        FormAcquireArguments argments = new FormAcquireArguments(TAG, "MY");
        FormPresenter.getInstance().acquireAbilityFormWithCache(argments, mContext, item, callback);
    }

    /**
     * Sets the flag passed to AbilityFormView from the item at position; an out-of-range position
     * or an empty package name leaves it false. The new view replaces the formView field.
     */
    public final void createFormView(@NonNull RecentlyHolder parent, int position) {
        if (mContext == null) {
            FaLog.error(TAG, "mContext is null, activity or view can be destroyed");
            return;
        }
        Context context = mContext;
        LinearLayout layout = parent.containerView;
        boolean isKitRelatedForm = false;
        if (position >= 0 && position < mItems.size()) {
            if (mItems.get(position) instanceof FaDetails) {
                FaDetails faDetails = (FaDetails) mItems.get(position);
                if (TextUtils.isEmpty(faDetails.getPackageName())) {
                    FaLog.error(TAG, "Package name is null.");
                } else {
                    // True only when the package name equals this one literal value.
                    isKitRelatedForm = "com.huawei.meetime".equals(faDetails.getPackageName());
                }
            }
        } else {
            FaLog.error(TAG, "Position is illegal.");
        }

        formView = new AbilityFormView(context, layout, parent, isKitRelatedForm);
        formView.setOnFormViewClickListener(formClickListener);
    }

    /**
     * Clear card forms
     */
    public void clearFormCache() {
        // An empty or null cache is logged and left as is.
        if (formDataCache == null || formDataCache.isEmpty()) {
            FaLog.error(TAG, "delete temp forms, but mFormDataCache is null or empty");
            return;
        }
        // Every entry is passed to TempFormDeleter before the map is emptied, so it sees each
        // cached form once.
        formDataCache.forEach(TempFormDeleter.instance);
        formDataCache.clear();
    }

    @NonNull
    public final String getFaLabelOrEmpty(FaDetails item) {
        return item == null ? "" : item.getFaLabel();
    }

    /**
     * A null item clears both the visible description and the accessibility description; otherwise
     * the label fills both, and the accessibility text is skipped when there are no resources.
     */
    public void updateLabel(@NonNull RecentlyHolder viewHolder, @Nullable FaDetails cacheFaDetails) {
        if (cacheFaDetails == null) {
            viewHolder.cardDescription.setText("");
            if (viewHolder.cardLayout != null) {
                viewHolder.cardLayout.setContentDescription("");
            }
            return;
        }

        viewHolder.cardDescription.setText(cacheFaDetails.getFaLabel());
        if (mContext != null && mContext.getResources() != null) {
            if (viewHolder.cardLayout != null) {
                StringBuilder text = new StringBuilder().append(cacheFaDetails.getFaLabel());
                LogHelper.applyContentDescription(cacheFaDetails, mContext, text, viewHolder.cardLayout);
            }
        }
    }

    /**
     * Called for a pending request; it works only if the holder still carries the tag captured
     * when the request was made.
     */
    public final void showSnapshot(RecentlyHolder viewHolder, FaDetails item, String holderTag) {
        FaLog.info(TAG, LogHelper.newBuilder("showSnapshot fa label is ")
                .append(getFaLabelOrEmpty(item)).toString());
        if (viewHolder.holderTag == null || !viewHolder.holderTag.equals(holderTag)) {
            LogHelper.logTextMessage("showSnapshot holder id is null or changed, holder tag is ", holderTag, TAG);
            return;
        }
        // Snapshot loads take low priority on the service discovery home page and immediate
        // priority elsewhere.
        GlideUtil.loadImageByUrl(mContext, item.getFaSnapshotImages(),
                GlideUtil.createRequestOptions(ColorIds.card_color)
                        .priority(Utils.isServiceDiscoveryHomePage() ? Priority.LOW : Priority.IMMEDIATE),
                viewHolder.cardSnapshot, true, null);
        // The label is applied after the image request starts, so the text shows while the image
        // loads.
        updateLabel(viewHolder, item);
    }

    /**
     * The item layout is inflated without attaching it, because RecyclerView adds the view itself.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FaLog.info(TAG, "onCreateViewHolder: " + parent);
        // view type 0 is a card item, anything else is the footer
        if (viewType != 0) {
            return new LoadingMoreViewHolder(new LoadingMoreFooter(parent.getContext()));
        }
        return new RecentlyHolder(LayoutInflater.from(parent.getContext()).inflate(
            LayoutResources.recently_grid_item_layout, parent, false));
    }

    /**
     * Cancels any pending Glide load into the snapshot view and clears its bitmap, so a late image
     * cannot land on a reused holder; it does nothing if the context or view is invalid.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof RecentlyHolder)) {
            return;
        }
        RecentlyHolder recentlyHolder = (RecentlyHolder) holder;
        if (GlideUtil.isContextAndViewInvalid(mContext, recentlyHolder.cardSnapshot)) {
            return;
        }
        Glide.with(mContext).clear(recentlyHolder.cardSnapshot);
        recentlyHolder.cardSnapshot.setImageBitmap(null);
    }

    /**
     * Base resources are released first, then every listener and the form view reference are
     * dropped.
     */
    @Override
    public void release() {
        super.release();
        this.formClickListener = null;
        setItemClickListener(null);
        setItemLongClickListener(null);
        formView = null;
    }

    /**
     * RecentlyHolder
     *
     */
    public static class RecentlyHolder extends RecyclerView.ViewHolder {
        /**
         * mCardLayout
         */
        public FrameLayout cardLayout;

        /**
         * mCardView
         */
        public MelnenixCardView cardView;

        /**
         * mCardviewBorder
         */
        public ImageView cardviewBorder;

        /**
         * mFormCard
         */
        public LinearLayout formCard;

        /**
         * mDefaultCard
         */
        public LinearLayout defaultCard;

        /**
         * mCardIcon
         */
        public ImageView cardIcon;

        /**
         * mCardLabel
         */
        public TextView cardLabel;

        /**
         * mCardDescription
         */
        public TextView cardDescription;

        /**
         * mCardSnapshot
         */
        public ImageView cardSnapshot;

        /**
         * mAcquireCard
         */
        public RelativeLayout acquireCard;

        /**
         * mContainerView
         */
        public LinearLayout containerView;

        /**
         * holder tag
         */
        public String holderTag;

        /**
         * RecentlyHolder
         *
         * @param itemView
         */
        public RecentlyHolder(@NonNull View itemView) {
            // Each child view is looked up once here, so binds do not search the view tree again.
            super(itemView);
            cardLayout = itemView.findViewById(ViewIds.card_layout);
            cardView = itemView.findViewById(ViewIds.card_view);
            cardviewBorder = itemView.findViewById(ViewIds.cardview_border);
            formCard = itemView.findViewById(ViewIds.form_card);
            defaultCard = itemView.findViewById(ViewIds.default_card);
            cardIcon = itemView.findViewById(ViewIds.card_icon);
            cardLabel = itemView.findViewById(ViewIds.card_label);
            cardDescription = itemView.findViewById(ViewIds.card_description);
            ImageView cardBg = itemView.findViewById(ViewIds.card_bg);
            cardSnapshot = itemView.findViewById(ViewIds.card_shotSnap);
            acquireCard = itemView.findViewById(ViewIds.acquire_card);
            containerView = itemView.findViewById(ViewIds.container_view);
        }
    }

    /**
     * Weak references let a pending form request finish without keeping the adapter or holder
     * alive. The tag is the holder's tag when the request was made.
     */
    public static class FormAcquireCallback implements ResultCallback {

        public WeakReference<RecentlySecondaryAdapter> adapterRef;

        public FaDetails details;

        public WeakReference<RecentlyHolder> holderRef;

        public String holderTag;

        public FormAcquireCallback(RecentlySecondaryAdapter adapter, FaDetails details, RecentlyHolder holder,
            String holderTag) {
            this.adapterRef = new WeakReference<>(adapter);
            this.details = details;
            this.holderRef = new WeakReference<>(holder);
            this.holderTag = holderTag;
        }

        @Override
        public void onResult(Object result, int code) {
            // A non-null result that is not an AbilityFormData throws ClassCastException here, and
            // null is passed on unchanged.
            AbilityFormData formData = (AbilityFormData) result;
            // All handling of the result is posted through ViewUtils.runOnUiThread, so view
            // changes run on the UI thread.
            ViewUtils.runOnUiThread(new RecentFormRunnable(this, formData, code));
        }
    }
}
