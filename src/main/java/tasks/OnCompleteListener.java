package tasks;

/**
 * Listener called when a {@code Task} completes.
 *
 */
public interface OnCompleteListener<TResult> {
    /**
     * Called on the wrapper's executor once the task completes, whatever the outcome.
     */
    void onComplete(Task<TResult> task);
}
