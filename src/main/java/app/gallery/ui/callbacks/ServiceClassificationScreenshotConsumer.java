package app.gallery.ui.callbacks;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter;
import com.huawei.abilitygallery.ui.view.ServiceClassificationView;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;

import java.util.Objects;
import java.util.function.Consumer;

/**
 * Given an activity, starts a blurred screenshot for the item popup and queues a discovery report.
 */
public final class ServiceClassificationScreenshotConsumer implements Consumer {
    private final ServiceClassificationView classificationView;

    private final ServiceClassificationFaAdapter.ItemViewHolder itemViewHolder;

    private final Bundle bundle;

    private final String categoryName;

    private final FaDetails faDetails;

    private final int position;

    @Override
    public final void accept(Object obj) {
        ServiceClassificationView serviceClassificationView = classificationView;
        ServiceClassificationFaAdapter.ItemViewHolder itemViewHolder2 = itemViewHolder;
        Bundle bundle2 = bundle;
        final String str = categoryName;
        final FaDetails faDetails2 = faDetails;
        final int i = position;
        // The consumer's argument must be an Activity, or the cast throws.
        Activity activity = (Activity) obj;
        Objects.requireNonNull(serviceClassificationView);
        // The popup task is handed to the screenshot helper, while the report goes to the priority
        // pool without waiting for it.
        ResourceUtil.getViewScreenShotAndBlur(activity, 8, new ServiceBlurPopTask(serviceClassificationView, itemViewHolder2, bundle2, activity));
        PriorityThreadPoolUtil.executor(new ServiceDiscoveryTask(serviceClassificationView, faDetails2, str, i, 991680015));
    }

    /**
     * All arguments are captured here for the later accept call.
     */
    public ServiceClassificationScreenshotConsumer(ServiceClassificationView serviceClassificationView,
                                                   ServiceClassificationFaAdapter.ItemViewHolder itemViewHolder2,
                                                   Bundle bundle2, String categoryName, FaDetails faDetails, int position) {
        this.classificationView = serviceClassificationView;
        this.itemViewHolder = itemViewHolder2;
        this.bundle = bundle2;
        this.categoryName = categoryName;
        this.faDetails = faDetails;
        this.position = position;
    }
}
