/*
 * Priority task that reads the API version from the common service binder and returns it through a
 * shared String array and a CountDownLatch, so a caller can block until the value is ready. A
 * missing binder or a remote or security exception stores "0" instead of leaving the slot empty.
 */
package app.presenter;

import android.os.RemoteException;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.support.ICommon;

import app.cache.service.BaseServiceManager;

import java.util.concurrent.CountDownLatch;

/**
 * 获取api版本任务
 *
 */
public class GetApiVersionTask extends PriorityRunnable {
    
    public final String[] result;
    
    public final CountDownLatch latch;
    
    public final CommonPresenter presenter;
    
    /**
     * 获取api版本任务构造
     *
     * @param presenter presenter
     * @param priority priority
     * @param countDownLatch countDownLatch
     * @param result result
     */
    public GetApiVersionTask(CommonPresenter presenter, int priority, CountDownLatch countDownLatch, String[] result) {
        super(priority);
        this.presenter = presenter;
        this.latch = countDownLatch;
        this.result = result;
    }
    
    @Override
    public void run() {
        // Without a latch nothing could wake a waiter, so the task stops before touching the
        // service and leaves result unset.
        if (latch == null) {
            FaLog.error("CommonPresenter", "getApiVersion countDownLatch is null");
            return;
        }
        // Manager shared through the CommonPresenter singleton.
        BaseServiceManager serviceManager = presenter.serviceManager;
        FaLog.info("CommonServiceManager", "insert usage record");
        ICommon common = (ICommon) serviceManager.getService();
        int apiVersion;
        if (common != null) {
            try {
                apiVersion = common.getApiVersion();
            } catch (RemoteException e) {
                FaLog.error("CommonServiceManager", "insert recent usage record remote exception");
                // With 0 as the fallback, a caller cannot tell a failure from a reported version
                // of 0.
                apiVersion = 0;
            } catch (SecurityException e) {
                FaLog.error("CommonServiceManager", "insert recent usage record security exception");
                apiVersion = 0;
            }
        } else {
            apiVersion = 0;
        }
        // e.g. version 7 is stored as "7" and failures store "0"; it is written before countDown
        // so the waiter sees it.
        result[0] = String.valueOf(apiVersion);
        latch.countDown();
    }
}
