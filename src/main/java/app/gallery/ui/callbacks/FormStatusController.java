/*
 * Holds one FormManagerContainer. When reset is called, it switches the container's view
 * controller from the error state back to the card state by hiding the error and empty layouts and
 * showing the shortcut layout.
 */
package app.gallery.ui.callbacks;

import android.view.View;

import ability.myadded.FormManagerViewController;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.FaLog;

/**
 * Status of the card manager page while a service is installed: before a new install starts, a failure that an
 * earlier install left on the page gives way to the cards again.
 */
public final class FormStatusController {
    public final FormManagerContainer container;

    public FormStatusController(FormManagerContainer container) {
        this.container = container;
    }

    /**
     * Takes the error of an earlier install off the page, so the cards show while the install runs.
     */
    public void reset() {
        FormManagerViewController controller = container.viewController;
        // State 1 is the error state of the controller; the cards of state 2 show again.
        if (controller == null || controller.state != 1 || container.isFormsEmpty()) {
            FaLog.info("FormManagerContainer", "reset: no install error to clear");
            return;
        }
        // The state value is set together with the layouts, so the controller's state matches what
        // is shown.
        controller.state = 2;
        controller.errorLayout.setVisibility(View.GONE);
        controller.emptyLayout.setVisibility(View.GONE);
        controller.shortcutLayout.setVisibility(View.VISIBLE);
    }
}
