/*
 * Completes its TaskImpl once, from the producer side. The first setResult or setException, under
 * task.lock, marks the task completed, stores the outcome, wakes threads waiting on the lock and
 * hands the task to each queued listener. Later calls are ignored.
 */
package tasks;

import tasks.impl.TaskImpl;

/**
 * This class allows to create a {@link Task} that can be completed manually.
 *
 */
public class TaskCompletionSource<TResult> {

    public final TaskImpl<TResult> task = new TaskImpl<>();

    public void setException(Exception exception) {
        synchronized (task.lock) {
            if (!task.completed) {
                task.completed = true;
                task.exception = exception;
                task.lock.notifyAll();
                task.notifyListeners();
            }
        }
    }

    public void setResult(TResult result) {
        synchronized (task.lock) {
            if (!task.completed) {
                task.completed = true;
                task.result = result;
                task.lock.notifyAll();
                task.notifyListeners();
            }
        }
    }
}
