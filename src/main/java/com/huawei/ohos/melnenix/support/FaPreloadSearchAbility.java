/*
 * Works like the plain preload ability but for search: a PreloadQueue binder is built with the
 * IFaPreloadSearch and IPreloadSearchCallback descriptors.
 */
package com.huawei.ohos.melnenix.support;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The app's FaPreloadSearchAbility (IFaPreloadSearch), bound by service.bind.FaPreloadServiceManager
 * (search). The work is PreloadQueue's.
 */
public class FaPreloadSearchAbility extends Service {
    /**
     * Built once per service instance, so all binds of this instance share one binder and one
     * queue.
     */
    private final Binder binder = new PreloadQueue("FaPreloadSearchAbility").binder(this,
            "com.huawei.ohos.melnenix.support.IFaPreloadSearch",
            "com.huawei.ohos.melnenix.support.IPreloadSearchCallback");

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
