package tasks;

/**
 * Base interface for all kinds of cancellable listeners.
 *
 */
public interface CancellableListener<TResult> {

    void onComplete(Task<TResult> task);

    /**
     * After cancel, a delivery already posted finds no listener and does nothing.
     */
    void cancel();

}
