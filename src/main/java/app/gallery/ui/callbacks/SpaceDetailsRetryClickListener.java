/*
 * Click listener for the retry control of a space details view. The two error views are hidden
 * before the query is issued. The id is read from mAbilitySpaceDetails at click time, so the retry
 * asks again for the space the view currently holds.
 */
package app.gallery.ui.callbacks;

import android.view.View;

import com.huawei.abilitygallery.ui.view.AbilitySpaceDetailsView;

/**
 * Retry click: hides both error views and queries the details again by the current space id.
 * spaceDetails must be non-null.
 */
public final class SpaceDetailsRetryClickListener implements View.OnClickListener {
    public final AbilitySpaceDetailsView abilitySpaceDetailsView;

    public SpaceDetailsRetryClickListener(AbilitySpaceDetailsView abilitySpaceDetailsView) {
        this.abilitySpaceDetailsView = abilitySpaceDetailsView;
    }

    @Override
    public final void onClick(View view) {
        abilitySpaceDetailsView.mErrorScrollView.setVisibility(View.GONE);
        abilitySpaceDetailsView.mErrorLayout.setVisibility(View.GONE);
        abilitySpaceDetailsView.queryDetailsById(abilitySpaceDetailsView.mAbilitySpaceDetails.getAbilitySpaceId());
    }
}
