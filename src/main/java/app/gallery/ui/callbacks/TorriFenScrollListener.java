/*
 * Scroll listener for a section view that dismisses its popup on any scroll state change and posts
 * a runnable after each scroll step.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.TorriFenSectionView;

public class TorriFenScrollListener extends androidx.recyclerview.widget.RecyclerView.OnScrollListener
{
    public final TorriFenSectionView sectionView;
public TorriFenScrollListener(TorriFenSectionView view)
{
this.sectionView = view;
}
    @Override
public void onScrollStateChanged(@androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int newState)
{
super.onScrollStateChanged(recyclerView,newState);
this.sectionView.dismissPopupWindow();
}
    @Override
public void onScrolled(@androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy)
{
super.onScrolled(recyclerView,dx,dy);
// Posting defers the work until after the current scroll pass, since onScrolled runs mid-scroll.
recyclerView.post(new TorriFenSectionRunnable(this,recyclerView));
}
}
