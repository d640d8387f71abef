/*
 * A PriorityRunnable that builds the search bind parameter with
 * SearchBindParameUtil.getMelneNixParam(true, true). It passes that parameter to
 * bindSetFaSearchHmUrl on the IMelneNixService binder from the MelneNixServiceManager singleton.
 * With no binder, or on a SecurityException or RemoteException, nothing is retried and only an
 * error is logged.
 */
package app.presenter;

import android.os.RemoteException;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.SearchBindParameUtil;
import com.huawei.ohos.melnenix.searchhm.idl.IMelneNixService;

import app.cache.service.BaseServiceManager;
import app.cache.service.MelneNixServiceManager;

public class SetMelneNixInfoTask extends PriorityRunnable {
    public SetMelneNixInfoTask(PresenterSingleton singleton) {
    }

    @Override
    public void run() {
        // The parameter is built before the binder is checked, so it is computed even when the
        // service is unavailable.
        String param = SearchBindParameUtil.getInstance().getMelneNixParam(true, true);
        BaseServiceManager serviceManager = MelneNixServiceManager.getInstance();
        FaLog.info("MelneNixServiceManager", "setMelneNixInfo");
        IMelneNixService service = (IMelneNixService) serviceManager.getService();
        if (service == null) {
            FaLog.error("MelneNixServiceManager", "binder is null");
        } else {
            try {
                service.bindSetFaSearchHmUrl(param);
            } catch (SecurityException e) {
                FaLog.error("MelneNixServiceManager", "setMelneNixInfo SecurityException");
            } catch (RemoteException e) {
                FaLog.error("MelneNixServiceManager", "setMelneNixInfo RemoteException");
            }
        }
    }
}
