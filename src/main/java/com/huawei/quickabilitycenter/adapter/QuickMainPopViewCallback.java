/*
 * Pop view callback for the quick main page that keeps the adapter delegate it was built with; of
 * its two hooks only onFinished acts.
 */
package com.huawei.quickabilitycenter.adapter;

import com.huawei.abilitygallery.ui.dialog.CustomPopView;
import com.huawei.abilitygallery.util.VibratorUtil;

/**
 * 主页面弹窗回调
 */
public class QuickMainPopViewCallback implements CustomPopView.PopViewCallback {

    public final QuickMainAdapterDelegate delegate;

    public QuickMainPopViewCallback(QuickMainAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onPopViewClose() {
    }

    @Override
    public void onFinished() {
        // Vibrates once the pop view finishes; closing it does nothing.
        VibratorUtil.doVibrateExLongPress();
    }
}
