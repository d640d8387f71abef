/*
 * Runs the "add_to_home" or "add_to_favorite" menu action for the host's indexable object and
 * shows the outcome in a long toast. menuType 1 selects home, and any other value selects
 * favorite.
 */
package app.melnenix.util;

import android.content.Context;
import android.widget.Toast;

import app.util.LogHelper;

import app.pc.core.StringResources;

import b.d.l.b.j.x.popup.PopUtils;

public final class AddMenuItemTask implements Runnable {
    public final ServiceSwitchModeManager host;
    public final int menuType;

    public AddMenuItemTask(ServiceSwitchModeManager host, int menuType) {
        this.host = host;
        this.menuType = menuType;
    }

    @Override
    public final void run() {
        ServiceSwitchModeManager serviceSwitchModeManager = this.host;
        int menuType = this.menuType;
        int messageId;
        // The context is read here for the call and read again below for the toast, so either read
        // can be null on its own.
        boolean callMelneNix = PopUtils.callMelneNix(serviceSwitchModeManager.contextRef.get(), menuType == 1 ? "add_to_home" : "add_to_favorite", serviceSwitchModeManager.indexableObject);
        LogHelper.logBoolean("addMenuItem result = ", callMelneNix, "ServiceSwitchModeManager");
        Context context = serviceSwitchModeManager.contextRef.get();
        // Success uses one message for both actions. On failure, menuType 1 gives the card-failed
        // text and 2 gives the form-manager text.
        if (callMelneNix) {
            messageId = StringResources.add_successfully;
        } else if (menuType == 1) {
            messageId = StringResources.add_card_failed;
        } else {
            messageId = StringResources.form_manager_view_add_failed;
        }
        // The message is already chosen by this point, but nothing is shown without a context.
        if (context == null) {
            return;
        }
        UiUtil.showToast(context, context.getString(messageId), Toast.LENGTH_LONG);
    }
}
