/*
 * Click handler for a close control that calls destroy() on the given CustomPopDialogView; a null
 * view throws a NullPointerException on click.
 */
package app.popup;

import android.view.View;

import com.huawei.abilitygallery.ui.dialog.CustomPopDialogView;

public final class CustomPopCloseListener implements View.OnClickListener {
    public final CustomPopDialogView view;

    public CustomPopCloseListener(CustomPopDialogView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        view.destroy();
    }
}
