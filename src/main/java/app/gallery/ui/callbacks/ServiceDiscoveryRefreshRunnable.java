package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.ServiceDiscoveryView;

/**
 * Scrolls the service discovery list to the deep-link column found when the data arrived.
 */
public final class ServiceDiscoveryRefreshRunnable implements Runnable {
    public final ServiceDiscoveryView serviceView;

    public ServiceDiscoveryRefreshRunnable(ServiceDiscoveryView serviceView) {
        this.serviceView = serviceView;
    }

    @Override
    public final void run() {
        ServiceDiscoveryView serviceView = this.serviceView;
        serviceView.scrollToColumn(serviceView.columnPosition);
    }
}
