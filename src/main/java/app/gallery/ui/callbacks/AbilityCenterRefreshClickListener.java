/*
 * Handles a tap by queuing a TurnOnServiceModeReportTask on the priority thread pool and then
 * calling startServiceModeSwitches on the held view right away on the calling thread; neither step
 * waits for the other.
 */
package app.gallery.ui.callbacks;

import android.view.View;

import com.huawei.abilitygallery.ui.view.AbilityCenterBasicView;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

public final class AbilityCenterRefreshClickListener implements View.OnClickListener {
    public final AbilityCenterBasicView abilityCenterView;

    public AbilityCenterRefreshClickListener(AbilityCenterBasicView abilityCenterBasicView) {
        abilityCenterView = abilityCenterBasicView;
    }

    @Override
    public final void onClick(View view) {
        PriorityThreadPoolUtil.executor(new TurnOnServiceModeReportTask(abilityCenterView));
        abilityCenterView.startServiceModeSwitches();
    }
}
