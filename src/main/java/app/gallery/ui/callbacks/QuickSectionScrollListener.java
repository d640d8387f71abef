/*
 * Scroll listener for a quick section row that counts manual drags as user actions, keyed by the
 * section's title.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.QuickSectionItemView;

public class QuickSectionScrollListener extends androidx.recyclerview.widget.RecyclerView.OnScrollListener
{
    public final QuickSectionItemView sectionItemView;
public QuickSectionScrollListener(QuickSectionItemView view)
{
this.sectionItemView = view;
}
    @Override
public void onScrollStateChanged(@androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int newState)
{
// Only a user-started drag is counted. Idle and settling changes are only logged.
if((newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_DRAGGING))
{
// The action is tagged with the quick center section category and this section's title.
app.report.ActionCounter.countManualAction("quick center section",this.sectionItemView.mTitle);
}
else
{
com.huawei.abilitygallery.util.FaLog.info("QuickSectionItemView","ServiceDiscoveryView onScroll other");
}
}
}
