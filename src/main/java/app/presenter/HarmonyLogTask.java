/*
 * Runs on the priority pool and asks the remote log service held by the presenter's store to start
 * logging. If there is no service, nothing happens, and remote or security errors are only logged.
 */
package app.presenter;

import android.os.RemoteException;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.support.IHarmonyLog;

import app.cache.service.BaseServiceManager;

import java.util.Objects;

public class HarmonyLogTask extends PriorityRunnable {
    public final FormManagerHolder presenter;

    public HarmonyLogTask(FormManagerHolder presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        FaLog.debug("HarmonyLogPresenter", "startLogging");
        BaseServiceManager manager = this.presenter.store;
        // Throws NullPointerException before any service lookup if the presenter has no store.
        Objects.requireNonNull(manager);
        FaLog.debug("HarmonyLogServiceManager", "startLogging");
        IHarmonyLog remote = (IHarmonyLog) manager.getService();
        if (remote != null) {
            try {
                remote.startLogging();
            } catch (RemoteException e) {
                FaLog.error("HarmonyLogServiceManager", "sync fa usage remote exception");
            } catch (SecurityException e) {
                FaLog.error("HarmonyLogServiceManager", "sync fa usage security exception");
            }
        }
    }
}
