/*
 * Passing an adapter to accept calls notifyDataSetChanged on it, so its list rebinds every item. A
 * null adapter throws NullPointerException.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.adapter.ServiceDiscoveryAdapter;

import java.util.function.Consumer;

/**
 * Shared stateless action that redraws the discovery list when its tab is selected again.
 */
public final class DiscoveryRefreshAction implements Consumer<ServiceDiscoveryAdapter> {
    public static final DiscoveryRefreshAction INSTANCE = new DiscoveryRefreshAction();

    @Override
    public void accept(ServiceDiscoveryAdapter adapter) {
        adapter.notifyDataSetChanged();
    }
}
