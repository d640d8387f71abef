package com.huawei.abilitygallery.util;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Prioritized thread pool utility
 */
public class PriorityThreadPoolUtil {
    private static final String TAG = "PriorityThreadPoolUtil";

    private static final long THREAD_KEEP_ALIVE_TIME = 60L;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Example: 8 processors give 9 core threads and 17 maximum threads.
     */
    private static final int CORE_THREAD_NUM = CPU_COUNT + 1;

    private static final int MAX_THREAD_NUM = CPU_COUNT * 2 + 1;

    /**
     * Tasks are compared only while they wait in this queue. A queued task that is not Comparable
     * causes a ClassCastException.
     */
    private static final PriorityBlockingQueue<Runnable> PRIORITY_DEQUE = new PriorityBlockingQueue<>();

    private static ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(CORE_THREAD_NUM, MAX_THREAD_NUM,
        THREAD_KEEP_ALIVE_TIME, TimeUnit.SECONDS, PRIORITY_DEQUE);

    /**
     * Thread pool execution task
     *
     * @param runnable task to run; tasks that get queued must be comparable, such as PriorityRunnable
     */
    public static void executor(Runnable runnable) {
        // Null tasks are ignored instead of reaching execute.
        if (runnable != null) {
            sExecutor.execute(runnable);
        }
    }
}
