/*
 * Scrolls an ability-space detail view's vertical scroll view to its end, then marks the view
 * enabled and reports its exposure. The exposure report comes after both the scroll and the flag
 * change.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.AbilitySpaceDetailsView;

public final class AbilitySpaceScrollRunnable implements Runnable {
    public final AbilitySpaceDetailsView abilitySpaceView;

    @Override
    public final void run() {
        AbilitySpaceDetailsView abilitySpaceView = this.abilitySpaceView;
        // 130 scrolls the view down to its bottom
        abilitySpaceView.mVerScrollView.fullScroll(130);
        abilitySpaceView.mEnabled = true;
        abilitySpaceView.reportExposure();
    }

    public AbilitySpaceScrollRunnable(AbilitySpaceDetailsView abilitySpaceView) {
        this.abilitySpaceView = abilitySpaceView;
    }
}
