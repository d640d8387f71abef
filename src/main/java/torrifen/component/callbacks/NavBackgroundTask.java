/*
 * Applies the captured nav mode to the background of the root view that owns the given
 * NavColorPickRunnable.
 */
package torrifen.component.callbacks;

import com.huawei.quickabilitycenter.component.TorriFenRootView;

/**
 * Runnable that adapts the navigation background of the TorriFenRootView.
 */
public final class NavBackgroundTask implements Runnable {
    public final TorriFenRootView.NavColorPickRunnable rootView;
    /**
     * Captured when the task is built, so later mode changes do not affect it.
     */
    public final int navMode;

    public NavBackgroundTask(TorriFenRootView.NavColorPickRunnable rootView, int navMode) {
        this.rootView = rootView;
        this.navMode = navMode;
    }

    @Override
    public void run() {
        rootView.owner.adaptNavBackground(navMode);
    }
}
