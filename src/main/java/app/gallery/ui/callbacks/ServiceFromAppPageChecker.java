/*
 * Button state callback that reports whether a grid of service items can page backward or forward,
 * based on which items are fully visible.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.component.ClickSlideGridLayoutManager;
import com.huawei.abilitygallery.ui.view.ServiceFromAppView;

public class ServiceFromAppPageChecker implements app.pc.listeners.ButtonStatusCallback
{
    public final ServiceFromAppView appView;
public final ClickSlideGridLayoutManager layoutManager;
public ServiceFromAppPageChecker(ServiceFromAppView appView, ClickSlideGridLayoutManager layoutManager)
{
this.appView = appView;
this.layoutManager = layoutManager;
}
    @Override
public boolean hasPrevious()
{
// A first fully visible item past index 0 means earlier items are hidden. When no item is fully
// visible, -1 gives false.
return this.layoutManager.findFirstCompletelyVisibleItemPosition() > 0;
}
    @Override
public boolean hasNext()
{

if(((appView.contentRecyclerView.getAdapter() == null)))
{
com.huawei.abilitygallery.util.FaLog.error("ServiceFromAppView","mContentRv got null adapter");
return false;
}
// With 10 items, a last fully visible index of 7 gives true and 9 gives false.
return this.layoutManager.findLastCompletelyVisibleItemPosition() < this.appView.contentRecyclerView.getAdapter().getItemCount() - 1;
}
}
