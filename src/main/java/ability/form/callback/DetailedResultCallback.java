package ability.form.callback;

/**
 * Asynchronous callback for detailed result
 */
public interface DetailedResultCallback<T> {
    /**
     * Called when the query is completed.
     *
     * @param data the response data
     * @param code the response code.
     * @param message the response message.
     * @param headers the response headers.
     */
    void onDetailedResult(final T data, final int code, final String message, final String headers);
}
