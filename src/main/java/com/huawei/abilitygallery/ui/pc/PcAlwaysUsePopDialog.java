package com.huawei.abilitygallery.ui.pc;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.abilitygallery.ui.RecentlyUseActivity;
import com.huawei.abilitygallery.ui.dialog.AlwaysUsePopDialog;
import com.huawei.abilitygallery.ui.view.PopItemView;
import com.huawei.abilitygallery.ui.view.RecentlyUseView;

/**
 * 常用服务模块弹出框
 *
 */

public class PcAlwaysUsePopDialog extends AlwaysUsePopDialog {
    /**
     * PopDialog
     *
     * @param context context
     * @param anchorView anchorView
     * @param popItemContent popItemView content
     * @param bundle bundle
     * @param recentlyUseView recentlyUseView
     */
    public PcAlwaysUsePopDialog(Context context, View anchorView, ViewGroup popItemContent,
                                Bundle bundle, RecentlyUseView recentlyUseView) {
        super(context, anchorView, popItemContent, bundle, recentlyUseView);
    }

    /**
     * Position 1 is always hidden in this variant. Every other position is built by
     * AlwaysUsePopDialog, so the switch must keep default last.
     */
    @Override
    public void setItemView(PopItemView popItemView, int position) {
        switch (position) {
            case 1:
                popItemView.setVisibility(View.GONE);
                break;
            default:
                super.setItemView(popItemView, position);
        }
    }

    /**
     * PopDialog
     *
     * @param activity activity
     * @param anchorView anchorView
     * @param popItemContent popItemView content
     * @param bundle bundle
     */
    public PcAlwaysUsePopDialog(RecentlyUseActivity activity, View anchorView, ViewGroup popItemContent,
                                Bundle bundle) {
        super(activity, anchorView, popItemContent, bundle);
    }
}
