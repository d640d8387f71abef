package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter;
import com.huawei.abilitygallery.ui.view.ServiceClassificationView;

/**
 * Adapter item-touch callback bound to a single classification view.
 */
public class ServiceClassificationCallback2 implements ServiceClassificationFaAdapter.ItemTouchCallback {
    public final ServiceClassificationView view;

    public ServiceClassificationCallback2(ServiceClassificationView view) {
        this.view = view;
    }
}
