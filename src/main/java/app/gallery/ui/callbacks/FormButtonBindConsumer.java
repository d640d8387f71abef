/*
 * Consumer that makes an HwButton act as the container's add-to-home button. It attaches an
 * AddToHomeClickListener for the container and sets the button fully opaque.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

public final class FormButtonBindConsumer implements Consumer {

    public final FormManagerContainer container;

    public FormButtonBindConsumer(FormManagerContainer container) {
        this.container = container;
    }

    @Override
    public final void accept(Object o) {
        FormManagerContainer container = this.container;
        HwButton button = (HwButton) o;
        button.setOnClickListener(new AddToHomeClickListener(container));
        // An alpha of 1.0 is full opacity and overrides any lower alpha set on the button earlier.
        button.setAlpha(1.0F);
    }
}
