/*
 * Runnable that drops focus from the form container and then notifies it through onFocusCleared,
 * in that order, so the callback runs after focus is gone.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;

/**
 * clear form focus Task
 *
 */
public final class FormFocusClearTask implements Runnable {

    public final FormManagerContainer formContainer;

    public FormFocusClearTask(FormManagerContainer formManagerContainer) {
        formContainer = formManagerContainer;
    }

    @Override
    public final void run() {
        formContainer.clearFocus();
        formContainer.onFocusCleared();
    }
}
