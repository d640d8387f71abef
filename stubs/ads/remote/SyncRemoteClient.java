/*
 * Stand-in for the ads SDK's synchronous client of the ads core service, ads.remote.SyncRemoteClient. No
 * ads core service runs on this machine: each call returns code SERVICE_UNAVAILABLE and no data.
 */
package ads.remote;

import android.content.Context;

import com.huawei.openalliance.ad.ipc.CallResult;

public final class SyncRemoteClient {
    private static volatile SyncRemoteClient instance;

    private SyncRemoteClient() {
    }

    public static SyncRemoteClient getInstance(Context context) {
        if (instance == null) {
            synchronized (SyncRemoteClient.class) {
                if (instance == null) {
                    instance = new SyncRemoteClient();
                }
            }
        }
        return instance;
    }

    public <T> CallResult<T> callForPackage(String method, String content, Class<T> type, String packageName) {
        return AsyncRemoteClient.unavailable(method);
    }

    public <T> CallResult<T> callWithFlag(String method, String content, Class<T> type, boolean flag) {
        return AsyncRemoteClient.unavailable(method);
    }
}
