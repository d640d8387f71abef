package app.presenter;

import android.text.TextUtils;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.AddToMyExposeEvent;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormManagerData;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;

/**
 * Reports a card-manager action on the current form to HiView and HiAnalytics under event
 * 991680012, with type sent as the result.
 */
public class CardManagerReportTask extends PriorityRunnable {
    public final int type;

    public final FormManagerData formData;

    public CardManagerReportTask(FormManagerPresenter formManagerPresenter, FormManagerData formManagerData, int type) {
        this.formData = formManagerData;
        this.type = type;
    }

    @Override
    public void run() {
        FaDetails faDetails = formData.getCurrentFaDetails();
        String sessionId = ReportUtil.getSessionId();

        String dataSource = faDetails.getContentId();
        // An empty content ID is reported as "NA".
        if (TextUtils.isEmpty(dataSource)) {
            dataSource = "NA";
        }
        AddToMyExposeEvent.AddToMyExposeEventBuilder builder = new AddToMyExposeEvent.AddToMyExposeEventBuilder();
        IHiViewReport strategy = ReportStrategyFactory.getHiViewReport();
        builder.formRefreshReason = "card manager";
        builder.formType = String.valueOf(faDetails.getFormType());
        builder.result = String.valueOf(type);
        builder.iconUri = "NA";
        // Position is 1-based: form index 0 is reported as 1.
        builder.position = formData.getFormIndex() + 1;
        builder.abInfo = AbTestUtils.getAbInfo();
        builder.sessionId = sessionId;
        builder.eventId = 991680012;
        builder.contentId = dataSource;
        builder.dataSource = faDetails.getDataSource();
        strategy.onCardUnexpose(new AddToMyExposeEvent(builder), faDetails);

        // formSrc and formDesc are set after the HiView event is constructed and before the
        // HiAnalytics event is.
        builder.formSrc = formData.getHaSource();
        builder.formDesc = ReportUtil.resolveFormDescOrLabel(faDetails);

        HiAnalyticsSyncOperationsStrategy.getInstance().reportFormAddToMy(
                991680012, new AddToMyExposeEvent(builder), faDetails);
    }
}
