/*
 * Runs as a prioritised task that asks the remote service bound by the manager's store for a
 * version string and hands it back to a waiting caller. The caller supplies a one-element array
 * and a latch. run writes the result into slot 0 and then counts the latch down, so a thread that
 * awaits the latch reads the array only after the write.
 */
package app.search.presenter;

import android.os.RemoteException;

import service.bind.BaseServiceManager;
import app.log.SearchLog;
import app.melnenix.util.PriorityTask;

import com.huawei.ohos.melnenix.support.ICommon;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public class CommonVersionTask extends PriorityTask {

    public final CountDownLatch latch;

    /**
     * One-slot output array shared with the caller. It must have at least one element, and slot 0
     * receives the version or null.
     */
    public final String[] result;

    public final CommonManager manager;

    /**
     * 构造函数
     *
     * @param manager 管理类
     * @param priority 优先级
     * @param latch 等待结果
     * @param result 存储结果
     */
    public CommonVersionTask(CommonManager manager, int priority, CountDownLatch latch, String[] result) {
        super(priority);
        this.manager = manager;
        this.latch = latch;
        this.result = result;
    }

    @Override
    public void run() {
        // Without a latch no caller can be signalled, so the task returns without touching result.
        if (latch == null) {
            SearchLog.error("CommonPresenter", "getVersion countDownLatch is null");
            return;
        }
        BaseServiceManager store = manager.store;
        Objects.requireNonNull(store);
        SearchLog.info("CommonServiceManager", "insert usage record");
        String data = null;
        ICommon binder = (ICommon) store.getBinder();
        // A null binder, or a remote or security failure, leaves data null. The latch is still
        // counted down, so the caller sees null instead of waiting forever.
        if (binder != null) {
            try {
                data = binder.getVersion();
            } catch (RemoteException e) {
                SearchLog.error("CommonServiceManager", "insert recent usage record remote exception");
            } catch (SecurityException e) {
                SearchLog.error("CommonServiceManager", "insert recent usage record security exception");
            }
        }
        // The write must come before countDown, because releasing the latch is what makes the
        // value visible to the awaiting thread.
        result[0] = data;
        latch.countDown();
    }
}
