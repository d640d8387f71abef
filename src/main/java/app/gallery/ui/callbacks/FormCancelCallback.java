/*
 * Acts on the result code of removing a form from favorites, reading the UI and report state it
 * needs from the shared container. Code -1 stops at once. Code 1 refreshes the favorites UI on the
 * UI thread and posts a card operation event; for the two recommendation sources it also sends a
 * recommendation report. Code -2 shows the failure UI, and any other code is only logged. The
 * details are then filled from the container and reported.
 */
package app.gallery.ui.callbacks;

import ability.form.callback.ResultCallback;
import app.presenter.RecommendPresenter;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.event.FaCardOperationEvent;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the result of removing a form from favorites. Every code except -1 ends in a
 * "cancelAddToMy" report when the form details are present.
 */
public final class FormCancelCallback implements ResultCallback {
    public final FormManagerContainer formContainer;

    public FormCancelCallback(FormManagerContainer formContainer) {
        this.formContainer = formContainer;
    }

    @Override
    public final void onResult(Object object, int retCode) {
        FormManagerContainer formManagerContainer = formContainer;
        // The result object is cast without a type check, so callers must pass FaDetails or null.
        FaDetails faDetails = (FaDetails) object;
        if (retCode == -1) {
            return;
        } else if (retCode == 1) {
            ViewUtils.runOnUiThread(new FormManagerFavoritesRunnable(formManagerContainer));
            if (faDetails != null) {
                FaCardOperationEvent event = new FaCardOperationEvent(3, faDetails);
                EventBus.getDefault().post(event);
            }
            // Only these two recommendation sources get the extra report, keyed by the form's
            // index.
            if ("RecommendCombinationView"
                    .equals(formManagerContainer.formManagerData.getSource())
                    || "RecommendSecondaryView".equals(formManagerContainer.formManagerData.getSource())) {
                RecommendPresenter.getInstance()
                        .reportForHiSuggestion(formManagerContainer.formManagerData.getFormIndex(), 1006);
            }
        } else if (retCode == -2) {
            ViewUtils.runOnUiThread(new FormManagerAddFailedRunnable(formManagerContainer));
        } else {
            FaLog.error("FormManagerContainer", "retCode is invalid");
        }
        // For every code but -1, the report needs non-null faDetails.
        if (faDetails == null) {
            return;
        }
        faDetails.setContentId(formManagerContainer.contentId);
        faDetails.setClickMonitorLink(formManagerContainer.clickMonitorLink);
        faDetails.setExposureMonitorLink(formManagerContainer.exposureMonitorLink);
        faDetails.setMonitorType(formManagerContainer.monitorType);
        // The data source comes from the container's current details, not from the result object,
        // so currentFaDetails must be non-null here.
        faDetails.setDataSource(formManagerContainer.currentFaDetails.getDataSource());
        // The success flag is true only for code 1; a -2 or an unknown code is reported with
        // false.
        formManagerContainer.presenter
                .reportAddToMyExpose("cancelAddToMy", faDetails, retCode == 1,
                        formManagerContainer.formManagerData);
    }
}
