/*
 * Runs after the screen blur. It detaches the card's first child from its frame and passes it, the
 * emptied frame, the saved state and the delegate's main view to a XiaoyiPopDialog. The dialog is
 * then shown over the activity's decor view, with a QuickMainPopViewCallback bound to the same
 * delegate.
 */
package app.adapter.listeners;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.quickabilitycenter.adapter.QuickBaseAdapterDelegate;
import com.huawei.quickabilitycenter.adapter.QuickMainAdapterDelegate;
import com.huawei.quickabilitycenter.adapter.QuickMainPopViewCallback;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.XiaoyiPopDialog;

/**
 * Shows the pop dialog for the card once the screen blur is finished.
 */
public final class MainBlurDialogListener implements ResourceUtil.BlurFinishedListener {
    public final QuickMainAdapterDelegate delegate;

    public final QuickBaseAdapterDelegate.ItemViewHolder holder;

    public final Bundle savedState;

    public final Activity activity;

    public MainBlurDialogListener(QuickMainAdapterDelegate delegate, QuickBaseAdapterDelegate.ItemViewHolder holder,
        Bundle savedState, Activity activity) {
        this.delegate = delegate;
        this.holder = holder;
        this.savedState = savedState;
        this.activity = activity;
    }

    @Override
    public final void onBlurFinished() {
        FrameLayout cardView = holder.cardView;
        // Only the first child goes to the dialog. getChildAt returns null when the frame has no
        // children.
        View parentView = cardView.getChildAt(0);
        // Every child is removed, not just the first. An Android view can have only one parent, so
        // the content must leave this frame before it can be added to any other layout.
        cardView.removeAllViews();
        XiaoyiPopDialog xiaoyiPopDialog = new XiaoyiPopDialog(delegate.mContext, parentView,
            cardView, savedState, delegate.mMainView);
        xiaoyiPopDialog.show(activity.getWindow().getDecorView(), new QuickMainPopViewCallback(delegate));
    }
}
