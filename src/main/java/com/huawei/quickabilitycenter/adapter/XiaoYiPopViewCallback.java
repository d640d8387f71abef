/*
 * Reacts to the pop view opened from a long-pressed grid child. When the pop view finishes, it
 * turns on interception on the card's host layout and plays the long-press vibration. When the pop
 * view closes, it turns interception off and asks the delegate to restore full alpha on every grid
 * child.
 */
package com.huawei.quickabilitycenter.adapter;

import com.huawei.abilitygallery.ui.dialog.CustomPopView;
import com.huawei.abilitygallery.util.VibratorUtil;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.ChildViewInfo;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.GridLayoutView;

public class XiaoYiPopViewCallback implements CustomPopView.PopViewCallback {

    public final XiaoYiMainAdapterDelegate delegate;

    public final XiaoYiAdapterDelegate.ItemViewHolder holder;

    public final GridLayoutView view;

    public final ChildViewInfo info;

    public XiaoYiPopViewCallback(XiaoYiMainAdapterDelegate delegate, XiaoYiAdapterDelegate.ItemViewHolder holder,
                                 GridLayoutView view, ChildViewInfo info) {
        this.delegate = delegate;
        this.holder = holder;
        this.view = view;
        this.info = info;
    }

    @Override
    public void onFinished() {
        // 给弹窗设置阻拦事件
        holder.formHostLayout.setIsIntercept(true);
        VibratorUtil.doVibrateExLongPress();
    }

    @Override
    public void onPopViewClose() {
        holder.formHostLayout.setIsIntercept(false);
        // Passing true resets every child of the grid to full alpha, undoing the dimming from the
        // long click.
        delegate.highlightChildView(view, info, true);
    }
}
