/*
 * Stand-in for the ads SDK's ads.notify.NotifyCallbackAdapter: turns the answer of a message-register call
 * into a message for the NotifyCallback (only answers that carry data).
 */
package ads.notify;

import com.huawei.openalliance.ad.ipc.CallResult;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;
import com.huawei.openalliance.ad.msgnotify.NotifyCallback;

public class NotifyCallbackAdapter implements RemoteCallResultCallback<String> {
    private final NotifyCallback callback;

    public NotifyCallbackAdapter(NotifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onRemoteCallResult(String method, CallResult<String> result) {
        if (callback != null && result != null && result.getData() != null) {
            callback.onMessageNotify(method, result.getData());
        }
    }
}
