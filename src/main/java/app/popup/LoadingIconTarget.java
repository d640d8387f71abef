/*
 * Glide target that receives the loading icon for an add-home dialog and passes it to a
 * LoadingIconRunnable on the UI thread, which updates the dialog's loading view.
 */
package app.popup;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.abilitygallery.ui.dialog.AbilityKitAddHomeDialog;
import com.huawei.abilitygallery.util.ViewUtils;

public class LoadingIconTarget extends SimpleTarget {
    public final AbilityKitAddHomeDialog dialog;

    public LoadingIconTarget(AbilityKitAddHomeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        // The cast assumes the request loads a Bitmap; any other resource type throws a
        // ClassCastException.
        Bitmap icon = (Bitmap) resource;
        ViewUtils.runOnUiThread(new LoadingIconRunnable(this, icon));
    }
}
