/*
 * Consumer that attaches a new category click listener, bound to the captured view and context, to
 * each LinearLayout it receives.
 */
package app.gallery.ui.callbacks;

import android.content.Context;
import android.widget.LinearLayout;

import com.huawei.abilitygallery.ui.view.ServiceClassificationView;

import java.util.Objects;
import java.util.function.Consumer;

public final class ServiceClassificationLayoutConsumer implements Consumer {
    public final ServiceClassificationView serviceView;
    public final Context context;

    @Override
    public final void accept(Object obj) {
        ServiceClassificationView serviceView = this.serviceView;
        Context context = this.context;
        // An argument that is not a LinearLayout throws ClassCastException here.
        LinearLayout layout = (LinearLayout) obj;
        // A null view throws NullPointerException before any listener is attached.
        Objects.requireNonNull(serviceView);
        layout.setOnClickListener(new ServiceCategoryClickListener(serviceView, context));
    }

    public ServiceClassificationLayoutConsumer(ServiceClassificationView serviceView, Context context) {
        this.serviceView = serviceView;
        this.context = context;
    }
}
