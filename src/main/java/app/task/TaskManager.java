/*
 * Process-wide singleton that runs work on a pool from CommonUtil.newThreadPool(15, 15), wrapping
 * each Runnable in TaskWrapper. submit keeps each Future so cancelAll can cancel pending work and
 * reset the list. execute keeps no handle, so that work cannot be cancelled here.
 */
package app.task;

import ability.awareness.CommonUtil;

import app.melnenix.util.TaskWrapper;
import app.log.SearchLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * class of TaskManager 任务管理
 */
public class TaskManager {
    public static volatile TaskManager instance;

    public ExecutorService executor = CommonUtil.newThreadPool(15, 15);

    public List<Future<?>> futures = new ArrayList<>();

    /**
     * Double-checked locking. The volatile field makes the constructed instance visible to other
     * threads.
     */
    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    public synchronized void execute(Runnable runnable) {
        executor.execute(new TaskWrapper(runnable));
    }

    public synchronized void submit(Runnable runnable) {
        Future<?> future = executor.submit(new TaskWrapper(runnable));
        futures.add(future);
    }

    public void cancelAll() {
        synchronized (this) {
            SearchLog.info("TPM", "clearPoolRunnable");
            int size = futures.size();
            for (int i = 0; i < size; i++) {
                if (futures.get(i).isDone()) {
                    continue;
                }
                // cancel(false) stops tasks that have not started but lets running ones finish
                // without interruption.
                futures.get(i).cancel(false);
            }
            // Done and cancelled futures are dropped alike, so the list does not grow across
            // calls.
            futures.clear();
        }
    }
}
