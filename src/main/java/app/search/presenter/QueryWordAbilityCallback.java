/*
 * Handles a realtime ability search result for one query. It reports the call to analytics, turns
 * up to three qualifying entries into SearchResultItems stored on the shared QueryWordState, and
 * emits a QueryResultPack to the RxJava emitter only when the query still matches the view's
 * current association word. The state, request id, query word and emitter are captured at
 * construction, one instance per request, and a non-null emitter is completed at the end.
 */
package app.search.presenter;

import android.text.TextUtils;

import app.util.LogHelper;
import app.search.callback.SearchCallback;
import app.log.SearchLog;
import app.search.model.SearchResultItem;
import view.search.result.listeners.AssociationResultCallback;
import com.huawei.abilitygallery.util.CollectionUtil;
import app.melnenix.util.HiAnalyticsReporter;

import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.kit.entity.RealTimeSearchInfo;
import com.huawei.ohos.melnenix.search.model.server.QueryResultPack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 能力中心回调
 */
public final class QueryWordAbilityCallback implements SearchCallback {
    public final QueryWordState presenter;

    public final long requestId;

    public final String queryWord;

    public final io.reactivex.rxjava3.core.ObservableEmitter subscriber;

    public QueryWordAbilityCallback(QueryWordState queryWordState, long requestId, String queryWord, io.reactivex.rxjava3.core.ObservableEmitter subscriber) {
        this.presenter = queryWordState;
        this.requestId = requestId;
        this.queryWord = queryWord;
        this.subscriber = subscriber;
    }

    public final void onRealtimeSearchResult(int code, String message, Object result) {
        QueryWordState state = presenter;
        long requestId = this.requestId;
        String queryWord = this.queryWord;
        io.reactivex.rxjava3.core.Emitter emitter = this.subscriber;
        // result must be a non-null RealTimeSearchInfo, because its list is read below.
        RealTimeSearchInfo info = (RealTimeSearchInfo) result;
        // Throws NullPointerException before any work when no state was supplied.
        Objects.requireNonNull(state);
        // Reports the result code under the service name and request id before the result is
        // inspected.
        HiAnalyticsReporter.InstanceHolder.INSTANCE.reportServiceCall("abilityRealtimeSearch", requestId, code);
        List<IndexableObject> faBasicInfoList = info.getFaBasicInfoList();
        // Replaces the list on the shared state, so earlier abilities are dropped even when this
        // result is empty.
        state.abilities = new ArrayList<>(faBasicInfoList == null ? 0 : faBasicInfoList.size());
        if (!CollectionUtil.isEmpty(faBasicInfoList)) {
            LogHelper.logListSize(faBasicInfoList, LogHelper.startBuilder("result.size="), "QueryWordAbilityPresenterImpl");
            for (int index = 0; index < faBasicInfoList.size(); index++) {
                IndexableObject object = faBasicInfoList.get(index);
                // Null entries are skipped and do not count toward the limit of three.
                if (object != null) {
                    SearchResultItem item = new SearchResultItem(object);
                    item.queryWord = queryWord;
                    item.sourceType = 4;
                    SearchLog.info("QueryWordAbilityPresenterImpl",
                            LogHelper.startBuilder("getReserved4 :").append(object.getReserved4()).append(";ClickActionType=")
                            .append(object.getClickActionType()).toString());
                    // 只保留前3个reserved4为2或3的结果
                    if ((object.getReserved4() == 3 || object.getReserved4() == 2) && state.abilities.size() < 3
                            && state.abilities != null) {
                        // Entries whose reserved4 is 2 get ability type "5", while those with 3
                        // keep theirs.
                        if (object.getReserved4() != 3) {
                            object.setAbilityType("5");
                        }
                        // Position is the index within the kept list, e.g. the third kept entry
                        // gets 2 even if it was tenth in the input.
                        item.position = state.abilities.size();
                        item.kind = 2;
                        state.abilities.add(item);
                    }
                }
            }
        }
        List<String> suggestedWordList = info.getSuggestedWordList();
        // Without a view reference no pack is built, but the emitter still completes.
        WeakReference<AssociationResultCallback> viewReference = state.viewRef;
        QueryResultPack pack = null;
        if (viewReference != null) {
            AssociationResultCallback view = viewReference.get();
            String associationalWord = view != null ? view.getAssociationalWord() : null;
            // A stale response is dropped when its query differs from the view's word, and a
            // cleared view gives a null word, so any non-null query is dropped; a null query word
            // always passes.
            if (queryWord != null && !TextUtils.equals(queryWord, associationalWord)) {
                SearchLog.error("QueryWordAbilityPresenterImpl",
                        "notifyServerSearchResultAllDataChange(), queryWord != currentKeyword, return");
            } else {
                // Pairs the kept abilities with the suggested words, which may be null.
                pack = new QueryResultPack(state.abilities, suggestedWordList);
            }
        }
        if (pack != null && emitter != null) {
            emitter.onNext(pack);
        }
        // Completes even when nothing was emitted, so subscribers of a stale request see an empty
        // sequence.
        if (emitter != null) {
            emitter.onComplete();
        }
    }
}
