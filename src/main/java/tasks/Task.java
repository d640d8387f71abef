package tasks;

/**
 * represents an asynchronous operation
 *
 */
public abstract class Task<TResult> {
    /**
     * Checks if the task is successful or not.
     *
     * @return true if the task completed with no error, no cancellation, false otherwise
     */
    public abstract boolean isSuccessful();

    /**
     * Adds a listener that is called if the {@code Task} fails.
     *
     * <p>Multiple listeners can be added and will be called in the order in which they were added.
     *
     */
    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    /**
     * Adds a listener that is called if the {@code Task} completes successfully.
     *
     * <p>Multiple listeners can be added and will be called in the order in which they were added.
     *
     */
    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener);

    /**
     * If the {@code Task} failed, this method returns the underlying error; otherwise it will return
     * {@code null}.
     *
     */
    public abstract Exception getException();

    /**
     * Returns the value of the completed task.
     *
     * @return The result of type {@code TResult}; throws a RuntimeException wrapping the error if the task failed.
     */
    public abstract TResult getResult();
}
