/*
 * Priority task that reports a share-ability-space event through the sync-operations analytics
 * strategy singleton. It gathers the session id, the display page name for DeepLinkController, the
 * A/B info and the ability space id into an ordered map, and adds the button only when it is
 * non-empty. The map is then logged and sent with the fixed event id. An empty ability space id is
 * logged as an error and nothing is sent.
 */
package app.presenter;

import android.text.TextUtils;

import app.util.LogHelper;

import app.expose.report.ReportUtil;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.LinkedHashMap;

/**
 * 上报分享能力空间事件任务
 */
public class ReportShareAbilitySpaceTask extends PriorityRunnable {

    public final String button;

    public final String abilitySpaceId;

    /**
     * Only button and abilitySpaceId are kept; the controller argument is not stored.
     */
    public ReportShareAbilitySpaceTask(DeepLinkController controller, String button, String abilitySpaceId) {
        this.button = button;
        this.abilitySpaceId = abilitySpaceId;
    }

    @Override
    public void run() {
        String button = ReportShareAbilitySpaceTask.this.button;
        final String pageName = ReportUtil.lookupActivityDisplayName("DeepLinkController");
        String abInfo = AbTestUtils.getAbInfo();
        String sessionId = ReportUtil.getSessionId();
        AbilitySpaceDetails mAbilitySpaceDetails = new AbilitySpaceDetails();
        mAbilitySpaceDetails.setAbilitySpaceId(abilitySpaceId);
        HiAnalyticsSyncOperationsStrategy syncOperationsStrategy =
                HiAnalyticsSyncOperationsStrategy.getInstance();
        // TextUtils.isEmpty treats both null and "" as missing, so either one blocks the report.
        if (TextUtils.isEmpty(abilitySpaceId)) {
            FaLog.error("HiAnalyticsSyncOperationsStrategy", "report ability params error");
        } else {
            // LinkedHashMap keeps insertion order, so the logged map lists session_id, page_name,
            // array_id, ab_info, then button.
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("session_id", sessionId);
            map.put("page_name", pageName);
            map.put("array_id", abilitySpaceId);
            map.put("ab_info", abInfo);
            // A null or empty button leaves the key out entirely instead of sending an empty
            // value.
            if (!TextUtils.isEmpty(button)) {
                map.put("button", button);
            }
            LogHelper.logMapValue(map, LogHelper.newMessageBuilder("reportShareAbilitySpaceReceiver mapValue: "),
                    "HiAnalyticsSyncOperationsStrategy");
            syncOperationsStrategy.reportEvent(0, 991680047, map);
        }
    }
}
