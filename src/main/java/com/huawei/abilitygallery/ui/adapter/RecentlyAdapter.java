/*
 * Feeds a RecyclerView grid of recently used ability cards, showing at most itemLimit items when
 * that limit is set. Binding a position resets the reused holder and sizes it. It then picks the
 * module's default form name. Next it either reuses a cached AbilityFormData from formCache,
 * moving its view into a fresh AbilityFormView, or asks FormPresenter to acquire the form. That
 * request returns through FormDataCallback, which posts a RecentlyFormAcquireRunnable to the UI
 * thread. The holder's resourceName ties each late result to the item the holder shows now, and
 * loadSnapshot checks it before loading an image. mAbilityFormView is shared across binds,
 * replaced on each cache hit, and cleared in release.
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
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogHelper;
import ability.form.callback.ResultCallback;
import app.presenter.FormPresenter;
import ability.gallery.adapter.listener.RecentlyFormAcquireRunnable;
import ability.resource.ViewIds;
import ability.resource.LayoutResources;
import ability.resource.ColorIds;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormAcquireArguments;
import com.huawei.abilitygallery.support.expose.entities.ReceiptTypeEnum;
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

public class RecentlyAdapter extends BaseAdapter<FaDetails, RecyclerView.ViewHolder> {
    private static final String TAG = "RecentlyAdapter";

    /**
     * Side length in pixels for the square card, the container width and the item view. It is
     * never assigned in this class, so it stays 0 until set from outside.
     */
    public int itemSize;

    /**
     * Split as half on the left and half on the right, with the full value below the item. For
     * example, 24 gives 12, 12 and 24; 25 gives 12, 12 and 25 because of integer division.
     */
    public int itemMargin;

    /**
     * Keyed by getResourceName(""). A hit in bindViewHolderData reuses the stored form view
     * instead of acquiring a new one. Nothing in this class adds entries.
     */
    public HashMap<String, AbilityFormData> formCache = new HashMap<>();

    /**
     * Holds only the form view created by the latest cache-hit bind, because createFormView
     * overwrites it each time.
     */
    public AbilityFormView mAbilityFormView;

    /**
     * Zero means no cap; any other value caps getItemCount.
     */
    public int itemLimit;

    /**
     * Handed to every AbilityFormView that createFormView builds, and set to null by release.
     */
    public AbilityFormView.FormViewClickListener mClickListener;

    /**
     * Both values are read again from ImageUtil on every bind, so a bind after a resource change
     * picks up new values.
     */
    public float cardRadius;

    public Drawable cardBorder;

    public RecentlyAdapter(@NonNull Context context, @NonNull List<FaDetails> items,
            @NonNull AbilityFormView.FormViewClickListener clickListener) {
        super(context, items);
        this.mClickListener = clickListener;
    }

    /**
     * acquireAbilityForm
     *
     * @param holder holder
     * @param cardFaDetails card fa detail
     */
    public final void acquireAbilityForm(final RecentlyHolder holder, final FaDetails cardFaDetails) {
        // Clears the accessibility description, shows the default placeholder in acquireCard, then
        // requests the form through the presenter's cached path. The callback captures the
        // resourceName current at this moment, so a late result can be compared against whatever
        // the holder shows by then.
        FaLog.info(TAG, "acquireAbilityFormWithCache faLabel is " + labelOf(cardFaDetails));
        if (mContext != null && mContext.getResources() != null && holder.cardLayout != null) {
            holder.cardLayout.setContentDescription("");
        }
        String resourceName = cardFaDetails.getResourceName("");
        ImageUtil.showDefaultCard(mContext, holder.acquireCard, true);
        ResultCallback dataCallback = new FormDataCallback(this, cardFaDetails, holder, resourceName);
        FormAcquireArguments formAcquireArguments =
                new FormAcquireArguments("RecentlyAdapter", "MY");
        FormPresenter.getInstance().acquireAbilityFormWithCache(formAcquireArguments,
                mContext, cardFaDetails, dataCallback);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createHolder is the only source of holders for this adapter.
        RecentlyHolder holder = (RecentlyHolder) viewHolder;
        LogHelper.logWithNumber("bindViewHolderData position is ", position, TAG);
        // Checked against getItemCount rather than mItems.size(), so positions beyond itemLimit
        // are rejected too.
        if (position < 0 || position >= getItemCount()) {
            FaLog.error(TAG, "position is invalid");
            return;
        }
        FaDetails curFaDetails = mItems.get(position);
        if (curFaDetails == null) {
            FaLog.error(TAG, "curFaDetails is null");
            return;
        }
        FaLog.info(TAG, "bindViewHolderData faLabel is" + labelOf(curFaDetails));
        // Recorded before any async work so callbacks and loadSnapshot can tell whether the holder
        // has since been rebound.
        holder.resourceName = curFaDetails.getResourceName("");

        // RecyclerView reuses holders, so the previous item's form, snapshot, icon, label and
        // background are cleared before new content arrives.
        holder.formCard.removeAllViews();
        updateItemSize(holder);
        cardRadius = ImageUtil.getCardViewRadius(mContext);
        holder.cardView.setRadius(cardRadius);
        cardBorder = ImageUtil.getCardViewBorder(mContext).orElse(null);
        holder.borderView.setImageDrawable(cardBorder);
        holder.borderView.setClipToOutline(true);
        ImageUtil.setFormViewOutline(holder.borderView, itemSize, itemSize, (int) cardRadius);
        holder.defaultCard.setVisibility(View.GONE);
        holder.snapshotView.setImageBitmap(null);
        holder.snapshotView.setVisibility(View.GONE);
        holder.cardIcon.setImageBitmap(null);
        holder.acquireCard.setBackground(null);
        holder.cardLabel.setText("");
        hideDescription(holder);
        // Takes the first non-null FormInfo that matches bundle, ability and module, is the
        // default form and has a non-empty name, and copies that name into the details. With no
        // match or an empty list, formName is left unchanged.
        List<FormInfo> formInfoList =
                FormPresenter.getInstance().getFormsInfoByModule(
                    curFaDetails.getPackageName(), curFaDetails.getModuleName());
        if (formInfoList == null || formInfoList.isEmpty()) {
            FaLog.error(TAG, "formInfoList is null or empty");
        } else {
            for (FormInfo formInfo : formInfoList) {
                if (formInfo == null) {
                    FaLog.error(TAG, "formInfo is empty");
                    continue;
                }
                if (formInfo.getBundleName().equals(curFaDetails.getPackageName())
                        && formInfo.getAbilityName().equals(curFaDetails.getAbilityName())
                        && formInfo.getModuleName().equals(curFaDetails.getModuleName())
                        && formInfo.isDefaultForm() && !TextUtils.isEmpty(formInfo.getFormName())) {
                    FaLog.info(TAG, "getFormName and set to faDetails");
                    curFaDetails.setFormName(formInfo.getFormName());
                    break;
                }
            }
        }
        holder.cardView.setFaDetails(curFaDetails);
        holder.cardView.setReceiptType(ReceiptTypeEnum.PROMOTION.getType());
        // Cache hit: the stored form view is shown at once, with no acquisition.
        if (formCache != null && formCache.containsKey(curFaDetails.getResourceName(""))) {
            FaLog.info(TAG, "loadRecentlyCache fa label is " + labelOf(curFaDetails));
            // createFormView returns without building a view when mContext is null, so the check
            // below guards that case and a missing form view.
            createFormView(holder, position);
            if (mContext == null || mAbilityFormView == null) {
                FaLog.error(TAG, "mContext or mAbilityFormView is empty, view or activity may be destroyed");
                return;
            }
            // A View can have only one parent, and adding an attached view throws
            // IllegalStateException, so it is detached first.
            ViewParent parent = mAbilityFormView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                FaLog.info(TAG, "not first in");
                group.removeView(mAbilityFormView);
            }
            mAbilityFormView.removeAllViews();
            AbilityFormData data = formCache.get(curFaDetails.getResourceName(""));
            if (data == null) {
                FaLog.info(TAG, "holderTag data is empty");
                return;
            }
            View formView = data.getFormView();
            FaDetails tmpFaDetails = data.getFaDetails();
            // The id and name come from the cached details so later actions target the cached
            // form. The label flows the other way, so the cached details follow the current item's
            // label.
            curFaDetails.setFormId(tmpFaDetails.getFormId());
            curFaDetails.setFormName(tmpFaDetails.getFormName());
            if (!FaValidCheckUtil.isFaDetailsLabelEqual(tmpFaDetails, curFaDetails)) {
                tmpFaDetails.setFaLabel(curFaDetails.getFaLabel());
            }
            // The cached view may still sit inside a form view made for an earlier bind, so it is
            // detached before being added here.
            if (formView.getParent() instanceof ViewGroup) {
                ((ViewGroup) formView.getParent()).removeView(formView);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Asks the presenter to refresh the cached form by its id before it is shown again.
            FormPresenter.getInstance().refreshCardForm(data.getFaDetails().getFormId());
            mAbilityFormView.addView(formView, params);
            holder.formCard.removeAllViews();
            holder.formCard.addView(mAbilityFormView);
            holder.defaultCard.setVisibility(View.GONE);
            holder.formCard.setVisibility(View.VISIBLE);
            // Builds the accessibility label from the cached details, whose label was just synced
            // above.
            if (mContext != null && mContext.getResources() != null && holder.cardLayout != null) {
                StringBuilder result = new StringBuilder().append(labelOf(tmpFaDetails));
                LogHelper.setContentLabel(tmpFaDetails, mContext, result, holder.cardLayout);
            }
            mAbilityFormView = mAbilityFormView;
            hideDescription(holder);
        } else {
            // Cache miss: the placeholder shows until the async acquisition returns.
            acquireAbilityForm(holder, curFaDetails);
        }
    }

    /**
     * updateItemSize
     *
     * @param holder ViewHolder
     */
    public void updateItemSize(final RecentlyAdapter.RecentlyHolder holder) {
        // Changes the existing LayoutParams objects in place and does not call setLayoutParams.
        // The item-view margins apply only when the params are RecyclerView.LayoutParams.
        LogHelper.appendAndLog(LogHelper.startMessage("element size: "), itemSize, TAG);
        ViewGroup.LayoutParams lp = holder.cardView.getLayoutParams();
        lp.height = itemSize;
        lp.width = itemSize;
        ViewGroup.LayoutParams containerViewLp = holder.containerView.getLayoutParams();
        containerViewLp.width = itemSize;
        if (holder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams itemViewLp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            itemViewLp.height = itemSize;
            itemViewLp.width = itemSize;
            itemViewLp.setMargins(itemMargin / 2, 0, itemMargin / 2,
                itemMargin);
        }
    }

    /**
     * create form view
     *
     * @param holder holder
     * @param pos pos
     */
    public final void createFormView(RecentlyHolder holder, int pos) {
        // isShowSquare becomes true only for one specific package name. A bad position or a null
        // package name is logged and leaves it false, and the view is still created.
        boolean isShowSquare = false;
        if (mContext == null) {
            FaLog.error(TAG, "mContext is null, view or activity can be destroyed");
            return;
        }
        Context contextForAbilityForm = mContext;
        LinearLayout rightLayout = holder.containerView;
        if (pos >= 0 && pos < mItems.size()) {
            if (mItems.get(pos).getPackageName() == null) {
                FaLog.error(TAG, "Package name is null.");
            } else {
                isShowSquare = mItems.get(pos).getPackageName().equals("com.huawei.meetime");
            }
        } else {
            FaLog.error(TAG, "Position is illegal.");
        }
        mAbilityFormView = new AbilityFormView(contextForAbilityForm, rightLayout, holder, isShowSquare);
        mAbilityFormView.setOnFormViewClickListener(mClickListener);
    }

    /**
     * Returns "" for null details so log and label building never throws on a missing item.
     */
    public final String labelOf(final FaDetails curFaDetails) {
        if (curFaDetails == null) {
            return "";
        }
        return curFaDetails.getFaLabel();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @Override
    public int getItemCount() {
        // Example: 10 items with limit 6 gives 6, limit 0 gives 10, and limit 20 gives 10. A null
        // list gives 0.
        int size = 0;
        if (mItems == null) {
            size = 0;
        } else {
            size = mItems.size();
        }
        if (itemLimit != 0) {
            size = Math.min(itemLimit, size);
        }
        return size;
    }

    /**
     * create holder
     * @param parent parent
     * @return holder
     */
    @NonNull
    public RecentlyAdapter.RecentlyHolder createHolder(@NonNull ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        return new RecentlyAdapter.RecentlyHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        LayoutResources.recently_grid_item_layout, parent, false));
    }

    /**
     * Loads the snapshot only if the holder still shows the same resource. For example, a holder
     * rebound to "B" ignores a load meant for "A". The priority is LOW on the service-discovery
     * home page and IMMEDIATE elsewhere.
     */
    public final void loadSnapshot(RecentlyHolder holder, FaDetails faDetails, String resourceName) {
        FaLog.info(TAG, LogHelper.startMessage("showSnapshot fa label is ").append(labelOf(faDetails)).toString());
        if (holder.resourceName == null || !holder.resourceName.equals(resourceName)) {
            LogHelper.logWithText("showSnapshot holder id is empty or changed, holder tag is ",
                    resourceName, TAG);
            return;
        }
        RequestOptions options = GlideUtil.createRequestOptions(ColorIds.card_color)
                .priority(Utils.isServiceDiscoveryHomePage() ? Priority.LOW : Priority.IMMEDIATE);
        GlideUtil.loadImageByUrl(mContext, faDetails.getFaSnapshotImages(), options,
                holder.snapshotView, true, null);
        hideDescription(holder);
    }

    /**
     * Looks up all child views once per inflation so binds reuse the references.
     */
    public static class RecentlyHolder extends RecyclerView.ViewHolder {
        public FrameLayout cardLayout;

        public ImageView borderView;

        public MelnenixCardView cardView;

        public LinearLayout formCard;

        public LinearLayout defaultCard;

        public ImageView cardIcon;

        public RelativeLayout acquireCard;

        public TextView cardLabel;

        public TextView cardDescription;

        public LinearLayout containerView;

        public ImageView snapshotView;

        /**
         * Resource key of the item last bound. It is compared against the key captured by async
         * callbacks.
         */
        public String resourceName;

        public RecentlyHolder(@NonNull View view) {
            super(view);
            cardLayout = view.findViewById(ViewIds.card_layout);
            borderView = view.findViewById(ViewIds.cardview_border);
            cardView = view.findViewById(ViewIds.card_view);
            formCard = view.findViewById(ViewIds.form_card);
            defaultCard = view.findViewById(ViewIds.default_card);
            cardIcon = view.findViewById(ViewIds.card_icon);
            cardLabel = view.findViewById(ViewIds.card_label);
            cardDescription = view.findViewById(ViewIds.card_description);
            snapshotView = view.findViewById(ViewIds.card_shotSnap);
            acquireCard = view.findViewById(ViewIds.acquire_card);
            containerView = view.findViewById(ViewIds.container_view);
            ImageView cardBgView = view.findViewById(ViewIds.card_bg);
        }
    }

    public void hideDescription(RecentlyHolder holder) {
        holder.cardDescription.setVisibility(View.GONE);
    }

    /**
     * The adapter and holder are held weakly so a pending acquisition does not keep them alive
     * after release. The details and resourceName are held strongly for the runnable.
     */
    public static class FormDataCallback implements ResultCallback {
        public WeakReference<RecentlyAdapter> adapterRef;

        public FaDetails details;

        public WeakReference<RecentlyHolder> holderRef;

        public String resourceName;

        public FormDataCallback(RecentlyAdapter adapter, FaDetails cardFaDetails,
                RecentlyHolder holder, String resourceName) {
            this.adapterRef = new WeakReference<>(adapter);
            this.details = cardFaDetails;
            this.holderRef = new WeakReference<>(holder);
            this.resourceName = resourceName;
        }

        @Override
        public void onResult(final Object data, int code) {
            // The result is cast to AbilityFormData, and all further handling is posted to the UI
            // thread inside RecentlyFormAcquireRunnable.
            AbilityFormData abilityFormData = (AbilityFormData) data;
            ViewUtils.runOnUiThread(new RecentlyFormAcquireRunnable(
                    this, abilityFormData, code));
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        RecentlyHolder viewHolder = (RecentlyHolder) holder;
        // Cancels any pending Glide load and drops the bitmap so a recycled holder cannot show an
        // old snapshot. This is skipped when GlideUtil reports the context or view as invalid.
        if (!GlideUtil.isContextAndViewInvalid(mContext, viewHolder.snapshotView)) {
            Glide.with(mContext).clear(viewHolder.snapshotView);
            viewHolder.snapshotView.setImageBitmap(null);
        }
        super.onViewRecycled(viewHolder);
    }

    public HashMap<String, AbilityFormData> getFormCache() {
        return formCache;
    }

    @Override
    public void release() {
        // After the base release, it drops the listeners and the shared form view so the adapter
        // stops referencing views and callbacks.
        super.release();
        mClickListener = null;
        setItemClickListener(null);
        setItemLongClickListener(null);
        mAbilityFormView = null;
    }
}
