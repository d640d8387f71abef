/*
 * Receives a result callback and posts an AbilitySpaceResultTask to the UI thread for the owner
 * presenter's current details view, passing along only the config status; the result object itself
 * is not used.
 */
package ability.awareness;

import ability.form.callback.SimpleResultCallback;
import app.gallery.ui.callbacks.AbilitySpaceResultTask;

import com.huawei.abilitygallery.ui.view.AbilitySpaceDetailsView;
import com.huawei.abilitygallery.util.ViewUtils;

import java.util.Objects;

/**
 * AbilitySpaceView Updater.
 *
 */
public final class AbilitySpaceViewUpdater implements SimpleResultCallback {

    public final AbilitySpaceViewPresenter owner;

    /**
     * AbilitySpaceView Updater constructor.
     *
     * @param owner the owner presenter, typically an presenter
     */
    public AbilitySpaceViewUpdater(AbilitySpaceViewPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onItem(Object result, int configStatus) {
        // The view is read from the owner when the callback arrives, not at construction, so a
        // view set on the presenter later is still reached; requireNonNull throws before anything
        // is posted if the presenter has no view.
        AbilitySpaceDetailsView view = owner.view;
        Objects.requireNonNull(view);
        ViewUtils.runOnUiThread(new AbilitySpaceResultTask(view, configStatus));
    }
}
