/*
 * Sends an analytics event for an acquire button click on an ability space, using the details and
 * list position fixed at construction. The content id, page name, AB info, data source and session
 * id are collected first. An event map is built and sent only when
 * HiAnalyticsSyncOperationsStrategy accepts the details and the space has a non-empty name. The
 * map is logged before event 991680038 is reported.
 */
package ability.awareness;

import android.text.TextUtils;

import app.expose.report.ReportUtil;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.LinkedHashMap;

/**
 * Report acquire click task
 *
 */

public class ReportAcquireClickTask extends PriorityRunnable {
    public final AbilitySpaceDetails details;

    public final int position;

    public ReportAcquireClickTask(AbilitySpaceViewPresenter presenter, AbilitySpaceDetails details, int position) {
        super();
        this.details = details;
        this.position = position;
    }

    @Override
    public void run() {
        // A null or empty content id is replaced by "NA" so the log entry always has a value.
        String contentId = TextUtils.isEmpty(details.getContentId()) ? "NA" : details.getContentId();
        String pageName = ReportUtil.lookupActivityDisplayName(TAG);
        String abInfo = AbTestUtils.getAbInfo();
        String dataSource = details.getDataSource();
        String mapValue = ReportUtil.getSessionId();
        HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
        // When the strategy rejects the details, nothing is reported or logged beyond this point.
        if (strategy.checkAbilitySpaceParams(details)) {
            FaLog.info(REPORT_TAG, "reportAbilityAcquireClick report");
            // An empty name is treated as bad parameters; the event is dropped and an error is
            // logged.
            if (TextUtils.isEmpty(details.getName())) {
                FaLog.error(REPORT_TAG, "reportAbilityAcquireClick params error");
            } else {
                // LinkedHashMap keeps the keys in insertion order, so the fields are logged and
                // reported in the order written here.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("session_id", mapValue);
                map.put("page_name", pageName);
                map.put("array_name", details.getName());
                map.put("array_id", details.getAbilitySpaceId());
                map.put("form_description", "NA");
                map.put("data_source", dataSource);
                map.put("ab_info", abInfo);
                map.put("button", "acquire");
                // position is the item's index as passed in by the caller, sent as a decimal
                // string.
                map.put("position", String.valueOf(position));
                LogHelper.logMapValue(LogHelper.putEntries(map, "contentid",
                        !TextUtils.isEmpty(contentId) ? contentId : "NA", "data_source", dataSource),
                        "reportAbilityAcquireClick mapValue: ", map, REPORT_TAG);
                // The event is reported with first argument 0 and id 991680038, which identifies
                // the acquire click.
                strategy.reportEvent(0, 991680038, map);
            }
        }
    }

    private static final String TAG = "AbilitySpaceViewPresenter";

    private static final String REPORT_TAG = "HiAnalyticsSyncOperationsStrategy";
}
