/*
 * Provides one lazily created manager for the IMelneNixService interface. Besides the component,
 * it adds an action to the bind intent, and BaseServiceManager handles connecting, waiting and
 * idle unbinding.
 */
package app.cache.service;

import android.content.Intent;
import android.content.ServiceConnection;

import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.ohos.melnenix.searchhm.idl.IMelneNixService;
import com.huawei.ohos.localability.AbilityUtils;

/**
 * Fa manager service manager
 */
public class MelneNixServiceManager extends BaseServiceManager<IMelneNixService> {
    /**
     * It is volatile so that the unlocked first read in getInstance sees a fully built manager.
     */
    public volatile static MelneNixServiceManager instance;

    /**
     * @return MelneNixServiceManager
     */
    public static MelneNixServiceManager getInstance() {
        if (instance == null) {
            synchronized (MelneNixServiceManager.class) {
                // Locking on the class and checking again keeps concurrent first callers from
                // creating two managers.
                if (instance == null) {
                    instance = new MelneNixServiceManager();
                }
            }
        }
        return instance;
    }

    @Override
    public String getInterfaceName() {
        return IMelneNixService.class.getName();
    }

    @Override
    public void bindService(final Intent intent, final ServiceConnection connection) {
        // The intent already carries the ComponentName set by getService; the action is added on
        // top of it before connecting.
        intent.setAction("com.huawei.ohos.melnenix.searchhm.MELNENIX_SERVICE");
        AbilityUtils.connectAbility(EnvironmentUtil.getPackageContext(), intent, connection);
    }

    @Override
    public void unbindService(final ServiceConnection connection) {
        AbilityUtils.disconnectAbility(EnvironmentUtil.getPackageContext(), connection);
    }

    @Override
    public String getPackageName() {
        return "com.huawei.ohos.melnenix";
    }

    @Override
    public String getServiceClassName() {
        return "com.huawei.ohos.melnenix.searchhm.MelneNixServiceAbility";
    }

}
