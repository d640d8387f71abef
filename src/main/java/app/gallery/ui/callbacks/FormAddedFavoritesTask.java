/*
 * Marks the container's favorites button as added, using the added-favorites text and a false
 * flag, then shows a short toast with the add-success message.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.ToastUtil;

import ability.resource.StringResources;

/**
 * Shows the tip and a toast telling the user that the form was added to favorites.
 */
public final class FormAddedFavoritesTask implements Runnable {
    public final FormManagerContainer formContainer;

    public FormAddedFavoritesTask(FormManagerContainer formContainer) {
        this.formContainer = formContainer;
    }

    @Override
    public final void run() {
        formContainer.updateFavoritesStatus(formContainer.favoritesButton,
                StringResources.form_manager_view_added_favorites, false);
        // The toast is shown with the theme context, but its text is read through the container's
        // own context.
        ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(),
                formContainer.context.getString(StringResources.add_successfully));
    }
}
