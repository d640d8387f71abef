/*
 * Queued task that sends a promotion flag and list to the recently-used service binder held by
 * RecentlyUsePresenter. The caller's callback is wrapped in a PromotionalListCallback together
 * with the presenter and handed to the binder, so any answer from the service arrives through that
 * wrapper.
 */
package app.presenter;

import android.os.RemoteException;

import app.cache.service.BaseServiceManager;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.support.IRecentlyUsed;

import java.util.List;

import ability.form.callback.ResultCallback;

/**
 * Task to insert the fa promotion list.
 *
 */
public class PromotionalListInsertTask extends PriorityRunnable {
    public final RecentlyUsePresenter presenter;
    public final boolean promotionFlag;
    public final List promotionList;
    public final ResultCallback callback;

    public PromotionalListInsertTask(RecentlyUsePresenter presenter, int priority, boolean promotionFlag,
        List promotionList, ResultCallback callback) {
        super(priority);
        this.presenter = presenter;
        this.promotionFlag = promotionFlag;
        this.promotionList = promotionList;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The service manager is read from the presenter when the task runs, not when it is
        // queued.
        BaseServiceManager recentUseService = presenter.recentUseService;
        PromotionalListCallback promotionalListCallback = new PromotionalListCallback(presenter, callback);
        FaLog.info("RecentlyUseServiceManager", "insert fa promotional list");
        // When no binder is available the insert is skipped and only logged; nothing here calls
        // callback, so the caller receives no result for that run.
        IRecentlyUsed recentlyUsed = (IRecentlyUsed) recentUseService.getService();
        if (recentlyUsed == null) {
            FaLog.error("RecentlyUseServiceManager", "insertFaPromotionalList get binder is null");
        } else {
            try {
                // Remote and security exceptions are logged and swallowed, and here too callback
                // is not invoked.
                recentlyUsed.insertFaPromotionList(promotionFlag, promotionList, promotionalListCallback);
            } catch (RemoteException e) {
                FaLog.error("RecentlyUseServiceManager", "insertFaPromotionalList remote exception");
            } catch (SecurityException e) {
                FaLog.error("RecentlyUseServiceManager", "insertFaPromotionalList security exception");
            }
        }
    }
}
