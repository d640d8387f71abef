/*
 * Stops logging on the remote log service that a FormManagerHolder's service manager holds, then
 * clears the static FormManagerHolder.instance.
 */
package app.presenter;

import android.os.RemoteException;

import app.cache.service.BaseServiceManager;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.support.IHarmonyLog;

/**
 * Task to stop logging in HarmonyLog service.
 *
 */
public class HarmonyLogStopTask extends PriorityRunnable {
    public final FormManagerHolder presenter;

    public HarmonyLogStopTask(FormManagerHolder presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        FaLog.debug("HarmonyLogPresenter", "stopLogging");
        BaseServiceManager store = presenter.store;
        FaLog.debug("HarmonyLogServiceManager", "stopLogging");
        // getService may return null when no binder is held; the stop call is then skipped, but
        // the instance is still cleared.
        IHarmonyLog harmonyLog = (IHarmonyLog) store.getService();
        if (harmonyLog != null) {
            try {
                // RemoteException and SecurityException from the binder call are logged and
                // swallowed, so the reset below still runs.
                harmonyLog.stopLogging();
            } catch (RemoteException e) {
                FaLog.error("HarmonyLogServiceManager", "sync fa usage remote exception");
            } catch (SecurityException e) {
                FaLog.error("HarmonyLogServiceManager", "sync fa usage security exception");
            }
        }
        if (FormManagerHolder.instance != null) {
            FormManagerHolder.instance = null;
        }
    }
}
