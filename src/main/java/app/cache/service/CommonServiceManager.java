/*
 * Supplies the interface name and target component that BaseServiceManager needs to bind the
 * common-support interface; getService uses them to build its intent and resolve the binder.
 */
package app.cache.service;

import android.content.Intent;
import android.content.ServiceConnection;

import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.ohos.melnenix.support.ICommon;
import com.huawei.ohos.localability.AbilityUtils;

/**
 * Binds CommonServiceAbility in the melnenix package through AbilityUtils with the package
 * context. Connection handling is inherited.
 */
public class CommonServiceManager extends BaseServiceManager<ICommon> {
    /**
     * Has no accessor in this class, unlike DeviceItemsServiceManager, which provides getInstance.
     */
    public volatile static CommonServiceManager instance;

    @Override
    public String getInterfaceName() {
        return ICommon.class.getName();
    }

    @Override
    public void bindService(final Intent intent, final ServiceConnection connection) {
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
        // Paired with getPackageName to form the ComponentName set on the bind intent; both must
        // match the exported service.
        return "com.huawei.ohos.melnenix.support.CommonServiceAbility";
    }

}
