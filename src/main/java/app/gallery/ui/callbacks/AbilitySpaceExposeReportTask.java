/*
 * Sends one load report for the ability space column of an AbilitySpaceView. When run, it reads
 * the view's spaceDetails and gathers the page name, column title, A/B info and session id. It
 * joins two fields of each item into list strings and passes the ordered map to the analytics
 * strategy as a single event.
 */
package app.gallery.ui.callbacks;

import android.text.TextUtils;

import app.util.LogHelper;

import app.expose.report.ReportUtil;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import ability.resource.StringResources;
import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.ui.view.AbilitySpaceView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AbilitySpaceExposeReportTask extends PriorityRunnable {
    public final AbilitySpaceView view;

    public AbilitySpaceExposeReportTask(AbilitySpaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ArrayList<AbilitySpaceDetails> spaceDetails = view.spaceDetails;
        // A null or empty list ends the task before any lookup or report is made.
        if (spaceDetails == null || spaceDetails.isEmpty()) {
            return;
        }
        final String activityDescription = ReportUtil.lookupActivityDisplayName("AbilitySpaceView");
        final String title = view.mContext.getString(StringResources.ability_space_title);
        final String abInfo = AbTestUtils.getAbInfo();
        final String sessionId = ReportUtil.getSessionId();
        HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
        List items = view.spaceDetails;
        if (CollectionUtil.isEmpty(items)) {
            FaLog.error("HiAnalyticsSyncOperationsStrategy",
                    "reportDynamicAbilitySpaceLoad abilitySpaceItem is empty");
            return;
        }
        // Field 2 of the items must join to a non-empty string; otherwise nothing is reported.
        if (TextUtils.isEmpty(ReportUtil.joinAbilitySpaceFields(items, 2))) {
            FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportDynamicExpose params error");
            return;
        }
        // LinkedHashMap keeps keys in insertion order, so the log line and the event list them in
        // the order they are put below.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        String arrayIdList = ReportUtil.joinAbilitySpaceFields(items, 1);
        String arrayList = ReportUtil.joinAbilitySpaceFields(items, 2);
        map.put("session_id", sessionId);
        map.put("page_name", activityDescription);
        map.put("form_description", "NA");
        map.put("column_name", title);
        map.put("array_list", arrayList);
        map.put("array_id_list", arrayIdList);
        map.put("ab_info", abInfo);
        // The count is the list size, so three space items give "3".
        map.put("array_count", String.valueOf(items.size()));
        LogHelper.appendAndLog(new StringBuilder(), "reportDynamicAbilitySpaceLoad mapValue: ", map,
                "HiAnalyticsSyncOperationsStrategy");
        strategy.reportEvent(0, 991680035, map);
    }

}
