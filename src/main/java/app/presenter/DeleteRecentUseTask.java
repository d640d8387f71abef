/*
 * Priority task that asks the recently-used service to delete one usage record and mark the FA as
 * disliked, passing identity fields from the FaDetails. The binder comes from the presenter's
 * recentUseService, and the result arrives asynchronously through a DeleteRecentUseCallback that
 * wraps the caller's callback. When details are null, the binder is missing or the remote call
 * throws, the error is only logged and this task does not invoke the caller's callback.
 */
package app.presenter;

import android.os.RemoteException;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.support.IRecentlyUsed;

import ability.form.callback.ResultCallback;
import app.cache.service.BaseServiceManager;

/**
 * 删除最近使用使用任务
 *
 */
public class DeleteRecentUseTask extends PriorityRunnable {
    
    public final RecentlyUsePresenter presenter;
    
    public final ResultCallback callback;
    
    public final FaDetails details;
    
    /**
     * 删除最近使用使用任务构造
     *
     * @param presenter presenter
     * @param priority priority
     * @param faDetails faDetails
     * @param callback callback
     */
    public DeleteRecentUseTask(RecentlyUsePresenter presenter, int priority, FaDetails faDetails,
        ResultCallback callback) {
        super(priority);
        this.presenter = presenter;
        this.details = faDetails;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        BaseServiceManager serviceManager = presenter.recentUseService;
        // Created before the null checks but used only when the remote call is made.
        DeleteRecentUseCallback deleteCallback = new DeleteRecentUseCallback(presenter, callback);
        if (details != null) {
            // A null binder from getService is handled by the branch below.
            IRecentlyUsed recentlyUsed = (IRecentlyUsed) serviceManager.getService();
            if (recentlyUsed == null) {
                FaLog.error("RecentlyUseServiceManager", "deleteRecentUseRecordAndDislikeFa get binder is null");
            } else {
                try {
                    // The promotional flag, package, module and ability name are read from details
                    // at call time.
                    recentlyUsed.deleteRecentUseItemAndDislikeFa(details.isPromotionalFa(), details.getPackageName(),
                        details.getModuleName(), details.getAbilityName(), deleteCallback);
                } catch (RemoteException e) {
                    FaLog.error("RecentlyUseServiceManager", "deleteRecentUseRecordAndDislikeFa remote exception");
                } catch (SecurityException e) {
                    FaLog.error("RecentlyUseServiceManager", "deleteRecentUseRecordAndDislikeFa security exception");
                }
            }
        } else {
            FaLog.error("RecentlyUseServiceManager", "deleteRecentUseRecordAndDislikeFa fa or callback is null");
        }
    }
}
