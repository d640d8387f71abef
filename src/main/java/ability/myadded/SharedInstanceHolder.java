/*
 * Double-checked lazy singleton: the volatile field lets the unsynchronized first check see a
 * fully built instance, and the class lock keeps concurrent first calls from creating two.
 */
package ability.myadded;

/**
 * Lazily created shared singleton.
 *
 */
public class SharedInstanceHolder {
    public static volatile SharedInstanceHolder instance = null;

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
