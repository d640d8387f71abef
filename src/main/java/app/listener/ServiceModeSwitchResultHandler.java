package app.listener;

import app.cloud.callback.ResultCallback;

import com.huawei.abilitygallery.ui.ServiceModeSwitchesActivity;
import com.huawei.hms.support.account.result.AuthAccount;

public final class ServiceModeSwitchResultHandler implements ResultCallback {
    public final ServiceModeSwitchesActivity task;

    public ServiceModeSwitchResultHandler(ServiceModeSwitchesActivity task) {
        this.task = task;
    }

    @Override
    public final void onResult(Object obj) {
        ServiceModeSwitchesActivity task = this.task;
        AuthAccount account = (AuthAccount) obj;
        // Order: the agreement is recorded with the account first, then the switch status is
        // reported, then intact mode is entered.
        task.setAgreementChangeInfo(account);
        task.reportSwitchButtonStatus("setting basic", 1);
        task.enterServiceCenterIntactMode();
    }
}
