/*
 * Delegate that binds each non-null FaDetails outside one excluded package into a shared card list
 * item. bindViewHolderData checks the holder's adapter position through the callback, restores the
 * card's radius and background, clears the mask, wires a mask-control callback and an item
 * callback that relays uninstall and acquire results, then sets the grid span from the form type
 * and attaches click and long-click listeners. mDelegateCallback must be set before any bind,
 * because several of these steps call it directly. The click, long-click and lock hooks only log
 * here.
 */
package com.huawei.quickabilitycenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.util.LogHelper;
import app.adapter.listeners.CardClickListener;
import app.adapter.listeners.CardLongClickListener;
import ability.resource.ColorIds;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormAcquireArguments;
import com.huawei.abilitygallery.ui.adapter.AbilityCenterLayoutManager;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ImageUtil;
import com.huawei.quickabilitycenter.component.QuickAbilityCardView;
import com.huawei.quickabilitycenter.component.QuickAbilityItemView;
import com.huawei.quickabilitycenter.component.TorriFenMainView;
import com.huawei.quickabilitycenter.component.QuickFrameLayout;

/**
 * 普通情况下的展示
 */
public abstract class QuickBaseAdapterDelegate
    extends QuickAdapterDelegate<FaDetails, QuickBaseAdapterDelegate.ItemViewHolder, IQuickDelegateCallback> {
    private static final String TAG = "QuickBaseAdapterDelegate";
    
    /**
     * Span counts, in grid cells, written into the item's layout params by setViewHolderSize.
     */
    private static final int SPAN_SIZE_ONE = 1;
    
    private static final int SPAN_SIZE_TWO = 2;
    
    private static final int SPAN_SIZE_FOUR = 4;
    
    /**
     * mDelegateCallback
     */
    public IQuickDelegateCallback mDelegateCallback;
    
    /**
     * Stored by setMainView; nothing in this class reads it.
     */
    public TorriFenMainView mMainView;
    
    /**
     * 构造函数
     *
     * @param context context
     */
    public QuickBaseAdapterDelegate(Context context) {
        super(context);
    }
    
    @NonNull
    private ItemViewHolder createViewHolder(ViewGroup parent) {
        // Every view type uses this one list item layout; attachToRoot is false because
        // RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(mContext).inflate(LayoutResources.quick_center_card_list_item_layout,
            parent, false);
        return new ItemViewHolder(itemView);
    }
    
    private void setViewHolderSize(ItemViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Only AbilityCenterLayoutManager params carry span fields; with other params the size is
        // left as is and the bind goes on.
        if (!(layoutParams instanceof AbilityCenterLayoutManager.LayoutParams)) {
            FaLog.warn(TAG, "holder itemView should instanceof AbilityCenterLayoutManager");
            return;
        }
        final AbilityCenterLayoutManager.LayoutParams layoutManagerParams
            = (AbilityCenterLayoutManager.LayoutParams) layoutParams;
        // Type 1 is 1 high by 2 wide, 2 is 2 by 2, 3 is 2 high by 4 wide and 4 is 4 by 4; an index
        // outside the list makes getFormViewType return 2, so that card gets 2 by 2. Any other
        // type is logged and the spans keep whatever values the params already held.
        int viewType = mDelegateCallback.getFormViewType(position);
        if (viewType == 1) {
            layoutManagerParams.heightSpan = SPAN_SIZE_ONE;
            layoutManagerParams.widthSpan = SPAN_SIZE_TWO;
        } else if (viewType == 2) {
            layoutManagerParams.heightSpan = SPAN_SIZE_TWO;
            layoutManagerParams.widthSpan = SPAN_SIZE_TWO;
        } else if (viewType == 4) {
            layoutManagerParams.heightSpan = SPAN_SIZE_FOUR;
            layoutManagerParams.widthSpan = SPAN_SIZE_FOUR;
        } else if (viewType == 3) {
            layoutManagerParams.heightSpan = SPAN_SIZE_TWO;
            layoutManagerParams.widthSpan = SPAN_SIZE_FOUR;
        } else {
            FaLog.error(TAG, "type is invalid");
        }
    }
    
    /**
     * 点击事件
     *
     * @param position index
     * @param faDetails faDetails
     * @param shortcutPosition 点击位置标志
     */
    public void cardClick(int position, FaDetails faDetails, boolean shortcutPosition) {
        FaLog.info(TAG, "cardClick");
    }
    
    public void handleMaskView(final ItemViewHolder itemViewHolder, final FaDetails faDetails, Boolean isLocked) {
        // Uses the holder's current adapter position, not the bind argument; a holder with no
        // position reports -1, which checkDataValidity rejects, so masking is skipped.
        final int position = itemViewHolder.getBindingAdapterPosition();
        LogHelper.logInt("handleMaskView index = ", position, TAG);
        if (!mDelegateCallback.checkDataValidity(position)) {
            return;
        }
        itemViewHolder.abilityItemView.handleMasking(itemViewHolder, position, faDetails, isLocked);
    }
    
    /**
     * handleItemViewHolderView
     *
     * @param viewHolder ViewHolder
     * @param faDetails 数据
     */
    public void handleItemViewHolder(ItemViewHolder viewHolder, FaDetails faDetails) {
        // Row contents are set up by the item view, which receives the holder along with the data.
        viewHolder.abilityItemView.handleItemViewHolder(viewHolder, faDetails);
    }
    
    /**
     * getFormArgument
     *
     * @return FormAcquireArguments
     */
    public abstract FormAcquireArguments getFormArgument();
    
    /**
     * 卡片长按事件
     *
     * @param itemViewHolder itemViewHolder
     */
    public void longClick(ItemViewHolder itemViewHolder) {
        FaLog.info(TAG, "onLongClick");
    }
    
    /**
     * 重置ViewHolder
     *
     * @param viewHolder viewHolder
     */
    public void resetViewHolder(ItemViewHolder viewHolder) {
        FaLog.info(TAG, "resetViewHolder");
        // Restores the radius cached on the holder, so setCardViewRadius must run before this;
        // bindViewHolderData does so just above its call here.
        viewHolder.cardView.setRadius(viewHolder.getCardViewRadius());
        // Clears any background color a previous binding left on the recycled item view.
        viewHolder.abilityItemView.setBackgroundColor(
            ContextCompat.getColor(mContext, ColorIds.color_transparent));
        viewHolder.abilityItemView.resetCardViews();
    }
    
    /**
     * 设置锁定标志
     *
     * @param imgShowHideItem imgShowHideItem
     * @param isLocked isLocked
     */
    public void setLockState(ImageView imgShowHideItem, boolean isLocked) {
        LogHelper.logBoolean("set lockState", isLocked, TAG);
    }
    
    @Override
    public void setMainView(TorriFenMainView torriFenMainView) {
        mMainView = torriFenMainView;
    }
    
    @Override
    public void bindViewHolderData(ItemViewHolder itemViewHolder, int position, FaDetails faDetails) {
        FaLog.info(TAG, "bindViewHolderData start position: " + position);
        // This adapter position, not the position argument, drives the validity check and the span
        // lookup below.
        int index = itemViewHolder.getBindingAdapterPosition();
        if (!mDelegateCallback.checkDataValidity(index)) {
            return;
        }
        // Cached before resetViewHolder, which reads it back to restore the corner radius.
        itemViewHolder.setCardViewRadius(ImageUtil.getCardViewRadius(mContext));
        // 重置ViewHolder的View的样式
        resetViewHolder(itemViewHolder);
        // 默认设置无蒙层状态
        handleMaskView(itemViewHolder, faDetails, false);
        // Each mask-control event from the root frame updates the item view's privacy switch and
        // the lock icon together.
        itemViewHolder.quickRootFrameLayout.setCallback(new QuickFrameLayout.Callback(faDetails) {
            @Override
            public void onMaskViewControlEvent(boolean isLocked) {
                itemViewHolder.abilityItemView.setIsPrivacySwitch(isLocked);
                setLockState(itemViewHolder.imgShowHideItem, isLocked);
            }
        });
        itemViewHolder.abilityItemView.setQuickAbilityItemCallback(
            new QuickAbilityItemView.QuickAbilityItemCallback() {
                @Override
                public void handleUninstallFa(FaDetails faDetails) {
                    // 接收QuickAbilityItemView的卸载回调，从而刷新列表页
                    if (mDelegateCallback != null) {
                        mDelegateCallback.handleUninstallFa(faDetails);
                    }
                }
                
                @Override
                public FormAcquireArguments getFormArguments() {
                    // Asks the subclass's getFormArgument afresh on every request.
                    return getFormArgument();
                }
                
                @Override
                public void acquireForResult(boolean hasAcquireFailed) {
                    if (mDelegateCallback != null) {
                        mDelegateCallback.setHasAcquireFailed(hasAcquireFailed);
                    }
                }
            });
        // isForViewType routes only non-null items here, and this line calls toString on faDetails
        // directly.
        FaLog.debug(TAG, "bindViewHolderData faDetails: " + faDetails.toString());
        setViewHolderSize(itemViewHolder, index);
        handleItemViewHolder(itemViewHolder, faDetails);
        // Listeners are replaced on every bind so they carry this holder and the current item.
        itemViewHolder.cardView.setOnClickListener(new CardClickListener(this, itemViewHolder, faDetails));
        itemViewHolder.cardView.setOnLongClickListener(new CardLongClickListener(this, itemViewHolder));
    }
    
    @Override
    public boolean isForViewType(FaDetails faDetails) {
        // Accepts any non-null item except those whose package name equals the one literal; a null
        // package name is accepted because equals is called on the literal.
        return faDetails != null && !"com.huawei.ohos.suggestion".equals(faDetails.getPackageName());
    }
    
    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; the adapter has already picked this delegate by type.
        return createViewHolder(parent);
    }
    
    @Override
    public void setDelegateCallback(IQuickDelegateCallback delegateCallback) {
        // TorriFenAdapter.addDelegate passes itself here.
        mDelegateCallback = delegateCallback;
    }
    
    /**
     * itemViewHolder
     */
    public static class ItemViewHolder extends QuickAdapterDelegate.ItemViewHolder {
        /**
         * ImageView
         */
        public final ImageView imgPopDialogItem;
        
        /**
         * 蒙层图标
         */
        public final ImageView imgShowHideItem;
        
        /**
         * 应用名称
         */
        public final TextView bottomAppName;
        
        /**
         * 卡片布局
         */
        public final QuickAbilityCardView cardView;
        
        /**
         * 卡片内容视图
         */
        public final QuickAbilityItemView abilityItemView;
        
        /**
         * 蒙层布局
         */
        public final FrameLayout showHideLayout;
        
        /**
         * 标识默认状态
         */
        private boolean hasShownDefault;
        
        /**
         * mCardViewRadius
         */
        private float mCardViewRadius;
        
        /**
         * 根布局
         */
        private QuickFrameLayout quickRootFrameLayout;
        
        /**
         * 构造ItemViewHolder
         */
        public ItemViewHolder(@NonNull View itemView) {
            // Each child is looked up once; the root frame and item view are also passed to the
            // base holder's setters, so the getters there return these same views.
            super(itemView);
            quickRootFrameLayout = itemView.findViewById(ViewIds.quick_root_frame_layout);
            setRootFrameLayout(quickRootFrameLayout);
            cardView = itemView.findViewById(ViewIds.cardView);
            abilityItemView = itemView.findViewById(ViewIds.quick_ability_item_view);
            setAbilityItemView(abilityItemView);
            setBottomLayout(itemView.findViewById(ViewIds.bottom_layout));
            bottomAppName = itemView.findViewById(ViewIds.bottom_app_name);
            imgPopDialogItem = itemView.findViewById(ViewIds.img_pop_dialog_item);
            showHideLayout = itemView.findViewById(ViewIds.show_hide_layout);
            imgShowHideItem = itemView.findViewById(ViewIds.img_show_hide_item);
            // Starts false for each new holder; this class only stores it through hasShownDefault
            // and setHasShownDefault.
            hasShownDefault = false;
        }
        
        public float getCardViewRadius() {
            return mCardViewRadius;
        }
        
        public boolean hasShownDefault() {
            return hasShownDefault;
        }
        
        public void setCardViewRadius(float cardViewRadius) {
            mCardViewRadius = cardViewRadius;
        }
        
        public void setHasShownDefault(boolean isShownDefault) {
            hasShownDefault = isShownDefault;
        }
    }
}
