package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.AbilityCenterBasicView;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class AbilityCenterRetryTask extends PriorityRunnable {
    public final AbilityCenterBasicView abilityCenterBasicView;

    public AbilityCenterRetryTask(AbilityCenterBasicView abilityCenterBasicView) {
        super();
        this.abilityCenterBasicView = abilityCenterBasicView;
    }

    @Override
    public void run() {
        AbilityCenterBasicView.reportBasicModeEvent(abilityCenterBasicView, "1");
    }
}
