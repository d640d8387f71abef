package app.presenter;

import android.os.RemoteException;

import com.huawei.abilitygallery.support.expose.entities.MelneNixConfig;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.google.gson.Gson;
import com.huawei.ohos.melnenix.searchhm.idl.IMelneNixService;

import app.cache.service.BaseServiceManager;
import app.cache.service.MelneNixServiceManager;

import java.util.List;

/**
 * Serializes the app list into a MelneNixConfig as JSON with Gson and sends it to the FA manager
 * search service.
 */
public class SetSearchDataTask extends PriorityRunnable {
    public final List appList;

    public SetSearchDataTask(PresenterSingleton singleton, List appList) {
        this.appList = appList;
    }

    @Override
    public void run() {
        MelneNixConfig melneNixConfig = new MelneNixConfig();
        melneNixConfig.setServiceFromAppList(appList);
        // Serialization happens before the binder check, on the pool thread.
        String melneNixString = new Gson().toJson(melneNixConfig);

        BaseServiceManager serviceManager = MelneNixServiceManager.getInstance();
        FaLog.info("MelneNixServiceManager", "setDataToSearchPa");
        IMelneNixService service = (IMelneNixService) serviceManager.getService();
        // With no binder nothing is sent. Security and remote failures are only logged, under the
        // setMelneNixInfo message.
        if (service == null) {
            FaLog.error("MelneNixServiceManager", "binder is null");
        } else {
            try {
                service.setDataToFaSearchHm(melneNixString);
            } catch (SecurityException e) {
                FaLog.error("MelneNixServiceManager", "setMelneNixInfo SecurityException");
            } catch (RemoteException e) {
                FaLog.error("MelneNixServiceManager", "setMelneNixInfo RemoteException");
            }
        }
    }


}
