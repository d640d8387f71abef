/*
 * Reports one card-addition event twice from a pool thread. First it sends an AddToMyExposeEvent
 * to the IHiViewReport returned by ReportStrategyFactory. Then it sends an ordered string map to
 * HiAnalyticsSyncOperationsStrategy under the same event id. Both reports are built from the
 * FaDetails currently held by formData, plus the trigger type and show mode given at construction.
 * The map reuses the values already set on the event builder, so both reports carry the same
 * session id, position, source and content id.
 */
package app.presenter;

import android.text.TextUtils;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.AddToMyExposeEvent;
import app.util.LogHelper;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormManagerData;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.LinkedHashMap;

/**
 * Asynchronous thread for reporting card addition statistics.
 */
public class CardReportTask extends PriorityRunnable {

    /**
     * Source of the card's current FaDetails, form index and source tag; it is read only inside
     * run.
     */
    public final FormManagerData formData;

    /**
     * Sent as text in the result field of both reports, so 3 becomes "3".
     */
    public final int triggerType;

    public final String showMode;

    public CardReportTask(FormManagerPresenter formManagerPresenter, FormManagerData formData,
        int triggerType, String showMode) {
        this.formData = formData;
        this.triggerType = triggerType;
        this.showMode = showMode;
    }

    @Override
    public void run() {
        FaDetails faDetails = formData.getCurrentFaDetails();
        AddToMyExposeEvent.AddToMyExposeEventBuilder builder = new AddToMyExposeEvent.AddToMyExposeEventBuilder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.pageName = "card manager";
        builder.result = String.valueOf(triggerType);
        builder.formType = String.valueOf(faDetails.getFormType());
        // Converts the zero-based form index to a one-based position and keeps -1 as the not-found
        // marker: index 0 gives 1, index 4 gives 5, and -1 stays -1.
        builder.position = formData.getFormIndex() != -1 ? formData.getFormIndex() + 1 : -1;
        builder.abInfo = AbTestUtils.getAbInfo();
        builder.showMode = showMode;
        builder.source = formData.getHaSource();
        // An empty or null content id is reported as "NA", so the event never carries an empty
        // value here.
        builder.contentId = TextUtils.isEmpty(faDetails.getContentId()) ? "NA" : faDetails.getContentId();
        builder.sessionId = ReportUtil.getSessionId();
        builder.eventId = 991680081;
        hiViewReport.onCardClick(new AddToMyExposeEvent(builder), faDetails);
        HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
        // Reads the builder fields back so the map matches the event already sent, including the
        // "NA" content id and the computed position.
        String sessionId = builder.sessionId;
        String contentId = builder.contentId;
        String pageName = builder.pageName;
        String abInfo = builder.abInfo;
        String result = builder.result;
        String source = builder.source;
        int position = builder.position;
        String mode = builder.showMode;
        String packageName = faDetails.getPackageName();
        String abilityName = faDetails.getAbilityName();
        String moduleName = faDetails.getModuleName();
        String formName = faDetails.getFormName();
        String formDesc = faDetails.getFormDesc();
        String formType = String.valueOf(faDetails.getFormType());
        if (TextUtils.isEmpty(pageName)) {
            pageName = "NA";
        }
        // The map report is skipped entirely when the package, module or ability name or the form
        // type is empty; the event report above has already been sent either way.
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(abilityName)
                && !TextUtils.isEmpty(formType)) {
            FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportAddCardToTorriFen report");
            // LinkedHashMap keeps the keys in insertion order, both for the log line and for the
            // report.
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("session_id", sessionId);
            map.put("page_name", pageName);
            map.put("form_description", formDesc);
            map.put("package_name", packageName);
            map.put("module_name", moduleName);
            map.put("source", source);
            map.put("ability_name", abilityName);
            map.put("title", faDetails.getFaLabel());
            map.put("ab_info", abInfo);
            map.put("form_type", formType);
            map.put("result", result);
            map.put("form_name", formName);
            // A version code of 0 is reported as -1; any other value is sent as is.
            map.put("version_code",
                    String.valueOf(faDetails.getVersionCode() != 0 ? faDetails.getVersionCode() : -1));
            map.put("position", String.valueOf(position));
            map.put("show_mode", mode);
            // The contentid value, "NA" when empty, goes through LogHelper.putMapValue as an
            // argument, so that call is evaluated before logMapValue runs and before the map is
            // reported.
            LogHelper.logMapValue(map,
                    LogHelper.putMapValue(map, "contentid", TextUtils.isEmpty(contentId) ? "NA" : contentId,
                            "reportAddCardToTorriFen mapValue: "),
                    "HiAnalyticsSyncOperationsStrategy");
            strategy.reportEvent(0, 991680081, map);
        }
    }
}
