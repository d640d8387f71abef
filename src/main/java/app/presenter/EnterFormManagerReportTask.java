/*
 * Background task that reports entering the form manager to two sinks: a HiView card-expose record
 * and a HiAnalytics event map. run reads page, column, caller and source from FormManagerData and
 * the form identity from FaDetails, and fills one NumberedRecord.Builder. It sends the expose
 * record, then adds more fields and reads them back for the analytics map. The analytics event is
 * sent only when the package, module, ability name and form type are all non-empty.
 */
package app.presenter;

import android.text.TextUtils;

import app.util.LogHelper;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.NumberedRecord;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormManagerData;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.LinkedHashMap;
import java.util.Objects;

/**
 * 上报enterFormManager任务
 */
public class EnterFormManagerReportTask extends PriorityRunnable {
    private final FaDetails faDetails;

    private final FormManagerData formManagerData;

    public EnterFormManagerReportTask(FormManagerPresenter formManagerPresenter,
        FormManagerData formManagerData, FaDetails faDetails) {
        this.formManagerData = formManagerData;
        this.faDetails = faDetails;
    }

    @Override
    public void run() {
        // The session id is read when the task runs, not when it is queued.
        String sessionId = ReportUtil.getSessionId();
        String pageName = formManagerData.getPageName();
        String columnName = formManagerData.getColumnName();
        String callingPackageName = formManagerData.getCallingPackageName();
        String haSource = formManagerData.getHaSource();
        // getFormIndex is 0-based and -1 means no index; the report uses a 1-based position, so
        // index 2 becomes 3 while -1 stays -1.
        int position = formManagerData.getFormIndex() != -1
                ? formManagerData.getFormIndex() + 1
                : -1;

        NumberedRecord.Builder builder = new NumberedRecord.Builder();
        // The HiView sink comes from ReportStrategyFactory; the HiAnalytics sink is the strategy
        // singleton fetched further down.
        IHiViewReport iHiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.sourceType = pageName;
        builder.category = columnName;
        builder.position = position;
        builder.random = AbTestUtils.getAbInfo();
        builder.contentId = callingPackageName;
        builder.attribute = sessionId;
        // An empty content id is reported as "NA"; this title is also the contentid value used in
        // the analytics log.
        builder.title = TextUtils.isEmpty(faDetails.getContentId()) ? "NA" : faDetails.getContentId();
        // The same event id is passed to reportEvent at the end of run.
        builder.sortIndex = 991680076;
        builder.dayOfWeek = faDetails.getDataSource();
        // The expose record is built before description and dueData are set, so only the analytics
        // map gets the source and form description.
        iHiViewReport.onCardExpose(new NumberedRecord(builder), faDetails);
        builder.description = haSource;
        builder.dueData = faDetails.getFormDesc();
        HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
        // The analytics values are read back from the builder, so the map carries the same
        // session, position, caller and AB info as the expose record.
        String reportSessionId = builder.attribute;
        String contentId = builder.title;
        String dataSource = builder.dayOfWeek;
        String reportPageName = builder.sourceType;
        String reportColumnName = builder.category;
        String formDesc = builder.dueData;
        String source = builder.description;
        String callingPkgName = builder.contentId;
        String abInfo = builder.random;
        int formPosition = builder.position;
        Objects.requireNonNull(strategy);
        if (faDetails == null) {
            FaLog.error("HiAnalyticsSyncOperationsStrategy", "reportEnterFormManager faDetails null");
        } else {
            String packageName = faDetails.getPackageName();
            String abilityName = faDetails.getAbilityName();
            String moduleName = faDetails.getModuleName();
            String formName = faDetails.getFormName();
            String formType = String.valueOf(faDetails.getFormType());
            // Empty page or column names become "NA" in the map only; the expose record already
            // sent keeps the raw values.
            if (TextUtils.isEmpty(reportPageName)) {
                reportPageName = "NA";
            }
            if (TextUtils.isEmpty(reportColumnName)) {
                reportColumnName = "NA";
            }
            // If any of these four identifiers is empty, no analytics event is sent and only the
            // earlier expose record has gone out.
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(abilityName)
                    && !TextUtils.isEmpty(formType)) {
                FaLog.info("HiAnalyticsSyncOperationsStrategy", "enterFormManager report");
                // LinkedHashMap keeps the keys in insertion order for the log line and the report.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("session_id", reportSessionId);
                map.put("page_name", reportPageName);
                map.put("column_name", reportColumnName);
                map.put("form_description", formDesc);
                map.put("package_name", packageName);
                map.put("module_name", moduleName);
                map.put("source", source);
                // An empty calling package becomes "NA" here, while the expose record got the raw
                // value.
                map.put("callingPkgName", TextUtils.isEmpty(callingPkgName) ? "NA" : callingPkgName);
                map.put("ability_name", abilityName);
                map.put("title", faDetails.getFaLabel());
                map.put("ab_info", abInfo);
                map.put("form_type", formType);
                map.put("form_name", formName);
                // A version code of 0 is reported as -1.
                map.put("version_code",
                        String.valueOf(faDetails.getVersionCode() != 0 ? faDetails.getVersionCode() : -1));
                map.put("position", String.valueOf(formPosition));
                LogHelper.appendLog(LogHelper.putPairs(map, "contentid", TextUtils.isEmpty(contentId) ? "NA" : contentId,
                        "data_source", dataSource), "reportEnterFormManager mapValue: ", map,
                        "HiAnalyticsSyncOperationsStrategy");
                strategy.reportEvent(0, 991680076, map);
            }
        }
    }
}
