/*
 * Android bound service that hands clients a Messenger binder, so Messages they send are handled
 * by the shared DisMessageHandler instance; creation and destruction are only logged.
 */
package com.huawei.dis;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import app.kit.dis.DisMessageHandler;

public class DisReceiverService extends Service {
    public Messenger messenger = new Messenger(DisMessageHandler.Holder.INSTANCE);

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("DisClient::Receiver", "Dis receiver service" + " on create.");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("DisClient::Receiver", "Dis receiver service" + " on destroy.");
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind to this service returns the binder of the same messenger field, so all
        // clients reach one handler.
        return messenger.getBinder();
    }
}
