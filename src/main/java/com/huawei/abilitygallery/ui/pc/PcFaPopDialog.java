/*
 * FaPopDialog whose popup menu never shows the add-to-launcher entry; every other position is
 * built as in FaPopDialog.
 */
package com.huawei.abilitygallery.ui.pc;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.abilitygallery.ui.dialog.FaPopDialog;
import com.huawei.abilitygallery.ui.view.PopItemView;

/**
 * 继承FaPopDialog
 *
 */
public class PcFaPopDialog extends FaPopDialog {
    /**
     * PopDialog
     *
     * @param context context
     * @param anchorView anchorView
     * @param popItemContent popItemView content
     * @param bundle bundle
     */
    public PcFaPopDialog(Context context, View anchorView, ViewGroup popItemContent, Bundle bundle) {
        super(context, anchorView, popItemContent, bundle);
    }

    @Override
    public void setItemView(PopItemView popItemView, int position) {
        switch (position) {
            // Position 2 stays GONE, with no text, icon or listener, whatever FaPopDialog's
            // simple-mode, install and launcher checks would decide.
            case 2:
                popItemView.setVisibility(View.GONE);
                break;
            default:
                super.setItemView(popItemView, position);
        }
    }
}
