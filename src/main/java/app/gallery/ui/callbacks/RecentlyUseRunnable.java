package app.gallery.ui.callbacks;

import app.common.data.FaTableHelper;
import com.huawei.abilitygallery.ui.view.RecentlyUseView.RecentlyUseListener;

/**
 * Resets the exposure records of the recently used list of the listener's view.
 */
public final class RecentlyUseRunnable implements Runnable {
    public final RecentlyUseListener listener;

    public RecentlyUseRunnable(RecentlyUseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        FaTableHelper.resetFaDetailsExposure(listener.recentlyUseView.recentlyUseList);
    }
}
