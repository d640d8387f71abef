package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.ServiceDiscoveryView;

/**
 * Redraws the service discovery view from serviceData as it is when run, not when created.
 */
public final class ServiceDiscoveryRefreshRunnable implements Runnable {
    public final ServiceDiscoveryView serviceView;

    public ServiceDiscoveryRefreshRunnable(ServiceDiscoveryView serviceView) {
        this.serviceView = serviceView;
    }

    @Override
    public final void run() {
        ServiceDiscoveryView serviceView = this.serviceView;
        serviceView.refreshData(serviceView.serviceData);
    }
}
