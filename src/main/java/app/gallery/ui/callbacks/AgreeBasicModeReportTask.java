/*
 * A runnable that calls AbilityCenterBasicView's static basic-mode report helper for the view it
 * was given. It adds no logic of its own.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.AbilityCenterBasicView;
import com.huawei.abilitygallery.util.PriorityRunnable;

/**
 * Reports the basic-mode event with value "0"; TurnOnServiceModeReportTask sends "1".
 */
public class AgreeBasicModeReportTask extends PriorityRunnable {
    public final AbilityCenterBasicView abilityCenterBasicView;

    public AgreeBasicModeReportTask(AbilityCenterBasicView abilityCenterBasicView) {
        super();
        this.abilityCenterBasicView = abilityCenterBasicView;
    }

    @Override
    public void run() {
        AbilityCenterBasicView.reportBasicModeEvent(abilityCenterBasicView, "0");
    }
}
