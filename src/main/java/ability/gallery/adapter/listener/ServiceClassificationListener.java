/*
 * Implements the adapter's event listener interface; it declares no methods of its own and keeps a
 * reference to the adapter it was built for.
 */
package ability.gallery.adapter.listener;

import com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter;

public final class ServiceClassificationListener implements ServiceClassificationFaAdapter.AdapterEventListener {
    public final ServiceClassificationFaAdapter adapter;

    public ServiceClassificationListener(ServiceClassificationFaAdapter adapter) {
        this.adapter = adapter;
    }

}
