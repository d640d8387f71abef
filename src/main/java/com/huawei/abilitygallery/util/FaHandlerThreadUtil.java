/*
 * Creates one HandlerThread and Handler on first use and shares them with all callers. Both public
 * methods go through getHandler, so even removeTask starts the thread if nothing has been posted
 * yet. No code here quits the thread, so it runs for the rest of the process.
 */
package com.huawei.abilitygallery.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

/**
 * One background HandlerThread for delayed work such as log writing and service clean-up. The
 * thread starts on first use.
 */
public class FaHandlerThreadUtil {
    private static final String TAG = "FaHandlerThreadUtil";

    private static final String THREAD_NAME = "FaHandlerThread";

    private static volatile Handler sHandler;

    private FaHandlerThreadUtil() {
    }

    private static Handler getHandler() {
        // Double-checked locking: the volatile field makes the fully built Handler visible to
        // other threads, and the lock makes sure only one thread is started.
        if (sHandler == null) {
            synchronized (FaHandlerThreadUtil.class) {
                if (sHandler == null) {
                    HandlerThread handlerThread = new HandlerThread(THREAD_NAME);
                    handlerThread.start();
                    sHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return sHandler;
    }

    /**
     * Runs the task on the background thread after the delay.
     *
     * @param task task
     * @param delayMillis delay in milliseconds
     */
    public static void postTaskDelay(Runnable task, long delayMillis) {
        if (task == null) {
            // FaLog posts here itself, so the plain log is used.
            Log.e(TAG, "postTaskDelay task is null");
            return;
        }
        getHandler().postDelayed(task, delayMillis);
    }

    /**
     * Removes the pending posts of the task.
     *
     * @param task task
     */
    public static void removeTask(Runnable task) {
        if (task == null) {
            return;
        }
        getHandler().removeCallbacks(task);
    }
}
