package tasks;

/**
 * Listener called when a {@link Task} completes successfully.
 *
 */
public interface OnSuccessListener<TResult> {
    /**
     * result is whatever setResult received, so it may be null.
     */
    void onSuccess(TResult result);
}
