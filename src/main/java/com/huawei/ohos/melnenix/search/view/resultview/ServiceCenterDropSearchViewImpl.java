/*
 * Wraps a ServiceFeatureAbilitySearchView that fills this layout and links it to an
 * AbilitySearchPresenter, which is given this view as its SearchResultCallback. Each
 * ServiceQueryResultRunnable holds a query and search type and calls the presenter's query when
 * run, unless it was cancelled or the presenter was garbage collected. onResult strips cards
 * without suggestions via removeEmptyCards and then dismisses the history menu. setLoading on
 * timeout shows an empty list. Disposables from onSuggestion are collected under a static lock
 * shared by all instances.
 */
package com.huawei.ohos.melnenix.search.view.resultview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.search.presenter.AbilitySearchPresenter;
import app.melnenix.util.UiUtil;
import view.search.result.listeners.SearchResultCallback;

import app.util.LogHelper;

import io.reactivex.rxjava3.disposables.Disposable;

import app.log.SearchLog;

import com.huawei.ohos.melnenix.search.model.server.SearchResultPack;
import com.huawei.ohos.melnenix.search.view.SearchServiceHistoryView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 描述 search结果处理展示
 */
public class ServiceCenterDropSearchViewImpl extends RelativeLayout
        implements SearchResultCallback {
    public static final Object LOCK = new Object();

    public List<ServiceQueryResultRunnable> queryRunnables = new ArrayList<ServiceQueryResultRunnable>(10);
    /**
     * No method here assigns it; callbacks read its current value as the query.
     */
    public String queryParameter = null;
    /**
     * Final and created once in the constructor.
     */
    public final ServiceFeatureAbilitySearchView searchResultView;
    public AbilitySearchPresenter presenter;
    public io.reactivex.rxjava3.disposables.CompositeDisposable dispatcher = new io.reactivex.rxjava3.disposables.CompositeDisposable();
    /**
     * Held weakly, so this view does not keep the history view alive.
     */
    public WeakReference<SearchServiceHistoryView> historyViewRef;
    /**
     * Defaults to 0 and is passed to removeEmptyCards with each result.
     */
    public int searchType;

    public ServiceCenterDropSearchViewImpl(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context context
     * @param attrs attrs
     */
    public ServiceCenterDropSearchViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchResultView = new ServiceFeatureAbilitySearchView(context);
        // Registers this wrapper as the inner view's callback.
        searchResultView.setDropSearchView(this);
        addView(searchResultView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        presenter = new AbilitySearchPresenter(this);
    }

    /**
     * 通知服务器查询结果超时
     *
     * @param timeOut timeOut
     */
    @Override
    public void setLoading(boolean timeOut) {
        LogHelper.logFlag("notifyServerSearchTimeOut timeOut=", timeOut, "ServiceCenterDropSearch");
        // Without a timeout the call only logs.
        if (!timeOut) {
            return;
        }

        if (searchResultView != null) {
            // On timeout an empty list is shown for the current query.
            searchResultView.setDataSource(new ArrayList<>(), queryParameter);
        }
    }

    /**
     * 添加到订阅集合
     *
     * @param suggestion 订阅
     */
    @Override
    public void onSuggestion(Disposable suggestion) {
        // The static LOCK serializes additions across every instance.
        synchronized (LOCK) {
            dispatcher.add(suggestion);
        }
    }

    /**
     * 收起输入法
     */
    @Override
    public void onEmpty() {
        // An empty result only hides the soft keyboard.
        UiUtil.hideInputMethod(getContext(), this);
    }

    /**
     * 处理查询结果
     *
     * @param searchResultPack SearchResultPack
     */
    @Override
    public void onResult(SearchResultPack searchResultPack) {
        // Captured when the result arrives, not when the query was issued.
        String query = this.queryParameter;

        if (searchResultView != null && searchResultPack != null) {
            // removeEmptyCards replaces the pack's card list in place and cancels the pending
            // loading announcement.
            searchResultView.removeEmptyCards(query, searchResultPack, searchType);
        }

        // Runs even when the pack is null, so the menu always closes after a result callback.
        dismissHistoryMenu();
    }

    public final void dismissHistoryMenu() {
        // Null until setSearchHistoryView is called; get returns null once the view is collected.
        if (historyViewRef != null) {
            SearchServiceHistoryView serviceHistoryView = historyViewRef.get();
            if (serviceHistoryView != null) {
                SearchLog.info("ServiceCenterDropSearch", "dismissHistoryMenu");
                serviceHistoryView.dismissMenu();
            }
        }
    }

    @Override
    public String getQueryParameter() {
        return queryParameter;
    }

    public SearchResultView getSearchResultView() {
        return searchResultView;
    }

    public void setSearchHistoryView(SearchServiceHistoryView historyView) {
        // Each call replaces the previous reference.
        this.historyViewRef = new WeakReference<>(historyView);
    }

    /**
     * Holds its presenter weakly, so a queued runnable does not keep the presenter alive.
     */
    public static class ServiceQueryResultRunnable implements Runnable {
        public int searchType;
        public String query;
        public AtomicBoolean cancelled = new AtomicBoolean(false);
        public WeakReference<AbilitySearchPresenter> presenterRef;

        /**
         * 构造函数
         *
         * @param query query
         * @param presenter presenter
         * @param searchType searchType
         */
        public ServiceQueryResultRunnable(String query, AbilitySearchPresenter presenter, int searchType) {
            this.query = query;
            this.searchType = searchType;
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void run() {
            try {
                // Cancellation only counts if set before run starts.
                if (cancelled.get()) {
                    SearchLog.info("ServiceCenterDropSearch", "GetQueryResultRunnable and query cancel, return");
                    return;
                }
                // Returns quietly once the presenter has been collected.
                if (this.presenterRef == null || this.presenterRef.get() == null) {
                    return;
                }
                presenterRef.get().query(query, searchType);
            } catch (Exception e) {
                // Exceptions are only logged, so run always returns normally to the executing
                // thread.
                SearchLog.error("ServiceCenterDropSearch", "GetQueryResultRunnable run exception");
            }
        }
    }
}
