/*
 * Background task that reports a click on one service in an ability space detail view. It reads
 * the space name and id from the view, and the label, brief, version, package, module, ability
 * name, content id and data source from the clicked details. It puts them in an insertion-ordered
 * map, logs the map and stashes it as an analytics event.
 */
package app.gallery.ui.callbacks;

import android.text.TextUtils;

import app.expose.report.ReportUtil;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.view.AbilitySpaceDetailsView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.LinkedHashMap;
import java.util.Objects;

public class ClickSingleServiceRunnable extends PriorityRunnable {
    public final AbilitySpaceDetailsView view;
    public final FaDetails details;
    public ClickSingleServiceRunnable(AbilitySpaceDetailsView abilitySpaceDetailsView, FaDetails faDetails) {
        view = abilitySpaceDetailsView;
        details = faDetails;
    }

    @Override
    public void run() {
        FaLog.info("AbilitySpaceDetailsView", "reportClickSingleService");
        ReportUtil.getSessionId();
        final String abInfo = AbTestUtils.getAbInfo();
        final String name = view.mAbilitySpaceDetails.getName();
        final String formName = details.getFaLabel();
        // The numeric version code is turned into text, since the map holds only strings.
        final String versionCode = String.valueOf(details.getVersionCode());
        final String formDescription = details.getFaBrief();
        final String id = view.mAbilitySpaceDetails.getAbilitySpaceId();
        final String packageName = details.getPackageName();
        // The title and formName values both come from getFaLabel, so those two map entries always
        // carry the same text.
        final String title = details.getFaLabel();
        final String moduleName = details.getModuleName();
        final String abilityName = details.getAbilityName();
        String contentId;
        // An empty or null content id is reported as "NA": for example "" becomes "NA", while "c1"
        // is kept.
        if (TextUtils.isEmpty(details.getContentId())) {
            contentId = "NA";
        } else {
            contentId = details.getContentId();
        }
        String dataSource = details.getDataSource();
        HiAnalyticsSyncOperationsStrategy hiAnalytics = HiAnalyticsSyncOperationsStrategy.getInstance();
        Objects.requireNonNull(hiAnalytics);
        // LinkedHashMap keeps the put order, so the logged map lists its keys in the order written
        // here.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("session_id", ReportUtil.getSessionId());
        map.put("page_name", "service ability detail space");
        map.put("array_name", name);
        map.put("array_id", id);
        map.put("package_name", packageName);
        map.put("module_name", moduleName);
        map.put("ability_name", abilityName);
        map.put("title", title);
        map.put("form_description", formDescription);
        map.put("form_name", formName);
        map.put("version_code", versionCode);
        map.put("ab_info", abInfo);
        // Content id and data source are given to LogHelper along with the map rather than put
        // into it on this line; the map is then stashed.
        LogHelper.appendMapAndLog(
            LogHelper.putPairsAndNewBuilder(map, "contentid", TextUtils.isEmpty(contentId) ? "NA" : contentId,
                "data_source", dataSource),
            "reportAbilitySpaceClickSingleService mapValue: ", map, "HiAnalyticsSyncOperationsStrategy");
        hiAnalytics.stashEvent(0, 991680070, map);
    }
}
