/*
 * Opens the ability gallery from the form manager container. It passes the calling source and the
 * click time in milliseconds, then finishes the hosting screen when the container's context is an
 * activity.
 */
package app.gallery.ui.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.abilitygallery.ui.AbilityGalleryActivity;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.ActivityCollector;

import java.util.Objects;

public final class OpenGalleryClickListener implements View.OnClickListener {
    public final FormManagerContainer view;

    public OpenGalleryClickListener(final FormManagerContainer view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        FormManagerContainer formManagerContainer = this.view;
        Objects.requireNonNull(formManagerContainer);
        Intent intent = new Intent(formManagerContainer.context, AbilityGalleryActivity.class);
        intent.putExtra("calling_app", "form_manager_container");
        intent.putExtra("time_start", System.currentTimeMillis());
        // Android requires a new task when an activity is started from a context that is not an
        // activity, and this context may be one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityCollector.startActivity(formManagerContainer.context, intent);
        Context context = formManagerContainer.context;
        // Finishing comes after the start, so the gallery has already been launched when the
        // current screen closes.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
