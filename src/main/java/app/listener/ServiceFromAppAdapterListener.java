/*
 * Item listener for the service-from-app adapter that keeps a reference to its
 * ServiceFromAppActivity and adds no methods of its own.
 */
package app.listener;

import com.huawei.abilitygallery.ui.ServiceFromAppActivity;
import com.huawei.abilitygallery.ui.adapter.ServiceFromAppAdapter;

public final class ServiceFromAppAdapterListener implements ServiceFromAppAdapter.OnServiceFromAppItemListener {
    public final ServiceFromAppActivity activity;

    public ServiceFromAppAdapterListener(ServiceFromAppActivity activity) {
        this.activity = activity;
    }
}
