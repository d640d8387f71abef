/*
 * Click handler for the blurred backdrop of a custom pop view: tapping it logs the tap and calls
 * destroy() on the view.
 */
package app.popup;

import android.view.View;

import com.huawei.abilitygallery.ui.dialog.CustomPopView;
import com.huawei.abilitygallery.util.FaLog;

import java.util.Objects;

public final class BlurViewClickListener implements View.OnClickListener {
    private static final String TAG = "CustomPopDialog";

    public final CustomPopView view;

    public BlurViewClickListener(CustomPopView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // Fails at once with a NullPointerException if the listener was built without a view.
        Objects.requireNonNull(view);
        FaLog.info(TAG, "blurView click");
        view.destroy();
    }
}
