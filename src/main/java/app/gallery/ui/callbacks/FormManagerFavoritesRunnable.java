/*
 * When run, tells the form manager container to update its favorites button with the
 * add-to-favorites string, passing true as the status flag.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;

import ability.resource.StringResources;

/**
 * Shows the add-to-favorites message on the form manager container.
 */
public final class FormManagerFavoritesRunnable implements Runnable {
    /**
     * The container whose favorites button is updated.
     */
    public final FormManagerContainer container;

    public FormManagerFavoritesRunnable(FormManagerContainer formContainer) {
        super();
        this.container = formContainer;
    }

    @Override
    public final void run() {
        FormManagerContainer formContainer = this.container;
        formContainer.updateFavoritesStatus(formContainer.favoritesButton, StringResources.form_manager_view_add_favorites, true);
    }
}
