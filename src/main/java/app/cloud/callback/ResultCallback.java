/*
 * Single-method callback that hands one result of type T to its caller.
 */
package app.cloud.callback;

public interface ResultCallback<T> {
    void onResult(T result);
}
