/*
 * Lazily creates one shared PresenterSingleton on the first getInstance call.
 */
package app.presenter;

/**
 * 使用双重检查锁创建单例
 *
 */
public class PresenterSingleton {

    /**
     * volatile lets threads that skip the lock see a fully constructed instance.
     */
    public static volatile PresenterSingleton presenterSingleton;

    public static PresenterSingleton getInstance() {
        if (presenterSingleton == null) {
            synchronized (PresenterSingleton.class) {
                if (presenterSingleton == null) {
                    presenterSingleton = new PresenterSingleton();
                }
            }
        }
        return presenterSingleton;
    }
}
