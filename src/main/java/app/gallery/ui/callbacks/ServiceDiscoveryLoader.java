/*
 * Shared Consumer that posts a ServiceDiscoveryDataTask for a presenter to the handler thread.
 */
package app.gallery.ui.callbacks;

import ability.awareness.ServiceDiscoveryPresenter;

public final class ServiceDiscoveryLoader implements java.util.function.Consumer
{
    public static final ServiceDiscoveryLoader INSTANCE = new ServiceDiscoveryLoader();
    @Override
    public final void accept(Object obj)
{
ServiceDiscoveryPresenter data = (ServiceDiscoveryPresenter) obj;

// The task waits 150 ms when isAppCreated is set and runs without delay otherwise.
com.huawei.abilitygallery.util.FaHandlerThreadUtil.postTaskDelay(new ServiceDiscoveryDataTask(data),com.huawei.ohos.melnenix.AbilityCenterApplication.isAppCreated ? 150L : 0L);
}
}
