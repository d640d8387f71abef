/*
 * Opens the edit screen from the add-to-lock button of the given section view. When
 * Utils.isFastClick reports a rapid repeat, the click is only logged and the edit screen is not
 * started.
 */
package app.gallery.ui.callbacks;

import android.view.View;

import com.huawei.abilitygallery.ui.view.TorriFenSectionView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.Utils;

import java.util.Objects;

/**
 * Click listener of the add-to-lock button, ignoring fast repeated clicks.
 */
public final class AddToLockClickListener implements View.OnClickListener {
    public final TorriFenSectionView view;

    public AddToLockClickListener(final TorriFenSectionView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        TorriFenSectionView view = this.view;
        // A listener built with a null view fails here with NullPointerException, before the
        // fast-click check.
        Objects.requireNonNull(view);
        if (Utils.isFastClick()) {
            FaLog.error("TorriFenSectionView", "setAddToLockButtonClickListener fast click, please wait");
        } else {
            view.startEditActivity();
        }
    }
}
