/*
 * Runs as the delayed timeout task of the bind managers. It walks every manager recorded in the
 * shared map, unbinds each one that still holds a binder and clears that binder, then empties the
 * map.
 */
package service.bind;

import android.os.IInterface;

import app.log.SearchLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceUnbinder implements Runnable {

    public static final ServiceUnbinder INSTANCE = new ServiceUnbinder();

    @Override
    public void run() {
        ConcurrentHashMap<BaseServiceManager, IInterface> binderManagerMap = BaseServiceManager.boundServices;
        if (binderManagerMap == null) {
            SearchLog.error("BaseServiceManager", "unBindAllService binderManagerMap is null");
            return;
        }
        for (Map.Entry<BaseServiceManager, IInterface> entry : binderManagerMap.entrySet()) {
            BaseServiceManager manager = entry.getKey();
            if (manager != null) {
                SearchLog.info("BaseServiceManager", "unBindAllService manager: " + manager + ", binder = " + entry.getValue());
                // Managers whose binder was already cleared, e.g. by a disconnect, are skipped, so
                // unbind is not called for them.
                if  (manager.binder != null){
                    manager.unbindAbility(manager.connection);
                    manager.binder = null;
                }
            }
        }
        // After the map is cleared, the next getBinder on any manager binds again and records
        // itself anew.
        BaseServiceManager.boundServices.clear();
    }
}
