/*
 * Reports a common card event with ACTION_ID_CARD_COMMON_TYPE for one form, built from the form's
 * current details, page, position and extraInfo. The same builder produces two events. One goes to
 * the IHiViewReport's onCardHide together with the details; the other goes through
 * HiAnalyticsSyncOperationsStrategy.
 */
package app.presenter;

import android.text.TextUtils;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormManagerData;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.LinkedHashMap;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.AddToMyExposeEvent;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

/**
 * 上报卡片通用事件的任务处理类
 *
 */
public class FormCommonEventTask extends PriorityRunnable {
    private static final String NA = "NA";

    private static final int ACTION_ID_CARD_COMMON_TYPE = 991680060;

    public final FormManagerData formData;

    /**
     * Reported as the event's form name.
     */
    public final String extraInfo;

    public FormCommonEventTask(FormManagerPresenter presenter, FormManagerData formData, String extraInfo) {
        this.formData = formData;
        this.extraInfo = extraInfo;
    }

    @Override
    public void run() {
        // curFaDetails is used straight away, so formData must carry current details.
        FaDetails curFaDetails = formData.getCurrentFaDetails();
        String sessionId = ReportUtil.getSessionId();
        AddToMyExposeEvent.AddToMyExposeEventBuilder builder = new AddToMyExposeEvent.AddToMyExposeEventBuilder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        // formIndex is reported plus one, so index 0 is sent as 1. An empty or null content id is
        // sent as "NA", and the network type is always "NA".
        builder.setPage(formData.getPageName()).setFormType(String.valueOf(curFaDetails.getFormType()))
            .setFormName(extraInfo).setInternetType(NA).setFormIndex(formData.getFormIndex() + 1)
            .setAbTestInfo(AbTestUtils.getAbInfo()).setSessionId(sessionId)
            .setContentId(TextUtils.isEmpty(curFaDetails.getContentId()) ? NA : curFaDetails.getContentId())
            .setAction(ACTION_ID_CARD_COMMON_TYPE).setDataSource(curFaDetails.getDataSource());
        hiViewReport.onCardHide(new AddToMyExposeEvent(builder), curFaDetails);
        HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
        // A fresh event is built for the analytics path instead of reusing the one passed to
        // onCardHide.
        AddToMyExposeEvent event = new AddToMyExposeEvent(builder);
        // The analytics event is sent only when isFormDetailsValid accepts these details. data_source is
        // put into the map after getMapValue returns.
        if (strategy.isFormDetailsValid(curFaDetails)) {
            FaLog.info("HiAnalyticsSyncOperationsStrategy", "formAddCommonEvent report");
            LinkedHashMap<String, String> eventMap = strategy.getMapValue(event, curFaDetails);
            eventMap.put("data_source", event.getDataSource());
            strategy.reportEvent(0, ACTION_ID_CARD_COMMON_TYPE, eventMap);
        }
    }
}
