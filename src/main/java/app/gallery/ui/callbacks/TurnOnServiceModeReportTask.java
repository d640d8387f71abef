/*
 * Reports the basic mode event for the held view with the value "1" through the static
 * AbilityCenterBasicView.reportBasicModeEvent. The turn-on click queues it on the priority pool.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.AbilityCenterBasicView;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class TurnOnServiceModeReportTask extends PriorityRunnable {
    public final AbilityCenterBasicView abilityCenterBasicView;

    public TurnOnServiceModeReportTask(AbilityCenterBasicView abilityCenterBasicView) {
        super();
        this.abilityCenterBasicView = abilityCenterBasicView;
    }

    @Override
    public void run() {
        AbilityCenterBasicView.reportBasicModeEvent(abilityCenterBasicView, "1");
    }
}
