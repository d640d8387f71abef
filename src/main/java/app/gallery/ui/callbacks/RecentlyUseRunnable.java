package app.gallery.ui.callbacks;

import app.common.data.FaTableHelper;
import com.huawei.abilitygallery.ui.view.RecentlyUseView;

/**
 * Resets the exposure records of the recently used list of the view.
 */
public final class RecentlyUseRunnable implements Runnable {
    public final RecentlyUseView recentlyUseView;

    public RecentlyUseRunnable(RecentlyUseView recentlyUseView) {
        this.recentlyUseView = recentlyUseView;
    }

    @Override
    public final void run() {
        FaTableHelper.resetFaDetailsExposure(recentlyUseView.faDetailsList);
    }
}
