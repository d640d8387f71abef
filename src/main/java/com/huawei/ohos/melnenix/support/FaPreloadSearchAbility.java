package com.huawei.ohos.melnenix.support;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * The app's FaPreloadSearchAbility (IFaPreloadSearch), bound by service.bind.FaPreloadServiceManager
 * (search). The work is PreloadQueue's.
 */
public class FaPreloadSearchAbility extends Service {
    private final PreloadQueue queue = new PreloadQueue("FaPreloadSearchAbility");

    private final IFaPreloadSearch.Stub binder = new IFaPreloadSearch.Stub() {
        @Override
        public void initPreloadService() {
            queue.init();
        }

        @Override
        public void addPreloadQueue(String preloadList) {
            queue.add(preloadList);
        }

        @Override
        public void installAndStart(String bundleName, String moduleName, String abilityName, int flags,
                IPreloadSearchCallback callback) throws RemoteException {
            int result = queue.installAndStart(FaPreloadSearchAbility.this, bundleName, moduleName, abilityName);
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
