/*
 * Keeps download tasks in a ConcurrentLinkedQueue that callers use directly, and removes a single
 * task on request.
 */
package app.ad.download;

import com.huawei.openalliance.ad.download.DownloadTask;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadTaskQueue<T extends DownloadTask> {
    public Queue<T> tasks;

    public DownloadTaskQueue() {
        this.tasks = new ConcurrentLinkedQueue<T>();
    }

    /**
     * Returns true and removes the element if the queue holds one equal to task; otherwise it
     * returns false and leaves the queue unchanged.
     */
    public boolean removeTask(T task) {
        boolean result = false;
        if (this.tasks.contains(task)) {
            this.tasks.remove(task);
            result = true;
        }
        return result;
    }
}
