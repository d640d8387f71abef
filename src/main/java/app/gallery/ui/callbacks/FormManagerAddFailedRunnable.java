/*
 * Puts a form manager container's favorites button back and tells the user that the add did not go
 * through. run() first updates the button with the added-favorites string and false. It then shows
 * a short toast, with the text resolved through the container's context and the toast shown
 * through the theme context.
 */
package app.gallery.ui.callbacks;

import ability.resource.StringResources;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.ToastUtil;

public final class FormManagerAddFailedRunnable implements Runnable {
    public final FormManagerContainer containerView;

    @Override
    public final void run() {
        FormManagerContainer containerView = this.containerView;
        containerView.updateFavoritesStatus(containerView.favoritesButton,
                StringResources.form_manager_view_added_favorites, false);
        ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(),
                containerView.context.getString(StringResources.form_manager_view_cancel_add_failed));
    }

    public FormManagerAddFailedRunnable(FormManagerContainer containerView) {
        this.containerView = containerView;
    }
}
