/*
 * Handles agreement to basic mode. It marks the banner hidden and removes the landscape banner
 * from layout, stores the agreement through BasicModeUtil, then hands the report to the thread
 * pool.
 */
package app.gallery.ui.callbacks;

import android.view.View;

import com.huawei.abilitygallery.ui.view.AbilityCenterBasicView;
import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

public final class AgreeBasicModeClickListener implements View.OnClickListener {
    public final AbilityCenterBasicView view;

    public AgreeBasicModeClickListener(final AbilityCenterBasicView view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View v) {
        this.view.isBannerHidden = true;
        view.landscapeBannerLayout.setVisibility(View.GONE);
        BasicModeUtil.updateAgreeBasicMode(this.view.context);
        // The report is queued last, after the view state and the stored setting have changed, so
        // it runs off the click thread.
        PriorityThreadPoolUtil.executor(new AgreeBasicModeReportTask(view));
    }
}
