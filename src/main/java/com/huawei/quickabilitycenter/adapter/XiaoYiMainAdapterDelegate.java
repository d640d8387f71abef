/*
 * Binds cards for the main page on top of the base delegate and adds two kinds of child handling.
 * A dislike either overlays a default mask view or installs a supplied view. The mask is cached by
 * form id, so showXiaoYiView can re-attach it when the card is shown again, until the mask is
 * clicked or removed. A supplied GridLayoutView gets three hooks: long-click, which opens a dialog
 * through an activity consumer, dims sibling children and reports; click, which reports and may
 * record a rich-form entry; and keyguard callbacks forwarded to mDelegateCallback.
 * XiaoYiPopViewCallback later calls highlightChildView to undo the dimming.
 */
package com.huawei.quickabilitycenter.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridLayout;

import androidx.annotation.NonNull;

import app.adapter.listeners.XiaoYiMainBlurConsumer;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.quickabilitycenter.component.IQuickKeyguardCallback;
import com.huawei.quickabilitycenter.utils.manager.QuickFaCardEvent;
import com.huawei.quickabilitycenter.xiaoyirecommender.action.ClickAction;
import com.huawei.quickabilitycenter.xiaoyirecommender.entity.Event;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.AppIconView;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.ChildViewInfo;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.GridLayoutView;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.XiaoyiChildAbilityItemView;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.XiaoyiDefaultMaskView;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 小艺主页 AdapterDelegate
 */
public class XiaoYiMainAdapterDelegate extends XiaoYiAdapterDelegate {

    private static final String TAG = "XiaoYiMainAdapterDelegate";

    private static final int SCREEN_SHOT_SCALE = 8;

    /**
     * Alpha given to every grid child except the long-pressed one while its dialog is open;
     * DEFAULT_ALPHA restores full opacity.
     */
    private static final float MASK_LAYER_ALPHA = 0.6f;

    private static final float DEFAULT_ALPHA = 1.0f;

    /**
     * Form id to the mask created on dislike, so showXiaoYiView can re-append it later; entries
     * are put from a runnable posted to the UI thread.
     */
    private ConcurrentHashMap<Long, XiaoyiDefaultMaskView> maskViewCache = new ConcurrentHashMap<>();

    public XiaoYiMainAdapterDelegate(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder,
                                 int position, FaDetails faDetails) {
        super.onBindViewHolder(holder, position, faDetails);
        // Interception is cleared on every bind; XiaoYiPopViewCallback.onFinished turns it on
        // while a pop view is shown.
        holder.formHostLayout.setIsIntercept(false);
        holder.imgShowHideItem.setVisibility(View.GONE);
    }

    public void onDislike(ItemViewHolder holder, FaDetails faDetails, View view, int position) {
        xiaoYiViewDislike(holder, faDetails, view);
    }

    private void xiaoYiViewDislike(ItemViewHolder holder, FaDetails faDetail, View view) {
        // A null view selects the default mask path; a non-null view is added as card content and
        // its grid listeners are wired.
        ViewUtils.runOnUiThread(() -> {
            if (Objects.isNull(view)) {
                holder.formHostLayout.setIsIntercept(false);
                XiaoyiDefaultMaskView maskView = new XiaoyiDefaultMaskView(mContext, faDetail.getFormType(),
                        holder.cardView.getMeasuredWidth());
                // A click on the mask passes the clicked view, while the remove listener passes
                // the mask itself; both end in removeMaskView.
                maskView.setOnClickListener(clickedView -> removeMaskView(holder, faDetail, clickedView));
                maskView.setRemoveListener(removedView -> removeMaskView(holder, faDetail, maskView));
                appendView(holder, maskView, faDetail);
                // A second dislike on the same form id replaces the cached entry.
                maskViewCache.put(faDetail.getFormId(), maskView);
            } else {
                addView(holder, view, faDetail);
                xiaoYiChildViewClick(holder, faDetail, view);
            }
        });
    }

    @Override
    public void showXiaoYiView(FaDetails faDetail, ItemViewHolder holder,
                               long formId, int visibility, String faName) {
        super.showXiaoYiView(faDetail, holder, formId, visibility, faName);
        // 重新添加该卡片缓存的遮罩视图
        if (maskViewCache.isEmpty()) {
            FaLog.info(TAG, "maskViewCache is empty, do nothing");
            return;
        }
        if (!maskViewCache.containsKey(formId)) {
            FaLog.info(TAG, "not find mask view cache for " + formId);
            return;
        }
        XiaoyiDefaultMaskView maskView = maskViewCache.get(formId);
        maskView.adapterNoMoreTextTablet();
        // Listeners are set again so their lambdas capture the holder and details passed in now,
        // not those from the original dislike.
        maskView.setOnClickListener(clickedView -> removeMaskView(holder, faDetail, clickedView));
        maskView.setRemoveListener(removedView -> removeMaskView(holder, faDetail, maskView));
        appendView(holder, maskView, faDetail);
    }

    private void removeMaskView(ItemViewHolder holder, FaDetails faDetail, View maskView) {
        // Dropping the cache entry first means later showXiaoYiView calls for this form id return
        // early instead of re-adding the mask.
        maskViewCache.remove(faDetail.getFormId());
        holder.formHostLayout.removeView(maskView);
    }

    @Override
    public void xiaoYiChildViewClick(ItemViewHolder holder, FaDetails faDetail, View view) {
        // Only GridLayoutView content gets child listeners; any other view is left as is.
        if (view instanceof GridLayoutView) {
            GridLayoutView gridView = (GridLayoutView) view;
            xiaoYiChildLongClick(gridView, holder, faDetail);
            xiaoYiChildClick(gridView, faDetail);
            xiaoYiFinishEvent(gridView);
        }
    }

    private void xiaoYiChildLongClick(GridLayoutView view, ItemViewHolder holder, FaDetails faDetail) {
        view.setLongClickListener((childView) -> {
            FaLog.info(TAG, "xiao yi item child view long click with position="
                    + holder.getBindingAdapterPosition());
            Bundle bundle = new Bundle();
            // The position is read when the long click happens, not when the listener is
            // installed.
            bundle.putInt("key_position", holder.getBindingAdapterPosition());
            bundle.putParcelable("key_faDetail", faDetail);
            bundle.putString("pop_dialog_source", TAG);
            bundle.putString("key_column", "ScreenLockMelneNix");
            bundle.putString("key_pagename", "TorriFenMainActivity");
            // viewType is 0 for AppIconView children and 1 for any other child view.
            if (childView.getView() instanceof AppIconView) {
                bundle.putInt("viewType", 0);
            } else {
                bundle.putInt("viewType", 1);
            }
            createXiaoYiDialog(view, holder, faDetail, childView, bundle);
            // Passing false dims all siblings of the pressed child; onPopViewClose later calls
            // this with true.
            highlightChildView(view, childView, false);
            reportLongClickFaService(faDetail, holder.getBindingAdapterPosition());
        });
    }

    @Override
    public void showEditDialog(ItemViewHolder itemViewHolder, FaDetails faDetail) {
        FaLog.info(TAG, "showEditDialog");
    }

    private void createXiaoYiDialog(GridLayoutView view, ItemViewHolder holder,
                                    FaDetails faDetail, ChildViewInfo childViewInfo, Bundle bundle) {
        // If no activity is found for the root layout, the Optional is empty and no dialog opens,
        // but highlighting and reporting still run.
        PhoneViewUtils.getActivityFromView(holder.getRootFrameLayout())
                .ifPresent(new XiaoYiMainBlurConsumer(this, holder, bundle, childViewInfo, faDetail, view));
    }

    /**
     * Example: a grid of 4 children with the second long-pressed and defaultState false gives
     * alphas 0.6, 1.0, 0.6, 0.6; with true, all four are 1.0. Null inputs are logged and leave
     * alphas unchanged.
     */
    final void highlightChildView(GridLayoutView view, ChildViewInfo childView, boolean defaultState) {
        if (view == null) {
            FaLog.error(TAG, "GridLayoutView is null");
            return;
        }
        if (childView == null) {
            FaLog.error(TAG, "ChildViewInfo is null");
            return;
        }
        if (childView.getView() == null) {
            FaLog.error(TAG, "ChildViewInfo#getView() is null");
            return;
        }
        View targetView = childView.getView();
        // Only the first child is inspected; if it is not a GridLayout, no alpha changes.
        View gridLayout = view.getChildAt(0);
        if (!(gridLayout instanceof GridLayout)) {
            return;
        }
        GridLayout targetLayout = (GridLayout) gridLayout;
        for (int i = 0; i < targetLayout.getChildCount(); i++) {
            View child = targetLayout.getChildAt(i);
            child.setAlpha((defaultState || targetView.equals(child)) ? DEFAULT_ALPHA : MASK_LAYER_ALPHA);
        }
    }

    private void xiaoYiChildClick(GridLayoutView view, FaDetails faDetail) {
        view.setClickListener(childViewInfo -> {
            FaLog.info(TAG, "xiao yi item child view click");
            // The click is reported before the view and tag checks, so children without a view or
            // tag are still reported.
            reportXiaoYiChildViewClick(childViewInfo, faDetail);
            View abilityItemView = childViewInfo.getView();
            if (abilityItemView == null) {
                FaLog.error(TAG, "abilityItemView is a required argument");
                return;
            }
            Object viewTag = abilityItemView.getTag();
            if (viewTag == null) {
                FaLog.error(TAG, "view mush have set tag");
                return;
            }
            // Non-String tags become an empty string, so only a String tag equal to "richForm"
            // sets the enter form type.
            String tag = viewTag instanceof String ? String.valueOf(viewTag) : "";
            if (TextUtils.equals(tag, "richForm")) {
                FaLog.info(TAG, "normal form click action end");
                if (mDelegateCallback != null) {
                    mDelegateCallback.setEnterFormType("richForm");
                }
            }
        });
    }

    private void reportXiaoYiChildViewClick(@NonNull ChildViewInfo childViewInfo, FaDetails faDetail) {
        FaLog.info(TAG, "onChildViewClick, formId=" + faDetail.getFormId()
                + " and child view=" + childViewInfo.getView());
        // The event combines the card's form id and type, the recommendation ids from the child's
        // data, and the child's own service and form ids.
        new ClickAction().execute(new Event.Builder()
                .setFormId(faDetail.getFormId())
                .setCardDimension(faDetail.getFormType())
                .setLayoutId(childViewInfo.getData().getLayoutId())
                .setRecId(childViewInfo.getData().getRecId())
                .setSubRecId(childViewInfo.getData().getSubRecId())
                .setServiceId(childViewInfo.getServiceId())
                .setChildAbilityFormId(childViewInfo.getFormId())
                .build());
    }

    private void xiaoYiFinishEvent(GridLayoutView view) {
        // Each keyguard event is passed to mDelegateCallback and skipped when no callback is set.
        view.setKeyguardCallback(new IQuickKeyguardCallback() {
            @Override
            public void onShowKeyguard() {
                if (mDelegateCallback != null) {
                    mDelegateCallback.onShowKeyguard();
                }
            }

            @Override
            public void onDismissCancel() {
                if (mDelegateCallback != null) {
                    mDelegateCallback.onDismissCancel();
                }
            }

            @Override
            public void onDismissSucceeded(boolean isAnimationDismiss) {
                if (mDelegateCallback != null) {
                    mDelegateCallback.onDismissSucceeded(isAnimationDismiss);
                }
            }
        });
    }

    /**
     * Only XiaoyiChildAbilityItemView children receive the dialog event; a null view or any other
     * view type is ignored.
     */
    public void reportTorriFenDialogOperate(QuickFaCardEvent cardEvent) {
        ChildViewInfo childViewInfo = cardEvent.getChildViewInfo();
        if (Objects.isNull(childViewInfo.getView())) {
            return;
        }
        if (childViewInfo.getView() instanceof XiaoyiChildAbilityItemView) {
            XiaoyiChildAbilityItemView childAbilityItemView = (XiaoyiChildAbilityItemView) childViewInfo.getView();
            childAbilityItemView.reportTorriFenDialogOperate(cardEvent);
        }
    }

    /**
     * Visibility is applied to rich content only for XiaoyiChildAbilityItemView children; a null
     * view or other types are ignored.
     */
    public void showOrHideXiaoYiFormContent(int visibility, ChildViewInfo childViewInfo) {
        if (Objects.isNull(childViewInfo.getView())) {
            return;
        }
        if (childViewInfo.getView() instanceof XiaoyiChildAbilityItemView) {
            XiaoyiChildAbilityItemView childAbilityItemView = (XiaoyiChildAbilityItemView) childViewInfo.getView();
            childAbilityItemView.showOrHideRichContent(visibility);
        }
    }

}
