/*
 * Lazily binds the OAID service once per process and caches its interface in a shared volatile
 * field. getOpenDeviceIdentifierService resolves the first service that answers the interface
 * descriptor as an intent action and binds it explicitly. It then blocks the calling worker thread
 * on a latch until OaidConnection hands over the binder or the timeout passes. A disconnect clears
 * the cached field, so the next call binds again. OaidInfo is a plain pair of identifier and
 * tracking-limit flag.
 */
package com.huawei.abilitygallery.support.strategy.famanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Looper;

import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.uodis.opendevice.aidl.OpenDeviceIdentifierService;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Binds the system's open advertising identifier (OAID) service and hands out its interface.
 */
public class OpenAdvertisingIdentifierManager {
    private static final String TAG = "OpenAdvertisingIdentifierManager";

    /**
     * Upper bound of the bind wait. A service that connects later than 3 seconds is unbound, and
     * the call returns null.
     */
    private static final long BIND_TIMEOUT_SECONDS = 3L;

    /**
     * The bound service, kept for the later track-limit query; null while none is bound.
     */
    public volatile OpenDeviceIdentifierService openDeviceIdentifierService;

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call under
     * class-initialisation locking, so no explicit lock is needed.
     */
    private static class InstanceHolder {
        private static final OpenAdvertisingIdentifierManager INSTANCE = new OpenAdvertisingIdentifierManager();
    }

    /**
     * get instance
     *
     * @return the manager of this process
     */
    public static OpenAdvertisingIdentifierManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Binds the OAID service and waits for it. The wait blocks, so it is refused on the main thread;
     * a device without the service, a refused bind or a timeout give null.
     *
     * @return the service, or null
     */
    public synchronized OpenDeviceIdentifierService getOpenDeviceIdentifierService() {
        // The method is synchronized, so concurrent callers never bind twice. Once cached, the
        // interface is returned without asking the package manager again.
        if (openDeviceIdentifierService != null) {
            return openDeviceIdentifierService;
        }
        Context context = EnvironmentUtil.getPackageContext();
        // Connection callbacks of bindService arrive on the main thread, so waiting on the latch
        // there could only end in the timeout.
        if (context == null || Looper.myLooper() == Looper.getMainLooper()) {
            FaLog.error(TAG, "getOpenDeviceIdentifierService: no context, or called on the main thread");
            return null;
        }
        Intent intent = new Intent(OpenDeviceIdentifierService.DESCRIPTOR);
        // Flags 0. When several services match, only the first is used.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            FaLog.error(TAG, "getOpenDeviceIdentifierService: no service on this device");
            return null;
        }
        ServiceInfo info = services.get(0).serviceInfo;
        // The intent is made explicit with the resolved component, as bindService requires for
        // service intents.
        intent.setClassName(info.packageName, info.name);
        OaidConnection connection = new OaidConnection();
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            FaLog.error(TAG, "getOpenDeviceIdentifierService: bind refused");
            return null;
        }
        try {
            // A timeout only logs, and an interrupt restores the thread's flag; both fall through
            // to the binder check below.
            if (!connection.connected.await(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                FaLog.error(TAG, "getOpenDeviceIdentifierService: bind timed out");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // No binder means the wait failed. Unbinding drops the connection, so a late connect does
        // not leave the service bound.
        if (connection.binder == null) {
            context.unbindService(connection);
            return null;
        }
        openDeviceIdentifierService = OpenDeviceIdentifierService.Stub.asInterface(connection.binder);
        return openDeviceIdentifierService;
    }

    private class OaidConnection implements ServiceConnection {
        /**
         * Count 1: the first onServiceConnected releases the waiting caller.
         */
        private final CountDownLatch connected = new CountDownLatch(1);

        /**
         * Volatile because onServiceConnected writes it on the main thread while the caller reads
         * it on its own thread.
         */
        private volatile IBinder binder;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = service;
            connected.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the cache is cleared. The binding stays registered, and the next getter call
            // binds anew.
            openDeviceIdentifierService = null;
        }
    }

    /**
     * The advertising identifier and whether the user limited ad tracking.
     */
    public static class OaidInfo {
        private final String oaId;

        private final boolean isTrackLimited;

        public OaidInfo(String oaId, boolean isTrackLimited) {
            this.oaId = oaId;
            this.isTrackLimited = isTrackLimited;
        }

        public String getOaId() {
            return oaId;
        }
    }
}
