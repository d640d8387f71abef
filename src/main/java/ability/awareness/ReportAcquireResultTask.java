/*
 * Reports the outcome of an acquire action on an ability space. First, AB info, page name, data
 * source, event id 991680039, session id, content id and the subtitle "NA" are written into the
 * caller's TimedExposeRecord.Builder. The caller keeps and can see that same object. The values
 * are then read back, together with the result and the start and end times that the caller had
 * already stored there. An event map is built only if HiAnalyticsSyncOperationsStrategy accepts
 * the details. It is logged and then sent under the event id read from the builder.
 */
package ability.awareness;

import android.text.TextUtils;

import app.expose.report.ReportUtil;
import app.expose.report.model.TimedExposeRecord;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.LinkedHashMap;

/**
 * 上报获取结果任务
 */

public class ReportAcquireResultTask extends PriorityRunnable {
    public final TimedExposeRecord.Builder reportParams;

    public final AbilitySpaceDetails details;

    public final String formDescription;

    public final int position;

    public ReportAcquireResultTask(AbilitySpaceViewPresenter presenter, TimedExposeRecord.Builder reportParams, AbilitySpaceDetails details, String formDescription, int position) {
        super();
        this.reportParams = reportParams;
        this.details = details;
        this.formDescription = formDescription;
        this.position = position;
    }

    @Override
    public void run() {
        // record below points to the same reportParams builder, so the fields set here are the
        // values read back below.
        this.reportParams.abInfo = AbTestUtils.getAbInfo();
        this.reportParams.pageName = ReportUtil.lookupActivityDisplayName("AbilitySpaceViewPresenter");
        this.reportParams.source = this.details.getDataSource();
        this.reportParams.eventId = 991680039;
        this.reportParams.sessionId = ReportUtil.getSessionId();
        // content id takes the form description, and it reaches only the log entries below, where
        // an empty value becomes "NA".
        this.reportParams.contentId = this.formDescription;
        this.reportParams.subtitle = "NA";

        HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
        AbilitySpaceDetails spaceDetails = this.details;
        TimedExposeRecord.Builder record = this.reportParams;
        String pageName = null;
        int eventId;
        String sessionId;
        String subtitle;
        String contentId;
        String source;
        if (record != null) {
            eventId = record.eventId;
            sessionId = record.sessionId;
            subtitle = record.subtitle;
            contentId = record.contentId;
            source = record.source;
        } else {
            source = "cloud";
            eventId = 0;
            sessionId = null;
            subtitle = null;
            contentId = null;
        }
        String abInfo;
        if (record != null) {
            pageName = record.pageName;
            abInfo = record.abInfo;
        } else {
            abInfo = null;
        }
        // This task never sets result, startTime or endTime; they must already hold the caller's
        // measured values.
        String result = record.result;
        String startTime = String.valueOf(record.startTime);
        // Run time is endTime minus startTime; for example, a start of 1000 and an end of 1350
        // give "350".
        String runTime = String.valueOf(record.endTime - record.startTime);
        int position = this.position;
        if (strategy.checkAbilitySpaceParams(spaceDetails)) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("session_id", sessionId);
            map.put("page_name", pageName);
            if (spaceDetails != null) {
                map.put("array_name", spaceDetails.getName());
                map.put("array_id", spaceDetails.getAbilitySpaceId());
                // form_description takes the subtitle, which was just set to "NA", while
                // data_source takes the details' data source copied into the builder above.
                map.put("form_description", subtitle);
                map.put("data_source", source);
            }
            map.put("ab_info", abInfo);
            // A result is added only when it is non-null and non-empty, so an unset result leaves
            // the key out.
            if (result != null && !"".equals(result)) {
                map.put("result", result);
            }
            // String.valueOf of a long never returns null, so start_time and run_time are always
            // added.
            if (startTime != null) {
                map.put("start_time", startTime);
            }
            if (runTime != null) {
                map.put("run_time", runTime);
            }
            map.put("position", String.valueOf(position));
            LogHelper.logMapValue(LogHelper.putEntries(map, "contentid",
                    !TextUtils.isEmpty(contentId) ? contentId : "NA", "data_source", source),
                    "reportAbilityAcquireClickResult mapValue: ", map, "HiAnalyticsSyncOperationsStrategy");
            // eventId comes back from the builder, so it is the 991680039 written at the start of
            // run.
            strategy.reportEvent(0, eventId, map);
        }
    }
}
