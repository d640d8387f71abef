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
    public void onScrollChange(View view, int i, int i2, int i3, int i4) {
        AbilitySpaceDetailsView m = this.view;
        if (m.mEnabled) {
            m.reportExposure();
        }
    }
}
