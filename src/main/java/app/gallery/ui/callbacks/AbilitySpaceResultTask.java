/*
 * Reports and logs the outcome of adding a space to the launcher, then re-enables the operate
 * button. Each result code is mapped to a report label sent with the current details and position.
 * Codes 0, -1, -2, 3 and -5 have their own labels. Only -5 also shows a failure toast with the
 * item's name, and every other code is reported as "fail". The button is re-enabled whatever the
 * code.
 */
package app.gallery.ui.callbacks;

import app.gallery.uikit.res.R;

import com.huawei.abilitygallery.ui.view.AbilitySpaceDetailsView;
import com.huawei.abilitygallery.util.FaLog;

/**
 * 处理添加到桌面的结果
 */
public final class AbilitySpaceResultTask implements Runnable {

    public final AbilitySpaceDetailsView view;

    public final int resultCode;

    public AbilitySpaceResultTask(AbilitySpaceDetailsView view, int resultCode) {
        this.view = view;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        // e.g. resultCode -2 reports "part_form_fail", logs the error, and then reaches the button
        // reset like every other branch.
        switch (resultCode) {
            case 0:
                view.mSpaceViewPresenter.reportClick("succ",
                    view.mAbilitySpaceDetails, view.mPosition);
                FaLog.info("AbilitySpaceDetailsView", "handleResultAfterAddToLauncher: success");
                break;
            case -1:
                view.mSpaceViewPresenter.reportClick("all_form_fail",
                    view.mAbilitySpaceDetails, view.mPosition);
                FaLog.error("AbilitySpaceDetailsView", "handleResultAfterAddToLauncher: all form failed");
                break;
            case -2:
                view.mSpaceViewPresenter.reportClick("part_form_fail",
                    view.mAbilitySpaceDetails, view.mPosition);
                FaLog.error("AbilitySpaceDetailsView", "handleResultAfterAddToLauncher: part form failed");
                break;
            // The launcher-has-no-space result is the positive code 3, unlike the negative failure
            // codes around it.
            case 3:
                view.mSpaceViewPresenter.reportClick("launcher_no_space_error",
                    view.mAbilitySpaceDetails, view.mPosition);
                FaLog.error("AbilitySpaceDetailsView", "handleResultAfterAddToLauncher: launcher has no space error");
                break;
            case -5:
                view.mSpaceViewPresenter.reportClick("inner_fail",
                    view.mAbilitySpaceDetails, view.mPosition);
                view.showToast(R.string.ability_space_add_to_launcher_failure, view.mAbilitySpaceDetails.getName());
                FaLog.error("AbilitySpaceDetailsView", "handleResultAfterAddToLauncher: inner error");
                break;
            // Any code not listed above, positive or negative, is reported with the generic "fail"
            // label.
            default:
                view.mSpaceViewPresenter.reportClick("fail",
                    view.mAbilitySpaceDetails, view.mPosition);
                FaLog.info("AbilitySpaceDetailsView", "handleResultAfterAddToLauncher: failed");
                break;
        }
        // 重置按钮
        view.mOperateButton.setEnabled(true);
    }
}
