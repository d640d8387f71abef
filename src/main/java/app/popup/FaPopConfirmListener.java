/*
 * Add-to-home button handler that closes the pop dialog and asks the launcher presenter to add the
 * card. It shows a toast for the outcome and queues a usage report that carries that outcome.
 */
package app.popup;

import android.view.View;

import app.presenter.LauncherFormPresenter;
import ability.resource.StringResources;

import com.huawei.abilitygallery.ui.dialog.FaPopDialog;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ToastUtil;

public final class FaPopConfirmListener implements View.OnClickListener {

    public final int position;

    public final FaPopDialog dialog;

    public FaPopConfirmListener(FaPopDialog dialog, int position) {
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        FaLog.info("FaPopDialog", "add to launcher set click listener:" + dialog.mFaDetails);
        dialog.destroy();
        // Result 0 shows the success toast and 3 shows the no-space toast. Every other value shows
        // the generic failure toast.
        int type = LauncherFormPresenter.getInstance().addToHome(dialog.mContext, dialog.mFaDetails);
        if (type == 0) {
            ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(), StringResources.add_successfully);
        } else if (type == 3) {
            ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(), StringResources.no_more_space_for_card);
        } else {
            ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(), StringResources.add_card_failed);
        }
        // The raw result type becomes the report's source name, and the position becomes its
        // action id minus one.
        PriorityThreadPoolUtil.executor(new UsageRecordSource(dialog, type, position));
    }
}
