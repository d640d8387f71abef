/*
 * Hosts a real-time search result view that fills this layout, and feeds it query results through
 * a QueryWordState presenter that receives this view as its callback. Each GetQueryResultRunnable,
 * when run, builds an RxJava observable from a QueryWordEmitter. The observable does its work on
 * the io scheduler under a five-second timeout and delivers to a QueryWordObserver on the main
 * thread. Through the AssociationResultCallback methods, the view then shows results (only while
 * showRealTimeView is set) or shows empty lists on timeout. Disposables passed to onSuggestion are
 * collected in one CompositeDisposable under a class-wide lock.
 */
package com.huawei.ohos.melnenix.search.view.resultview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.search.presenter.QueryWordEmitter;
import app.search.presenter.QueryWordObserver;
import app.search.presenter.QueryWordState;
import view.search.result.listeners.AssociationResultCallback;

import app.util.LogHelper;

import io.reactivex.rxjava3.disposables.Disposable;

import com.huawei.ohos.melnenix.search.model.server.QueryResultPack;
import com.huawei.ohos.melnenix.search.view.RealtimeSearchView;

import app.log.SearchLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 描述 search结果处理展示
 */
public class RealTimeSearchProcessingDataView extends RelativeLayout
        implements AssociationResultCallback {
    /**
     * Static, so one lock is shared by every instance of this view, not just this one.
     */
    public static final Object LOCK = new Object();

    /**
     * The capacity of 10 only presizes the list; it does not cap how many runnables it can hold.
     */
    public List<GetQueryResultRunnable> queryRunnables = new ArrayList<GetQueryResultRunnable>(10);
    /**
     * Starts null and no method here assigns it; whatever value it holds is paired with results in
     * onQueryResult and setLoading.
     */
    public String associationalWord = null;
    public RealtimeSearchView searchResultView;
    public QueryWordState presenter;
    /**
     * Gathers subscriptions from onSuggestion so they can be disposed together.
     */
    public io.reactivex.rxjava3.disposables.CompositeDisposable dispatcher = new io.reactivex.rxjava3.disposables.CompositeDisposable();

    /**
     * Defaults to false, so onQueryResult drops every result until setShowRealTimeView(true) is
     * called.
     */
    public boolean showRealTimeView;

    public RealTimeSearchProcessingDataView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context context
     * @param attrs attrs
     */
    public RealTimeSearchProcessingDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchResultView = new RealtimeSearchView(context);
        addView(searchResultView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // searchResultView is assigned before the presenter exists, so callbacks from the
        // presenter always find a child view to fill.
        presenter = new QueryWordState(this);
    }

    /**
     * 通知服务器查询结果超时
     *
     * @param timeOut timeOut
     */
    @Override
    public void setLoading(boolean timeOut) {
        LogHelper.logFlag("notifyServerSearchTimeOut timeOut=", timeOut, "RealTimeSearchProcessingDataView");
        // A false flag means no timeout happened, so the current display is left alone.
        if (!timeOut) {
            return;
        }
        setVisibility(View.VISIBLE);
        // On timeout the view becomes visible and gets empty card and suggestion lists for the
        // current word, replacing anything shown before.
        searchResultView.setDataSource(associationalWord, new ArrayList<>(),
                new ArrayList<>());
    }

    /**
     * 添加到订阅集合
     *
     * @param suggestion 订阅
     */
    @Override
    public void onSuggestion(Disposable suggestion) {
        // Guarded by the static LOCK, so additions from several threads or instances do not
        // interleave.
        synchronized (LOCK) {
            dispatcher.add(suggestion);
        }
    }

    /**
     * 处理查询出来的结果
     *
     * @param queryResultPack QueryResultPack
     */
    @Override
    public void onQueryResult(QueryResultPack queryResultPack) {
        // The word is read when the result arrives, so results are labelled with the current
        // associationalWord, not necessarily the word that was queried.
        String query = associationalWord;

        // Any of these three cases leaves visibility and content unchanged.
        if (!showRealTimeView || searchResultView == null || queryResultPack == null) {
            return;
        }

        setVisibility(View.VISIBLE);

        searchResultView.setDataSource(query, queryResultPack.getSearchCardInfos(),
                queryResultPack.getSuggestedWordList());
    }

    /**
     * 获取联想词
     *
     * @return 联想词
     */
    @Override
    public String getAssociationalWord() {
        return associationalWord;
    }

    /**
     * 获取searchResultView
     *
     * @return RealtimeSearchView
     */
    public RealtimeSearchView getSearchResultView() {
        return searchResultView;
    }

    /**
     * 点击关联词回调
     */
    public void setOnClickAssociativeWordListener(RealtimeSearchView.OnClickAssociativeWordListener listener) {
        // If searchResultView is null, the listener is dropped without error.
        if (searchResultView != null) {
            searchResultView.setOnClickAssociativeWordListener(listener);
        }
    }

    /**
     * Carries one query. The cancelled flag is atomic so another thread can cancel it before it
     * executes.
     */
    public static class GetQueryResultRunnable implements Runnable {
        public String query;
        public AtomicBoolean cancelled = new AtomicBoolean(false);
        public QueryWordState presenter;

        public GetQueryResultRunnable(String query, QueryWordState presenter) {
            this.query = query;
            this.presenter = presenter;
        }

        @Override
        public void run() {
            // Cancelling only helps before run starts; once the observable is subscribed, setting
            // the flag has no effect.
            if (cancelled.get()) {
                SearchLog.info("RealTimeSearchProcessingDataView", "GetQueryResultRunnable and query cancel, return");
                return;
            }
            if (presenter == null) {
                return;
            }
            // A null or empty query starts no request at all.
            if (!TextUtils.isEmpty(query)) {
                // The emitter is the observable's source. The chain runs it on an io thread,
                // errors if no item arrives within 5000 ms, and hands items or the error to
                // QueryWordObserver on the main thread.
                QueryWordEmitter emitter = new QueryWordEmitter(presenter, query);
                // 设置超时信息，5s
                io.reactivex.rxjava3.core.Observable.create(emitter).timeout(5000L, TimeUnit.MILLISECONDS)
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()) // 子线程执行
                        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()) // 主线程更新
                        .subscribe(new QueryWordObserver(presenter));
            }
        }
    }

    /**
     * Gates onQueryResult; setLoading ignores this flag.
     */
    public void setShowRealTimeView(boolean showRealTimeView) {
        this.showRealTimeView = showRealTimeView;
    }
}
