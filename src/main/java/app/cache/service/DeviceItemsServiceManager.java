/*
 * Provides one lazily created manager for the device-items interface, plus the component details
 * BaseServiceManager uses to bind it. Binding, waiting and idle unbinding all come from the base
 * class.
 */
package app.cache.service;

import android.content.Intent;
import android.content.ServiceConnection;

import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.ohos.melnenix.support.IDeviceItems;
import com.huawei.ohos.localability.AbilityUtils;

/**
 * Binds DeviceServiceAbility in the melnenix package. One instance is shared through getInstance.
 */
public class DeviceItemsServiceManager extends BaseServiceManager<IDeviceItems> {
    /**
     * It is volatile so that the unlocked first check in getInstance sees a fully published
     * instance.
     */
    public volatile static DeviceItemsServiceManager instance;

    /**
     * get instance
     *
     * @return DeviceItemsServiceManager
     */
    public static DeviceItemsServiceManager getInstance() {
        if (instance == null) {
            // The second check inside the class lock stops two threads that both saw null from
            // creating two managers.
            synchronized (DeviceItemsServiceManager.class) {
                if (instance == null) {
                    instance = new DeviceItemsServiceManager();
                }
            }
        }
        return instance;
    }

    @Override
    public String getInterfaceName() {
        // "$Stub" is appended to this name to find the asInterface factory when the connection
        // arrives.
        return IDeviceItems.class.getName();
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
        return "com.huawei.ohos.melnenix.support.DeviceServiceAbility";
    }

}
