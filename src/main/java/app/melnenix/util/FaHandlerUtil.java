/*
 * Loading this class starts one background HandlerThread, and the public handler posts work to its
 * looper.
 */
package app.melnenix.util;

import android.os.Handler;
import android.os.HandlerThread;

public class FaHandlerUtil {
    public static Handler handler;
    static {
        HandlerThread handlerThread = new HandlerThread("FaHandlerThreadUtil");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }
}
