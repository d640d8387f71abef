/*
 * Supplies what BaseServiceManager needs to bind the add-to-home result interface. getService
 * builds the bind intent from getPackageName and getServiceClassName and calls bindService, and
 * UnbindAllTask later calls unbindService with the same connection.
 */
package app.cache.service;

import android.content.Intent;
import android.content.ServiceConnection;

import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.hag.abilitykit.support.IAddHomeResult;
import com.huawei.ohos.localability.AbilityUtils;

/**
 * Binds AddToHomeResultServiceAbility in the melnenix package. Bind and unbind go through
 * AbilityUtils with the package context.
 */
public class AddToHomeResultServiceManager extends BaseServiceManager<IAddHomeResult> {
    /**
     * A static holder with no accessor in this class; whichever code assigns it decides which
     * instance is shared.
     */
    public volatile static AddToHomeResultServiceManager sInstance;

    @Override
    public String getInterfaceName() {
        // The connection appends "$Stub" to this name and calls asInterface reflectively, so this
        // must be the binary name of the generated AIDL interface.
        return IAddHomeResult.class.getName();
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
        return "com.huawei.hag.abilitykit.formmanager.service.AddToHomeResultServiceAbility";
    }

}
