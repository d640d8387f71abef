/*
 * Click handler for the subscribe button that either shows a subscribe dialog first or subscribes
 * at once.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;

public final class SubscribeButtonClickListener implements android.view.View.OnClickListener
{
    public final FormManagerContainer container;
public SubscribeButtonClickListener(FormManagerContainer container)
{
this.container = container;
}
    @Override
    public final void onClick(android.view.View obj)
{

java.util.Objects.requireNonNull(container);
// Fast repeat clicks are only logged.
if(((com.huawei.abilitygallery.util.Utils.isFastClick())))
{
com.huawei.abilitygallery.util.FaLog.info("FormManagerContainer","subscribeButtonClick: is fast click, return");
}
else
{
// The dialog path needs all three conditions: a ROM version at least the given threshold, a first
// subscription, and a non-overseas build. Otherwise subscribe runs directly.
if (com.huawei.abilitygallery.util.VersionUtil.checkHigherVersionEqual(com.huawei.abilitygallery.util.DeviceManagerUtil.getRomVersion(),"102.0.0.140") && container.isFirstSubscribe() && !com.huawei.abilitygallery.util.VersionUtil.isOversea()){
com.huawei.abilitygallery.util.FaLog.info("FormManagerContainer","subscribeButtonClick: first time and rom version >= 102.0.0.140,!VersionUtil.isOversea(), show dialog");
container.clickType = 0;
container.showSubscribeDialog();
}
else
{
container.subscribe();
}
}
}
}
