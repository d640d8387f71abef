/*
 * Supplies the package, ability class and interface names that BaseServiceManager uses to bind the
 * remote resource ability. Connect and disconnect go through AbilityUtils using the package
 * context from EnvironmentUtil.
 */
package app.cache.service;

import android.content.Intent;
import android.content.ServiceConnection;

import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.ohos.melnenix.support.IResource;
import com.huawei.ohos.localability.AbilityUtils;

/**
 * Binds the melnenix ResourceServiceAbility through AbilityUtils. It adds no calls of its own, so
 * callers reach IResource through getService. There is no getInstance.
 */
public class ResourceServiceManager extends BaseServiceManager<IResource> {
    public static volatile ResourceServiceManager instance;

    public ResourceServiceManager() {
    }

    @Override
    public String getPackageName() {
        return "com.huawei.ohos.melnenix";
    }

    @Override
    public String getServiceClassName() {
        return "com.huawei.ohos.melnenix.support.ResourceServiceAbility";
    }

    @Override
    public String getInterfaceName() {
        return IResource.class.getName();
    }

    @Override
    public void bindService(Intent intent, ServiceConnection connection) {
        // Uses the same AbilityUtils path as the sibling managers, with the intent passed in
        // forwarded unchanged.
        AbilityUtils.connectAbility(EnvironmentUtil.getPackageContext(), intent, connection);
    }

    @Override
    public void unbindService(ServiceConnection connection) {
        AbilityUtils.disconnectAbility(EnvironmentUtil.getPackageContext(), connection);
    }
}
