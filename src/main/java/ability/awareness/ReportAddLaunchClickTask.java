/*
 * Sends an analytics event for a click on the add or launch button of an ability space. The task
 * combines the click source, AB info, page name, the details' data source, the session id and the
 * list position. The event map is built and sent as event 991680040 only when
 * HiAnalyticsSyncOperationsStrategy accepts the details. The map is logged first, with a content
 * id fallback of "NA".
 */
package ability.awareness;

import android.text.TextUtils;

import app.expose.report.ReportUtil;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.LinkedHashMap;

/**
 * Report add launch click task
 *
 */

public class ReportAddLaunchClickTask extends PriorityRunnable {
    public final AbilitySpaceViewPresenter presenter;

    public final String source;

    public final String contentId;

    public final AbilitySpaceDetails details;

    public final int position;

    public ReportAddLaunchClickTask(AbilitySpaceViewPresenter presenter, String source, AbilitySpaceDetails details, String contentId, int position) {
        super();
        this.presenter = presenter;
        this.source = source;
        this.details = details;
        this.contentId = contentId;
        this.position = position;
    }

    @Override
    public void run() {
        // Source "outer" maps to "1" and any other value, including null, maps to "0", because
        // equals is called on the literal.
        String sourceType = "outer".equals(this.source) ? "1" : "0";
        String abInfo = AbTestUtils.getAbInfo();
        String pageName = ReportUtil.lookupActivityDisplayName("AbilitySpaceViewPresenter");
        // details must be non-null when run is called, since its data source is read before any
        // check.
        String dataSource = this.details.getDataSource();
        String sessionId = ReportUtil.getSessionId();
        String contentId = this.contentId;
        HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
        AbilitySpaceDetails details = this.details;
        int position = this.position;
        // Rejected details send nothing and log nothing.
        if (strategy.checkAbilitySpaceParams(details)) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("session_id", sessionId);
            map.put("page_name", pageName);
            if (details != null) {
                map.put("array_name", details.getName());
                map.put("array_id", details.getAbilitySpaceId());
                map.put("form_description", "NA");
                map.put("data_source", dataSource);
            }
            map.put("ab_info", abInfo);
            // type is always "button" for this event, and source carries the 1 or 0 flag worked
            // out above.
            map.put("type", "button");
            map.put("source", sourceType);
            map.put("position", String.valueOf(position));
            LogHelper.logMapValue(LogHelper.putEntries(map, "contentid",
                    TextUtils.isEmpty(contentId) ? "NA" : contentId, "data_source", dataSource),
                    "reportAbilityAddLaunchClick mapValue: ", map, "HiAnalyticsSyncOperationsStrategy");
            // The event is reported with first argument 0 and id 991680040 for the add or launch
            // click.
            strategy.reportEvent(0, 991680040, map);
        }
    }
}
