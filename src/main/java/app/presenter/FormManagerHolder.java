/*
 * Lazily creates one holder whose store field points to the shared HarmonyLogServiceManager
 * singleton.
 */
package app.presenter;

import app.cache.service.HarmonyLogServiceManager;

/**
 * 提供表管理的持有类
 *
 */
public class FormManagerHolder {
    public static volatile FormManagerHolder instance;

    public HarmonyLogServiceManager store;

    /**
     * Creating a holder also creates the manager singleton if it is absent, under a lock on the
     * manager's class, so holders share one manager.
     */
    public FormManagerHolder() {
        // 双检锁单例初始化
        if (HarmonyLogServiceManager.instance == null) {
            synchronized (HarmonyLogServiceManager.class) {
                if (HarmonyLogServiceManager.instance == null) {
                    HarmonyLogServiceManager.instance = new HarmonyLogServiceManager();
                }
            }
        }
        store = HarmonyLogServiceManager.instance;
    }

    public static FormManagerHolder getInstance() {
        if (instance == null) {
            synchronized (RecentlyUsePresenter.class) {
                if (instance == null) {
                    instance = new FormManagerHolder();
                }
            }
        }
        return instance;
    }
}
