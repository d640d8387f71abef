/*
 * Applies the result of an ability space details query to the view. The refresh progress is hidden
 * first, then either the loaded details are stored and bound, or an error screen with a
 * retry-on-click layout is shown. reportDetailsClick is called in both branches, so the report
 * fires whether or not the query returned data.
 */
package app.gallery.ui.callbacks;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.ui.view.AbilitySpaceDetailsView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.Utils;

import ability.resource.DrawableIds;
import ability.resource.StringResources;

/**
 * 根据查询到的能力数据更新UI
 */
public final class AbilitySpaceDetailsUpdateTask implements Runnable {
    private final AbilitySpaceDetailsView detailsView;

    private final AbilitySpaceDetails spaceDetails;

    @Override
    public final void run() {
        AbilitySpaceDetailsView spaceDetailsView = detailsView;
        AbilitySpaceDetails abilitySpaceDetails = spaceDetails;
        // Hidden in both outcomes, since the query has finished either way.
        spaceDetailsView.mRefreshProgressLayout.setVisibility(View.GONE);
        if (abilitySpaceDetails != null) {
            FaLog.info("AbilitySpaceDetailsView", "query success, update update current ability space details");
            // Assigned before the two calls below so that any read of mAbilitySpaceDetails inside
            // them sees the new value rather than the previous one.
            spaceDetailsView.mAbilitySpaceDetails = abilitySpaceDetails;
            spaceDetailsView.reportDetailsClick();
            spaceDetailsView.bindSpaceDetails();
            return;
        }
        FaLog.error("AbilitySpaceDetailsView", "abilitySpaceDetails is null, show error view");
        // A null result leads here; dark mode selects ic_error_net_light, light mode
        // error_network.
        int errorIconId = Utils.isDarkMode(spaceDetailsView.mContext)
            ? DrawableIds.ic_error_net_light : DrawableIds.error_network;
        Drawable errorNetDrawable = spaceDetailsView.mContext.getResources().getDrawable(errorIconId);
        spaceDetailsView.mErrorImage.setImageDrawable(errorNetDrawable);
        spaceDetailsView.mErrorHint.setText(StringResources.ability_space_details_no_result);
        spaceDetailsView.mErrorScrollView.setVisibility(View.VISIBLE);
        spaceDetailsView.mErrorLayout.setVisibility(View.VISIBLE);
        // Tapping anywhere on the error layout hands control to SpaceDetailsRetryClickListener,
        // giving the user a way out of the error state.
        spaceDetailsView.mErrorLayout.setOnClickListener(new SpaceDetailsRetryClickListener(spaceDetailsView));
        spaceDetailsView.reportDetailsClick();
    }

    public AbilitySpaceDetailsUpdateTask(AbilitySpaceDetailsView detailsView,
                                         AbilitySpaceDetails spaceDetails) {
        this.detailsView = detailsView;
        this.spaceDetails = spaceDetails;
    }
}
