/*
 * Click listener for a popup item: it calls the holder's item handler when one is set and then
 * dismisses the popup either way.
 */
package app.search.service.ui;

import android.content.Context;
import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final Context context;
    public final PopupHolder owner;

    public ItemClickListener(PopupHolder popupHolder, Context context) {
        this.owner = popupHolder;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        PopupHolder popupHolder = this.owner;
        if (popupHolder.listener != null) {
            popupHolder.listener.itemOnClick();
        }
        // Dismissal runs even with no handler, so a click always closes a showing popup.
        popupHolder.dismissPopup();
    }
}
