package tasks.impl;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Holds the main thread executor and the thread pool sizes.
 *
 */
public final class ExecutorHolder {

    public static final ExecutorHolder INSTANCE = new ExecutorHolder();

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Read once at class load. For example, 8 processors give 9 core and 17 maximum threads.
     */
    public static final int CORE_POOL_SIZE = CPU_COUNT + 1;

    public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * Android API main thread executor.
     */
    public final Executor mainThreadExecutor = new MainThreadExecutor();

    /**
     * Executor that runs all work on the Android API main thread.
     *
     */
    public static final class MainThreadExecutor implements Executor {
        @Override
        public void execute(Runnable command) {
            // Each command is posted to the main looper, so execute returns at once and never runs
            // it inline.
            new Handler(Looper.getMainLooper()).post(command);
        }
    }
}
