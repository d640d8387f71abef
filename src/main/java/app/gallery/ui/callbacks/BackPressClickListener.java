/*
 * Forwards a click on any view to the held activity's onBackPressed, so the button acts like the
 * system back key.
 */
package app.gallery.ui.callbacks;

import android.app.Activity;
import android.view.View;

public final class BackPressClickListener implements View.OnClickListener {
    public final Activity activity;
    public BackPressClickListener(Activity servicecenteractivity) {
        activity = servicecenteractivity;
    }

    @Override
    public final void onClick(View view) {
        // 直接调用onBackPressed()方法
        activity.onBackPressed();
    }
}
