/*
 * Applies a loaded bitmap to the add-home dialog's Lottie loading view, both as the source of the
 * animation color and as its icon; LoadingIconTarget posts it to the UI thread.
 */
package app.popup;

import android.graphics.Bitmap;

import com.huawei.abilitygallery.util.FaLog;

import java.util.Objects;

public final class LoadingIconRunnable implements Runnable {
    private static final String TAG = "AbilityKitAddHomeDialog";

    public final LoadingIconTarget owner;

    public final Bitmap icon;

    public LoadingIconRunnable(LoadingIconTarget owner, Bitmap icon) {
        this.owner = owner;
        this.icon = icon;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(owner);
        FaLog.info(TAG, "onResult: set loading icon");
        // The loading view may not be set yet; in that case the icon is dropped and only an error
        // is logged.
        if (owner.dialog.mLottieLoadingView == null) {
            FaLog.error(TAG, "mLottieLoadingView is null");
        } else {
            owner.dialog.mLottieLoadingView.setLottieAnimationLoadingColor(icon);
            owner.dialog.mLottieLoadingView.setLottieAnimationLoadingIcon(icon);
        }
    }
}
