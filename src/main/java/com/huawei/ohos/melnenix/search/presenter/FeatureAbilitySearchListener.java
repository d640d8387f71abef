/*
 * Turns the reply to an ability search into a SearchResultPack and passes it to an RxJava emitter,
 * after reporting how long the search took and its result code. The presenter both builds the
 * cards and holds a weak reference to the current view. The pack is emitted only when that view is
 * still alive and its query parameter still matches the query this listener was created for, so a
 * late reply to an older query is dropped. A null reply yields an empty pack. The emitter, when
 * present, is completed on every call, so one listener serves one search.
 */
package com.huawei.ohos.melnenix.search.presenter;

import android.text.TextUtils;

import app.log.SearchLog;
import app.search.presenter.AbilitySearchPresenter;
import app.search.callback.SearchResultListener;
import app.melnenix.util.HiAnalyticsReporter;
import view.search.result.listeners.SearchResultCallback;

import io.reactivex.rxjava3.core.ObservableEmitter;

import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.kit.entity.SearchResultInfo;
import com.huawei.ohos.melnenix.search.model.server.SearchCardInfo;
import com.huawei.ohos.melnenix.search.model.server.SearchResultPack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FeatureAbilitySearchListener implements SearchResultListener<SearchResultInfo> {
    
    public final AbilitySearchPresenter presenter;
    
    /**
     * Wall-clock millisecond time when the search began; onResult subtracts it from the current
     * time to get the reported cost.
     */
    public final long startTime;

    /**
     * Query this listener answers; a null value skips the stale-query check in onResult.
     */
    public final String userQuery;
    
    public final ObservableEmitter emitter;
    
    public FeatureAbilitySearchListener(final AbilitySearchPresenter presenter, long startTime, String userQuery,
                                        final ObservableEmitter emitter) {
        this.presenter = presenter;
        this.startTime = startTime;
        this.userQuery = userQuery;
        this.emitter = emitter;
    }
    
    @Override
    public void onResult(int resultCode, String errorMsg, SearchResultInfo searchResultInfo) {
        HiAnalyticsReporter reporter = HiAnalyticsReporter.InstanceHolder.INSTANCE;
        // Cost in milliseconds, e.g. a start of 1000 and a reply at 1350 report "350".
        long costTime = System.currentTimeMillis() - startTime;
        // Insertion order keeps the keys in the order time, resultCode, errorMsg when the event is
        // sent.
        LinkedHashMap<String, String> eventMap = new LinkedHashMap<>(16);
        eventMap.put("time", String.valueOf(costTime));
        eventMap.put("resultCode", String.valueOf(resultCode));
        eventMap.put("errorMsg", errorMsg);
        reporter.sendEvent(1, "1003", eventMap);
        reporter.reportServiceCall("abilitySearch", startTime, resultCode);
        SearchResultPack resultPack;
        if (searchResultInfo == null) {
            // A null reply still emits an empty pack, so subscribers see empty lists rather than
            // nothing.
            resultPack = new SearchResultPack(new ArrayList<>(), new ArrayList<>());
        } else {
            // 解析结果
            List<SearchCardInfo> resultList = presenter.buildCards(userQuery, searchResultInfo.getResultList());
            // 没有结果时的推荐结果
            List<IndexableObject> noResultRecommendList = searchResultInfo.getNoResultRecommendList();
            WeakReference<SearchResultCallback> viewReference = presenter.viewRef;
            SearchResultCallback queryView = viewReference != null ? viewReference.get() : null;
            if (queryView != null) {
                String queryParameter = queryView.getQueryParameter();
                // Drops the reply if the user has typed something else since the search started;
                // e.g. a reply for "ca" arriving while the view shows "cat" is discarded.
                if (userQuery == null || TextUtils.equals(userQuery, queryParameter)) {
                    resultPack = new SearchResultPack(resultList, noResultRecommendList);
                } else {
                    SearchLog.error("FeatureAbilityPresenterImpl",
                            "notifyServerSearchResultAllDataChange(), queryWord != currentKeyword, return");
                    resultPack = null;
                }
            } else {
                // With no live view there is nothing to show, so nothing is emitted, but the
                // emitter is still completed below.
                resultPack = null;
            }
        }
        // 发送结果
        if (resultPack != null && emitter != null) {
            emitter.onNext(resultPack);
        }
        // Completion is sent whether or not a pack was emitted, so a subscriber waiting on the
        // stream always finishes.
        if (emitter != null) {
            emitter.onComplete();
        }
    }
}
