/*
 * Predicate that is true when the device is in simple mode or launcher forms are disabled,
 * whatever button is passed in.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;

public final class SimpleModeFilter implements java.util.function.Predicate
{
    public final FormManagerContainer container;
public SimpleModeFilter(FormManagerContainer container)
{
this.container = container;
}
    @Override
    public final boolean test(Object obj)
{
// The cast only rejects non-button input; the button itself is not read.
com.huawei.uikit.phone.hwbutton.widget.HwButton hwButton = (com.huawei.uikit.phone.hwbutton.widget.HwButton) obj;

return (com.huawei.abilitygallery.util.ResourceUtil.getSimpleMode(container.context) || !app.presenter.LauncherFormPresenter.getInstance().isLauncherFormEnabled());
}
}
