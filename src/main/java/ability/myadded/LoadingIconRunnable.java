/*
 * Runnable that uses one bitmap as both the colour source and the icon of the outer controller's
 * loading animation view, which it reaches through the holder's outer reference.
 */
package ability.myadded;

import android.graphics.Bitmap;

import com.huawei.abilitygallery.util.FaLog;

/**
 * 加载图标任务
 */
public final class LoadingIconRunnable implements Runnable {
    public final LoadingCallback holder;
    public final Bitmap icon;

    public LoadingIconRunnable(LoadingCallback holder, Bitmap icon) {
        this.holder = holder;
        this.icon = icon;
    }

    @Override
    public void run() {
        FaLog.info("FormManagerViewController", "onResult: set loading icon");
        // The colour is set before the icon, and both come from the same bitmap.
        holder.outer.loadingView.setLottieAnimationLoadingColor(icon);
        holder.outer.loadingView.setLottieAnimationLoadingIcon(icon);
    }
}
