/*
 * Renders grid items whose package name is the suggestion package, showing a recommender view
 * inside a card. Each bind sizes the item from the callback's form view type, puts in a
 * placeholder masking view tinted from the app icon's color, and then swaps in the recommender
 * view. That view comes from the data manager's cache or from a presenter lookup that answers
 * later through a callback. The holder's "formId_formType" id is compared with the tag captured
 * when the lookup started, so a late result is dropped once the holder has been rebound. The
 * delegate also wires each card's edit button to a popup dialog and keeps the last dialog so it
 * can be destroyed.
 */
package com.huawei.quickabilitycenter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.util.LogHelper;
import ability.form.repository.store.TorriFenFormDetailPresenter;
import app.presenter.BlacklistManager;
import ability.resource.ColorIds;
import ability.resource.DrawableIds;
import ability.resource.ViewIds;
import ability.resource.LayoutResources;
import app.adapter.listeners.XiaoYiStereographicRunnable;
import app.adapter.listeners.XiaoYiBitmapCallback;
import app.adapter.listeners.XiaoYiDelayedCallback;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.AbilityCenterLayoutManager;
import com.huawei.abilitygallery.ui.component.AbilityCardView;
import com.huawei.abilitygallery.ui.view.FrameInterceptLayout;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ImageUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.colorpicker.ColorUtils;
import com.huawei.quickabilitycenter.component.TorriFenMainView;
import com.huawei.quickabilitycenter.component.QuickFrameLayout;
import com.huawei.quickabilitycenter.ui.dialog.TorriFenEditPopDialog;
import com.huawei.quickabilitycenter.utils.TorriFenAnimationUtils;
import com.huawei.quickabilitycenter.utils.TorriFenUtils;
import com.huawei.quickabilitycenter.utils.manager.TorriFenDataManager;
import com.huawei.quickabilitycenter.xiaoyirecommender.presenter.XiaoYiRecommenderPresenter;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.XiaoyiDefaultMaskView;

import java.util.Objects;
import java.util.Optional;

public class XiaoYiAdapterDelegate extends QuickAdapterDelegate<FaDetails,
        XiaoYiAdapterDelegate.ItemViewHolder, IQuickDelegateCallback> {
    private static final String TAG = "XiaoYiAdapterDelegate";

    private static final int SPAN_SIZE_FOUR = 4;

    /**
     * Extra bottom margin in dp given to the card so the app name fits under it.
     */
    private static final int BOTTOM_DP = 30;

    private static final int ANIM_EXECUTION_DURATION = 300;

    /**
     * Font scale limit passed on when the placeholder's masking text is set.
     */
    private static final float SPLIT_MAX_FONT_SCALE = 0.6f;
    // Maximum font size limit for bottom-bound controls
    private static final float MAX_FONT_SCALE = 1.75f;

    /**
     * Threshold in sp for the bottom app name; at or above it the text size is capped with
     * MAX_FONT_SCALE.
     */
    private static final float MAX_FONT_SP = 11f;

    private static final int SPAN_SIZE_ONE = 1;

    private static final float CARD_VIEW_RADIUS_0 = 0;

    private static final int OFFSET = 1;

    private static final int SPAN_SIZE_TWO = 2;

    /**
     * Alpha for the icon-color tint. Integer.toHexString(77) is "4d", and that text is inserted
     * after the first character of the color's hex string.
     */
    private static final int OPACITY = 77;

    /**
     * Set through setMainView and public so other classes can reach it; nothing in this delegate
     * reads it.
     */
    public TorriFenMainView mMainView;

    /**
     * Recomputed from the context on every bind, so it always holds the radius of the most recent
     * bind.
     */
    private float mCardViewRadius;

    /**
     * Needed by setViewHolderSize and by the edit button's click handler; until it is set, sizing
     * is skipped.
     */
    public IQuickDelegateCallback mDelegateCallback;

    /**
     * Created lazily on the first cache miss and reused afterwards, reattached to the current
     * context each time.
     */
    private XiaoYiRecommenderPresenter xiaoYiPresenter;

    /**
     * Holds only the most recently opened edit dialog, because every click replaces it.
     */
    private TorriFenEditPopDialog mPopDialog;

    public XiaoYiAdapterDelegate(Context context) {
        super(context);
    }

    @Override
    public boolean isForViewType(FaDetails data) {
        // Null-safe match on the exact package name string; any other package, or a null package
        // name, is left to other delegates.
        return data != null && "com.huawei.ohos.suggestion".equals(data.getPackageName());
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(mContext).inflate(LayoutResources.quick_xiaoyi_card_list_item_layout,
                parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void setDelegateCallback(IQuickDelegateCallback delegateCallback) {
        mDelegateCallback = delegateCallback;
    }

    @Override
    public void bindViewHolderData(ItemViewHolder holder, int position, FaDetails data) {
        LogHelper.logInfo("bindViewHolderData start position: ", position, TAG);
        // Intercept is switched on for the form host, presumably so touches go to the card and not
        // to the embedded view.
        holder.formHostLayout.setIsIntercept(true);
        mCardViewRadius = ImageUtil.getCardViewRadius(mContext);

        holder.cardView.setRadius(mCardViewRadius);
        // The card background follows the theme: black in dark mode, white otherwise.
        holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mContext,
                (Utils.isDarkMode(mContext) ? ColorIds.color_black : ColorIds.color_white)));

        setViewHolderSize(holder, position);

        holder.bottomAppName.setText(data.getAppName());
        long formId = data.getFormId();
        int formType = data.getFormType();
        // Builds the identity used later to reject stale async results, e.g. formId 12 and
        // formType 2 give "12_2".
        holder.holderId = formId + "_" + formType;
        // The placeholder goes in first, so the card shows something while the recommender view is
        // looked up; a found view then fades it out.
        handleFormTransitionsView(holder, data);
        showXiaoYiView(data, holder, formId, formType, holder.holderId);
        showEditDialog(holder, data);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position, FaDetails data) {
        // Only adds logging; the binding itself happens in the superclass call.
        super.onBindViewHolder(holder, position, data);
        LogHelper.logInfo("onBindViewHolder start position: ", position, TAG);
    }

    public void destroyDialog() {
        // Only the last dialog created can be destroyed here; earlier ones are no longer
        // referenced.
        if (mPopDialog != null) {
            mPopDialog.destroy();
        }
    }

    // configuring View size
    private void setViewHolderSize(ItemViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Span fields exist only on the custom layout manager's params; other params leave the
        // size unchanged.
        if (!(params instanceof AbilityCenterLayoutManager.LayoutParams)) {
            FaLog.warn(TAG, "holder itemView should instanceof AbilityCenterLayoutManager");
            return;
        }
        AbilityCenterLayoutManager.LayoutParams layoutParams = (AbilityCenterLayoutManager
                .LayoutParams) params;

        if (mDelegateCallback == null) {
            FaLog.error(TAG, "mDelegateCallback is invalid");
            return;
        }
        int type = mDelegateCallback.getFormViewType(position);

        // Maps the view type to spans (height × width): 1 gives 1×2, 2 gives 2×2, 3 gives 2×4, 4
        // gives 4×4. Any other type keeps whatever spans the params already had.
        if (type == 1) {
            layoutParams.heightSpan = SPAN_SIZE_ONE;
            layoutParams.widthSpan = SPAN_SIZE_TWO;
        } else if (type == 2) {
            layoutParams.heightSpan = SPAN_SIZE_TWO;
            layoutParams.widthSpan = SPAN_SIZE_TWO;
        } else if (type == 3) {
            layoutParams.heightSpan = SPAN_SIZE_TWO;
            layoutParams.widthSpan = SPAN_SIZE_FOUR;
        } else if (type == 4) {
            layoutParams.heightSpan = SPAN_SIZE_FOUR;
            layoutParams.widthSpan = SPAN_SIZE_FOUR;
        } else {
            FaLog.error(TAG, "type is invalid");
        }
    }

    public void showXiaoYiView(FaDetails data, ItemViewHolder holder, long formId, int formType, String holderTag) {
        TorriFenDataManager torriFenDataManager = TorriFenDataManager.getInstance();
        // The cache is keyed by formId alone, while the stale check further on also compares
        // formType through the holder id.
        Optional<View> xiaoYiViewOptional = torriFenDataManager.getXiaoYiRecommenderView(formId);
        if (xiaoYiViewOptional.isPresent()) {
            FaLog.info(TAG, "find valid cache view, add view to item");
            addXiaoYiToItemView(holder, xiaoYiViewOptional.get(), data, formType, holderTag);
        } else {
            FaLog.info(TAG, "invalid cache view, find view");
            if (xiaoYiPresenter == null) {
                xiaoYiPresenter = new XiaoYiRecommenderPresenter(mContext);
            } else {
                xiaoYiPresenter.attachToContext(mContext);
            }
            // The callback keeps the holder and the tag from this moment, so addXiaoYiToItemView
            // can tell whether the holder still shows the same form when the result arrives.
            xiaoYiPresenter.findView(formId, formType,
                    new XiaoYiDelayedCallback(this, holder, data, formType, holderTag));
        }
    }

    private void addXiaoYiToItemView(ItemViewHolder holder, View view, FaDetails data, int formType,
        String holderTag) {
        // A recycled holder bound to another form in the meantime has a different holderId, and a
        // result in that case is discarded.
        if (holder.holderId == null || !holder.holderId.equals(holderTag)) {
            FaLog.warn(TAG, "holder tag is not equal position");
            return;
        }

        if (Objects.isNull(view)) {
            FaLog.error(TAG, "find view is null, show XiaoyiDefaultMaskView");
            XiaoyiDefaultMaskView defaultMaskingView
                    = new XiaoyiDefaultMaskView(mContext, formType, holder.cardView.getMeasuredWidth());
            addView(holder, defaultMaskingView, data);
        } else {
            xiaoYiChildViewClick(holder, data, view);
            addXiaoYiViewToFormHost(holder, view, data);
        }
    }

    public void xiaoYiChildViewClick(ItemViewHolder holder, FaDetails data, View xiaoyi) {
        // Does nothing besides logging; it is public and non-final, so a subclass can override it
        // to wire clicks on the recommender view.
        FaLog.info(TAG, "Quick Center Edit Page, not need xiaoYiViewClick");
    }

    public void addXiaoYiViewToFormHost(ItemViewHolder viewHolder, View xiaoyi, FaDetails data) {
        FaLog.info(TAG, "addXiaoYiViewToFormHost called");

        if (xiaoyi == null) {
            FaLog.error(TAG, "xiaoyi is null");
            return;
        }

        // The current first child, usually the placeholder, fades out and is removed only when its
        // animation ends, so the old and new views overlap for a moment.
        View child = viewHolder.formHostLayout.getChildAt(0);
        if (Objects.nonNull(child)) {
            TorriFenAnimationUtils.fadeOut(child, new TorriFenAnimationUtils.SampleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    viewHolder.formHostLayout.removeView(child);
                }
            });
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        if (data.isPrivacySwitch()) {
            xiaoyi.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        } else {
            xiaoyi.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
        // Starts invisible so the following fade-in controls when it shows.
        xiaoyi.setVisibility(View.INVISIBLE);
        ViewParent preParent = xiaoyi.getParent();
        // A view with no parent can be added directly. Android throws if a view that already has a
        // parent is added again.
        if (Objects.isNull(preParent)) {
            viewHolder.formHostLayout.addView(xiaoyi, layoutParams);
            TorriFenAnimationUtils.fadeIn(xiaoyi);
            data.setRemoveParent(false);
            TorriFenFormDetailPresenter.getInstance().updateHasRemoveParent(data);
            FaLog.info(TAG, "the child of parent is null");
            return;
        }

        // A cached view that is still attached to another container is detached first, and the
        // flag records that it was moved. If it already sits in this host, it is not added again.
        if (preParent != viewHolder.formHostLayout) {
            data.setRemoveParent(true);
            if (preParent instanceof ViewGroup) {
                ((ViewGroup) preParent).removeView(xiaoyi);
                viewHolder.formHostLayout.addView(xiaoyi, layoutParams);
                FaLog.info(TAG, "remove child from the pre parent = " + preParent
                        + " pre context = " + ((ViewGroup) preParent).getContext());
            }
        } else {
            data.setRemoveParent(false);
        }
        // Each path that adds or keeps the view reports the remove-parent flag to the detail
        // presenter.
        TorriFenFormDetailPresenter.getInstance().updateHasRemoveParent(data);
        TorriFenAnimationUtils.fadeIn(xiaoyi);
    }

    private void handleFormTransitionsView(ItemViewHolder holder, FaDetails data) {
        // Builds a fresh placeholder layout for the form type each bind; addView then replaces
        // everything in the host with it.
        View formView = createViewByLayout(data.getFormType(), null);
        handleMaskingImage(formView, data);
        setContentHide(formView, data);
        addView(holder, formView, data);
    }

    private void setContentHide(View formView, FaDetails data) {
        // With no package name, the layout keeps its preset default text.
        if (data.getPackageName() == null) {
            FaLog.info(TAG, "package name is null, show preset default view");
            return;
        }
        TorriFenUtils.setMaskingTextContent(mContext, data, formView, SPLIT_MAX_FONT_SCALE);
    }

    private void handleMaskingImage(View formView, FaDetails data) {
        if (data.getPackageName() == null) {
            FaLog.info(TAG, "package name is null, show preset default view");
            return;
        }
        ImageView maskingIcon = formView.findViewById(ViewIds.masking_icon);
        ResourceUtil.adaptSplit(mContext, maskingIcon);
        // A stored bitmap together with a color other than -1 means the icon was already fetched
        // and analyzed, so no async request is needed.
        if (data.getMaskingBitmap() != null && data.getColor() != -1) {
            Bitmap maskingBitmap = data.getMaskingBitmap();
            maskingIcon.setImageBitmap(data.getMaskingBitmap());
            // A mutable copy is drawn on, so the cached icon on the data stays unchanged.
            Bitmap bitmap = maskingBitmap.copy(maskingBitmap.getConfig(), true);
            Canvas canvas = new Canvas(bitmap);
            // drawColor fills the whole canvas. The background is the default fill with the
            // translucent icon color drawn over it, at the icon's pixel size.
            canvas.drawColor(mContext.getColor(ColorIds.ic_hag_default_fill_color));
            String hexInt = ColorUtils.int2Hex(data.getColor());
            String string = new StringBuilder(hexInt).insert(1, Integer.toHexString(OPACITY)).toString();
            canvas.drawColor(ColorUtils.hex2Int(string));
            formView.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
            // The snapshot gets the opaque color; only the background uses the OPACITY alpha.
            setSnapshotWithStereographic(data, formView, ColorUtils.hex2Int(hexInt));
        } else {
            FaLog.debug(TAG, "masking icon is null, need acquire");
            acquireMaskingIcon(data, maskingIcon, formView);
        }
    }

    private void acquireMaskingIcon(FaDetails data, ImageView maskingIcon, View formView) {
        BlacklistManager blacklistManager = BlacklistManager.getInstance();
        // The answer comes back later through the callback, which is given this delegate together
        // with the views to update.
        blacklistManager.requestIconAsync(data, new XiaoYiBitmapCallback(this, maskingIcon, data, formView));
    }

    /**
     * Applies a fetched icon and also caches the bitmap and its extracted color on the data, so
     * the next bind of the same data takes the synchronous path in handleMaskingImage.
     */
    public void applyMaskingBitmap(Bitmap bitmap, ImageView maskingIcon, FaDetails data, View formView) {
        if (bitmap == null) {
            // A failed fetch falls back to a blank icon for the current theme, so the color
            // extraction and drawing below always get a bitmap.
            FaLog.debug(TAG, "masking acquire has failed true, show default icon");
            boolean darkMode = Utils.isDarkMode(mContext);
            bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                    (darkMode ? DrawableIds.ic_blank_dark : DrawableIds.ic_blank_light));
        }
        maskingIcon.setImageBitmap(bitmap);
        int color = TorriFenUtils.getColorFromBitmap(mContext, bitmap);
        data.setMaskingBitmap(bitmap);
        data.setColor(color);
        // The background is drawn the same way as in handleMaskingImage, so both the cached path
        // and the fetched path look the same.
        Bitmap bitmapOrigin = bitmap.copy(bitmap.getConfig(), true);
        Canvas canvas = new Canvas(bitmapOrigin);
        canvas.drawColor(mContext.getColor(ColorIds.ic_hag_default_fill_color));
        String hexInt = ColorUtils.int2Hex(color);
        String string = new StringBuilder(hexInt).insert(1, Integer.toHexString(OPACITY)).toString();
        canvas.drawColor(ColorUtils.hex2Int(string));
        formView.setBackground(new BitmapDrawable(mContext.getResources(), bitmapOrigin));
        setSnapshotWithStereographic(data, formView, color);
    }

    private void setSnapshotWithStereographic(FaDetails data, View formView, int color) {
        CardView cardView = formView.findViewById(ViewIds.snapshotCardView);

        if (cardView == null) {
            FaLog.error(TAG, "setSnapshotWithStereographic snapshotCardView is null");
            return;
        }
        // Posted to the card's message queue so it runs after the current binding pass, not inside
        // it.
        cardView.post(new XiaoYiStereographicRunnable(this, data, cardView, color));
    }

    public void addView(ItemViewHolder holder, View formView, FaDetails data) {
        FaLog.info(TAG, "addView called");
        if (formView == null) {
            FaLog.error(TAG, "formView is null");
            return;
        }
        // Clears every child, including a recommender view still fading out, before the new view
        // goes in.
        holder.formHostLayout.removeAllViews();
        appendView(holder, formView, data);
    }

    public void appendView(ItemViewHolder holder, View formView, FaDetails data) {
        ViewParent viewParent = formView.getParent();
        // A view can only have one parent, so any former parent gives it up first.
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(formView);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // With the privacy switch on, the content is open to accessibility services; with it off,
        // the view and its descendants are hidden from them.
        if (data.isPrivacySwitch()) {
            formView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        } else {
            formView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
        holder.formHostLayout.addView(formView, layoutParams);
        // The fade is applied to the whole host, not only to the new child.
        TorriFenAnimationUtils.fadeIn(holder.formHostLayout);
        holder.formHostLayout.setBackgroundColor(ContextCompat.getColor(mContext, ColorIds.color_transparent));
    }

    /**
     * Public entry point for the asynchronous lookup result; the stale-holder check in
     * addXiaoYiToItemView still applies.
     */
    public void bindXiaoYiView(ItemViewHolder holder, View innerView, FaDetails data, int formViewType,
                               String holderTag) {
        addXiaoYiToItemView(holder, innerView, data, formViewType, holderTag);
    }

    public void showEditDialog(ItemViewHolder holder, FaDetails data) {
        holder.imgShowHideItem.setVisibility(View.GONE);
        adaptEditMenuItem(holder);
        holder.imgPopDialogItem.setVisibility(View.VISIBLE);
        // The position is read at click time rather than bind time, because the item may have
        // moved. The callback decides whether it is valid, which includes the -1 returned for a
        // holder that is no longer bound.
        holder.imgPopDialogItem.setOnClickListener(view -> {
            int position = holder.getBindingAdapterPosition();
            if (!mDelegateCallback.checkDataValidity(position)) {
                return;
            }
            Bundle bundle = new Bundle();
            // The data captured at bind time is passed along with the current position under these
            // keys for the dialog to read.
            bundle.putParcelable("key_faDetail", data);
            bundle.putInt("form_index", position);
            mPopDialog = new TorriFenEditPopDialog(mContext, holder.imgPopDialogItem, holder.cardView, bundle);
            mPopDialog.popAndShow();
        });
    }

    private void adaptEditMenuItem(ItemViewHolder holder) {
        // expand the spacing between pendants and the bottom
        if (holder.cardView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                    holder.cardView.getLayoutParams();
            // Only the bottom margin is changed; the other three margins are kept.
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin,
                    (int) ResourceUtil.dpToPx(mContext, BOTTOM_DP));
            holder.cardView.setLayoutParams(params);
        }

        // control displays text
        holder.getBottomLayout().setVisibility(View.VISIBLE);

        // set bottom text size limit
        float fontScale = mContext.getResources().getDisplayMetrics().scaledDensity;
        // Dividing text size in px by scaledDensity gives sp. For example, 33px at a scaledDensity
        // of 3 is 11sp, which reaches MAX_FONT_SP and triggers the cap.
        if ((holder.bottomAppName.getTextSize() / fontScale) >= MAX_FONT_SP) {
            ResourceUtil.setMaxFontSize(mContext, MAX_FONT_SCALE, holder.bottomAppName);
        }
    }

    /**
     * Looks up every child view once when the holder is created, so binding never calls
     * findViewById on the item.
     */
    public static class ItemViewHolder extends QuickAdapterDelegate.ItemViewHolder {

        private QuickFrameLayout quickRootFrameLayout;

        public ImageView imgShowHideItem;

        public ImageView imgPopDialogItem;

        public FrameInterceptLayout formHostLayout;

        public TextView bottomAppName;

        public AbilityCardView cardView;

        /**
         * Null until the first bind; it is rewritten on each bind and checked when async results
         * arrive.
         */
        public String holderId;

        public ItemViewHolder(@NonNull View view) {
            super(view);
            quickRootFrameLayout = view.findViewById(ViewIds.root_layout);
            // The root layout and the bottom layout are handed to the superclass holder through
            // its setters.
            setRootFrameLayout(quickRootFrameLayout);
            formHostLayout = view.findViewById(ViewIds.form_host_layout);
            cardView = view.findViewById(ViewIds.cardView);
            setBottomLayout((RelativeLayout) view.findViewById(ViewIds.bottom_layout));
            bottomAppName = view.findViewById(ViewIds.bottom_app_name);
            imgPopDialogItem = view.findViewById(ViewIds.img_pop_dialog_item);
            imgShowHideItem = view.findViewById(ViewIds.img_show_hide_item);
        }
    }

    @Override
    public void setMainView(TorriFenMainView rootMainView) {
        // The reference is only stored here for later use.
        mMainView = rootMainView;
    }
}
