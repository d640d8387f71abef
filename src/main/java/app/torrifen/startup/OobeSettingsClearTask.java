/*
 * Startup task that, when run at its given priority, calls OobeStatusUtil.clearSettings with the
 * package context.
 */
package app.torrifen.startup;

import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.OobeStatusUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.AbilityCenterApplication;

public class OobeSettingsClearTask extends PriorityRunnable {
    public OobeSettingsClearTask(AbilityCenterApplication app, int priority) {
        super(priority);
    }

    @Override
    public void run() {
        OobeStatusUtil.clearSettings(EnvironmentUtil.getPackageContext());
    }
}
