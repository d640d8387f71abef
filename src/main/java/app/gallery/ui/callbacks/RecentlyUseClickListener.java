/*
 * Click handler on the recently used view that switches its view pager to the discovery page.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.RecentlyUseView;

public final class RecentlyUseClickListener implements android.view.View.OnClickListener
{
    public final RecentlyUseView view;
public RecentlyUseClickListener(RecentlyUseView view)
{
this.view = view;
}
    @Override
    public final void onClick(android.view.View obj)
{

java.util.Objects.requireNonNull(view);
if(((com.huawei.abilitygallery.util.Utils.isFastClick())))
{
com.huawei.abilitygallery.util.FaLog.error("RecentlyUseView","click too often");
}
else
{
// With no adapter attached, the click is ignored silently.
if(((view.viewPagerAdapter == null)))
{
}
else
{
com.huawei.abilitygallery.util.FaLog.info("RecentlyUseView","go to discovery view");
// Page index 1 is the discovery page, per the log line above.
view.viewPagerAdapter.mViewPager.setCurrentItem(1);
}
}
}
}
