/*
 * Handles an account result by calling three activity methods in order. First the agreement change
 * is recorded for that account, then the basic setting switch is reported with status 1, and last
 * the activity enters intact service center mode.
 */
package app.listener;

import app.cloud.callback.ResultCallback;

import com.huawei.abilitygallery.ui.ServiceModeSwitchesActivity;
import com.huawei.hms.support.account.result.AuthAccount;

public final class ServiceModeSwitchResultHandler implements ResultCallback {
    public final ServiceModeSwitchesActivity activity;

    public ServiceModeSwitchResultHandler(ServiceModeSwitchesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object obj) {
        ServiceModeSwitchesActivity activity = this.activity;
        AuthAccount account = (AuthAccount) obj;
        activity.setAgreementChangeInfo(account);
        activity.reportSwitchButtonStatus("setting basic", 1);
        activity.enterServiceCenterIntactMode();
    }
}
