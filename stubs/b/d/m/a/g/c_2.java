/*
 * Stand-in for an ads SDK remote client, b.d.m.a.g.c_2 (obfuscated name): calls to the ads core service go
 * through ads.remote.AsyncRemoteClient, which answers that no ads service is on this machine.
 */
package b.d.m.a.g;

import android.content.Context;

import ads.remote.AsyncRemoteClient;

import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;

public final class c_2 {
    private final AsyncRemoteClient client;

    private c_2(Context context) {
        client = AsyncRemoteClient.getInstance(context);
    }

    public static c_2 h(Context context) {
        return new c_2(context);
    }

    public <T> void e(String method, String content, RemoteCallResultCallback<T> callback, Class<T> type) {
        client.callAsync(method, content, callback, type);
    }
}
