/*
 * Result callback that records whether recently used data loaded, then hands the item's position
 * and details to a runnable on the UI thread.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.view.RecentlyUseView;

import ability.form.callback.ResultCallback;

public final class RecentlyUseDataCallback implements ResultCallback
{
    public final RecentlyUseView view;
public final int position;
public final FaDetails details;
public RecentlyUseDataCallback(RecentlyUseView view, int position, FaDetails details)
{
this.view = view;
this.position = position;
this.details = details;
}
    @Override
    public final void onResult(Object obj, int code)
{
int index = this.position;
Boolean result = (Boolean) obj;

java.util.Objects.requireNonNull(view);
// A null result keeps the earlier isDataLoaded value. The UI runnable is posted in either case.
if(((result != null)))
{
view.isDataLoaded = result;
}
com.huawei.abilitygallery.util.ViewUtils.runOnUiThread(new RecentlyUseClickRunnable(view,index,details));
}
}
