package com.huawei.abilitygallery.util;

import java.util.Optional;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Scheduled thread pool tool class
 *
 */
public class ScheduledThreadPoolUtils {
    private static final int CORE_POOL_SIZE = 10;
    private static final String TAG = "ScheduledThreadPoolUtils";
    /**
     * Created lazily by executorTask. clearThreadPool drops it, and the next executorTask builds a
     * new one.
     */
    private static ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;

    private ScheduledThreadPoolUtils() {
    }

    /**
     * Destroy a timed thread pool
     */
    public static void clearThreadPool() {
        FaLog.debug(TAG, "clearThreadPool");
        if (scheduledThreadPoolExecutor != null) {
            // Interrupts running tasks and discards queued ones, so futures held by callers no
            // longer run.
            scheduledThreadPoolExecutor.shutdownNow();
        }
        scheduledThreadPoolExecutor = null;
    }

    /**
     * Execute the incoming task
     *
     * @param task      Incoming Tasks
     * @param delayTime delay time
     * @param intervalTime interval time
     * @return RunnableScheduledFuture
     */
    public static Optional<RunnableScheduledFuture> executorTask(Runnable task, long delayTime, long intervalTime) {
        if (task == null) {
            FaLog.error(TAG, "executorTask: task is null");
            return Optional.empty();
        }
        if (scheduledThreadPoolExecutor == null) {
            scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(CORE_POOL_SIZE);
        }
        // Delay and interval are in milliseconds. An interval of zero or less makes
        // scheduleAtFixedRate throw IllegalArgumentException. A run that throws stops all later
        // runs.
        ScheduledFuture scheduledFuture = scheduledThreadPoolExecutor.scheduleAtFixedRate(task, delayTime,
                intervalTime, TimeUnit.MILLISECONDS);
        return Optional.of(scheduledFuture instanceof RunnableScheduledFuture ?
                (RunnableScheduledFuture) scheduledFuture : null);
    }

    /**
     * Query for a task in a thread pool
     *
     * @param task Task to query
     * @return Exist return true, not return false
     */
    public static boolean isHaveTask(RunnableScheduledFuture task) {
        if (task == null) {
            FaLog.error(TAG, "task is null");
            return false;
        }
        if (scheduledThreadPoolExecutor == null) {
            FaLog.error(TAG, "scheduledThreadPoolExecutor is null");
            return false;
        }
        // A periodic task leaves the queue while it executes and is re-queued afterwards, so this
        // returns false during a run.
        return scheduledThreadPoolExecutor.getQueue().contains(task);
    }

    /**
     * Removes a task from the thread pool
     *
     * @param task Tasks deleted from the thread pool
     */
    public static void removeTask(RunnableScheduledFuture task) {
        if (task == null) {
            FaLog.error(TAG, "task is null");
            return;
        }
        if (scheduledThreadPoolExecutor == null) {
            FaLog.error(TAG, "scheduledThreadPoolExecutor is null");
            return;
        }
        // Removing the task from the queue stops further runs. It does not interrupt a run already
        // in progress.
        scheduledThreadPoolExecutor.remove(task);
    }
}
