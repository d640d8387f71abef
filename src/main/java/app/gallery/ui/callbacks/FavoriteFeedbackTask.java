/*
 * When run, updates the favorites button of the container that owns the favorite task, once an add
 * or remove has finished.
 */
package app.gallery.ui.callbacks;

import ability.resource.StringResources;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;

/**
 * 根据收藏结果更新收藏视图
 */
public final class FavoriteFeedbackTask implements Runnable {
    public final FormManagerContainer.FavoriteTask favoriteTask;
    public final boolean isAddOperation;

    public FavoriteFeedbackTask(FormManagerContainer.FavoriteTask favoriteTask, boolean isAddOperation) {
        this.favoriteTask = favoriteTask;
        this.isAddOperation = isAddOperation;
    }

    @Override
    public final void run() {
        FormManagerContainer formManagerContainer = favoriteTask.owner;
        // After a removal, the button goes back to the add label with true. After an add, it shows
        // the added label with false. What the flag means is defined by updateFavoritesStatus.
        if (!isAddOperation) {
            formManagerContainer.updateFavoritesStatus(formManagerContainer.favoritesButton, StringResources.form_manager_view_add_favorites, true);
        } else {
            formManagerContainer.updateFavoritesStatus(formManagerContainer.favoritesButton, StringResources.form_manager_view_added_favorites, false);
        }
    }
}
