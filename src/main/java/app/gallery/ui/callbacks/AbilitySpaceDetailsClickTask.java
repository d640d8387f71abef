/*
 * Reports a click on an ability-space details view as an analytics event. It runs as a
 * PriorityRunnable, so it can be handed to a thread pool instead of running inline in the click
 * handler. It reads the view's URI source, position, details entity and expose report item, and
 * adds the AB info and session id. It packs these into an ordered map and stashes the event, then
 * clears the expose statistics.
 */
package app.gallery.ui.callbacks;

import android.text.TextUtils;

import app.util.LogHelper;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ReportUtil;

import com.huawei.abilitygallery.ui.view.AbilitySpaceDetailsView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.LinkedHashMap;

public class AbilitySpaceDetailsClickTask extends PriorityRunnable {
    public final AbilitySpaceDetailsView view;

    public AbilitySpaceDetailsClickTask(AbilitySpaceDetailsView abilitySpaceDetailsView) {
        this.view = abilitySpaceDetailsView;
    }

    @Override
    public void run() {
        FaLog.info("AbilitySpaceDetailsView", "click the abilitySpaceDetailsClick");
        String uriSource = this.view.mUriSource;
        String abInfo = AbTestUtils.getAbInfo();
        String name = this.view.mAbilitySpaceDetails.getName();
        String abilitySpaceId = this.view.mAbilitySpaceDetails.getAbilitySpaceId();
        String sessionId = ReportUtil.getSessionId();
        // A null or empty content id is replaced with "NA", so the reported contentid field is
        // never blank.
        String contentId = TextUtils.isEmpty(this.view.mAbilitySpaceDetails.getContentId()) ? "NA" : this.view.mAbilitySpaceDetails.getContentId();
        String dataSource = this.view.mAbilitySpaceDetails.getDataSource();
        HiAnalyticsSyncOperationsStrategy instance = HiAnalyticsSyncOperationsStrategy.getInstance();
        AbilitySpaceDetailsView abilitySpaceDetailsView = this.view;
        int position = abilitySpaceDetailsView.mPosition;
        // The accumulated exposure time is read here and reset at the end of run, so each report
        // covers only the time since the previous reset.
        long exposeTotalTime = abilitySpaceDetailsView.mExposeReportItem.getExposeTotalTime();
        // LinkedHashMap keeps insertion order, so the keys are logged and stashed in the order
        // they are put below.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("array_name", name);
        map.put("array_id", abilitySpaceId);
        map.put("source", uriSource);
        map.put("ab_info", abInfo);
        map.put("position", String.valueOf(position));
        map.put("contentid", !TextUtils.isEmpty(contentId) ? contentId : "NA");
        map.put("session_id", sessionId);
        map.put("data_source", dataSource);
        map.put("expose_time", String.valueOf(exposeTotalTime));
        LogHelper.logMap(map, new StringBuilder().append("reportAbilitySpaceDetailsClick mapValue: "),
                "HiAnalyticsSyncOperationsStrategy");
        // The event is stashed with id 991680116 and type 0, with the map as its payload.
        instance.stashEvent(0, 991680116, map);
        // Resetting only after the event is stashed means the next click reports the exposure
        // accumulated after this one.
        this.view.mExposeReportItem.resetData();
    }
}
