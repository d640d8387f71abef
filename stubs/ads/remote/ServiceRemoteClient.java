/*
 * Stand-in for the ads SDK's service-bound client ads.remote.ServiceRemoteClient; it answers like
 * AsyncRemoteClient (no ads core service on this machine).
 */
package ads.remote;

import android.content.Context;

public class ServiceRemoteClient extends AsyncRemoteClient {
    private static volatile ServiceRemoteClient instance;

    private ServiceRemoteClient() {
    }

    public static ServiceRemoteClient getInstance(Context context) {
        if (instance == null) {
            synchronized (ServiceRemoteClient.class) {
                if (instance == null) {
                    instance = new ServiceRemoteClient();
                }
            }
        }
        return instance;
    }
}
