/*
 * Called once the screen blur is done. It pulls the form host view out of the card frame and
 * builds a XiaoyiPopDialog around that view and the frame, with the bundle and the delegate's main
 * view. It then sets the child view info and a dislike callback and shows the dialog over the
 * activity's decor view. The dislike callback and the XiaoYiPopViewCallback both reach back into
 * the delegate with the same holder, so the dialog's actions apply to the card it opened from.
 */
package app.adapter.listeners;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import ability.resource.ViewIds;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.quickabilitycenter.adapter.XiaoYiAdapterDelegate;
import com.huawei.quickabilitycenter.adapter.XiaoYiMainAdapterDelegate;
import com.huawei.quickabilitycenter.adapter.XiaoYiPopViewCallback;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.ChildViewInfo;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.GridLayoutView;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.XiaoyiPopDialog;

/**
 * Shows the XiaoYi pop dialog for the card once the screen blur is finished.
 */
public final class XiaoYiMainBlurListener implements ResourceUtil.BlurFinishedListener {
    public final XiaoYiMainAdapterDelegate delegate;

    public final XiaoYiAdapterDelegate.ItemViewHolder holder;

    public final Bundle bundle;

    public final ChildViewInfo childInfo;

    public final FaDetails details;

    public final Activity activity;

    public final GridLayoutView gridView;

    public XiaoYiMainBlurListener(XiaoYiMainAdapterDelegate delegate, XiaoYiAdapterDelegate.ItemViewHolder holder,
        Bundle bundle, ChildViewInfo childInfo, FaDetails details, Activity activity,
        GridLayoutView gridView) {
        this.delegate = delegate;
        this.holder = holder;
        this.bundle = bundle;
        this.childInfo = childInfo;
        this.details = details;
        this.activity = activity;
        this.gridView = gridView;
    }

    @Override
    public final void onBlurFinished() {
        FrameLayout cardView = holder.cardView;
        // Unlike MainBlurDialogListener, only the form host view is taken, so any other children
        // stay in the card frame. findViewById returns null if no such view exists.
        View parentView = cardView.findViewById(ViewIds.form_host_layout);
        cardView.removeView(parentView);
        XiaoyiPopDialog xiaoyiPopDialog = new XiaoyiPopDialog(delegate.mContext, parentView,
            cardView, bundle, delegate.mMainView);
        xiaoyiPopDialog.setChildViewInfo(childInfo);
        // The dialog supplies the view and position, and this lambda adds its own holder and
        // details before calling onDislike.
        xiaoyiPopDialog.setDislikeCallBack((delegateView, position)
            -> delegate.onDislike(holder, details, delegateView, position));
        xiaoyiPopDialog.show(activity.getWindow().getDecorView(),
            new XiaoYiPopViewCallback(delegate, holder, gridView, childInfo));
    }
}
