package ability.form.callback;

/**
 * result callback
 */
public interface ResultCallback<T> {
    /**
     * Called when the query is completed.
     *
     * @param data the response data
     * @param code the response code.
     */
    void onResult(T data, int code);
}
