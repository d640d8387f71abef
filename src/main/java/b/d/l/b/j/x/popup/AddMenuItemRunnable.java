/*
 * Runs a popup menu's add action: it asks the content provider to add the dialog's indexed object
 * to home for menu type 1, or to favorites for any other type. It then logs the outcome and shows
 * a long toast.
 */
package b.d.l.b.j.x.popup;

import android.content.Context;

import app.platform.search.ui.module.R;
import app.log.SearchLog;
import app.melnenix.util.UiUtil;

import com.huawei.ohos.melnenix.search.view.dialog.FaPopDialog;

public final class AddMenuItemRunnable implements Runnable {
    public final FaPopDialog dialog;
    public final int menuType;

    public AddMenuItemRunnable(FaPopDialog faPopDialog, int menuType) {
        this.dialog = faPopDialog;
        this.menuType = menuType;
    }

    @Override
    public final void run() {
        FaPopDialog faPopDialog = this.dialog;
        int type = this.menuType;
        FaPopDialog popDialog = faPopDialog;
        // Starts from the generic failure text; success replaces it, and a failed home add (type
        // 1) switches to the card-specific failure message.
        int messageId = R.string.form_manager_view_add_failed;
        boolean callMelneNix = PopUtils.callMelneNix(popDialog.contextRef.get(), type != 1 ? "add_to_favorite" : "add_to_home", popDialog.indexObject);
        SearchLog.info("CustomPopDialog", "addMenuItem result = " + callMelneNix);
        Context context = popDialog.contextRef.get();
        if (callMelneNix) {
            messageId = R.string.add_successfully;
        } else if (type == 1) {
            messageId = R.string.add_card_failed;
        }
        if (context == null) {
            return;
        }
        UiUtil.showToast(context, context.getString(messageId), 1);
    }
}
