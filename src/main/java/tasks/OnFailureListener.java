package tasks;

/**
 * Listener called when a {@link Task} fails with an exception.
 *
 */
public interface OnFailureListener {
    /**
     * Called only for a completed, non-canceled task whose exception is set.
     */
    void onFailure(Exception e);
}
