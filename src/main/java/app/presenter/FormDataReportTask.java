/*
 * Reports that a form was added from the card manager, as two events built from one builder. The
 * first is an unexpose event sent to the HiView reporter, and the second is an add-to-my event
 * sent to HiAnalytics. Both are built after setting the form type, the form index, the A/B info,
 * the session id and event id 991680043.
 */
package app.presenter;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormManagerData;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.AddToMyExposeEvent;

/**
 * Form data report task
 */
public class FormDataReportTask extends PriorityRunnable {
    public final FormManagerData formData;

    public final int formIndex;

    public FormDataReportTask(FormManagerPresenter presenter, FormManagerData formData, int formIndex) {
        this.formData = formData;
        this.formIndex = formIndex;
    }

    @Override
    public void run() {
        FaDetails curFaDetails = formData.getCurrentFaDetails();
        String session = ReportUtil.getSessionId();
        AddToMyExposeEvent.Builder builder = new AddToMyExposeEvent.Builder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.type = "card manager";
        builder.formType = String.valueOf(curFaDetails.getFormType());
        builder.formIndex = String.valueOf(formIndex);
        builder.name = "NA";
        builder.abInfo = AbTestUtils.getAbInfo();
        builder.sessionId = session;
        builder.eventId = 991680043;

        hiViewReport.onCardUnexpose(new AddToMyExposeEvent(builder), curFaDetails);

        // The same builder then gets the HA source and the form description or label before the
        // HiAnalytics event is created from it.
        builder.haSource = formData.getHaSource();
        builder.formDesc = ReportUtil.resolveFormDescOrLabel(curFaDetails);
        HiAnalyticsSyncOperationsStrategy.getInstance().reportFormAddToMy(
            991680043, new AddToMyExposeEvent(builder), curFaDetails);
    }
}
