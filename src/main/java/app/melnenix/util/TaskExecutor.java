/*
 * Runs work on one static thread pool whose queue orders pending tasks by their natural order,
 * which for PriorityTask means compareTo.
 */
package app.melnenix.util;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * class of TaskExecutor 任务执行器
 */
public class TaskExecutor {
    public static ThreadPoolExecutor executor;

    static {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        PriorityBlockingQueue<Runnable> queue = new PriorityBlockingQueue<>();
        int KEEP_ALIVE_SECONDS = 60;
        // Once all cpuCount + 1 core threads exist, work is queued, so it must be Comparable. The
        // unbounded queue keeps the pool from growing past the core size.
        executor = new ThreadPoolExecutor(cpuCount + 1, cpuCount * 2 + 1, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, queue);
    }

    /**
     *
     * @param work task to run
     */
    public static void execute(Runnable work) {
        executor.execute(work);
    }

}
