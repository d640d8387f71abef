/*
 * Runnable that starts a disk load of discover data only when the presenter is neither loading
 * from the cloud nor already loaded.
 */
package app.gallery.ui.callbacks;

import ability.awareness.ServiceDiscoveryPresenter;

public final class ServiceDiscoveryDataTask implements Runnable
{
    public final ServiceDiscoveryPresenter data;
public ServiceDiscoveryDataTask(ServiceDiscoveryPresenter data)
{
this.data = data;
}
    @Override
    public final void run()
{

if((data.isLoading))
{
com.huawei.abilitygallery.util.FaLog.info("ServiceDiscoveryPresenter","is getData from cloud");
}
else
{
if((data.isDataLoaded))
{
com.huawei.abilitygallery.util.FaLog.info("ServiceDiscoveryPresenter","is getData from local");
}
else
{
// The DiskDataCallback receives the presenter, so the result goes back to it.
app.presenter.DiscoverCachePresenter.getInstance().loadDiscoverData(data.context,new ability.awareness.DiskDataCallback(data));
}
}
}
}
