/*
 * Reports a sub-tab switch to two analytics channels. It fills a NameTypeRecord builder from the
 * page, column and tab names plus the current page id, session id and A/B info. It closes the page
 * record through the HiView report, then copies the same builder fields into a key-value map for
 * the custom event report. The map is read back from the builder, so the builder must be filled
 * before the map is built.
 */
package app.presenter;

import app.util.LogHelper;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.NameTypeRecord;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.LinkedHashMap;

    /**
     * PageSwitch 任务类
     *
     */
public class PageSwitchReportTask extends PriorityRunnable {
    private static final String TAG = "RecommendPresenter";

    public final String columnName;

    public final String pageName;

    public final String tabName;

    public final String targetTabName;

    public PageSwitchReportTask(RecommendPresenter recommendPresenter, String pageName, String
        columnName, String tabName, String targetTabName) {
        this.pageName = pageName;
        this.columnName = columnName;
        this.tabName = tabName;
        this.targetTabName = targetTabName;
    }

    @Override
    public void run() {
        FaLog.debug(TAG, "pageSwitchReportForHiAnalytics");
        NameTypeRecord.Builder builder = new NameTypeRecord.Builder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        // Builder fields carry values unrelated to their names: url holds the column name, iconUrl
        // the tab name and label the target tab name; the map below restores their real keys.
        builder.type = pageName;
        builder.name = ReportUtil.getPageUuid();
        builder.url = columnName;
        builder.extra = AbTestUtils.getAbInfo();
        builder.iconUrl = tabName;
        builder.label = targetTabName;
        // This event id goes both into the page record and into reportEvent as its second
        // argument.
        builder.id = 991680059;
        builder.sessionId = ReportUtil.getSessionId();
        hiViewReport.onPageDestroy(new NameTypeRecord(builder));
        // 界面切换事件使用定制化上报
        HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
        FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportSwitchSubTabEvent");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // LinkedHashMap keeps insertion order, so the logged and reported pairs appear in exactly
        // this order.
        map.put("session_id", builder.sessionId);
        map.put("page_stay_id", builder.name);
        map.put("page_name", builder.type);
        map.put("column_name", builder.url);
        map.put("tab_name", builder.iconUrl);
        map.put("target_tab_name", builder.label);
        map.put("ab_info", builder.extra);
        FaLog.debug("HiAnalyticsSyncOperationsStrategy", "reportClickSubTabEvent eventID is: 0");
        LogHelper.logWithMap(map, new StringBuilder().append("reportClickSubTabEvent mapValue: "),
                "HiAnalyticsSyncOperationsStrategy");
        strategy.reportEvent(0, builder.id, map);
    }
}
