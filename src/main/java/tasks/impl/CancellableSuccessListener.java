package tasks.impl;

import tasks.CancellableListener;
import tasks.OnSuccessListener;
import tasks.Task;

import java.util.concurrent.Executor;

/**
 * {@link CancellableListener} for {@link OnSuccessListener}.
 *
 */
public final class CancellableSuccessListener<TResult> implements CancellableListener<TResult> {

    public final Object lock = new Object();

    public OnSuccessListener<TResult> listener;
    public Executor executor;

    /**
     * Creates a {@link OnSuccessListener} that can be canceled in an ongoing task.
     *
     * @param listener that this should call when task succeeds.
     * @param executor on which to execute this.
     */
    public CancellableSuccessListener(Executor executor, OnSuccessListener<TResult> listener) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public void cancel() {
        synchronized (lock) {
            listener = null;
        }
    }

    @Override
    public void onComplete(final Task<TResult> task) {
        // Assumes task is a TaskImpl. Only successful, non-canceled tasks post work here, so
        // getResult does not throw.
        if (task.isSuccessful() && !((TaskImpl<TResult>) task).canceled) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Holding lock lets cancel suppress a posted run and wait for one in progress.
                    synchronized (lock) {
                        if (listener != null) {
                            listener.onSuccess(task.getResult());
                        }
                    }
                }
            });
        }
    }

}
