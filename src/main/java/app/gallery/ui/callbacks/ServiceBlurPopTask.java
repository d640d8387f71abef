/*
 * Once a background blur finishes, lifts a service card's content into a pop dialog over the
 * activity window. The card frame's first child is detached and handed to a DiscoveryPopDialog
 * along with its former parent, the bundle and the main view. The dialog is then shown on the
 * window's decor view.
 */
package app.gallery.ui.callbacks;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter;
import com.huawei.abilitygallery.ui.dialog.CustomPopView;
import com.huawei.abilitygallery.ui.dialog.DiscoveryPopDialog;
import com.huawei.abilitygallery.ui.view.ServiceClassificationView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ResourceUtil;

public final class ServiceBlurPopTask implements ResourceUtil.BlurFinishedListener {
    public final ServiceClassificationView view;

    public final ServiceClassificationFaAdapter.ItemViewHolder holder;

    public final Bundle bundle;

    public final Activity activity;

    public ServiceBlurPopTask(ServiceClassificationView view, ServiceClassificationFaAdapter.ItemViewHolder holder,
            Bundle bundle, Activity activity) {
        this.view = view;
        this.holder = holder;
        this.bundle = bundle;
        this.activity = activity;
    }

    @Override
    public final void onBlurFinished() {
        FrameLayout frameLayout = holder.cardView;
        View childView = frameLayout.getChildAt(0);
        // The child must be detached before the dialog can attach it elsewhere, since Android
        // rejects adding a view that still has a parent.
        frameLayout.removeView(childView);
        CustomPopView popView = new DiscoveryPopDialog(this.view.mContext, childView, frameLayout, bundle, this.view.mMainView);
        View decorView = activity.getWindow().getDecorView();
        if (decorView instanceof ViewGroup) {
            popView.popAndShow((ViewGroup) decorView);
        } else {
            FaLog.error("ServiceClassificationView", "FaPopDialog#popAndShow not in ViewGroup");
        }
    }
}
