/*
 * Click listener that passes every tap straight to the privacy confirm activity's
 * enterServiceCenterIntactMode, with no debounce or view check.
 */
package app.listener;

import android.view.View;

import com.huawei.abilitygallery.ui.PrivacyConfirmActivity;

public final class EnterServiceCenterClickListener implements View.OnClickListener {
    public final PrivacyConfirmActivity activity;

    public EnterServiceCenterClickListener(PrivacyConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.enterServiceCenterIntactMode();
    }
}
