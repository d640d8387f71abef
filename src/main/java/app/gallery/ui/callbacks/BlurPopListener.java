/*
 * Runs once a blur effect finishes and turns a recommendation card into a pop-up. It detaches the
 * card frame's first child and hands that child, the frame, the bundle and the secondary view's
 * context and main view to a discovery pop dialog. The dialog is then shown over the activity's
 * decor view. All inputs are captured at construction and only read here.
 */
package app.gallery.ui.callbacks;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.abilitygallery.ui.adapter.RecommendAdapter;
import com.huawei.abilitygallery.ui.dialog.CustomPopView;
import com.huawei.abilitygallery.ui.dialog.DiscoveryPopDialog;
import com.huawei.abilitygallery.ui.view.RecommendSecondaryView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ResourceUtil;

import java.util.Objects;

public final class BlurPopListener implements ResourceUtil.BlurFinishedListener {
    public final RecommendAdapter.RecommendHolder holder;
    public final Activity activity;
    public final Bundle bundle;
    public final RecommendSecondaryView secondaryView;

    public BlurPopListener(RecommendSecondaryView recommendSecondaryView,
            RecommendAdapter.RecommendHolder recommendHolder, Bundle bundle, Activity activity) {
        this.secondaryView = recommendSecondaryView;
        this.holder = recommendHolder;
        this.bundle = bundle;
        this.activity = activity;
    }

    @Override // com.huawei.abilitygallery.util.ResourceUtil.BlurFinishedListener
    public final void onBlurFinished() {
        RecommendSecondaryView recommendSecondaryView = this.secondaryView;
        RecommendAdapter.RecommendHolder recommendHolder = this.holder;
        Bundle bundle = this.bundle;
        Activity activity = this.activity;
        Objects.requireNonNull(recommendSecondaryView);
        FrameLayout frameLayout = recommendHolder.cardView;
        View childView = frameLayout.getChildAt(0);
        // The child is removed from the frame before the dialog is built, so it no longer has that
        // parent when the dialog receives it.
        frameLayout.removeView(childView);
        CustomPopView customPopView = new DiscoveryPopDialog(recommendSecondaryView.context, childView, frameLayout, bundle, recommendSecondaryView.mainView);
        View decorView = activity.getWindow().getDecorView();
        // If the decor view is not a ViewGroup, only an error is logged and nothing is shown,
        // while the child stays removed from the card frame.
        if (decorView instanceof ViewGroup) {
            customPopView.popAndShow((ViewGroup) decorView);
        } else {
            FaLog.error("RecommendSecondaryView", "FaPopDialog#popAndShow not in ViewGroup");
        }
    }
}
