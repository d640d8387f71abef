/*
 * Consumer, usable with forEach, that sets a fresh AddToExternalScreenClickListener for the stored
 * container on every HwButton it receives.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

/**
 * Gives each consumed button its own listener, each bound to the same container.
 */
public final class ExternalScreenClickBinder implements Consumer {
    public final FormManagerContainer container;

    public ExternalScreenClickBinder(FormManagerContainer container) {
        this.container = container;
    }

    @Override
    public final void accept(Object object) {
        FormManagerContainer container = this.container;
        // The raw Consumer accepts any Object; anything other than an HwButton throws
        // ClassCastException here.
        HwButton formButton = (HwButton) object;
        formButton.setOnClickListener(new AddToExternalScreenClickListener(container));
    }
}
