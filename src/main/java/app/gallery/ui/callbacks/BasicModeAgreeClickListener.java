/*
 * When the basic-mode privacy agreement is accepted, hides the portrait banner, records the
 * agreement through BasicModeUtil and queues a report task on the priority thread pool.
 */
package app.gallery.ui.callbacks;

import android.view.View;

import com.huawei.abilitygallery.ui.view.AbilityCenterBasicView;
import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

/**
 * Agree clickListener for privacy agreement of basic mode in Ability Gallery.
 *
 */
public final class BasicModeAgreeClickListener implements View.OnClickListener {
    public final AbilityCenterBasicView abilityCenterView;

    public BasicModeAgreeClickListener(AbilityCenterBasicView abilityCenterBasicView) {
        abilityCenterView = abilityCenterBasicView;
    }

    @Override
    public final void onClick(View view) {
        // Marks the banner hidden on the view's own flag as well as hiding the portrait layout;
        // the landscape layout is not touched here.
        abilityCenterView.isBannerHidden = true;
        abilityCenterView.portraitBannerLayout.setVisibility(View.GONE);
        BasicModeUtil.updateAgreeBasicMode(abilityCenterView.context);
        PriorityThreadPoolUtil.executor(new AgreeBasicModeReportTask(abilityCenterView));
    }
}
