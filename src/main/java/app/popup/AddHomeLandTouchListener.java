/*
 * Forwards touches on the landscape form of the add-to-home dialog to the dialog's onLandTouch
 * handler.
 */
package app.popup;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.abilitygallery.ui.dialog.AbilityKitAddHomeDialog;

public final class AddHomeLandTouchListener implements View.OnTouchListener {

    /**
     * Kept for the listener's lifetime, so the dialog stays reachable as long as a view holds this
     * listener.
     */
    public final AbilityKitAddHomeDialog dialog;

    public AddHomeLandTouchListener(AbilityKitAddHomeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        dialog.onLandTouch(view, event);
        // Returning false leaves the touch unconsumed, so the view's own touch and click handling
        // still runs after onLandTouch.
        return false;
    }
}
