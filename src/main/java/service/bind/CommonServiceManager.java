/*
 * Binds the common support ability in the fixed package and exposes it as ICommon through the base
 * class's getBinder. Binding and unbinding go through AbilityUtils with the provider context.
 */
package service.bind;

import android.content.Intent;
import android.content.ServiceConnection;

import ability.awareness.CommonUtil;

import com.huawei.ohos.melnenix.support.ICommon;
import com.huawei.ohos.localability.AbilityUtils;

/**
 * {@link CommonServiceManager} for get moudles binder.
 *
 */
public class CommonServiceManager extends BaseServiceManager<ICommon> {
    //单例
    public volatile static CommonServiceManager instance = null;

    @Override
    public String getPackage() {
        return "com.huawei.ohos.melnenix";
    }

    @Override
    public String getAbilityName() {
        return "com.huawei.ohos.melnenix.support.CommonServiceAbility";
    }

    @Override
    public String getInterfaceName() {
        // The base class appends $Stub to this class name to find the stub that converts the
        // connected binder.
        return ICommon.class.getName();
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
