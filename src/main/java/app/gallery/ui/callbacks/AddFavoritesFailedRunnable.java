/*
 * Undoes the favorites button after adding a favorite fails, and shows the user a short toast.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.ToastUtil;

import ability.resource.StringResources;

/**
 * Add favorite job failed runnable
 */
public final class AddFavoritesFailedRunnable implements Runnable {
    public final FormManagerContainer container;

    public AddFavoritesFailedRunnable(FormManagerContainer container) {
        this.container = container;
    }

    @Override
    public final void run() {
        FormManagerContainer container = this.container;
        // Puts the button back to the add-favorites label. The toast text comes from the
        // container's context, while the toast itself is shown with the theme context.
        container.updateFavoritesStatus(container.favoritesButton, StringResources.form_manager_view_add_favorites, true);
        ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(),
                container.context.getString(StringResources.form_manager_view_add_failed));
    }
}
