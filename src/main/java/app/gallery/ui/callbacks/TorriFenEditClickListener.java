/*
 * Opens the edit page of a TorriFenSectionView when its edit control is clicked, unless
 * Utils.isFastClick reports the tap as too soon after the last one.
 */
package app.gallery.ui.callbacks;

import android.view.View;

import com.huawei.abilitygallery.ui.view.TorriFenSectionView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.Utils;

public final class TorriFenEditClickListener implements View.OnClickListener {
    /**
     * The section view owns the edit flow; this listener only decides whether to call
     * startEditActivity.
     */
    public final TorriFenSectionView torriFenView;

    public TorriFenEditClickListener(TorriFenSectionView torriFenSectionView) {
        torriFenView = torriFenSectionView;
    }

    @Override
    public final void onClick(View view) {
        // Repeated taps inside the fast-click window are logged and dropped, so the edit page opens
        // once per deliberate click.
        if (Utils.isFastClick()) {
            FaLog.error("TorriFenSectionView", "setAddToLockButtonClickListener fast click, please wait");
        } else {
            torriFenView.startEditActivity();
        }
    }
}
