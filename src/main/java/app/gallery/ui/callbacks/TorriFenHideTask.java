/*
 * Hides the footer of the TorriFenSectionView's main adapter when run; it holds no state beyond
 * the view reference.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.TorriFenSectionView;

public final class TorriFenHideTask implements Runnable {
    public final TorriFenSectionView view;

    @Override
    public final void run() {
        this.view.mMainAdapter.setFooterVisible(false);
    }

    public TorriFenHideTask(TorriFenSectionView torriFenSectionView) {
        this.view = torriFenSectionView;
    }
}
