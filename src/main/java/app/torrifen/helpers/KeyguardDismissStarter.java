/*
 * A keyguard listener that, once dismissal succeeds, starts the ability described by the held
 * FaDetails in a new task, using the package context.
 */
package app.torrifen.helpers;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaAbilityUtil;
import com.huawei.quickabilitycenter.utils.TorriFenKeyguardHelper;

/*
 * 描述：锁屏解除成功后，调用startAbilityByNewTask跳转
 */
public final class KeyguardDismissStarter implements TorriFenKeyguardHelper.IKeyguardDismissSucceededListener {
    public final FaDetails details;

    public KeyguardDismissStarter(FaDetails details) {
        this.details = details;
    }

    @Override
    public void onDismissSucceeded() {
        // The package context is fetched at dismissal time, not when the listener is created.
        FaAbilityUtil.startAbilityByNewTask(details, EnvironmentUtil.getPackageContext());
    }
}
