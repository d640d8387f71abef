/*
 * The shared idle-timeout task, rescheduled by every getService call. It disconnects each manager
 * recorded in BaseServiceManager.managerMap and then empties the map.
 */
package app.cache.service;

import android.os.IInterface;

import com.huawei.abilitygallery.util.FaLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UnbindAllTask implements Runnable {

    public final static UnbindAllTask INSTANCE = new UnbindAllTask();

    @Override
    public final void run() {
        ConcurrentHashMap<BaseServiceManager, IInterface> binderManagerMap = BaseServiceManager.managerMap;
        if (binderManagerMap == null) {
            FaLog.error("BaseServiceManager", "unBindAllService binderManagerMap is null");
            return;
        }

        for (Map.Entry<BaseServiceManager, IInterface> binder : binderManagerMap.entrySet()) {
            BaseServiceManager manager = binder.getKey();
            if (manager == null) {
                continue;
            }
            FaLog.info("BaseServiceManager", "unBindAllService manager: " + manager + ", binder = " + binder.getValue());

            // Only managers whose binder is still set are unbound; a manager that was already
            // disconnected keeps its null service and is simply removed from the map by the clear
            // below.
            if (manager.service != null) {
                manager.unbindService(manager.connection);
                manager.service = null;
            }
        }
        BaseServiceManager.managerMap.clear();
    }

}
