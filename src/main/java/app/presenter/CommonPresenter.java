/*
 * Lazily creates one process-wide CommonPresenter that wraps the shared CommonServiceManager
 * singleton, using double-checked locking for both. Tasks such as the API version lookup read
 * serviceManager from this instance.
 */
package app.presenter;

import app.cache.service.CommonServiceManager;

/**
 * 常用接口调用类
 *
 */
public class CommonPresenter {
    public CommonPresenter() {
        // 双重检查创建CommonServiceManager单例
        if (CommonServiceManager.instance == null) {
            synchronized (CommonServiceManager.class) {
                if (CommonServiceManager.instance == null) {
                    CommonServiceManager.instance = new CommonServiceManager();
                }
            }
        }
        // Read after the locked block, so every presenter shares the one manager.
        serviceManager = CommonServiceManager.instance;
    }

    /**
     * 获取单例实例对象CommonPresenter
     *
     * @return CommonPresenter
     */
    public static CommonPresenter getInstance() {
        if (instance == null) {
            synchronized (CommonPresenter.class) {
                if (instance == null) {
                    instance = new CommonPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * volatile lets the unlocked first check in getInstance see a fully constructed object.
     */
    public static volatile CommonPresenter instance;

    public CommonServiceManager serviceManager;
}
