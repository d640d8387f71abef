/*
 * Acts as the abstract vertical base for a search result tab, holding the no-network banner, the
 * loading announcement and empty-card filtering shared by subclasses. Every constructor creates a
 * CopyOnWriteArrayList for cards, stores the context and calls initViews. initViews inflates the
 * no-network layout once and shows or hides it by current connectivity. setNoNetworkLl later
 * toggles that banner. removeEmptyCards rewrites a result pack to keep only cards that have
 * suggestions, and cancels any pending loadingAnnouncer on the main-thread handler.
 * onConfigurationChanged forwards to onConfigChanged, a hook that is empty here.
 */
package com.huawei.ohos.melnenix.search.view.resultview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ability.awareness.CommonUtil;
import app.pc.core.ViewIds;
import app.pc.core.LayoutIds;
import app.pc.core.StringResources;
import app.log.SearchLog;
import app.melnenix.util.UiUtil;
import app.melnenix.util.PcModeUtil;
import view.search.result.listeners.NetworkSettingClickListener;
import view.search.result.listeners.SearchResultCallback;

import app.search.model.BaseSearchItem;
import app.util.LogHelper;

import com.huawei.ohos.melnenix.search.model.server.SearchCardInfo;
import com.huawei.ohos.melnenix.search.model.server.SearchResultPack;
import com.huawei.ohos.melnenix.search.support.receiver.NetStateChangeReceiver;
import com.huawei.ohos.melnenix.search.view.noresultview.SearchNoResultView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description tab标签最外层的View
 */
public abstract class SearchResultView extends LinearLayout
        implements NetStateChangeReceiver.NetworkStateListener {

    /**
     * A CopyOnWriteArrayList lets iteration proceed on a snapshot while another thread modifies
     * the list.
     */
    public List<SearchCardInfo> searchCardInfos;
    public RelativeLayout noNetworkLayout;
    public SearchNoResultView noResultView;
    public View loadingView;
    public SearchResultCallback dropSearchView;
    public Context context;
    public RelativeLayout parentLayout;
    public LinearLayout contentLayout;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread built
     * the view.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The visibility check runs when the runnable executes, so a delayed post announces nothing if
     * loading was hidden meanwhile.
     */
    public Runnable loadingAnnouncer = new Runnable() {
        @Override
        public void run() {
            if (loadingView != null && loadingView.getVisibility() == VISIBLE) {
                loadingView.announceForAccessibility(UiUtil.getString(getContext(), StringResources.loading));
            }
        }
    };

    public SearchResultView(Context context) {
        super(context);
        searchCardInfos = new CopyOnWriteArrayList<SearchCardInfo>();
        this.context = context;
        initViews();
    }

    public SearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchCardInfos = new CopyOnWriteArrayList<SearchCardInfo>();
        this.context = context;
        initViews();
    }

    public SearchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        searchCardInfos = new CopyOnWriteArrayList<SearchCardInfo>();
        this.context = context;
        initViews();
    }

    public void onConfigChanged() {
    }

    public void addNoNetworkView() {
        // Guards against inflating the no-network layout a second time.
        if (noNetworkLayout != null) {
            // 说明已经加过了。
            return;
        }
        // Passing this as root attaches the inflated layout as a child, so the findViewById calls
        // below search it.
        inflate(getContext(), LayoutIds.search_no_network, this);
        noNetworkLayout = findViewById(ViewIds.no_network_ll);
        findViewById(ViewIds.no_internet_configure).setOnClickListener(new NetworkSettingClickListener(this));
        // Starts hidden; initViews then sets the real state from connectivity.
        noNetworkLayout.setVisibility(View.GONE);
    }

    /**
     * loadingView and noResultView are never set in this class, so each view is null-checked
     * before hiding it.
     */
    public void hideContent() {
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (noResultView != null) {
            noResultView.setVisibility(View.GONE);
        }
    }

    public void initViews() {
        // These lookups run during construction and only find children already present, so they
        // may return null.
        parentLayout = findViewById(ViewIds.parent);

        contentLayout = findViewById(ViewIds.ll_content);

        setOrientation(LinearLayout.VERTICAL);

        addNoNetworkView();
        // Connectivity is read through the provider context rather than this view's context.
        boolean isNetworkConnected = PcModeUtil.isNetworkConnected(CommonUtil.getProviderContext());
        setNoNetworkLl(isNetworkConnected);
    }

    /**
     * 移除没有建议项的卡片，并取消加载播报
     *
     * @param query query
     * @param searchResultPack searchResultPack
     * @param searchType searchType
     */
    public void removeEmptyCards(String query, SearchResultPack searchResultPack, int searchType) {
        // A null pack leaves everything untouched, including any pending loading announcement.
        if (searchResultPack == null) {
            return;
        }
        List<SearchCardInfo> searchCardInfos = searchResultPack.getSearchCardInfos();
        // The capacity of 10 only presizes the list.
        ArrayList<SearchCardInfo> filteredCardInfos = new ArrayList<>(10);
        if (searchCardInfos != null) {
            // Size is read once, so if the list shrinks mid-loop, get throws. For example, size 3
            // is read, the list drops to 2, and get(2) fails; the catch then empties the kept
            // cards.
            try {
                int size = searchCardInfos.size();
                for (int index = 0; index < size; index++) {
                    SearchCardInfo info = searchCardInfos.get(index);
                    if (info == null) {
                        SearchLog.error("Utilities", "removeEmptyCard searchCardInfo null");
                    } else {
                        List<BaseSearchItem> suggestionList = info.getSuggestionList();
                        // Null cards are logged and dropped, and cards with a null or empty
                        // suggestion list are dropped as well.
                        if (suggestionList != null && suggestionList.size() > 0) {
                            filteredCardInfos.add(info);
                        }
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                SearchLog.error("Utilities", "removeEmptyCard IndexOutOfBoundsException");
                filteredCardInfos.clear();
            }
        }
        // The pack's list is always replaced, so a null source list becomes an empty list.
        searchResultPack.setSearchCardInfos(filteredCardInfos);
        // Results have arrived, so any queued loading announcement is withdrawn.
        handler.removeCallbacks(loadingAnnouncer);
    }

    /**
     * 配置改变
     *
     * @param newConfig 新配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onConfigChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch event stops touches from reaching views behind this one.
        return true;
    }

    /**
     * 设置DropSearchView
     *
     * @param dropSearchView dropSearchView
     */
    public void setDropSearchView(SearchResultCallback dropSearchView) {
        this.dropSearchView = dropSearchView;
    }

    /**
     * 设置无网状态
     *
     * @param isNetWorkConnected isNetWorkConnected
     */
    public void setNoNetworkLl(boolean isNetWorkConnected) {
        LogHelper.logFlag("setNoNetworkLl: isNetWorkConnected: ", isNetWorkConnected, "SV");
        // Without the inflated banner there is nothing to toggle, so the call only logs.
        if (noNetworkLayout == null) {
            SearchLog.info("SV", "setNoNetworkLl no_network_ll is null");
            return;
        }
        // Connected hides the banner; disconnected shows it.
        noNetworkLayout.setVisibility(isNetWorkConnected ? GONE : VISIBLE);
    }

    public void setViewMatchParent(View view) {
        if (view != null) {
            // Replaces any existing params with plain ViewGroup.LayoutParams at MATCH_PARENT in
            // both dimensions.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
