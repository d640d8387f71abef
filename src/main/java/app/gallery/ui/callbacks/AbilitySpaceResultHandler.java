/*
 * Applies the outcome of an ability-space acquire request to a detail view, then queues a report
 * of that outcome. run() turns the integer result code into a result label on a report builder
 * shared with the caller. For most codes it also changes the view's button, shows a toast or sets
 * a flag. It then stamps the builder's end time and, when the view has a presenter and details,
 * hands the builder to a report task on the priority thread pool. The view and the builder are
 * changed in place, not copied into the handler.
 */
package app.gallery.ui.callbacks;

import android.text.TextUtils;

import app.expose.report.model.TimedExposeRecord;
import ability.awareness.AbilitySpaceViewPresenter;
import ability.awareness.ReportAcquireResultTask;
import ability.resource.StringResources;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.ui.view.AbilitySpaceDetailsView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

import java.util.Objects;

public final class AbilitySpaceResultHandler implements Runnable {
    public final AbilitySpaceDetailsView abilitySpaceView;
    public final String resultMessage;
    public final int resultCode;
    public final TimedExposeRecord.Builder reportDetails;

    @Override
    public final void run() {
        AbilitySpaceDetailsView abilitySpaceView = this.abilitySpaceView;
        String resultMessage = this.resultMessage;
        int resultCode = this.resultCode;
        TimedExposeRecord.Builder reportDetails = this.reportDetails;
        // A null view throws NullPointerException before any change is made. A null builder throws
        // at the first result assignment below, for every code.
        Objects.requireNonNull(abilitySpaceView);
        // -10 to -7 show the failure detail with the button disabled. -6 and -3 only set
        // mIsAcquired. -4 and -1 keep the button enabled. 0 is success. Any other code,
        // including -2 and -5, is irrecoverable.
        switch (resultCode) {
            // Codes -10 to -7 differ only in the reported label. Each of them passes resultMessage
            // to the toast together with the failure detail string.
            case -10:
                {
                    reportDetails.result = "install_failed";
                    abilitySpaceView.setButtonStatus(false, StringResources.ability_space_detail_buttom);
                    abilitySpaceView.showToast(StringResources.ability_space_prepared_failed_detail, resultMessage);
                    break;
                }
            case -9:
                {
                    reportDetails.result = "not_support_free_install";
                    abilitySpaceView.setButtonStatus(false, StringResources.ability_space_detail_buttom);
                    abilitySpaceView.showToast(StringResources.ability_space_prepared_failed_detail, resultMessage);
                    break;
                }
            case -8:
                {
                    reportDetails.result = "server_inner_failed";
                    abilitySpaceView.setButtonStatus(false, StringResources.ability_space_detail_buttom);
                    abilitySpaceView.showToast(StringResources.ability_space_prepared_failed_detail, resultMessage);
                    break;
                }
            case -7:
                {
                    reportDetails.result = "match_service_failed";
                    abilitySpaceView.setButtonStatus(false, StringResources.ability_space_detail_buttom);
                    abilitySpaceView.showToast(StringResources.ability_space_prepared_failed_detail, resultMessage);
                    break;
                }
            // Like -3, this case logs, sets the label and sets mIsAcquired to true, without
            // touching the button or showing a toast.
            case -6:
                {
                    FaLog.info("AbilitySpaceDetailsView", "handleResult: user cancel, do nothing");
                    reportDetails.result = "user_cancel";
                    abilitySpaceView.mIsAcquired = true;
                    break;
                }
            case -4:
                {
                    FaLog.info("AbilitySpaceDetailsView", "handleResult: task is busy, show busy toast");
                    reportDetails.result = "task_busyness";
                    abilitySpaceView.setButtonStatus(true, StringResources.ability_space_detail_buttom);
                    // The busy toast takes an empty string as its second argument, unlike the
                    // failure toasts, which pass a message or a name.
                    abilitySpaceView.showToast(StringResources.toast_system_busy, "");
                    break;
                }
            case -3:
                {
                    FaLog.info("AbilitySpaceDetailsView", "handleResult: jump to app store, do nothing");
                    reportDetails.result = "jump_market_upgrade";
                    abilitySpaceView.mIsAcquired = true;
                    break;
                }
            // This case needs mAbilitySpaceDetails to be non-null, and so does the default branch.
            // The null check further down comes after the switch, so it does not cover these
            // reads.
            case -1:
                {
                    FaLog.info("AbilitySpaceDetailsView", "handleResult: failed");
                    abilitySpaceView.setButtonStatus(true, StringResources.ability_space_detail_buttom);
                    reportDetails.result = "fail";
                    abilitySpaceView.showToast(StringResources.ability_space_prepared_recoverable_failure,
                        abilitySpaceView.mAbilitySpaceDetails.getName());
                    break;
                }
            // Success only records the label. The view keeps its current button and shows no
            // toast.
            case 0:
                reportDetails.result = "succ";
                break;
            // Reached, for example, by -2, -5 or 3. It passes the details' name, false and the
            // failed string to updateOperateButton instead of calling setButtonStatus.
            default:
                {
                    FaLog.info("AbilitySpaceDetailsView", "handleResult: irrecoverable failed");
                    reportDetails.result = "irrecoverable_fail";
                    abilitySpaceView.updateOperateButton(abilitySpaceView.mAbilitySpaceDetails.getName(), false,
                        StringResources.ability_space_prepared_failed);
                    break;
                }
        }
        // The end time is stamped after the view update and before the report task is created, for
        // every code including success.
        reportDetails.endTime = System.currentTimeMillis();
        AbilitySpaceViewPresenter presenter = abilitySpaceView.mSpaceViewPresenter;
        // Without a presenter nothing is reported. The label and end time set above stay on the
        // builder anyway.
        if (presenter != null) {
            AbilitySpaceDetails abilitySpaceDetails = abilitySpaceView.mAbilitySpaceDetails;
            int position = abilitySpaceView.mPosition;
            if (abilitySpaceDetails == null) {
                FaLog.error("AbilitySpaceViewPresenter", "click the report parameter is empty");
            } else {
                // A null or empty content id is reported as the literal NA.
                String contentId = TextUtils.isEmpty(abilitySpaceDetails.getContentId())
                    ? "NA" : abilitySpaceDetails.getContentId();
                // The report runs later on the priority pool, not inside this run() call.
                PriorityThreadPoolUtil.executor(
                    new ReportAcquireResultTask(presenter, reportDetails, abilitySpaceDetails, contentId, position));
            }
        }
    }

    /**
     * Only stores the references. Nothing is checked until run().
     */
    public AbilitySpaceResultHandler(AbilitySpaceDetailsView abilitySpaceView, String resultMessage, int resultCode,
        TimedExposeRecord.Builder reportDetails) {
        this.abilitySpaceView = abilitySpaceView;
        this.resultMessage = resultMessage;
        this.resultCode = resultCode;
        this.reportDetails = reportDetails;
    }
}
