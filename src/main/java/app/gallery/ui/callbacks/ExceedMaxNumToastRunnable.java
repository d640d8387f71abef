/*
 * Shows a short toast saying the form subscription limit is exceeded. The theme context shows the
 * toast, and the container's context loads the message text.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.ToastUtil;

import ability.resource.StringResources;

import java.util.Objects;

public final class ExceedMaxNumToastRunnable implements Runnable {
    public final FormManagerContainer view;

    public ExceedMaxNumToastRunnable(final FormManagerContainer view) {
        this.view = view;
    }

    @Override
    public final void run() {
        FormManagerContainer view = this.view;
        // A null container fails here, before any toast is shown.
        Objects.requireNonNull(view);
        ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(), view.context.getString(StringResources.form_manager_view_form_subscribe_exceed_max_num));
    }
}
