/*
 * Runnable that, when run, starts the bottom indicator's SECOND_SCROLL_RESTORE scroll animation,
 * passing false and the float pair 1.2F and 1.0F.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.BottomIndicateAnimView;

/**
 * change bottom banner scroll state
 *
 */
public final class BottomIndicateRestoreTask implements Runnable {

    public final BottomIndicateAnimView bottomIndicateView;

    public BottomIndicateRestoreTask(BottomIndicateAnimView bottomIndicateAnimView) {
        bottomIndicateView = bottomIndicateAnimView;
    }

    @Override
    public final void run() {
        bottomIndicateView.startScrollAnimation(BottomIndicateAnimView.ScrollState.SECOND_SCROLL_RESTORE, false, 1.2F, 1.0F);
    }
}
