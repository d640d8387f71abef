/*
 * Stateless result callback shared through INSTANCE. It ignores both the result and the result
 * code and only writes an info log line.
 */
package app.popup;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.util.FaLog;

public final class FaSubMsgUpdateCallback implements ResultCallback<Integer> {
    public static final FaSubMsgUpdateCallback INSTANCE = new FaSubMsgUpdateCallback();

    @Override
    public final void onResult(Integer result, int resultCode) {
        FaLog.info("MessageOperationDialog", "update faSubMsg data");
    }
}
