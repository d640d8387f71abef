/*
 * Long-press handler for the blurred pop view that tears the view down.
 */
package app.popup;

import android.view.View;

import com.huawei.abilitygallery.ui.dialog.CustomPopView;
import com.huawei.abilitygallery.util.FaLog;

public final class BlurLongClickListener implements View.OnLongClickListener {

    public final CustomPopView blurView;

    public BlurLongClickListener(CustomPopView custom) {
        this.blurView = custom;
    }

    @Override
    public final boolean onLongClick(View view) {
        FaLog.info("CustomPopDialog", "blurView long click");
        blurView.destroy();
        // Returning true consumes the long click, so no further long-click handling runs.
        return true;
    }
}
