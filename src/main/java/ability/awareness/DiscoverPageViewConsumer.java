/*
 * Consumer that hands one DiscoverPageData to a ServiceDiscoveryView. It stores the data in the
 * view's discoverPageData field, then passes a ServiceDiscoveryDeepLinkTask for that view to
 * ViewUtils.runOnUiThread.
 */
package ability.awareness;

import app.gallery.ui.callbacks.ServiceDiscoveryDeepLinkTask;

import com.huawei.abilitygallery.support.expose.entities.DiscoverPageData;
import com.huawei.abilitygallery.ui.view.ServiceDiscoveryView;
import com.huawei.abilitygallery.util.ViewUtils;

import java.util.function.Consumer;

public final class DiscoverPageViewConsumer implements Consumer {
    public final DiscoverPageData pageData;

    public DiscoverPageViewConsumer(DiscoverPageData discoverPageData) {
        this.pageData = discoverPageData;
    }

    @Override
    public final void accept(Object listener) {
        // The accepted object must be a ServiceDiscoveryView, or this cast throws
        // ClassCastException.
        ServiceDiscoveryView view = (ServiceDiscoveryView) listener;
        view.discoverPageData = pageData;
        ViewUtils.runOnUiThread(new ServiceDiscoveryDeepLinkTask(view));
    }
}
