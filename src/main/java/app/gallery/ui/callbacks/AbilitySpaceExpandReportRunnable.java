/*
 * Background task that stashes an analytics event for the expansion of an ability space detail
 * view. It reads the name, space id, content id and data source from the view's details. It then
 * builds an ordered map with the session id, page name, AB info and expand source, and passes the
 * map to HiAnalyticsSyncOperationsStrategy with a fixed event id and type 0.
 */
package app.gallery.ui.callbacks;

import android.text.TextUtils;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ReportUtil;

import app.util.LogHelper;

import com.huawei.abilitygallery.ui.view.AbilitySpaceDetailsView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.LinkedHashMap;

public class AbilitySpaceExpandReportRunnable extends PriorityRunnable {
    public final AbilitySpaceDetailsView detailsView;
    public final int source;

    public AbilitySpaceExpandReportRunnable(AbilitySpaceDetailsView view, int source) {
        this.detailsView = view;
        this.source = source;
    }

    @Override
    public void run() {
        FaLog.info("AbilitySpaceDetailsView", "ability space detail reportSpaceExpand");
        // The result of this call is not kept; the map below calls getSessionId again to get the
        // value it stores.
        ReportUtil.getSessionId();
        int source = this.source;
        String abInfo = AbTestUtils.getAbInfo();
        String name = detailsView.mAbilitySpaceDetails.getName();
        String abilitySpaceId = detailsView.mAbilitySpaceDetails.getAbilitySpaceId();
        boolean empty = TextUtils.isEmpty(detailsView.mAbilitySpaceDetails.getContentId());
        String defaultValue = "NA";
        String contentId;
        // An empty or null content id is reported as NA; for example, a content id of "" becomes
        // contentid=NA.
        if (empty) {
            contentId = "NA";
        } else {
            contentId = detailsView.mAbilitySpaceDetails.getContentId();
        }
        String dataSource = detailsView.mAbilitySpaceDetails.getDataSource();
        HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
        // LinkedHashMap keeps insertion order, so the fields stay in the order in which they are
        // put.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("session_id", ReportUtil.getSessionId());
        map.put("page_name", "service ability detail space");
        map.put("array_name", name);
        map.put("array_id", abilitySpaceId);
        map.put("source", String.valueOf(source));
        map.put("ab_info", abInfo);
        // contentId is already non-empty here, so this NA fallback repeats the earlier one.
        // LogHelper receives the contentid and data_source pairs along with the map and a log
        // prefix.
        LogHelper.logMapValue(LogHelper.putPairs(map, "contentid",
                        !TextUtils.isEmpty(contentId) ? contentId : defaultValue, "data_source", dataSource),
                "reportAbilitySpaceDetailsClick mapValue: ", map, "HiAnalyticsSyncOperationsStrategy");
        // The map is stashed only after the LogHelper call, so it holds everything that call adds.
        strategy.stashEvent(0, 991680067, map);
    }
}
