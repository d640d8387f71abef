package tasks.impl;

import tasks.CancellableListener;
import tasks.OnCompleteListener;
import tasks.Task;

import java.util.concurrent.Executor;

/**
 * {@link CancellableListener} for {@link OnCompleteListener}.
 *
 */
public final class CancellableCompleteListener<TResult> implements CancellableListener<TResult> {

    public final Object lock = new Object();

    public OnCompleteListener<TResult> listener;
    public Executor executor;

    /**
     * Creates a {@link OnCompleteListener} that can be canceled in an ongoing task.
     *
     * @param listener that this should call when task is complete.
     * @param executor on which to execute this.
     */
    public CancellableCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public void cancel() {
        synchronized (lock) {
            listener = null;
        }
    }

    /**
     * Delivers on success, failure and cancellation alike.
     */
    @Override
    public void onComplete(final Task<TResult> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The callback runs holding lock, so cancel blocks until it returns. A cancel
                // before this runs suppresses it.
                synchronized (lock) {
                    if (listener != null) {
                        listener.onComplete(task);
                    }
                }
            }
        });
    }

}
