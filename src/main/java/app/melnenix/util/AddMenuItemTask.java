package app.melnenix.util;

import android.content.Context;

import app.util.LogHelper;

import app.pc.core.StringResources;

import b.d.l.b.j.x.popup.PopUtils;

import java.lang.ref.WeakReference;

public final class AddMenuItemTask implements Runnable {
    public final ServiceSwitchModeManager host;
    public final int menuType;

    public AddMenuItemTask(ServiceSwitchModeManager serviceSwitchModeManager, int i) {
        this.host = serviceSwitchModeManager;
        this.menuType = i;
    }

    @Override
    public final void run() {
        // A menuType of 1 sends "add_to_home"; any other value sends "add_to_favorite".
        ServiceSwitchModeManager serviceSwitchModeManager = this.host;
        int i = this.menuType;
        int i2;
        boolean callMelneNix = PopUtils.callMelneNix((Context) serviceSwitchModeManager.contextRef.get(), i == 1 ? "add_to_home" : "add_to_favorite", serviceSwitchModeManager.indexableObject);
        LogHelper.logBoolean("addMenuItem result = ", callMelneNix, "ServiceSwitchModeManager");
        WeakReference weakReference = serviceSwitchModeManager.contextRef;
        Context context = (Context) weakReference.get();
        // Success shows one message for both menu types. On failure the text depends on the type:
        // 1 gets the card message and anything else the form-manager message.
        if (callMelneNix) {
            i2 = StringResources.add_successfully;
        } else if (i == 1) {
            i2 = StringResources.add_card_failed;
        } else {
            i2 = StringResources.form_manager_view_add_failed;
        }
        if (context == null) {
            return;
        }
        UiUtil.showToast(context, context.getString(i2), 1);
    }
}
