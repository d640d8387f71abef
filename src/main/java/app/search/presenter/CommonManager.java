/*
 * Holds a reference to the shared CommonServiceManager, creating that shared instance on first
 * construction with double-checked locking so that concurrent constructors all end up with the
 * same object.
 */
package app.search.presenter;

import service.bind.CommonServiceManager;

public class CommonManager {
    public static volatile CommonManager instance;

    public CommonServiceManager store;

    public CommonManager() {
        if (CommonServiceManager.instance == null) {
            synchronized (CommonServiceManager.class) {
                if (CommonServiceManager.instance == null) {
                    CommonServiceManager.instance = new CommonServiceManager();
                }
            }
        }
        store = CommonServiceManager.instance;
    }
}
