/*
 * Background task that asks the search service bound through MelneNixServiceManager to delete one
 * object by its id. No result is reported. A missing service, a SecurityException or a
 * RemoteException is logged and the task ends.
 */
package app.presenter;

import android.os.RemoteException;

import app.cache.service.BaseServiceManager;
import app.cache.service.MelneNixServiceManager;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.searchhm.idl.IMelneNixService;

/**
 * 删除索引
 *
 */
public class DeleteFaSearchTask extends PriorityRunnable {
    private static final String TAG = "MelneNixServiceManager";

    public final String objectId;

    public DeleteFaSearchTask(PresenterSingleton presenterSingleton, String objectId) {
        this.objectId = objectId;
    }

    @Override
    public void run() {
        BaseServiceManager serviceManager = MelneNixServiceManager.getInstance();
        // getService returns the base type, so the result is cast to IMelneNixService. When it is
        // null, nothing is deleted.
        IMelneNixService service = (IMelneNixService) serviceManager.getService();
        if (service == null) {
            FaLog.error(TAG, "binder is null");
        } else {
            try {
                service.deleteObjectToFaSearchHm(objectId);
            } catch (SecurityException e) {
                FaLog.error(TAG, "setMelneNixInfo SecurityException");
            } catch (RemoteException e) {
                FaLog.error(TAG, "setMelneNixInfo RemoteException");
            }
        }
    }
}
