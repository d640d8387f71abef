/*
 * Result callback that ignores the return code and posts the returned list to the UI thread, where
 * ApplyListRunnable stores and shows it if it is non-empty.
 */
package app.presenter;

import com.huawei.abilitygallery.util.ViewUtils;

import java.util.List;
import java.util.Objects;

import ability.form.callback.ResultCallback;

/**
 * Posts the loaded list to the UI thread
 */
public final class UiListResultCallback implements ResultCallback {
    private final NewMessageController presenter;

    public UiListResultCallback(NewMessageController newMessageController) {
        this.presenter = newMessageController;
    }

    @Override
    public final void onResult(Object obj, int ret) {
        // A null result casts without error and is then dropped by ApplyListRunnable.
        List items = (List) obj;
        Objects.requireNonNull(presenter);
        ViewUtils.runOnUiThread(new ApplyListRunnable(presenter, items));
    }
}
