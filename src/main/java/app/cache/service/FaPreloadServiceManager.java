/*
 * Configures BaseServiceManager to bind the preload interface, and logs each bind and unbind so
 * that connects from getService and disconnects from UnbindAllTask appear in the logs.
 */
package app.cache.service;

import android.content.Intent;
import android.content.ServiceConnection;

import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.ohos.melnenix.support.IFaPreload;
import com.huawei.ohos.localability.AbilityUtils;

/**
 * Fa preload service manager
 */
public class FaPreloadServiceManager extends BaseServiceManager<IFaPreload> {
    /**
     * Used through the inherited getService. The target is FaPreloadAbility in the melnenix
     * package.
     */
    public volatile static FaPreloadServiceManager instance;

    @Override
    public String getInterfaceName() {
        // This must name the AIDL interface whose nested Stub provides asInterface; otherwise the
        // connection logs ClassNotFoundException and service stays null.
        return IFaPreload.class.getName();
    }

    @Override
    public void bindService(final Intent intent, final ServiceConnection connection) {
        // getService calls this only when no binder is cached, so this log marks a fresh bind
        // attempt.
        FaLog.info("IFaPreloadManager", "bindService");
        AbilityUtils.connectAbility(EnvironmentUtil.getPackageContext(), intent, connection);
    }

    @Override
    public void unbindService(final ServiceConnection connection) {
        FaLog.info("IFaPreloadManager", "unBindService");
        AbilityUtils.disconnectAbility(EnvironmentUtil.getPackageContext(), connection);
    }

    @Override
    public String getPackageName() {
        // Together with getServiceClassName, this forms the ComponentName that getService sets on
        // the bind intent.
        return "com.huawei.ohos.melnenix";
    }

    @Override
    public String getServiceClassName() {
        return "com.huawei.ohos.melnenix.support.FaPreloadAbility";
    }

}
