/*
 * Runs after a background blur finishes and turns the pressed card into a pop dialog. The card's
 * root frame is detached from its parent and handed, together with that parent and the bundle, to
 * a new dialog, which is stored on the helper, shown over the activity's decor view, and given
 * accessibility focus after a delay.
 */
package ability.myadded;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.huawei.abilitygallery.ui.adapter.MyAddedFaAdapter;
import com.huawei.abilitygallery.ui.dialog.FaPopDialog;
import com.huawei.abilitygallery.ui.pc.PcFaPopDialog;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ViewUtils;

public final class BlurFinishedHandler implements ResourceUtil.BlurFinishedListener {
    public final Activity activity;

    public final Bundle bundle;

    public final MyAddedFaAdapter.ItemViewHolder itemHolder;

    public final DragCallBackHelper host;

    public BlurFinishedHandler(DragCallBackHelper dragCallBackHelper, MyAddedFaAdapter.ItemViewHolder itemViewHolder,
            Bundle bundle, Activity activity) {
        this.host = dragCallBackHelper;
        this.itemHolder = itemViewHolder;
        this.bundle = bundle;
        this.activity = activity;
    }

    @Override
    public final void onBlurFinished() {
        DragCallBackHelper helper = this.host;
        MyAddedFaAdapter.ItemViewHolder itemHolder = this.itemHolder;
        Bundle bundle = this.bundle;
        Activity activity = this.activity;
        FrameLayout cardContainer = itemHolder.rootFrameLayout;
        ViewGroup parent = null;
        // The card container must leave its parent before the dialog can attach it elsewhere. If
        // there is no ViewGroup parent, nothing further happens.
        if (cardContainer.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) cardContainer.getParent();
            parent.removeView(cardContainer);
        }

        if (parent != null) {
            Context context = helper.context;
            FaPopDialog popDialog;
            // PC mode uses the PcFaPopDialog subclass, and both are constructed with the same
            // arguments.
            if (DeviceManagerUtil.isPcMode()) {
                popDialog = new PcFaPopDialog(context, cardContainer, parent, bundle);
            } else {
                popDialog = new FaPopDialog(context, cardContainer, parent, bundle);
            }

            // Stored on the helper because AccessibilityHoverRunnable reads the dialog from there
            // when it runs.
            helper.popDialog = popDialog;
            // The 1250 ms delay lets the dialog show before TalkBack focus moves to its first
            // item.
            ViewUtils.runOnUiThreadDelay(new AccessibilityHoverRunnable(helper), 1250L);
            Window currentWindow = activity.getWindow();
            View currentView = currentWindow.getDecorView();
            if (currentView instanceof ViewGroup) {
                helper.popDialog.popAndShow((ViewGroup) currentView);
            } else {
                FaLog.error("DragCallBackHelper", "FaPopDialog#popAndShow not in ViewGroup");
            }
        }

    }
}
