/*
 * Applies a visibility and enabled state to the HwButton it receives. The button is hidden in
 * simple mode or when launcher forms are off, and otherwise shown. Its enabled state comes from a
 * flag fixed at construction.
 */
package ability.myadded;

import android.view.View;

import app.presenter.LauncherFormPresenter;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

public final class AddToHomeButtonStateConsumer implements Consumer {
    /**
     * Supplies the Context that is checked for simple mode. A null controller throws
     * NullPointerException in accept.
     */
    public final FormManagerViewController viewController;

    /**
     * Inverted when applied, so true leaves the button disabled.
     */
    public final boolean disabled;
    @Override
    public void accept(Object target) {
         // A non-HwButton throws ClassCastException here. A null target passes the cast and throws
         // NullPointerException at the first button call, before any button state changes.
         HwButton button = (HwButton) target;
        // The button is hidden in simple mode or when launcher forms are disabled, and shown
        // otherwise.
        if (ResourceUtil.getSimpleMode(viewController.context)
                || !LauncherFormPresenter.getInstance().isLauncherFormEnabled()) {
            FaLog.info("FormManagerViewController", "Simple mode detected, addToHome button is hidden");
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
        }

        // The enabled state is set regardless of visibility, so a hidden button still carries it.
        button.setEnabled(!disabled);
    }
    public AddToHomeButtonStateConsumer(FormManagerViewController viewController,boolean disabled) {
        this.viewController = viewController;
        this.disabled = disabled;
    }
}
