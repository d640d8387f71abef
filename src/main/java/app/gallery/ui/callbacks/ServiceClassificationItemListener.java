/*
 * Item-click callback for the service classification adapter that holds a reference to the
 * classification view and defines no methods here.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter;
import com.huawei.abilitygallery.ui.view.ServiceClassificationView;

public final class ServiceClassificationItemListener implements ServiceClassificationFaAdapter.ItemClickCallback {
    public final ServiceClassificationView view;

    public ServiceClassificationItemListener(ServiceClassificationView view) {
        this.view = view;
    }
}
