/*
 * Holds one task's outcome and listener queue, guarded by lock and filled in by
 * TaskCompletionSource. Listeners added before completion are queued, and notifyListeners hands
 * the task to each of them and then drops the queue; a listener added after completion is handed
 * the task at once. Each listener wrapper then decides from isSuccessful and canceled whether to
 * post its callback to its executor.
 */
package tasks.impl;

import tasks.BackgroundExecutor;
import tasks.CancellableListener;
import tasks.OnFailureListener;
import tasks.OnSuccessListener;
import tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class TaskImpl<TResult> extends Task<TResult> {

    public final Object lock = new Object();
    /**
     * Set to null after notification, but addListener adds only while completed is false, so it
     * never reaches the nulled list.
     */
    public List<CancellableListener<TResult>> listeners = new ArrayList<>();

    /**
     * Read by the listener wrappers without the lock; to them a canceled task counts as neither
     * successful nor failed.
     */
    public volatile boolean canceled;

    public boolean completed;

    public Exception exception;
    public TResult result;

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return completed && !canceled && exception == null;
        }
    }

    @Override
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener(BackgroundExecutor.instance.executor,
                                    listener);
    }

    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        return addOnSuccessListener(BackgroundExecutor.instance.executor,
                                    listener);
    }

    private Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return addListener(new CancellableFailureListener<>(executor, listener));
    }

    private Task<TResult> addOnSuccessListener(Executor executor,
                                               OnSuccessListener<TResult> listener) {
        return addListener(new CancellableSuccessListener<>(executor, listener));
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            if (exception != null) {
                // Wraps the stored exception, so reading the result of a failed task always
                // throws.
                throw new RuntimeException(exception);
            } else {
                return result;
            }
        }
    }

    public Task<TResult> addListener(CancellableListener<TResult> listener) {
        boolean shouldNotify;
        synchronized (lock) {
            synchronized (lock) {
                shouldNotify = completed;
            }

            if (!shouldNotify) {
                listeners.add(listener);
            }
        }

        // Called outside lock; the wrappers only post to their executor, so the callback runs
        // later.
        if (shouldNotify) {
            listener.onComplete(this);
        }

        return this;
    }

    public void notifyListeners() {
        synchronized (lock) {
            for (CancellableListener<TResult> listener : listeners) {
                try {
                    listener.onComplete(this);
                } catch (RuntimeException re) {
                    throw re;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            listeners = null;
        }
    }

}
