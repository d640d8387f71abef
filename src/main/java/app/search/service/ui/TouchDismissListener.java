/*
 * Touch listener that dismisses the holder's popup on any touch event and returns false, so the
 * touch still reaches other handlers.
 */
package app.search.service.ui;

import android.view.MotionEvent;
import android.view.View;

public final class TouchDismissListener implements View.OnTouchListener {
    public final PopupHolder callback;

    public TouchDismissListener(PopupHolder popupHolder) {
        this.callback = popupHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.callback.dismissPopup();
        return false;
    }
}
