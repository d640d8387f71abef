/*
 * Stand-in for the distributed-service client kit's app.kit.dis.DisMessageHandler: the handler behind the
 * Messenger of the app's DIS receiver service. The distributed service is not rebuilt: each message that
 * arrives is logged with its code and data keys.
 */
package app.kit.dis;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.TreeSet;

public class DisMessageHandler extends Handler {
    private static final String TAG = "DisClient::Handler";

    private DisMessageHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.peekData();
        Log.i(TAG, "message " + msg.what + (data == null ? "" : " " + new TreeSet<>(data.keySet())));
    }

    public static final class Holder {
        public static final DisMessageHandler INSTANCE = new DisMessageHandler();

        private Holder() {
        }
    }
}
