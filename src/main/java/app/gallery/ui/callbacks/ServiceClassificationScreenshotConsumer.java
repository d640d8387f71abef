/*
 * Runs once an Activity is available for a service classification item. It asks ResourceUtil for a
 * blurred screenshot of the activity with a ServiceBlurPopTask as the follow-up, then queues a
 * ClassificationPopReportTask for the same item. The six constructor values are only carried
 * through to those two tasks.
 */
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
        // The accepted object must be an Activity; any other type throws ClassCastException.
        Activity activity = (Activity) obj;
        Objects.requireNonNull(serviceClassificationView);
        // The blur task gets the same activity plus the item's view holder and bundle; the value 8
        // is passed to getViewScreenShotAndBlur as given.
        ResourceUtil.getViewScreenShotAndBlur(activity, 8, new ServiceBlurPopTask(serviceClassificationView, itemViewHolder, bundle, activity));
        // The report uses the item's details, category name and position along with a fixed event
        // id.
        PriorityThreadPoolUtil.executor(new ClassificationPopReportTask(serviceClassificationView, faDetails, categoryName, position, 991680015));
    }

    public ServiceClassificationScreenshotConsumer(ServiceClassificationView serviceClassificationView,
                                                   ServiceClassificationFaAdapter.ItemViewHolder itemViewHolder,
                                                   Bundle bundle, String categoryName, FaDetails faDetails, int position) {
        this.classificationView = serviceClassificationView;
        this.itemViewHolder = itemViewHolder;
        this.bundle = bundle;
        this.categoryName = categoryName;
        this.faDetails = faDetails;
        this.position = position;
    }
}
