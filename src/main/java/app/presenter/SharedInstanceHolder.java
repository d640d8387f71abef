/*
 * Lazily created singleton with no state. getInstance uses volatile double-checked locking so that
 * concurrent first calls create only one instance.
 */
package app.presenter;

public class SharedInstanceHolder {
    public volatile static SharedInstanceHolder instance = null;

    public static SharedInstanceHolder getInstance() {
        if (instance == null) {
            synchronized (SharedInstanceHolder.class) {
                if (instance == null) {
                    instance = new SharedInstanceHolder();
                }
            }
        }
        return instance;
    }
}
