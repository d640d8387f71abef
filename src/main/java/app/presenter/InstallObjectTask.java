/*
 * A PriorityRunnable that passes a JSON string, given at construction, to
 * installObjectToFaSearchHm on the IMelneNixService binder held by the MelneNixServiceManager
 * singleton.
 */
package app.presenter;

import android.os.RemoteException;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.searchhm.idl.IMelneNixService;

import app.cache.service.BaseServiceManager;
import app.cache.service.MelneNixServiceManager;

public class InstallObjectTask extends PriorityRunnable {
    /**
     * The payload is passed through as is; no parsing or checking happens in this class.
     */
    public final String jsonObject;

    public InstallObjectTask(PresenterSingleton singleton, String jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Override
    public void run() {
        BaseServiceManager serviceManager = MelneNixServiceManager.getInstance();
        // The binder is taken from the service manager at run time, not at construction.
        IMelneNixService service = (IMelneNixService) serviceManager.getService();
        // Without a binder nothing is installed and only a log line remains. Failures are logged
        // under the setMelneNixInfo message and not reported to any caller.
        if (service == null) {
            FaLog.error("MelneNixServiceManager", "binder is null");
        } else {
            try {
                service.installObjectToFaSearchHm(jsonObject);
            } catch (SecurityException e) {
                FaLog.error("MelneNixServiceManager", "setMelneNixInfo SecurityException");
            } catch (RemoteException e) {
                FaLog.error("MelneNixServiceManager", "setMelneNixInfo RemoteException");
            }
        }
    }
}
