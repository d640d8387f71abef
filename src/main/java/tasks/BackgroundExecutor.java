package tasks;

import tasks.impl.ExecutorHolder;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Holds the executor on which task listeners run.
 *
 */
public final class BackgroundExecutor {

    public static final BackgroundExecutor instance = new BackgroundExecutor();

    /**
     * Executor on which task listeners run.
     *
     */
    public final Executor executor;

    /**
     * Listeners added without an explicit executor run on the main thread through executor.
     */
    public BackgroundExecutor() {
        ThreadPoolExecutor ioExecutor = getIoExecutor();
        ioExecutor.allowCoreThreadTimeOut(true);
        executor = ExecutorHolder.INSTANCE.mainThreadExecutor;
    }

    /**
     * Creates a thread pool sized from the processor count.
     *
     */
    private static ThreadPoolExecutor getIoExecutor() {
        // With an unbounded queue the pool stays at core size. For example, 4 CPUs give 5 core
        // threads, which exit after 1 idle second because core timeout is allowed.
        return new ThreadPoolExecutor(ExecutorHolder.CORE_POOL_SIZE,
                                      ExecutorHolder.MAX_POOL_SIZE,
                                      1,
                                      TimeUnit.SECONDS,
                                      new LinkedBlockingQueue<>());
    }
}
