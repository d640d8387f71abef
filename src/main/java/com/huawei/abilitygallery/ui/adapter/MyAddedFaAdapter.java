/*
 * Shows the user's added cards in a RecyclerView, together with one shared "recently used" row.
 * Each card item is either filled from a form view held in AddedDataCache or, on a cache miss,
 * passed to an asynchronous install check through HapCheckCallback. acquireForm then either marks
 * a blacklisted item with code -4 and requests its icon through BlacklistManager, or asks
 * FormPresenter for a form. FormAcquireCallback posts that result back to the UI thread as an
 * AcquireFormTask. Items of view type 8 all reuse a single holder built around alwaysUseView,
 * which the owner must set before that holder is first created.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogHelper;
import ability.form.callback.ResultCallback;
import app.presenter.FormPresenter;
import app.presenter.FreeInstallPresenter;
import app.presenter.AddedFaPresenter;
import app.presenter.BlacklistManager;
import app.presenter.cache.AddedDataCache;
import ability.gallery.adapter.listener.FaIconLoadCallback;
import ability.gallery.adapter.listener.AcquireFormTask;
import ability.gallery.adapter.listener.HapCheckCallback;
import ability.resource.ColorIds;
import ability.resource.DrawableIds;
import ability.resource.ViewIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormAcquireArguments;
import com.huawei.abilitygallery.ui.view.MyAddedView;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.bumptech.glide.Glide;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.ImageUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter showing the cards the user has added
 */
public class MyAddedFaAdapter extends BaseAdapter<FaDetails, RecyclerView.ViewHolder> {
    private static final String TAG = "MyAddedFaAdapter";

    /**
     * Recomputed from ImageUtil on every card bind and set as the card foreground. It is null when
     * ImageUtil yields no border, and that clears the foreground.
     */
    public Drawable cardBorder;

    /**
     * Refreshed from ImageUtil on every card bind, just before it is applied to the CardView.
     */
    public float cardRadius;

    /**
     * Overwritten on every bind with the title of the kind of holder bound last, so it follows
     * bind order rather than what is on screen.
     */
    public String sectionTitle;

    /**
     * Created lazily and then returned for every request of view type 8, so all such rows share
     * this one instance.
     */
    public AlwaysUseHolder alwaysUseHolder;

    /**
     * Supplied by the owner. It must be non-null before the first type 8 holder is created,
     * because a RecyclerView.ViewHolder rejects a null item view. release() clears it.
     */
    public View alwaysUseView;

    public MyAddedView addedView;

    public MyAddedFaAdapter(Context context, List<FaDetails> faDetailsList) {
        super(context, faDetailsList);
        setItemTouchListener(null);
    }

    /**
     * The item's form type doubles as its view type. A position outside the list yields 2, the
     * same as a 2x2 card. For example, position 5 in a three-item list returns 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < 0 || position > mItems.size() - 1) {
            return 2;
        }
        return mItems.get(position).getFormType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 8 gets the shared holder. Types 1 to 4 and any unknown type all get a freshly
        // inflated card holder.
        if (viewType == 8) {
            // recently used section
            if (alwaysUseHolder == null) {
                alwaysUseHolder = new AlwaysUseHolder(alwaysUseView);
            }
            return alwaysUseHolder;
        } else {
            return new ItemViewHolder(LayoutInflater.from(mContext).inflate(
                LayoutResources.added_fa_card_list_item_layout, parent, false));
        }
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's adapter position instead of the position argument, so a holder whose
        // adapter position is -1 is rejected here.
        int index = holder.getAdapterPosition();
        if (index < 0 || index > mItems.size() - 1) {
            FaLog.error(TAG, "index is invalid");
            return;
        }
        cardBorder =
            ImageUtil.getCardViewBorder(mContext).orElse(null);
        cardRadius = ImageUtil.getCardViewRadius(mContext);
        FaDetails faDetails = mItems.get(index);
        FaLog.info(TAG, LogHelper.newBuilder("bindViewHolderData faDetails: ").append(faDetails.toString()).toString());
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // A recycled holder may still carry the previous item's form view, snapshot, icon,
            // label and click listener. Everything is cleared first, so a holder waiting on an
            // asynchronous result shows nothing stale.
            itemViewHolder.formHostLayout.removeAllViews();
            itemViewHolder.cardShotSnap.setVisibility(View.GONE);
            itemViewHolder.rootLayout
                .setBackgroundColor(ContextCompat.getColor(mContext, ColorIds.color_transparent));
            itemViewHolder.cardView.setRadius(cardRadius);
            //reset card content
            itemViewHolder.defaultCard.setVisibility(View.GONE);
            itemViewHolder.cardIcon.setImageBitmap(null);
            itemViewHolder.cardLabel.setText("");
            itemViewHolder.defaultCardSmall.setVisibility(View.GONE);
            itemViewHolder.cardIconSmall.setImageBitmap(null);
            itemViewHolder.cardLabelSmall.setText("");
            //clear click listener
            itemViewHolder.rootLayout.setOnClickListener(null);
            itemViewHolder.cardView.setForeground(cardBorder);
            //layout params config
            ViewGroup.LayoutParams params = itemViewHolder.itemView.getLayoutParams();
            // Sets spans from the view type: 1 gives height 1 and width 2, 2 gives 2x2, 3 gives
            // height 2 and width 4, and 4 gives 4x4. Any other type only logs, and the spans keep
            // whatever values an earlier bind left.
            if (!(params instanceof AbilityCenterLayoutManager.LayoutParams)) {
                FaLog.warn(TAG, "holder itemView should instanceof AbilityCenterLayoutManager");
            } else {
                AbilityCenterLayoutManager.LayoutParams layoutParams = (AbilityCenterLayoutManager.LayoutParams) params;
                if (getItemViewType(index) == 1) {
                    layoutParams.heightSpan = 1;
                    layoutParams.widthSpan = 2;
                } else if (getItemViewType(index) == 2) {
                    layoutParams.heightSpan = 2;
                    layoutParams.widthSpan = 2;
                } else if (getItemViewType(index) == 3) {
                    layoutParams.heightSpan = 2;
                    layoutParams.widthSpan = 4;
                } else if (getItemViewType(index) == 4) {
                    layoutParams.heightSpan = 4;
                    layoutParams.widthSpan = 4;
                } else {
                    FaLog.error(TAG, "type is invalid");
                }
            }
            if (mContext == null) {
                FaLog.error(TAG, "mContext is null, view may be destroyed");
            } else {
                // The tag is the same form key that showCachedForm uses to look up AddedDataCache.
                itemViewHolder.rootLayout.setTag(faDetails.getFormDetails());
                if (mContext.getResources() != null && itemViewHolder.rootFrameLayout != null) {
                    LogHelper.appendCardDescription(
                        faDetails, mContext, new StringBuilder().append(faDetails.getFaLabel()),
                        itemViewHolder.rootFrameLayout);
                }
                //show card form
                if (showCachedForm(itemViewHolder, faDetails, true)) {
                    FaLog.info(TAG, "has cache data, show cache view");
                } else {
                    //no cached form, check whether the hap is installed
                    FaLog.info(TAG,
                        LogHelper.newBuilder("handleItemViewHolder faDetails: ").append(faDetails.toString()).toString());
                    // On a cache miss, the install check runs asynchronously. The adapter, holder,
                    // item and formId captured here go to HapCheckCallback, which acts on the
                    // result through those references.
                    long formId = faDetails.getFormId();
                    FreeInstallPresenter.getInstance()
                        .isHapInstalled(faDetails.getPackageName(), faDetails.getModuleName(),
                            new HapCheckCallback(this, itemViewHolder, faDetails, formId));
                }
            }
            sectionTitle = "my favorites";
        } else {
            FaLog.info(TAG, "bindAlwaysUseHolder called");
            // Unlike the card branch, this branch reads the raw position argument.
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (!(params instanceof AbilityCenterLayoutManager.LayoutParams)) {
                FaLog.warn(TAG, "holder itemView should instanceof AbilityCenterLayoutManager");
            } else {
                AbilityCenterLayoutManager.LayoutParams layoutParams = (AbilityCenterLayoutManager.LayoutParams) params;
                if (getItemViewType(position) == 8) {
                    //take the whole line
                    layoutParams.heightSpan = -1;
                    // Makes the row span the full width. With 4 home-page columns, for example,
                    // widthSpan becomes 8.
                    layoutParams.widthSpan = ResourceUtil.getHomePageColumnCount(mContext) * 2;
                }
            }
            sectionTitle = "recently used";
        }
    }

    /**
     * Called by acquireForm for blacklisted items after their code is set to -4.
     * FaIconLoadCallback receives the adapter, item and holder to apply the icon once it is
     * loaded.
     */
    public final void checkBlacklistStatus(ItemViewHolder itemViewHolder, FaDetails faDetails) {
        BlacklistManager.getInstance().requestIconAsync(faDetails,
            new FaIconLoadCallback(this, faDetails, itemViewHolder));
    }

    /**
     * Attaches a form view, which may come from the cache, to this holder's host frame, filling it
     * in both directions.
     */
    public final void addFormView(ItemViewHolder holder, View formView) {
        FaLog.info(TAG, "addView called");
        if (mContext == null || formView == null) {
            FaLog.error(TAG, "mContext or formView is null");
            return;
        }
        holder.formHostLayout.removeAllViews();
        // A View can have only one parent, and addView throws IllegalStateException otherwise. A
        // cached form view still attached to another holder is therefore detached first.
        if (formView.getParent() != null && formView.getParent() instanceof ViewGroup) {
            ((ViewGroup) (formView.getParent())).removeView(formView);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        holder.formHostLayout.addView(formView, params);
        //remove bg for transparent form
        holder.rootLayout.setBackgroundColor(ContextCompat.getColor(mContext, ColorIds.color_transparent));
    }

    /**
     * The base release runs first. Then the owner-supplied views are dropped so the adapter no
     * longer references them.
     */
    @Override
    public void release() {
        super.release();
        alwaysUseView = null;
        addedView = null;
    }

    /**
     * Reports the item as visible to FormPresenter in a one-element list. Only when refreshForm is
     * true and the item details exist does it also request a refresh of that formId. A card bind
     * reaches this with refreshForm true.
     */
    public final void releaseFormData(AbilityFormData formData, boolean refreshForm) {
        ArrayList<FaDetails> faDetailsList = new ArrayList<>();
        faDetailsList.add(formData.getFaDetails());
        FormPresenter.getInstance().notifyVisibleForms(faDetailsList);
        if (formData.getFaDetails() != null && refreshForm) {
            FormPresenter.getInstance().refreshCardForm(formData.getFaDetails().getFormId());
        }
    }

    /**
     * Fills the fallback card. Code -4 shows the expired text in the theme's secondary colour at
     * 12 sp, and -2 shows the tap-to-refresh text in the activated colour. Code 0 loads
     * bitmapDefault as given. For any other code, a null bitmapDefault is replaced by the blank
     * resource for the current mode. For example, code -1 with a null bitmap in dark mode loads
     * ic_blank_dark. ic_hag_default is both the placeholder and the error image.
     */
    public final void bindFaCard(FaDetails faDetails, ImageView cardIcon, TextView label, TextView formDescription,
                            Bitmap bitmapDefault) {
        label.setText(faDetails.getFaLabel());
        FaLog.info(TAG, "faDetails: " + faDetails);
        if (faDetails.getCode() == -4) {
            formDescription.setText(StringResources.form_card_expired);
            ResourceUtil.setSystemResourceColor(
                mContext, android.R.attr.textColorSecondary, formDescription);
            formDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        }
        if (faDetails.getCode() == -2) {
            formDescription.setText(StringResources.form_click_refresh);
            formDescription.setTextColor(ContextCompat.getColor(mContext, ColorIds.emui_activated));
        }
        RequestOptions requestOptions = new RequestOptions()
            .placeholder(DrawableIds.ic_hag_default)
            .error(DrawableIds.ic_hag_default);
        if (faDetails.getCode() == 0) {
            GlideUtil.loadImageByBitmap(mContext, bitmapDefault, requestOptions, cardIcon);
        } else if (bitmapDefault == null) {
            Bitmap bitmapLight  = BitmapFactory.decodeResource(mContext.getResources(), DrawableIds.ic_blank_light);
            Bitmap bitmap = Utils.isDarkMode(mContext)
                ? BitmapFactory.decodeResource(mContext.getResources(), DrawableIds.ic_blank_dark) : bitmapLight;
            GlideUtil.loadImageByBitmap(mContext, bitmap, requestOptions, cardIcon);
        } else {
            GlideUtil.loadImageByBitmap(mContext, bitmapDefault, requestOptions, cardIcon);
        }
    }

    /**
     * Returns false without touching the holder when the form key has no cache entry, when the
     * item is blacklisted (status 1), or when the entry has no view. A true result means the
     * holder is fully filled, and the caller then skips the install check.
     */
    public final boolean showCachedForm(ItemViewHolder holder, FaDetails faDetails, boolean refreshForm) {
        AddedDataCache cache = AddedDataCache.getInstance();
        String formKey = faDetails.getFormDetails();
        AbilityFormData formData = cache.cacheMap.get(formKey);
        if (formData == null || faDetails.getBlackListStatus() == 1) {
            return false;
        }
        View formView = formData.getFormView();
        if (formView == null) {
            FaLog.error(TAG, "getFormView is null");
            return false;
        }
        FaLog.info(TAG, "add cache view");
        // Code 0 marks the item as showing a live form, the case in which bindFaCard uses
        // bitmapDefault directly.
        faDetails.setCode(0);
        addFormView(holder, formView);
        releaseFormData(formData, refreshForm);
        if (mContext != null && mContext.getResources() != null && holder.rootFrameLayout != null) {
            LogHelper.appendCardDescription(
                faDetails, mContext, new StringBuilder().append(faDetails.getFaLabel()), holder.rootFrameLayout);
        }
        return true;
    }

    /**
     * Blacklisted items never reach FormPresenter. They are marked -4 and only get an icon. The
     * form request uses the package context from EnvironmentUtil, while the callback keeps this
     * adapter's context.
     */
    public final void acquireForm(ItemViewHolder holder, FaDetails faDetails, long formId) {
        if (faDetails.getBlackListStatus() == 1) {
            faDetails.setCode(-4);
            checkBlacklistStatus(holder, faDetails);
            return;
        }
        FaLog.info(TAG,
            LogHelper.newBuilder("acquire Ability Form start: ").append(faDetails.getFormDetails()).toString());
        //acquire form view
        FormAcquireArguments args = new FormAcquireArguments(TAG, "MY");
        args.setTemporaryForm(false);
        args.setFromBali(false);
        ResultCallback resultCallback = new FormAcquireCallback(mContext, this, holder, faDetails, formId);
        FormPresenter.getInstance().acquireAbilityForm(args, EnvironmentUtil.getPackageContext(),
            faDetails, resultCallback);
    }

    /**
     * Cancels any pending Glide load into the snapshot view and drops its bitmap, but only when
     * GlideUtil reports that the context and view are still usable. The base recycling runs
     * afterwards.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            if (!GlideUtil.isContextAndViewInvalid(mContext, holder.cardShotSnap)) {
                Glide.with(mContext).clear(holder.cardShotSnap);
                holder.cardShotSnap.setImageBitmap(null);
            }
        }
        super.onViewRecycled(viewHolder);
    }

    /**
     * The index is read before removal so notifyItemRemoved receives the item's old position. The
     * item is then dropped from the cache, its form is deleted, and it is removed from
     * AddedFaPresenter.
     */
    public final void handleUninstallFa(FaDetails faDetails) {
        int removeIndex = mItems.indexOf(faDetails);
        mItems.remove(faDetails);
        notifyItemRemoved(removeIndex);
        AddedDataCache.getInstance().removeCache(faDetails.getFormDetails(), false);
        FormPresenter.getInstance().deleteForm(faDetails.getFormId());
        AddedFaPresenter.getInstance().removeFa(faDetails);
    }

    /**
     * Holds the context, adapter and holder weakly so a pending acquisition keeps none of them
     * alive. The item and formId are held strongly for the task.
     */
    public static class FormAcquireCallback implements ResultCallback {
        public WeakReference<Context> contextRef;
        public WeakReference<MyAddedFaAdapter> adapterRef;
        public WeakReference<ItemViewHolder> holderRef;
        public FaDetails faDetails;
        public long formId;

        public FormAcquireCallback(final Context context, final MyAddedFaAdapter adapter,
                                   final ItemViewHolder holder, final FaDetails faDetailsParam,
                                   final long formIdParam) {
            contextRef = new WeakReference<>(context);
            adapterRef = new WeakReference<>(adapter);
            holderRef = new WeakReference<>(holder);
            faDetails = faDetailsParam;
            formId = formIdParam;
        }

        @Override
        public void onResult(Object data, int resultCode) {
            // resultCode is not read here. A null result passes the cast and is handed on as null,
            // while any other type throws ClassCastException.
            AbilityFormData formData = (AbilityFormData) data;
            // Moves the result onto the UI thread because the task touches views.
            ViewUtils.runOnUiThread(new AcquireFormTask(this, formData));
        }
    }

    /**
     * Looks up every child view once when the holder is created. A field stays null if the layout
     * lacks that ID.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;

        public CardView cardView;

        public FrameLayout rootFrameLayout;

        public FrameLayout formHostLayout;

        public LinearLayout defaultCard;

        public LinearLayout defaultCardSmall;

        public ImageView cardIcon;

        public ImageView cardIconSmall;

        public ImageView cardShotSnap;

        public TextView cardLabel;

        public TextView cardLabelSmall;

        public TextView formDescription;

        public TextView formDescriptionSmall;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(ViewIds.root_layout);
            rootFrameLayout = itemView.findViewById(ViewIds.root_frame_layout);
            formHostLayout = itemView.findViewById(ViewIds.form_host_layout);
            defaultCard = itemView.findViewById(ViewIds.default_card);
            defaultCardSmall = itemView.findViewById(ViewIds.default_card_small);
            cardIcon = itemView.findViewById(ViewIds.card_icon);
            cardIconSmall = itemView.findViewById(ViewIds.card_icon_small);
            cardShotSnap = itemView.findViewById(ViewIds.card_shotSnap);
            cardLabel = itemView.findViewById(ViewIds.card_label);
            cardLabelSmall = itemView.findViewById(ViewIds.card_label_small);
            formDescription = itemView.findViewById(ViewIds.form_description);
            formDescriptionSmall = itemView.findViewById(ViewIds.form_description_small);
            cardView = itemView.findViewById(ViewIds.cardView);
        }
    }

    /**
     * Wraps the owner-supplied view as is, with no view lookups.
     */
    public static class AlwaysUseHolder extends RecyclerView.ViewHolder {
        public AlwaysUseHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
