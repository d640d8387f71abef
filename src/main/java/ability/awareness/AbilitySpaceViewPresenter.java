/*
 * Builds analytics events for clicks and shares on an ability space and stashes them through the
 * HiAnalyticsSyncOperationsStrategy singleton. Click reports run on the priority thread pool,
 * while share reports run on the calling thread. Both send an event only when
 * strategy.checkAbilitySpaceParams accepts the details. The nested UiResultCallback hands each
 * string result to an AbilitySpaceResultHandler on the UI thread, holding the view only through a
 * weak reference.
 */
package ability.awareness;

import android.text.TextUtils;

import app.util.LogHelper;
import ability.form.callback.SimpleResultCallback;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ReportUtil;
import app.expose.report.model.TimedExposeRecord;
import app.gallery.ui.callbacks.AbilitySpaceResultHandler;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.ui.view.AbilitySpaceDetailsView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

/**
 * abilitySpace ViewPresenter
 *
 *
 */
public class AbilitySpaceViewPresenter {
    /**
     * The view passed at construction; neither report method reads it.
     */
    public AbilitySpaceDetailsView view;

    public AbilitySpaceViewPresenter(AbilitySpaceDetailsView abilitySpaceView) {
        view = abilitySpaceView;
    }


    /**
     * report Click
     *
     * @param result   String
     * @param details  AbilitySpaceDetails
     * @param position int
     *
     */
    public void reportClick(String result, AbilitySpaceDetails details, int position) {
        // Null details is logged and dropped before any work is queued, since the runnable reads
        // details on the pool thread.
        if (details == null) {
            FaLog.error("AbilitySpaceViewPresenter", "click the report parameter is empty");
            return;
        }
        String data = (TextUtils.isEmpty(details.getContentId())) ? "NA" : details.getContentId();

        // The event is built and stashed after reportClick returns, and the getters on details are
        // called at that later time.
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {

            @Override
            public void run() {
                String abInfo = AbTestUtils.getAbInfo();
                // page_name comes from a lookup keyed by this class's name, whereas reportShare
                // takes the page name from its caller.
                String viewName = ReportUtil.lookupActivityDisplayName("AbilitySpaceViewPresenter");
                String sessionId = ReportUtil.getSessionId();
                String source = details.getDataSource();
                HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
                String.valueOf(0L);
                String.valueOf(0L - 0L);
                if (strategy.checkAbilitySpaceParams(details)) {
                    // LinkedHashMap keeps insertion order, so the logged and stashed keys appear
                    // in the order they are put here.
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    map.put("session_id", sessionId);
                    map.put("page_name", viewName);
                    // contentid falls back to "NA" for a null or empty id; for example "" gives
                    // "NA" and "c1" stays "c1".
                    String contentId = "NA";
                    if (details != null) {
                        map.put("array_name", details.getName());
                        map.put("array_id", details.getAbilitySpaceId());
                        map.put("form_description", "NA");
                        map.put("data_source", source);
                    }
                    map.put("ab_info", abInfo);
                    if (!TextUtils.isEmpty(details.getContentId())) {
                        contentId = details.getContentId();
                    }
                    // The result key is left out of the map when result is null or empty; it is
                    // never sent as an empty value.
                    if (!TextUtils.isEmpty(result) && !"".equals(result)) {
                        map.put("result", result);
                    }
                    // position is sent as its decimal string, so 3 becomes "3".
                    map.put("position", String.valueOf(position));
                    map.put("contentid", contentId);
                    LogHelper.appendMapAndLog(map, LogHelper.putAndCreateBuilder(map, "data_source", source,
                            "reportAbilityAddLaunchClickResult mapValue: "), "HiAnalyticsSyncOperationsStrategy");
                    // Stashes the click event under id 991680041; reportShare uses 991680046.
                    strategy.stashEvent(0, 991680041, map);
                }
            }
        });
    }

    /**
     * reportShare
     *
     * @param viewName  String
     * @param details   AbilitySpaceDetails
     * @param shareType int
     *
     */
    public void reportShare(String viewName, AbilitySpaceDetails details, int shareType) {
        // details must be non-null here, because getContentId is called on it at once with no
        // guard.
        String abInfo = AbTestUtils.getAbInfo();
        String sessionId = ReportUtil.getSessionId();
        String data = (TextUtils.isEmpty(details.getContentId())) ? "NA" : details.getContentId();
        String source = details.getDataSource();
        HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
        String.valueOf(0L);
        String.valueOf(0L - 0L);
        if (strategy.checkAbilitySpaceParams(details)) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            // data is already "NA" when the content id is empty, so this check yields the same
            // value.
            map.put("contentid", TextUtils.isEmpty(data) ? "NA" : data);
            map.put("data_source", source);
            map.put("type", String.valueOf(shareType));
            map.put("session_id", sessionId);
            map.put("page_name", viewName);
            map.put("array_name", details.getName());
            map.put("array_id", details.getAbilitySpaceId());
            map.put("form_description", "NA");
            // ab_info and data_source go in through LogHelper.putPair, and the map is logged with
            // the share prefix before it is stashed.
            LogHelper.logWithPrefix(LogHelper.putPair(map, "data_source", source, "ab_info", abInfo),
                    "shareAbilitySpaceSender mapValue: ", map, "HiAnalyticsSyncOperationsStrategy");
            // Stashed on the caller's thread under event id 991680046.
            strategy.stashEvent(0, 991680046, map);
        }
    }

    /**
     * Forwards each item result to the UI thread. The weak reference lets the view be collected
     * while a result is pending.
     */
    public static class UiResultCallback implements SimpleResultCallback {
        public WeakReference<AbilitySpaceDetailsView> viewRef;
        /**
         * Passed unchanged to each AbilitySpaceResultHandler that is created.
         */
        public TimedExposeRecord.Builder callback;

        public UiResultCallback(TimedExposeRecord.Builder builder, AbilitySpaceDetailsView view) {
            callback = builder;
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onItem(Object object, int shadowDetailsSize) {
            // The item must be a String; any other type throws ClassCastException.
            String result = (String) object;
            // When the view has been collected, the result is dropped without logging.
            if (viewRef.get() != null) {
                ViewUtils.runOnUiThread(
                        new AbilitySpaceResultHandler(viewRef.get(), result, shadowDetailsSize, callback));
            }
        }
    }
}
