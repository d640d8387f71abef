/*
 * Listens to scroll changes of an AbilitySpaceDetailsView. Neither the scrolled view nor any
 * offset is read. The mEnabled flag is checked afresh on each event, so turning it off stops
 * reports without removing the listener.
 */
package app.gallery.ui.callbacks;

import android.view.View;

import com.huawei.abilitygallery.ui.view.AbilitySpaceDetailsView;

/**
 * Reports exposure on every scroll change, but only while exposure tracking is enabled on the
 * view.
 */
public class SpaceDetailsExposeScrollListener implements View.OnScrollChangeListener {
    public final AbilitySpaceDetailsView view;

    public SpaceDetailsExposeScrollListener(AbilitySpaceDetailsView abilitySpaceDetailsView) {
        this.view = abilitySpaceDetailsView;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        AbilitySpaceDetailsView detailsView = this.view;
        if (detailsView.mEnabled) {
            detailsView.reportExposure();
        }
    }
}
