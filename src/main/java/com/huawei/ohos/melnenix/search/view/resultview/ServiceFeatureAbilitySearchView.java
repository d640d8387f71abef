/*
 * Builds the search result page: a result list backed by SuggestionAdapter, and over it, in one
 * RelativeLayout, a no-result page; one of the two shows after each result. removeEmptyCards and
 * setDataSource both end in showResult. It cancels the pending loading announcement, hides
 * searchingView, copies and numbers the cards, hands them to the adapter and reports whether
 * anything was found. cardInfoList is the inherited searchCardInfos list itself, so the superclass
 * sees the same cards that are shown.
 */
package com.huawei.ohos.melnenix.search.view.resultview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.log.SearchLog;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.UiUtil;
import app.pc.core.StringResources;
import app.pc.core.ViewIds;

import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.model.server.SearchCardInfo;
import com.huawei.ohos.melnenix.search.model.server.SearchResultPack;
import com.huawei.ohos.melnenix.search.view.noresultview.SearchNoResultView;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The result page of a search (the drop search view's result view): the result cards in a list,
 * or, when nothing was found, the no-result page with the services picked instead. While a search
 * runs, SearchServiceActivity shows searchingView over it.
 */
public class ServiceFeatureAbilitySearchView extends SearchResultView {
    private static final String TAG = "ServiceFeatureAbilitySearchView";

    /**
     * Set in initViews, which the constructor of SearchResultView runs, so none of these fields
     * has an initializer.
     */
    public HwRecyclerView recyclerView;

    public SuggestionAdapter suggestionAdapter;

    public List<SearchCardInfo> cardInfoList;

    public View searchingView;

    /**
     * Search type of the last removeEmptyCards call. setDataSource does not change it, so its
     * report and no-result page reuse that value, or 0 before any.
     */
    public int searchType;

    /**
     * Announces the search for screen readers while searchingView is still shown.
     */
    public final Runnable accessibilityRunnable = new Runnable() {
        @Override
        public void run() {
            // Speaks only while searchingView is still visible. showResult removes this runnable
            // from the handler and hides that view, so a run that comes late stays silent.
            if (searchingView != null && searchingView.getVisibility() == VISIBLE) {
                searchingView.announceForAccessibility(UiUtil.getString(getContext(), StringResources.loading));
            }
        }
    };

    public ServiceFeatureAbilitySearchView(Context context) {
        super(context);
    }

    /**
     * Builds the result list and the no-result page inside the parent layout, then lets
     * SearchResultView find them and add the no-network banner below.
     */
    @Override
    public void initViews() {
        Context viewContext = getContext();
        RelativeLayout parent = new RelativeLayout(viewContext);
        parent.setId(ViewIds.parent);
        LinearLayout content = new LinearLayout(viewContext);
        content.setId(ViewIds.ll_content);
        content.setOrientation(LinearLayout.VERTICAL);
        SearchResultList resultList = new SearchResultList(viewContext);
        resultList.setId(ViewIds.search_result_list);
        content.addView(resultList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(content, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Starts hidden, on top of the content in the same RelativeLayout; showResult makes
        // exactly one of it and contentLayout visible.
        noResultView = new SearchNoResultView(viewContext);
        noResultView.setVisibility(GONE);
        parent.addView(noResultView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 gives the page whatever height the other children of this view
        // leave, such as the banner added afterwards by super.initViews.
        addView(parent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));
        recyclerView = resultList;
        // The inherited list is shared rather than copied, so filling cardInfoList in showResult
        // fills searchCardInfos too.
        cardInfoList = searchCardInfos;
        suggestionAdapter = new SuggestionAdapter(viewContext);
        resultList.setAdapter(suggestionAdapter);
        super.initViews();
    }

    /**
     * Hides the result list and the no-result page, so only the searching view shows.
     */
    public void hideOtherViews() {
        hideContent();
    }

    /**
     * Filters the pack's empty cards, then shows the cards, or the no-result page with the pack's
     * picks when no card is left.
     */
    @Override
    public void removeEmptyCards(String query, SearchResultPack searchResultPack, int searchType) {
        super.removeEmptyCards(query, searchResultPack, searchType);
        // A null pack returns after the superclass call, leaving the shown cards and searchType as
        // they were.
        if (searchResultPack == null) {
            return;
        }
        this.searchType = searchType;
        showResult(searchResultPack.getSearchCardInfos(), searchResultPack.getNoResultRecommendList(), query);
    }

    /**
     * Shows these cards for the query; no cards show the no-result page without picks.
     */
    public void setDataSource(List<SearchCardInfo> cards, String queryParameter) {
        // Passing null picks means an empty card list shows the no-result page with an empty pick
        // list.
        showResult(cards, null, queryParameter);
    }

    private void showResult(List<SearchCardInfo> cards, List<IndexableObject> picks, String query) {
        // Cancelling first keeps the loading announcement from being spoken after the results are
        // up.
        handler.removeCallbacks(accessibilityRunnable);
        if (searchingView != null) {
            searchingView.setVisibility(GONE);
        }
        // The shared list is cleared and refilled in place rather than replaced. Null cards leave
        // it empty, which leads to the no-result page below.
        cardInfoList.clear();
        if (cards != null) {
            cardInfoList.addAll(cards);
        }
        // Each card learns its row; for example, the third card gets 2.
        for (int i = 0; i < cardInfoList.size(); i++) {
            cardInfoList.get(i).setPositionInListView(i);
        }
        suggestionAdapter.queryWord = query;
        // The adapter gets its own copy of the cards, and notifyDataSetChanged rebinds every row.
        // Later changes to cardInfoList do not reach the adapter until the next showResult.
        suggestionAdapter.dataList.clear();
        suggestionAdapter.dataList.addAll(cardInfoList);
        suggestionAdapter.notifyDataSetChanged();
        SearchLog.info(TAG, "showResult cards=" + cardInfoList.size() + ", picks=" + (picks == null ? 0 : picks.size()));
        // The outcome is 1 when at least one card shows and 0 when none does; for example, a pack
        // with no cards left reports 0 with the current searchType and query.
        HiAnalyticsReporter.InstanceHolder.INSTANCE.reportSearchOutcome(cardInfoList.isEmpty() ? 0 : 1, searchType,
                query, null);
        if (cardInfoList.isEmpty()) {
            contentLayout.setVisibility(GONE);
            noResultView.setVisibility(VISIBLE);
            // A null pick list is turned into an empty one, so refreshUi always gets a list.
            noResultView.refreshUi(picks == null ? new ArrayList<>() : picks, searchType, query);
        } else {
            noResultView.setVisibility(GONE);
            contentLayout.setVisibility(VISIBLE);
        }
    }
}
