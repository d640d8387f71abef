package com.huawei.ohos.melnenix.support;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * The app's FaPreloadAbility (IFaPreload), bound by app.cache.service.FaPreloadServiceManager. The
 * work is PreloadQueue's.
 */
public class FaPreloadAbility extends Service {
    private final PreloadQueue queue = new PreloadQueue("FaPreloadAbility");

    private final IFaPreload.Stub binder = new IFaPreload.Stub() {
        @Override
        public void initPreloadService() {
            queue.init();
        }

        @Override
        public void addPreloadQueue(String preloadList) {
            queue.add(preloadList);
        }

        @Override
        public void installAndStart(String bundleName, String moduleName, String abilityName, int preloadType,
                IPreloadCallback callback) throws RemoteException {
            int result = queue.installAndStart(FaPreloadAbility.this, bundleName, moduleName, abilityName);
            if (callback != null) {
                callback.onResult(result);
            }
        }

        @Override
        public void shutdownPreloadService() {
            queue.shutdown();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
