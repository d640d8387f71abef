/*
 * Receives the result of an installed check for a form's package and then either starts a free
 * install or refreshes the form name. A false or null result marks the details as installing,
 * builds an install callback tied to the view's list, adapter and recent-use view, and queues a
 * FreeInstallTask with a download record on the priority thread pool. A true result updates the
 * form name directly and again on the UI thread.
 */
package app.gallery.ui.callbacks;

import ability.form.callback.ResultCallback;
import app.presenter.FreeInstallPresenter;
import app.presenter.FreeInstallTask;
import app.report.event.ReportEventData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.view.MyAddedView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ViewUtils;

public final class FreeInstallCallback implements ResultCallback {
    public final MyAddedView myAddedView;
    public final FaDetails faDetails;

    public FreeInstallCallback(MyAddedView myAddedView, FaDetails faDetails) {
        this.myAddedView = myAddedView;
        this.faDetails = faDetails;
    }

    @Override
    public final void onResult(Object object, int retCode) {
        MyAddedView myAddedView = this.myAddedView;
        FaDetails faDetails = this.faDetails;
        // Null counts as not installed, so a missing result still leads to a free install.
        Boolean isHapInstalled = (Boolean) object;
        if (isHapInstalled == null || !isHapInstalled) {
            // not installed: go through the free install channel
            FaLog.info("MyAddedView", "isHapInstalled return false, will be freeInstall");
            // The installing flag is set before the task is queued, so anything reading these
            // details sees it before the install runs.
            faDetails.setFreeInstalling(true);
            MyAddedView.InstallCallback installCallback = new MyAddedView.InstallCallback(faDetails,
                    myAddedView.mList, myAddedView.mAddedAdapter, myAddedView.mRecentlyUseView,
                    myAddedView, null);
            FreeInstallPresenter presenter = FreeInstallPresenter.getInstance();
            String packageName = faDetails.getPackageName();
            String moduleName = faDetails.getModuleName();
            String abilityName = faDetails.getAbilityName();
            FaLog.info("FreeInstallPresenter",
                    "freeInstall bundleName: " + packageName + ", moduleName: " + moduleName + ", abilityName: "
                    + abilityName);
            ReportEventData.FileDownloadInfo eventData = new ReportEventData.FileDownloadInfo();
            eventData.abilityName = abilityName;
            eventData.bundleName = packageName;
            eventData.moduleName = moduleName;
            // The start time is taken when the task is queued, before the pool runs it.
            eventData.startTime = System.currentTimeMillis();
            PriorityThreadPoolUtil.executor(new FreeInstallTask(presenter, 2, 4, packageName, moduleName,
                    abilityName, installCallback, eventData));
        } else {
            String formName = faDetails.getFormName();
            FaLog.info("MyAddedView", "form old name is " + formName);
            // The name is updated once here and again in a runnable posted to the UI thread.
            myAddedView.updateFormName(faDetails, formName);
            ViewUtils.runOnUiThread(new UpdateFormNameRunnable(myAddedView, faDetails, formName));
        }
    }
}
