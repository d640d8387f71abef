package ability.form.callback;

/**
 * callback for an item and its result code
 */
public interface SimpleResultCallback<T> {
    /**
     * response callback
     *
     * @param object the result
     * @param resultCode the result's code
     */
    void onItem(T object, int resultCode);
}
