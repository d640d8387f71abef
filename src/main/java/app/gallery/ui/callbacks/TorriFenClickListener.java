/*
 * Reloads the TorriFenSectionView's data whenever the attached view is clicked, ignoring which
 * view it was.
 */
package app.gallery.ui.callbacks;

import android.view.View;

import com.huawei.abilitygallery.ui.view.TorriFenSectionView;

public final class TorriFenClickListener implements View.OnClickListener {
    public final TorriFenSectionView view;

    @Override
    public final void onClick(View v) {
        this.view.refreshData();
    }

    public TorriFenClickListener(TorriFenSectionView torriFenSectionView) {
        this.view = torriFenSectionView;
    }
}
