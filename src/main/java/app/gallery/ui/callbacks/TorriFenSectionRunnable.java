/*
 * Runnable that, when run, passes the scroll listener's section view and the held recycler view to
 * TorriFenSectionView.recyclerViewScrolled.
 */
package app.gallery.ui.callbacks;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.abilitygallery.ui.view.TorriFenSectionView;

public final class TorriFenSectionRunnable implements Runnable {
    public final TorriFenScrollListener owner;

    public final RecyclerView recyclerView;

    public TorriFenSectionRunnable(TorriFenScrollListener owner, RecyclerView recyclerView) {
        this.owner = owner;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        TorriFenScrollListener owner = this.owner;
        RecyclerView recyclerView = this.recyclerView;
        // The section view is read from the owner when the runnable runs, not at construction, so
        // a later change to owner.sectionView is picked up.
        TorriFenSectionView.recyclerViewScrolled(owner.sectionView, recyclerView);
    }
}
