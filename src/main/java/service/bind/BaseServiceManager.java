/*
 * Provides each concrete manager with a lazily bound binder to a remote ability. getBinder binds
 * on first use and waits for the connection callback. That callback converts the raw binder into
 * the typed interface by reflection, stores it and records the manager in a static map. Every
 * getBinder call also pushes back a delayed task that later unbinds all recorded managers.
 * Subclasses supply the target package, the ability name, the interface name and the actual bind
 * and unbind calls.
 */
package service.bind;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import app.melnenix.util.FaHandlerUtil;
import app.log.SearchLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * {@link BaseServiceManager} for binding remote abilities.
 *
 */
public abstract class BaseServiceManager<T extends IInterface> {

    //存储所有的service manager与其对应Binder
    public static ConcurrentHashMap<BaseServiceManager, IInterface> boundServices = new ConcurrentHashMap<>();
    /**
     * This unbind task is shared by all managers; getBinder removes and reposts it, so unbinding
     * runs only after 60 seconds with no getBinder call on any manager.
     */
    public static Runnable timeoutTask = ServiceUnbinder.INSTANCE;

    /**
     * Null until connected, and null again after a disconnect or after the unbind task runs; the
     * next getBinder then binds anew.
     */
    public T binder;
    /**
     * A new latch is created for each bind attempt in getBinder, and the connection callback
     * counts it down on both success and failure.
     */
    public CountDownLatch bindLatch;

    /**
     * The lock is static, so getBinder calls on all managers run one at a time, including the wait
     * of up to five seconds for a connection.
     */
    public static final Object lock = new Object();


    /**
     * service connection
     */
    public ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            SearchLog.info("BaseServiceManager", "on service connected");
            // The stub class is looked up by name, e.g. interface a.b.IFoo gives a.b.IFoo$Stub,
            // and its static asInterface method wraps the binder.
            String interfaceName = getInterfaceName() + "$Stub";
            try {
                Class stubClass = Class.forName(interfaceName);
                Method asInterface = stubClass.getDeclaredMethod("asInterface", IBinder.class);
                Object object = asInterface.invoke(null, service);
                if (object != null) {
                    binder = (T)object;
                    SearchLog.info("BaseServiceManager", "onServiceConnected manager: " + BaseServiceManager.this + ", binder: " + BaseServiceManager.this.binder);
                    boundServices.put(BaseServiceManager.this, binder);
                    // Counting down releases the thread waiting in getBinder; the later countdown
                    // after a failed conversion ends that wait early with binder still null.
                    bindLatch.countDown();
                    return;
                }
            } catch (ClassNotFoundException e) {
                SearchLog.error("BaseServiceManager", "onServiceConnected ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                SearchLog.error("BaseServiceManager", "onServiceConnected NoSuchMethodException");
            } catch (IllegalAccessException e) {
                SearchLog.error("BaseServiceManager", "onServiceConnected IllegalAccessException");
            } catch (InvocationTargetException e) {
                SearchLog.error("BaseServiceManager", "onServiceConnected InvocationTargetException");
            }
            bindLatch.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            SearchLog.info("BaseServiceManager", "on service disconnected");
            // Only the field is cleared here; the next getBinder sees null and binds again.
            binder = null;
        }
    };

    /**
     * get service binder
     */
    public T getBinder() {

        synchronized (lock) {
            //将解绑任务重新提交，重新计算解绑时间
            if (timeoutTask == null) {
                SearchLog.error("FaHandlerThreadUtil", "removeTask runnable is null");
            } else {
                FaHandlerUtil.handler.removeCallbacks(timeoutTask);
            }
            // The 60 second countdown restarts on every call, e.g. calls at 0 s and 50 s move the
            // unbind to 110 s.
            FaHandlerUtil.handler.postDelayed(timeoutTask, 60000);

            if (binder == null) {
                bindLatch = new CountDownLatch(1);
                SearchLog.info("BaseServiceManager", "bind service start");
                Intent intent = new Intent(new Intent());
                intent.setComponent(new ComponentName(getPackage(), getAbilityName()));
                try {
                    bindAbility(intent, connection);

                    // The wait is at most 5000 ms; on timeout or error the method still returns
                    // binder, which can be null, so callers must check the result.
                    boolean bindFaResult = bindLatch.await(5000, TimeUnit.MILLISECONDS);
                    SearchLog.info("BaseServiceManager", "bind FA manager not timeout: " + bindFaResult);
                } catch (InterruptedException e) {
                    SearchLog.error("BaseServiceManager", "getBinder InterruptedException");
                } catch (IllegalArgumentException e) {
                    SearchLog.error("BaseServiceManager", "getBinder IllegalArgumentException");
                } catch (SecurityException e) {
                    SearchLog.error("BaseServiceManager", "getBinder SecurityException");
                }
            }
            return binder;
        }
    }

    public abstract String getPackage();

    public abstract String getAbilityName();

    public abstract String getInterfaceName();

    /**
     * Must start a connection whose callbacks reach the given ServiceConnection, because getBinder
     * waits on the latch those callbacks count down.
     */
    public abstract void bindAbility(Intent serviceIntent, ServiceConnection serviceConnection);

    public abstract void unbindAbility(ServiceConnection serviceConnection);
}
