/*
 * Process-wide presenter that forwards preload requests to a bound preload service. getInstance
 * lazily creates the single presenter, and its constructor in turn lazily creates the shared
 * FaPreloadServiceManager; both use double-checked locking on volatile static fields. enqueue
 * turns the bean list into JSON on the calling thread and sends it to the service from a
 * TaskManager worker, so callers are not blocked on the binder call.
 */
package app.search.presenter;

import android.os.RemoteException;

import service.bind.BaseServiceManager;
import service.bind.FaPreloadServiceManager;
import app.log.SearchLog;
import app.task.TaskManager;

import com.google.gson.Gson;
import com.huawei.ohos.melnenix.search.kit.entity.FaPreloadBean;
import com.huawei.ohos.melnenix.support.IFaPreloadSearch;

import java.util.List;
import java.util.Objects;

public class FaPreloadPresenter {

    /**
     * Being volatile lets the unlocked read in getInstance see only a fully constructed presenter.
     */
    public static volatile FaPreloadPresenter instance;

    /**
     * Service manager shared with the task classes in this package, which read it directly when
     * they run.
     */
    public FaPreloadServiceManager dataSource;

    public FaPreloadPresenter() {
        if (FaPreloadServiceManager.instance == null) {
            synchronized (FaPreloadServiceManager.class) {
                if (FaPreloadServiceManager.instance == null) {
                    FaPreloadServiceManager.instance = new FaPreloadServiceManager();
                }
            }
        }
        dataSource = FaPreloadServiceManager.instance;
    }

    /**
     * 获取单例
     *
     * @return FaPreloadPresenter
     */
    public static FaPreloadPresenter getInstance() {
        if (instance == null) {
            synchronized (FaPreloadPresenter.class) {
                if (instance == null) {
                    instance = new FaPreloadPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * 加入预加载队列
     *
     * @param list list
     */
    public void enqueue(List<FaPreloadBean> list) {
        SearchLog.info("FaPreloadPresenter", "addPreloadQueue ");
        // A null or empty list is ignored and no task is scheduled.
        if (Objects.nonNull(list) && !list.isEmpty()) {
            Gson gson = new Gson();
            // Serialising here fixes the list contents at call time, so later changes to the list
            // do not reach the service.
            String json = gson.toJson(list);
            SearchLog.info("FaPreloadPresenter", "addPreloadQueue " + json);
            TaskManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    SearchLog.info("FaPreloadPresenter", "addPreloadQueue executeRunnable");
                    BaseServiceManager serviceManager = dataSource;
                    Objects.requireNonNull(serviceManager);
                    SearchLog.info("FaPreloadServiceManager", "addPreloadQueue");
                    IFaPreloadSearch search = (IFaPreloadSearch) serviceManager.getBinder();
                    // With no binder the request is dropped without retry. Exceptions from the
                    // remote call are logged and not rethrown.
                    if (search != null) {
                        SearchLog.error("FaPreloadServiceManager", "addPreloadQueue binder is not null");
                        try {
                            search.addPreloadQueue(json);
                        } catch (RemoteException e) {
                            SearchLog.error("FaPreloadServiceManager", "addPreloadQueue remote exception");
                        } catch (SecurityException e) {
                            SearchLog.error("FaPreloadServiceManager", "addPreloadQueue security exception");
                        }
                    }
                }
            });
        }
    }
}
