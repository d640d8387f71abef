/*
 * Runs on the UI thread, posted by UiListResultCallback, to store a loaded message list on the
 * NewMessageController and show it; a null or empty list does nothing.
 */
package app.presenter;

import com.huawei.abilitygallery.util.CollectionUtil;

import java.util.List;
import java.util.Objects;

/**
 * Applies the loaded message list and shows it
 */
public final class ApplyListRunnable implements Runnable {
    private final NewMessageController presenter;
    private final List items;

    public ApplyListRunnable(NewMessageController newMessageController, List list) {
        this.presenter = newMessageController;
        this.items = list;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(presenter);
        // An empty result leaves the controller's earlier newMessageData and view untouched.
        if (!CollectionUtil.isEmpty(items)) {
            presenter.newMessageData = items;
            presenter.showNewMessage();
        }
    }
}
