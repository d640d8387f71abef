package app.listener;

import app.cloud.callback.ResultCallback;

import com.huawei.abilitygallery.ui.ServiceModeSwitchesActivity;
import com.huawei.hms.support.account.result.AuthAccount;

public final class ServiceModeSwitchResultHandler implements ResultCallback {
    public final ServiceModeSwitchesActivity.SwitchTask task;

    public ServiceModeSwitchResultHandler(ServiceModeSwitchesActivity.SwitchTask task) {
        this.task = task;
    }

    @Override
    public final void onResult(Object obj) {
        ServiceModeSwitchesActivity.SwitchTask task = this.task;
        AuthAccount account = (AuthAccount) obj;
        // Order: the agreement is recorded with the account first, then the switch status is
        // reported, then intact mode is entered.
        task.activity.setAgreementChangeInfo(account);
        task.activity.reportSwitchButtonStatus("setting basic", 1);
        task.activity.enterServiceCenterIntactMode();
    }
}
