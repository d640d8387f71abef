package app.presenter;

import android.text.TextUtils;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormManagerData;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.AddToMyExposeEvent;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

/**
 * 卡片管理器操作分析的任务处理类
 *
 */
public class CardManagerReportTask extends PriorityRunnable {
    private static final String NA = "NA";

    private static final String PAGE_ID_CARD_MANAGER = "card manager";

    private static final int ACTION_ID_CARD_UNEXPOSE = 991680045;

    public final FormManagerData formData;

    public CardManagerReportTask(FormManagerPresenter presenter, FormManagerData formData) {
        this.formData = formData;
    }

    @Override
    public void run() {
        // curFormData is used without a null check, so formData must hold current details.
        FaDetails curFormData = formData.getCurrentFaDetails();
        String sessionId = ReportUtil.getSessionId();
        AddToMyExposeEvent.AddToMyExposeEventBuilder builder = new AddToMyExposeEvent.AddToMyExposeEventBuilder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        int formIndex = formData.getFormIndex();
        // A negative index is sent as "NA" in the string field and -1 in the numeric field.
        // Otherwise the number is 1-based and the string 0-based, so index 2 gives 3 and "2".
        String formIndexStr = formIndex >= 0 ? String.valueOf(formIndex) : NA;
        String contentId = TextUtils.isEmpty(curFormData.getContentId()) ? NA : curFormData.getContentId();
        builder.setPage(PAGE_ID_CARD_MANAGER).setFormType(String.valueOf(curFormData.getFormType()))
            .setInternetType(NA).setFormIndex(formIndex < 0 ? -1 : formIndex + 1).setAbTestInfo(AbTestUtils.getAbInfo())
            .setFormIndexStr(formIndexStr).setSessionId(sessionId)
            .setAction(ACTION_ID_CARD_UNEXPOSE).setContentId(contentId)
            .setDataSource(curFormData.getDataSource());
        // haSource and the form description are set on the builder only after the unexpose event
        // is created, just before the analytics event is built.
        hiViewReport.onCardUnexpose(new AddToMyExposeEvent(builder), curFormData);
        HiAnalyticsSyncOperationsStrategy.getInstance()
            .reportFormAddToMy(ACTION_ID_CARD_UNEXPOSE, new AddToMyExposeEvent(builder.setHaSource(formData.getHaSource())
            .setFormDesc(ReportUtil.resolveFormDescOrLabel(curFormData))), curFormData);
    }
}
