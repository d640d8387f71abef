package app.gallery.ui.callbacks;

import android.view.View;

import com.huawei.abilitygallery.ui.view.AbilityCenterBasicView;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

public final class TurnOnServiceModeClickListener implements View.OnClickListener {
    public final AbilityCenterBasicView abilityCenterView;

    public TurnOnServiceModeClickListener(AbilityCenterBasicView abilityCenterBasicView) {
        abilityCenterView = abilityCenterBasicView;
    }

    @Override
    public final void onClick(View view) {
        // The report task runs on the thread pool while startServiceModeSwitches runs right away on
        // this thread. Neither waits for the other.
        PriorityThreadPoolUtil.executor(new TurnOnServiceModeReportTask(abilityCenterView));
        abilityCenterView.startServiceModeSwitches();
    }
}
