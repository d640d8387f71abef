/*
 * Applies one button type to the container's buttons through updateButtonState.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

public final class ButtonStateConsumer implements Consumer {
    public final FormManagerContainer container;
    public final int buttonType;


    @Override
    public final void accept(Object t) {
        FormManagerContainer formManagerContainer = this.container;
        int buttonType = this.buttonType;
        // Each accept updates the given button plus the container's bottomButton and titleView, so
        // iterating over three buttons updates those two shared views three times.
        formManagerContainer.updateButtonState(buttonType, (HwButton) t);
        formManagerContainer.updateButtonState(buttonType, formManagerContainer.bottomButton);
        formManagerContainer.updateButtonState(buttonType, formManagerContainer.titleView);
    }

    public ButtonStateConsumer(FormManagerContainer container, int buttonType) {
        this.container = container;
        this.buttonType = buttonType;
    }
}
