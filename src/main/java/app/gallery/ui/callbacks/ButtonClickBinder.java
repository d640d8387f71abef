/*
 * Consumer that receives a button and attaches an OpenGalleryClickListener bound to the captured
 * form manager container. The container is null-checked before the listener is created.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.Objects;
import java.util.function.Consumer;

public final class ButtonClickBinder implements Consumer {
    public final FormManagerContainer container;

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        FormManagerContainer formManagerContainer = this.container;
        HwButton hwButton = (HwButton) obj;
        Objects.requireNonNull(formManagerContainer);
        hwButton.setOnClickListener(new OpenGalleryClickListener(formManagerContainer));
    }

    public ButtonClickBinder(FormManagerContainer container) {
        this.container = container;
    }
}
