/*
 * Sets the add-to-home button handed to it: the button is shown only when simple mode is off and
 * the launcher form feature is enabled, and is hidden otherwise. Either way it ends up disabled.
 */
package ability.myadded;

import android.view.View;

import app.presenter.LauncherFormPresenter;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

public final class AddToHomeButtonConsumer implements Consumer{
    /**
     * Supplies the context that the simple-mode check reads.
     */
    public final FormManagerViewController controller;

    @Override
    public final void accept(Object object) {
        HwButton button = (HwButton)object;
        if (!ResourceUtil.getSimpleMode(controller.context) && LauncherFormPresenter.getInstance().isLauncherFormEnabled()) {
            button.setVisibility(View.VISIBLE);
        } else {
            FaLog.info("FormManagerViewController", "Simple mode detected, addToHome button is hidden");
            button.setVisibility(View.GONE);
        }
        // This runs after both branches, so a visible button still starts disabled.
        button.setEnabled(false);
    }

    public AddToHomeButtonConsumer(FormManagerViewController controller) {
        this.controller = controller;
    }
}
