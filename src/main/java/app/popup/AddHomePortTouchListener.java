/*
 * Forwards touches on the portrait form of the add-to-home dialog to the dialog's onPortTouch
 * handler.
 */
package app.popup;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.abilitygallery.ui.dialog.AbilityKitAddHomeDialog;

public final class AddHomePortTouchListener implements View.OnTouchListener {

    /**
     * Kept for the listener's lifetime, so the dialog stays reachable while a view holds this
     * listener.
     */
    public final AbilityKitAddHomeDialog addHomeDialog;

    public AddHomePortTouchListener(AbilityKitAddHomeDialog dialog) {
        this.addHomeDialog = dialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns false so the view still handles the touch itself after the dialog sees it.
        addHomeDialog.onPortTouch(view, motionEvent);
        return false;
    }
}
