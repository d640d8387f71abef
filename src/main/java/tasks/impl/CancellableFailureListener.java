package tasks.impl;

import tasks.CancellableListener;
import tasks.OnFailureListener;
import tasks.Task;

import java.util.concurrent.Executor;

/**
 * {@link CancellableListener} for {@link OnFailureListener}.
 *
 */
public final class CancellableFailureListener<TResult> implements CancellableListener<TResult> {

    public final Object lock = new Object();

    public OnFailureListener listener;
    public Executor executor;

    /**
     * Creates a {@link OnFailureListener} that can be canceled in an ongoing task.
     *
     * @param listener that this should call when task fails.
     * @param executor on which to execute this.
     */
    public CancellableFailureListener(Executor executor, OnFailureListener listener) {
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
        // Assumes task is a TaskImpl. Only failed, non-canceled tasks post work here, and canceled
        // is read without task.lock.
        if (!task.isSuccessful() && !((TaskImpl<TResult>) task).canceled) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Holding lock lets cancel suppress a posted run and wait for one in progress.
                    synchronized (lock) {
                        if (listener != null) {
                            listener.onFailure(task.getException());
                        }
                    }
                }
            });
        }
    }

}
