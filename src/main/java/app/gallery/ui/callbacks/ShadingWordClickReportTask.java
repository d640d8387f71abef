/*
 * Runs as a PriorityRunnable to report a search box click. It picks content, type and icon from
 * the search view's current hint, falling back to the search_service string with "0" for both
 * codes. It then stashes them with the session id under event 991680088, after logging the map
 * through LogHelper.
 */
package app.gallery.ui.callbacks;

import android.text.TextUtils;

import app.util.LogHelper;

import ability.resource.StringResources;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ReportUtil;
import com.huawei.abilitygallery.support.expose.entities.ShadingWord;
import com.huawei.abilitygallery.ui.view.HiSearchView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.LinkedHashMap;

/**
 * Reports a click on the search box as event 991680088.
 */
public class ShadingWordClickReportTask extends PriorityRunnable {
    public final HiSearchView hiSearchView;

    public ShadingWordClickReportTask(HiSearchView hiSearchView) {
        super();
        this.hiSearchView = hiSearchView;
    }

    @Override
    public void run() {
        super.run();
        String content = hiSearchView.getContext().getString(StringResources.search_service);
        // Defaults: content is the search_service string, with type "0" and icon "0".
        String type = "0";
        String icon = "0";
        // The hint is read once into a local, so both checks below see the same word.
        ShadingWord shadingWord = hiSearchView.currentHint;
        // A non-empty shading word replaces content and sets type "1".
        if (shadingWord != null && !TextUtils.isEmpty(shadingWord.getShadingWord())) {
            content = shadingWord.getShadingWord();
            type = "1";
        }
        // The mark id replaces icon on its own, even when the shading word is empty.
        if (shadingWord != null
                && !TextUtils.isEmpty(shadingWord.getShadingMarkId())) {
            icon = shadingWord.getShadingMarkId();
        }
        // Example: a hint with shading word "weather" and no mark id gives content "weather", type
        // "1" and icon "0".
        String sessionId = ReportUtil.getSessionId();
        HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
        FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportClickSearchEvent");
        // A LinkedHashMap keeps session_id and content first in the logged and stashed order.
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("session_id", sessionId);
        mapValue.put("content", content);
        LogHelper.logMapValue(LogHelper.putEntries(mapValue, "icon", icon, "type", type), "mapValue: ", mapValue,
                "HiAnalyticsSyncOperationsStrategy");
        // The map goes to stashEvent with 0 as its first argument.
        strategy.stashEvent(0, 991680088, mapValue);
    }
}
