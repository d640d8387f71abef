/*
 * A PriorityRunnable that reports one card-manager event for the current FaDetails of a
 * FormManagerData to two sinks in turn: the IHiViewReport from ReportStrategyFactory and the
 * HiAnalyticsSyncOperationsStrategy singleton. Each run builds both events from one
 * AddToMyExposeEventBuilder. The HA source and form description are put on that builder only after
 * the HiView call. The type given at construction chooses between the unexpose path and the result
 * path.
 */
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
 * Made without a type, it reports the form as unexposed (卡片管理器操作分析的任务处理类).
 */
public class CardManagerReportTask extends PriorityRunnable {
    private static final String NA = "NA";

    private static final String PAGE_ID_CARD_MANAGER = "card manager";

    private static final int ACTION_ID_CARD_UNEXPOSE = 991680045;

    /**
     * Sentinel for type: when type equals this value, run takes the unexpose path, so -1 can never
     * be sent as a result code.
     */
    private static final int TYPE_UNEXPOSE = -1;

    public final int type;

    public final FormManagerData formData;

    public CardManagerReportTask(FormManagerPresenter formManagerPresenter, FormManagerData formManagerData, int type) {
        this.formData = formManagerData;
        this.type = type;
    }

    public CardManagerReportTask(FormManagerPresenter presenter, FormManagerData formData) {
        // Delegates with TYPE_UNEXPOSE, so a task built this way always reports the unexpose
        // event.
        this(presenter, formData, TYPE_UNEXPOSE);
    }

    @Override
    public void run() {
        if (type == TYPE_UNEXPOSE) {
            reportUnexpose();
            return;
        }
        FaDetails faDetails = formData.getCurrentFaDetails();
        String sessionId = ReportUtil.getSessionId();

        // A null or empty content id is reported as the literal NA rather than left blank.
        String dataSource = faDetails.getContentId();
        if (TextUtils.isEmpty(dataSource)) {
            dataSource = "NA";
        }
        AddToMyExposeEvent.AddToMyExposeEventBuilder builder = new AddToMyExposeEvent.AddToMyExposeEventBuilder();
        IHiViewReport strategy = ReportStrategyFactory.getHiViewReport();
        builder.formRefreshReason = "card manager";
        builder.formType = String.valueOf(faDetails.getFormType());
        builder.result = String.valueOf(type);
        builder.iconUri = "NA";
        // Position is one-based: form index 0 is sent as 1, and index 4 as 5.
        builder.position = formData.getFormIndex() + 1;
        builder.abInfo = AbTestUtils.getAbInfo();
        builder.sessionId = sessionId;
        builder.eventId = 991680012;
        builder.contentId = dataSource;
        builder.dataSource = faDetails.getDataSource();
        strategy.onCardUnexpose(new AddToMyExposeEvent(builder), faDetails);

        // These two fields go on the same builder after the HiView event was created, right before
        // the HiAnalytics event is built from it.
        builder.formSrc = formData.getHaSource();
        builder.formDesc = ReportUtil.resolveFormDescOrLabel(faDetails);

        HiAnalyticsSyncOperationsStrategy.getInstance().reportFormAddToMy(
                991680012, new AddToMyExposeEvent(builder), faDetails);
    }

    private void reportUnexpose() {
        FaDetails curFormData = formData.getCurrentFaDetails();
        String sessionId = ReportUtil.getSessionId();
        AddToMyExposeEvent.AddToMyExposeEventBuilder builder = new AddToMyExposeEvent.AddToMyExposeEventBuilder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        int formIndex = formData.getFormIndex();
        String formIndexStr = formIndex >= 0 ? String.valueOf(formIndex) : NA;
        String contentId = TextUtils.isEmpty(curFormData.getContentId()) ? NA : curFormData.getContentId();
        // The numeric index is one-based for valid indices and -1 otherwise. Index 2 gives 3 with
        // formIndexStr 2, and index -1 gives -1 with NA. Internet type is always NA on this path.
        builder.setPage(PAGE_ID_CARD_MANAGER).setFormType(String.valueOf(curFormData.getFormType()))
            .setInternetType(NA).setFormIndex(formIndex < 0 ? -1 : formIndex + 1).setAbTestInfo(AbTestUtils.getAbInfo())
            .setFormIndexStr(formIndexStr).setSessionId(sessionId)
            .setAction(ACTION_ID_CARD_UNEXPOSE).setContentId(contentId)
            .setDataSource(curFormData.getDataSource());
        hiViewReport.onCardUnexpose(new AddToMyExposeEvent(builder), curFormData);
        // The unexpose action id is also the HiAnalytics event id here. HA source and form
        // description are chained onto the builder only for this second event.
        HiAnalyticsSyncOperationsStrategy.getInstance()
            .reportFormAddToMy(ACTION_ID_CARD_UNEXPOSE, new AddToMyExposeEvent(builder.setHaSource(formData.getHaSource())
            .setFormDesc(ReportUtil.resolveFormDescOrLabel(curFormData))), curFormData);
    }
}
