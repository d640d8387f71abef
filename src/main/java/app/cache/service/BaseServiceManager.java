/*
 * Lazily binds a remote binder service and keeps it while it is in use. getService binds on first
 * demand, waits up to 5000 ms for the connection callback, and reposts a shared idle task on every
 * call. The connection resolves the binder through the interface's generated Stub and records the
 * manager in the static managerMap. UnbindAllTask walks that map to disconnect the managers once
 * the idle delay passes with no further getService call.
 */
package app.cache.service;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import com.huawei.abilitygallery.util.FaHandlerThreadUtil;
import com.huawei.abilitygallery.util.FaLog;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class BaseServiceManager<T extends IInterface> {
    /**
     * Shared by all subclasses: onServiceConnected adds entries and UnbindAllTask clears them.
     */
    public static ConcurrentHashMap<BaseServiceManager, IInterface> managerMap = new ConcurrentHashMap<>();
    /**
     * One task serves all managers, so a getService call on any manager postpones unbinding for
     * every manager.
     */
    public static Runnable cleanupTask = UnbindAllTask.INSTANCE;

    /**
     * Recreated on each bind attempt in getService; the callback counts it down on both success
     * and failure, so the waiter is released early.
     */
    public CountDownLatch connectedLatch;
    public T service;
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            FaLog.info("BaseServiceManager", "on service connected");
            String serviceInterfaceName = getInterfaceName() + "$Stub";
            try {
                // resolve the binder through the generated Stub.asInterface
                Object binderObject = Class.forName(serviceInterfaceName)
                        .getDeclaredMethod("asInterface", IBinder.class)
                        .invoke(null, iBinder);
                if (binderObject != null) {
                    service = (T) binderObject;
                    FaLog.info("BaseServiceManager",
                            "onServiceConnected manager: " + BaseServiceManager.this + ", binder: " + service);
                    managerMap.put(BaseServiceManager.this, service);
                    connectedLatch.countDown();
                    return;
                }
            } catch (ClassNotFoundException error) {
                FaLog.error("BaseServiceManager", "onServiceConnected ClassNotFoundException");
            } catch (NoSuchMethodException error) {
                FaLog.error("BaseServiceManager", "onServiceConnected NoSuchMethodException");
            } catch (IllegalAccessException error) {
                FaLog.error("BaseServiceManager", "onServiceConnected IllegalAccessException");
            } catch (InvocationTargetException error) {
                FaLog.error("BaseServiceManager", "onServiceConnected InvocationTargetException");
            }
            // Reached on any reflection failure or a null asInterface result: service is not
            // assigned, but the latch is still released so getService stops waiting.
            connectedLatch.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            FaLog.info("BaseServiceManager", "on service disconnected");
            // Only the field is cleared here; the managerMap entry stays until UnbindAllTask runs.
            service = null;
        }
    };

    public synchronized T getService() {
        // Removing the task before reposting it means the idle unbind fires a delay of 60000 after
        // the most recent call, not the first.
        FaHandlerThreadUtil.removeTask(cleanupTask);
        FaHandlerThreadUtil.postTaskDelay(cleanupTask, 60000L);
        if (service == null) {
            connectedLatch = new CountDownLatch(1);
            FaLog.info("BaseServiceManager", "bind service start");
            Intent intent = new Intent(createIntent());
            intent.setComponent(new ComponentName(getPackageName(), getServiceClassName()));
            try {
                bindService(intent, connection);
                // await returns false when 5000 ms pass without a callback; in every case the
                // current service, possibly null, is returned.
                FaLog.info("BaseServiceManager", "bind FA manager not timeout: " +
                        connectedLatch.await(5000L, TimeUnit.MILLISECONDS));
            } catch (InterruptedException exception) {
                FaLog.error("BaseServiceManager", "getBinder InterruptedException");
            } catch (IllegalArgumentException exception) {
                FaLog.error("BaseServiceManager", "getBinder IllegalArgumentException");
            } catch (SecurityException exception) {
                FaLog.error("BaseServiceManager", "getBinder SecurityException");
            }
        }
        return service;
    }

    public Intent createIntent() {
        return new Intent();
    }

    public abstract String getInterfaceName();

    public abstract void bindService(Intent intent, ServiceConnection connection);

    public abstract void unbindService(ServiceConnection connection);

    public abstract String getPackageName();

    public abstract String getServiceClassName();

}
