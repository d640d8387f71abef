/*
 * Runs submitted tasks in the background on one shared worker thread, in submission order, with at
 * most ten tasks waiting.
 */
package com.huawei.abilitygallery.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * SaveLogThreadPoolUtil class
 *
 */
public class SaveLogThreadPoolUtil {
    private static final int MIN_THREAD_NUM = 1;
    private static final int MAX_THREAD_NUM = 1;
    /**
     * Queue capacity; a task arriving while the thread is busy and ten are waiting is rejected.
     */
    private static final int MAX_TASK_COUNT = 10;
    private static final long THREAD_KEEP_ALIVE_TIME = 60L;

    @SuppressWarnings("PMD")
    private static final ArrayBlockingQueue<Runnable> BLOCKING_DEQUE = new ArrayBlockingQueue<>(MAX_TASK_COUNT);

    /**
     * Rejected tasks are dropped without an exception, so callers get no sign that work was lost.
     */
    private static final RejectedExecutionHandler REJECT_POLICY = new ThreadPoolExecutor.DiscardPolicy();

    @SuppressWarnings("PMD")
    private static final String TAG = "SaveLogThreadPoolUtil";

    /**
     * With core and maximum size both 1, the keep-alive time never ends the single worker.
     */
    private static ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(
            MIN_THREAD_NUM,
            MAX_THREAD_NUM,
            THREAD_KEEP_ALIVE_TIME,
            TimeUnit.SECONDS,
            BLOCKING_DEQUE, REJECT_POLICY);

    /**
     * Adds a task to a thread pool
     *
     * @param runnable The task to join the thread pool is a runnable class
     */
    public static void executor(Runnable runnable) {
        // Null tasks are ignored.
        if (runnable != null) {
            sExecutor.execute(runnable);
        }
    }
}
