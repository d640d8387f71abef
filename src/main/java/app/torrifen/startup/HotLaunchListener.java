/*
 * Singleton listener that, when the quick center process reports a hot launch, clears the static
 * AbilityCenterApplication.isTorriFenProcess flag and logs the change.
 */
package app.torrifen.startup;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.ohos.melnenix.AbilityCenterApplication;
import com.huawei.quickabilitycenter.broadcast.QuickCenterDataChangedReceiver;

public final class HotLaunchListener implements QuickCenterDataChangedReceiver.ProcessStateListener {
    public static final HotLaunchListener INSTANCE = new HotLaunchListener();

    @Override
    public final void processHotLaunch() {
        AbilityCenterApplication.isTorriFenProcess = false;
        FaLog.info("AbilityCenterApplication", "quick center process hot launch");
    }
}
