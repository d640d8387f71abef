/*
 * Applies a message list delivered to a ResultCallback to a NewMessageController by posting an
 * ApplyListRunnable to the UI thread.
 */
package app.presenter;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.UserMessageData;
import com.huawei.abilitygallery.util.ViewUtils;

import java.util.List;
import java.util.Objects;

/**
 * listener for message updates
 */
public final class ListUpdateCallback implements ResultCallback {
    private final NewMessageController controller;

    public ListUpdateCallback(final NewMessageController controller) {
        this.controller = controller;
    }

    @Override
    public final void onResult(final Object dataBean, final int statusCode) {
        NewMessageController controller = this.controller;

        List<UserMessageData> list = (List<UserMessageData>) dataBean;

        // Throws NullPointerException before posting when no controller was given. statusCode is
        // ignored, and the list is passed on even when it is null.
        Objects.requireNonNull(controller);

        ViewUtils.runOnUiThread(new ApplyListRunnable(controller, list));
    }
}
