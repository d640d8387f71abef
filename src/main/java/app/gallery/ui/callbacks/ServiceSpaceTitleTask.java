/*
 * Background runnable reporting a more-click on the services discovery page, using the localized
 * ability space title from the view's context as the item name.
 */
package app.gallery.ui.callbacks;

import app.expose.report.ReportUtil;

import ability.resource.StringResources;

import com.huawei.abilitygallery.ui.view.AbilitySpaceView;
import com.huawei.abilitygallery.util.PriorityRunnable;

/**
 * click report task
 */
public class ServiceSpaceTitleTask extends PriorityRunnable {

    public final AbilitySpaceView abilitySpaceView;

    public ServiceSpaceTitleTask(AbilitySpaceView view) {
        this.abilitySpaceView = view;
    }

    @Override
    public void run() {
        ReportUtil.reportClickMore("services discovery",
                    abilitySpaceView.mContext.getString(StringResources.ability_space_title));
    }
}
