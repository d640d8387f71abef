/*
 * Runs UI work on the main thread through one lazily created Handler bound to the main Looper and
 * shared by every caller. runOnUiThread runs inline when already on the main thread, while
 * runOnUiThreadDelay always posts. Because every post goes through the same Handler, removeTask
 * can cancel work queued by either method, as long as it is given the same Runnable instance.
 */
package com.huawei.abilitygallery.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread through one shared Handler.
 */
public class ViewUtils {
    private static final String TAG = "ViewUtils";

    private static volatile Handler sMainHandler;

    private ViewUtils() {
    }

    /**
     * Double-checked locking on the volatile field creates the Handler at most once, and no thread
     * sees a half-built one.
     */
    private static Handler getMainHandler() {
        if (sMainHandler == null) {
            synchronized (ViewUtils.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }

    /**
     * Runs the runnable on the main thread: at once when the caller is on it, as
     * Activity.runOnUiThread does, else posted after the work already queued there.
     *
     * @param runnable task
     */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            FaLog.error(TAG, "runOnUiThread runnable is null");
            return;
        }
        // On the main thread the task finishes before this call returns. It does not wait behind
        // messages already queued, as the posted path does.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        getMainHandler().post(runnable);
    }

    /**
     * Posts the runnable to the main thread after the delay.
     *
     * @param runnable task
     * @param delayMillis delay in milliseconds
     */
    public static void runOnUiThreadDelay(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            FaLog.error(TAG, "runOnUiThreadDelay runnable is null");
            return;
        }
        // This always posts, even from the main thread, so the task never runs inside this call. A
        // zero or negative delay queues it without waiting.
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * Removes every pending post of the runnable from the main thread queue.
     *
     * @param runnable task
     */
    public static void removeTask(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Only posts still waiting in the queue are removed. An inline run from runOnUiThread, or
        // one already executing, is not affected.
        getMainHandler().removeCallbacks(runnable);
    }
}
