/*
 * Binds the preload search ability in the fixed package and exposes it as IFaPreloadSearch through
 * the base class's getBinder. Binding and unbinding go through AbilityUtils with the provider
 * context.
 */
package service.bind;

import android.content.Intent;
import android.content.ServiceConnection;

import ability.awareness.CommonUtil;

import com.huawei.ohos.melnenix.support.IFaPreloadSearch;
import com.huawei.ohos.localability.AbilityUtils;

/**
 * {@link FaPreloadServiceManager} for get melnenix binder.
 *
 */
public class FaPreloadServiceManager extends BaseServiceManager<IFaPreloadSearch> {
    //单例
    public volatile static FaPreloadServiceManager instance = null;

    @Override
    public String getPackage() {
        return "com.huawei.ohos.melnenix";
    }

    @Override
    public String getAbilityName() {
        return "com.huawei.ohos.melnenix.support.FaPreloadSearchAbility";
    }

    @Override
    public String getInterfaceName() {
        // The base class appends $Stub to this class name to find the stub that wraps the
        // connected binder.
        return IFaPreloadSearch.class.getName();
    }

    @Override
    public void bindAbility(Intent serviceIntent, ServiceConnection serviceConnection) {
        AbilityUtils.connectAbility(CommonUtil.getProviderContext(), serviceIntent, serviceConnection);
    }

    @Override
    public void unbindAbility(ServiceConnection serviceConnection) {
        AbilityUtils.disconnectAbility(CommonUtil.getProviderContext(), serviceConnection);
    }
}
