/*
 * Supplies the package, ability class and interface names that BaseServiceManager uses to bind the
 * remote log ability. It sends bind and unbind through AbilityUtils with the package context from
 * EnvironmentUtil. No request methods are added, so callers reach IHarmonyLog through the
 * inherited getService.
 */
package app.cache.service;

import android.content.Intent;
import android.content.ServiceConnection;

import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.ohos.melnenix.support.IHarmonyLog;
import com.huawei.ohos.localability.AbilityUtils;

/**
 * Binds the melnenix HarmonyLogServiceAbility through AbilityUtils. Unlike most sibling managers
 * it has no getInstance, so instances come only from the public constructor.
 */
public class HarmonyLogServiceManager extends BaseServiceManager<IHarmonyLog> {
    public static volatile HarmonyLogServiceManager instance;

    public HarmonyLogServiceManager() {
    }

    @Override
    public String getPackageName() {
        return "com.huawei.ohos.melnenix";
    }

    @Override
    public String getServiceClassName() {
        return "com.huawei.ohos.melnenix.support.HarmonyLogServiceAbility";
    }

    @Override
    public String getInterfaceName() {
        return IHarmonyLog.class.getName();
    }

    @Override
    public void bindService(Intent intent, ServiceConnection connection) {
        // Connects through AbilityUtils.connectAbility rather than Context.bindService.
        // unbindService disconnects through the matching AbilityUtils call with the connection
        // passed to it.
        AbilityUtils.connectAbility(EnvironmentUtil.getPackageContext(), intent, connection);
    }

    @Override
    public void unbindService(ServiceConnection connection) {
        AbilityUtils.disconnectAbility(EnvironmentUtil.getPackageContext(), connection);
    }
}
