/*
 * Stand-in for the system power kit client vendor.system.power.kit.PowerKit. The power service is a
 * device service that the host lacks: connect() reports the connection on the main thread, resource
 * grants are kept in memory until released or timed out, listeners are kept per type.
 */
package vendor.system.power.kit;

import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PowerKit {
    private static final String TAG = "PowerKit";

    public final IBinder token = new Binder();

    public final ResourceService service = new ResourceService();

    private final Map<Integer, List<PowerKitListener>> listeners = new ConcurrentHashMap<>();

    private PowerKit() {
    }

    public static PowerKit connect(Context context, PowerKitConnection connection) {
        PowerKit kit = new PowerKit();
        if (connection != null) {
            new Handler(Looper.getMainLooper()).post(connection::onServiceConnected);
        }
        return kit;
    }

    public void registerListener(PowerKitListener listener, int type) throws RemoteException {
        if (listener == null) {
            throw new RemoteException("null listener");
        }
        // Listeners are only stored in this stub and nothing here ever calls them, whereas the
        // real kit calls registered listeners back with power usage and state events.
        listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void unregisterListener(PowerKitListener listener, int type) throws RemoteException {
        List<PowerKitListener> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** The resource side of the power service: grants per package and resource type. */
    public static class ResourceService {
        private final Map<String, Long> grants = new ConcurrentHashMap<>();

        public boolean applyForResource(IBinder token, boolean isApply, String packageName, int type, long time,
                String reason) throws RemoteException {
            if (token == null || packageName == null) {
                throw new RemoteException("no token or package");
            }
            String key = packageName + "/" + type;
            if (!isApply) {
                return grants.remove(key) != null;
            }
            if (time <= 0) {
                return false;
            }
            grants.put(key, SystemClock.elapsedRealtime() + time);
            Log.i(TAG, "granted " + key + " for " + time + "ms: " + reason);
            return true;
        }
    }
}
