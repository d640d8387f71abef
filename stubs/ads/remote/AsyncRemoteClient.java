/*
 * Stand-in for the ads SDK's asynchronous client of the ads core service, ads.remote.AsyncRemoteClient.
 * Ads are not rebuilt and no ads core service runs on this machine: each call is logged and answered, on
 * the main thread, with code SERVICE_UNAVAILABLE and no data.
 */
package ads.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.fj;
import com.huawei.openalliance.ad.ipc.CallResult;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;

public class AsyncRemoteClient {
    /** Result code of a call that found no ads core service. */
    public static final int SERVICE_UNAVAILABLE = -1;

    private static volatile AsyncRemoteClient instance;

    protected AsyncRemoteClient() {
    }

    public static AsyncRemoteClient getInstance(Context context) {
        if (instance == null) {
            synchronized (AsyncRemoteClient.class) {
                if (instance == null) {
                    instance = new AsyncRemoteClient();
                }
            }
        }
        return instance;
    }

    static <T> CallResult<T> unavailable(String method) {
        fj.I("RemoteClient", "no ads service for " + method);
        CallResult<T> result = new CallResult<>();
        result.setCode(SERVICE_UNAVAILABLE);
        result.setMsg("ads service unavailable");
        return result;
    }

    public <T> void callAsync(String method, String content, RemoteCallResultCallback<T> callback, Class<T> type) {
        CallResult<T> result = unavailable(method);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onRemoteCallResult(method, result));
        }
    }
}
