/*
 * Shared state for popup owners: a source label, an optional item click handler and the current
 * window. dismissPopup closes and clears the window only while it is showing.
 */
package app.search.service.ui;

import android.widget.PopupWindow;

import b.d.l.b.j.x.popup.ItemClickHandler;

public abstract class PopupHolder {
    public String source = "unknown";
    public ItemClickHandler listener = null;
    public PopupWindow popupWindow;

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // A window that is not showing stays assigned.
            popupWindow = null;
        }
    }
}
