/*
 * Rebinds the form button at a fixed index to the container's current details whenever it is
 * called, ignoring the accepted value. currentFaDetails is read at call time, not when the binder
 * is built.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;

import java.util.function.Consumer;

public final class FormButtonBinder implements Consumer {
    public final FormManagerContainer container;
    public final int index;

    public FormButtonBinder(FormManagerContainer container, int index) {
        this.container = container;
        this.index = index;
    }

    @Override
    public final void accept(Object object) {
        FormManagerContainer container = this.container;
        int index = this.index;
        container.bindFormButton(index, container.currentFaDetails);
    }
}
