/*
 * Shared stateless result callback that only logs a message red flag update and ignores both the
 * result and its code.
 */
package app.listener;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.util.FaLog;

public final class RedFlagUpdateCallback implements ResultCallback {
    public static final RedFlagUpdateCallback INSTANCE = new RedFlagUpdateCallback();

    @Override
    public final void onResult(Object obj, int i) {
        FaLog.info("MessageListActivity", "update message redFlag");
    }
}
