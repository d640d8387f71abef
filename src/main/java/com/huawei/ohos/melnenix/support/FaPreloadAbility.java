/*
 * Exposes a PreloadQueue binder for the IFaPreload interface, passing the interface and callback
 * descriptors in as strings.
 */
package com.huawei.ohos.melnenix.support;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The app's FaPreloadAbility (IFaPreload), bound by app.cache.service.FaPreloadServiceManager. The
 * work is PreloadQueue's.
 */
public class FaPreloadAbility extends Service {
    /**
     * Built once when the service instance is created, so every bind of this instance gets the
     * same binder and queue.
     */
    private final Binder binder = new PreloadQueue("FaPreloadAbility").binder(this,
            "com.huawei.ohos.melnenix.support.IFaPreload", "com.huawei.ohos.melnenix.support.IPreloadCallback");

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
