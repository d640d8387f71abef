/*
 * Stand-in for an ads SDK remote client, b.d.m.a.g.e_2 (obfuscated name): calls to the ads core service go
 * through ads.remote.AsyncRemoteClient, which answers that no ads service is on this machine.
 */
package b.d.m.a.g;

import android.content.Context;

import ads.remote.AsyncRemoteClient;

import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;

public final class e_2 {
    private final AsyncRemoteClient client;

    private e_2(Context context) {
        client = AsyncRemoteClient.getInstance(context);
    }

    public static e_2 g(Context context) {
        return new e_2(context);
    }

    public <T> void e(String method, String content, RemoteCallResultCallback<T> callback, Class<T> type) {
        client.callAsync(method, content, callback, type);
    }
}
