/*
 * Implements the long-click callback of ServiceClassificationFaAdapter, keeping the
 * ServiceClassificationView it was created with in a public final field.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter;
import com.huawei.abilitygallery.ui.view.ServiceClassificationView;

/**
 * 服务分类适配器回调
 *
 */
public final class ServiceClassificationCallback implements ServiceClassificationFaAdapter.ItemLongClickCallback {
    public final ServiceClassificationView view;

    public ServiceClassificationCallback(ServiceClassificationView view) {
        this.view = view;
    }
}
