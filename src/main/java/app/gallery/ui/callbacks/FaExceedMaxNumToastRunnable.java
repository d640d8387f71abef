/*
 * Runnable that shows a short toast saying the subscribed FA limit is exceeded.
 * FaSubscribeResultCallback posts it to the UI thread for result code 50.
 */
package app.gallery.ui.callbacks;

import ability.resource.StringResources;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.ToastUtil;

import java.util.Objects;

/**
 * 弹出吐司:添加超过最大数
 *
 */
public final class FaExceedMaxNumToastRunnable implements Runnable {
    public final FormManagerContainer container;

    public FaExceedMaxNumToastRunnable(FormManagerContainer container) {
        this.container = container;
    }

    @Override
    public final void run() {
        // Fills the limit 50 into the exceed-max string. The number is fixed here. A null
        // container throws NullPointerException before any toast.
        FormManagerContainer container = this.container;
        Objects.requireNonNull(container);
        // The message string is resolved through the container's context, but the toast itself is
        // shown on the theme context from EnvironmentUtil.
        ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(),
                container.context.getString(
                        StringResources.form_manager_view_fa_subscribe_exceed_max_num,
                        50
                ));
    }

}
