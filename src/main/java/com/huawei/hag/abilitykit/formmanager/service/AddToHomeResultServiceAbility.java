/*
 * Exposes an IAddHomeResult binder through onBind. Each addToHomeResult call overwrites the single
 * stored result with its code, message, data and the current time, then logs the same values. Only
 * the latest result is kept. apply updates the in-memory preferences at once and writes to disk in
 * the background.
 */
package com.huawei.hag.abilitykit.formmanager.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.hag.abilitykit.support.IAddHomeResult;
import com.huawei.ohos.melnenix.support.AbilityLog;

/**
 * The app's AddToHomeResultServiceAbility (IAddHomeResult), bound by
 * app.cache.service.AddToHomeResultServiceManager: it takes the outcome of a third party's add-to-home
 * request (AbilityKitAddHomeDialog). The kit server that would pass it on to the requesting app is not
 * reached from this device, so the outcome is kept (the app's preferences "add_to_home_result") and
 * logged.
 */
public class AddToHomeResultServiceAbility extends Service {
    /**
     * One binder instance is created with the service and returned to every client that binds.
     */
    private final IAddHomeResult.Stub binder = new IAddHomeResult.Stub() {
        @Override
        public void addToHomeResult(int code, String msg, String data) {
            // Calls may arrive on several binder threads. Each apply commits its four values
            // together, so the stored fields always come from one call.
            getSharedPreferences("add_to_home_result", Context.MODE_PRIVATE).edit()
                    .putInt("code", code)
                    .putString("msg", msg)
                    .putString("data", data)
                    .putLong("time", System.currentTimeMillis())
                    .apply();
            AbilityLog.info("AddToHomeResultServiceAbility", "addToHomeResult " + code + " " + msg + " " + data);
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the binder, so it returns itself.
            return this;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
