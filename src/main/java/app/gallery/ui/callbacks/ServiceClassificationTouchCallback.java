/*
 * Binds one ServiceClassificationView to the adapter's ItemTouchCallback; the class itself
 * declares only the field and the constructor.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter;
import com.huawei.abilitygallery.ui.view.ServiceClassificationView;

/**
 * Adapter item-touch callback bound to a single classification view.
 */
public class ServiceClassificationTouchCallback implements ServiceClassificationFaAdapter.ItemTouchCallback {
    public final ServiceClassificationView view;

    public ServiceClassificationTouchCallback(ServiceClassificationView view) {
        this.view = view;
    }
}
