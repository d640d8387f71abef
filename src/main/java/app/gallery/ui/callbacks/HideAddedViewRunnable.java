package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.MyAddedView;

/**
 * Refreshes the empty prompt of the added view
 */
public final class HideAddedViewRunnable implements Runnable {
    public final MyAddedView view;

    public HideAddedViewRunnable(MyAddedView view) {
        this.view = view;
    }

    /**
     * Posted when the added list is empty; it refreshes the empty prompt.
     */
    @Override
    public final void run() {
        this.view.updateEmptyPromptVisibility();
    }
}
