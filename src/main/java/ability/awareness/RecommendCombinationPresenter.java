/*
 * Drives a tabbed recommendation area. loadRecommendData sends the cloud list to
 * RecommendPresenter on the thread pool, and RecommendMergeCallback filters the merged result with
 * filterValidData before passing it to showRecommendData. buildTabDatas creates or reuses one
 * recycler view, layout manager and adapter per tab and binds the card listeners, which call back
 * into isValidFaDetail and the view. Per-tab state sits in HashMaps keyed by tab name, while
 * tabNames holds the display order, so the list getters return values in tab order.
 */
package ability.awareness;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.expose.report.ReportUtil;
import app.presenter.RecommendPresenter;
import app.presenter.RecommendRefreshTask;

import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.LinkTypeEnum;
import com.huawei.abilitygallery.support.expose.entities.ReceiptTypeEnum;
import com.huawei.abilitygallery.support.expose.entities.RecommendV2Data;
import com.huawei.abilitygallery.support.strategy.cloud.bean.RecommendCombinationBean;
import com.huawei.abilitygallery.ui.adapter.RecommendCombinationAdapter;
import com.huawei.abilitygallery.ui.component.HorizontalOverScrollRecyclerView;
import com.huawei.abilitygallery.ui.view.MelnenixCardView;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

public class RecommendCombinationPresenter {
    public final RecommendView view;

    /**
     * Process-wide copy of the latest recommendation bean. LoadRecommendCacheTask writes it when
     * the cache file is read, and RecommendMergeCallback writes it after a merge; every presenter
     * instance sees the same value.
     */
    public static RecommendCombinationBean cachedBean;

    /**
     * The list currently shown. showRecommendData replaces it as a whole, and refreshTab reads it
     * by tab position.
     */
    public ArrayList<RecommendV2Data> recommendData = new ArrayList<>();

    /**
     * Tab names in display order. filterValidData and buildTabDatas each clear and refill it, and
     * collectByTab walks it to order the per-tab maps.
     */
    public ArrayList<String> tabNames = new ArrayList<>();

    public List<ExposeReportItem> exposeItems = new ArrayList<>();

    /**
     * Per-tab state keyed by tab name. Nothing here removes entries, so a tab that disappears
     * keeps its objects in these maps but drops out of the ordered getters once tabNames no longer
     * lists it.
     */
    public HashMap<String, RecommendV2Data> dataByTab = new HashMap<>();
    public HashMap<String, List<FaDetails>> faDetailsByTab = new HashMap<>();
    public HashMap<String, GridLayoutManager> layoutManagers = new HashMap<>();
    public HashMap<String, HorizontalOverScrollRecyclerView> recyclerViews = new HashMap<>();
    public HashMap<String, RecommendCombinationAdapter> adapters = new HashMap<>();

    public RecommendCombinationPresenter(RecommendView view) {
        this.view = view;
    }

    /**
     * Callbacks the presenter needs from its UI: factories for each tab's views, handlers for the
     * three card gestures, and setters for titles, data, exposure modules and visibility.
     */
    public interface RecommendView {
        void setTabTitleArray(String[] tabTitle);

        void faCardItemClick(int position, List<FaDetails> faDetailsList, MelnenixCardView cardView);

        void faCardLongClick(int position, FaDetails curFaDetails, HorizontalOverScrollRecyclerView recyclerView);

        void faCardDescClick(int position, List<FaDetails> faDetailsList, String tabName, MelnenixCardView cardView);

        HorizontalOverScrollRecyclerView newTabRecyclerView();

        GridLayoutManager newTabLayoutManager(String tabName);

        RecommendCombinationAdapter newTabAdapter(String tabName);

        String defaultColumnName();

        void setExposeModules(List<ExposeReportItem> exposeItem);

        void setRecommendV2Data(List<RecommendV2Data> recommendData);

        void dealViewWithData();

        void setRecommendViewVisibility(int code);
    }

    /**
     * Keeps, in input order, each entry that is non-null, has a non-empty tab name and has at
     * least one FaDetails, and rebuilds tabNames from the survivors. For example, from [A with 3
     * items, null, B with no items] only A is kept and tabNames becomes [A].
     */
    public final ArrayList<RecommendV2Data> filterValidData(List<RecommendV2Data> list) {
        ArrayList<RecommendV2Data> result = new ArrayList<>();
        tabNames.clear();
        for (RecommendV2Data curResult : list) {
            if (curResult == null || TextUtils.isEmpty(curResult.getTabName())
                || CollectionUtil.isEmpty(curResult.getFaDetailsList())) {
                FaLog.info("RecommendCombinationPresenter", "remove invalid RecommendV2Data" );
                continue;
            }
            tabNames.add(curResult.getTabName());
            result.add(curResult);
        }
        return result;
    }

    /**
     * refreshTab.
     *
     * @param position :position
     */
    public void refreshTab(int position) {
        // A position past the end returns silently; for example, 3 with three tabs shown.
        if (recommendData.size() <= position) {
            return;
        }
        String tabName = recommendData.get(position).getTabName();
        // Only tabs already built by buildTabDatas have an adapter, and their items are reset from
        // faDetailsByTab on every call.
        if (adapters.containsKey(tabName)) {
            adapters.get(tabName).setItems(faDetailsByTab.get(tabName));
            // Tab 0 only has its items set; every other tab is also told that its whole data set
            // changed.
            if (position != 0) {
                adapters.get(tabName).notifyDataSetChanged();
            }
        }
    }

    /**
     * Queries all recommend items for the given data in the background and shows the merged result.
     *
     * @param recommendDataList : recommendDataList
     */
    public void loadRecommendData(ArrayList<RecommendV2Data> recommendDataList) {
        // An empty or null list hides the whole area and starts no query.
        if (CollectionUtil.isEmpty(recommendDataList)) {
            FaLog.info("RecommendCombinationPresenter", "cloud data is invalid, hide view");
            view.setRecommendViewVisibility(View.GONE);
            return;
        }
        FaLog.info("RecommendCombinationPresenter",
                "start post to presenter, recommendDataList size: " + recommendDataList.size());

        RecommendPresenter recommendPresenter = RecommendPresenter.getInstance();
        RecommendMergeCallback mergeCallback = new RecommendMergeCallback(this);
        FaLog.info("RecommendPresenter", "Query all recommend items");
        if (CollectionUtil.isEmpty(recommendDataList)) {
            FaLog.error("RecommendPresenter", "recommendDataList is null");
            mergeCallback.onResult(null, -2);
        } else {
            // The query runs off the calling thread. Besides showing the merged list,
            // RecommendMergeCallback also refreshes cachedBean and the cache file.
            PriorityThreadPoolUtil.executor(
                    new RecommendRefreshTask(recommendPresenter, 2, recommendDataList, 20, mergeCallback));
        }
    }

    /**
     * The list is kept by reference as recommendData, which refreshTab indexes. An empty or null
     * result hides the area and leaves recommendData unchanged.
     */
    public final void showRecommendData(ArrayList<RecommendV2Data> recommendDataList) {
        if (CollectionUtil.isNotEmpty(recommendDataList)) {
            recommendData = recommendDataList;
            view.setRecommendV2Data(recommendDataList);
            view.dealViewWithData();
        } else {
            FaLog.error("RecommendCombinationPresenter", "get empty data, recommendCombinationView need gone");
            view.setRecommendViewVisibility(View.GONE);
        }
    }

    /**
     * Shared by the click listeners and reportRecommendBusinessClick. It returns true only for a
     * non-empty list, a position in 0..size-1 and a non-null element there; for example, position
     * 2 in a two-item list fails the range check. Each failure logs its own reason.
     */
    public final boolean isValidFaDetail(List<FaDetails> list, int position) {
        if (CollectionUtil.isEmpty(list)) {
            FaLog.error("RecommendCombinationPresenter", "faDetails is invalid");
            return false;
        }
        if (position < 0 || position >= list.size()) {
            FaLog.error("RecommendCombinationPresenter", "position is invalid");
            return false;
        }
        if (list.get(position) == null) {
            FaLog.error("RecommendCombinationPresenter", "curFaDetails is null");
            return false;
        }
        return true;
    }

    /**
     * Builds one page per tab, in the order of the list: its recycler view, layout manager and
     * adapter are made once per tab name and kept, so a later build with the same tabs reuses the
     * views that the pager already holds. Each build binds the card listeners to the tab's current
     * items and hands the tab titles and one exposure item per tab to the view.
     *
     * @param recommendDataList the tabs to show
     */
    public void buildTabDatas(List<RecommendV2Data> recommendDataList) {
        // Both lists are rebuilt from scratch on each call, so titles and exposure items follow
        // the given list in order and count.
        tabNames.clear();
        exposeItems.clear();
        for (RecommendV2Data tabData : recommendDataList) {
            String tabName = tabData.getTabName();
            // A tab with no column name gets the view's default, written back into the data object
            // itself.
            if (TextUtils.isEmpty(tabData.getColumnName())) {
                tabData.setColumnName(view.defaultColumnName());
            }
            List<FaDetails> faDetails = tabData.getFaDetailsList();
            tabNames.add(tabName);
            // If two tabs in one list share a name, they share one set of views and one adapter,
            // and the later tab's items win in faDetailsByTab.
            dataByTab.put(tabName, tabData);
            faDetailsByTab.put(tabName, faDetails);
            HorizontalOverScrollRecyclerView recyclerView = recyclerViews.get(tabName);
            if (recyclerView == null) {
                recyclerView = view.newTabRecyclerView();
                recyclerViews.put(tabName, recyclerView);
            }
            GridLayoutManager layoutManager = layoutManagers.get(tabName);
            if (layoutManager == null) {
                layoutManager = view.newTabLayoutManager(tabName);
                layoutManagers.put(tabName, layoutManager);
            }
            RecommendCombinationAdapter adapter = adapters.get(tabName);
            if (adapter == null) {
                adapter = view.newTabAdapter(tabName);
                adapters.put(tabName, adapter);
            }
            // The layout manager and adapter are set again even on reused views, so a reused view
            // always points at this tab's adapter.
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // TabAdapterBinder sets the tap listener and CardDescListenerBinder the description
            // listener, each capturing this build's item list. Optional.of runs each binder once
            // and would throw if newTabAdapter had returned null.
            Optional.of(adapter).ifPresent(new TabAdapterBinder(this, adapter, faDetails));
            Optional.of(adapter).ifPresent(new RecommendAdapterBinder(this, adapter, faDetails, recyclerView));
            Optional.of(adapter).ifPresent(new CardDescListenerBinder(this, adapter, faDetails, tabName));
            // One ExposeReportItem per tab keeps the exposure list the same length as tabNames.
            exposeItems.add(new ExposeReportItem());
        }
        view.setTabTitleArray(tabNames.toArray(new String[0]));
        view.setExposeModules(exposeItems);
    }

    public List<HorizontalOverScrollRecyclerView> getRecyclerViewList() {
        return collectByTab(recyclerViews);
    }

    public List<List<FaDetails>> getPageDatas() {
        return collectByTab(faDetailsByTab);
    }

    public List<RecommendCombinationAdapter> getRecommendAdapters() {
        return collectByTab(adapters);
    }

    public List<GridLayoutManager> getLayoutManagers() {
        return collectByTab(layoutManagers);
    }

    /**
     * Yields one value per entry of tabNames, in order, adding null where a name has no map entry.
     * This lets each getter line up with the tab titles by index.
     */
    private <T> List<T> collectByTab(HashMap<String, T> byTab) {
        List<T> result = new ArrayList<>();
        for (String tabName : tabNames) {
            result.add(byTab.get(tabName));
        }
        return result;
    }

    /**
     * Reports a tap on "more" of the recommendation column.
     *
     * @param columnName the column name
     */
    public void reportMore(String columnName) {
        // The column name is passed to ReportUtil together with a fixed page label.
        ReportUtil.reportClickMore("services discovery", columnName);
    }

    /**
     * Sends the promotion receipt of a tapped card that needs one.
     *
     * @param faDetailsList the tab's items
     * @param position the tapped position
     * @param cardView the tapped card
     */
    public void reportRecommendBusinessClick(List<FaDetails> faDetailsList, int position, MelnenixCardView cardView) {
        // A null card or an invalid position only logs; nothing is reported.
        if (cardView == null || !isValidFaDetail(faDetailsList, position)) {
            FaLog.error("RecommendCombinationPresenter", "reportRecommendBusinessClick card is invalid");
            return;
        }
        FaLog.info("RecommendCombinationPresenter", "reportRecommendCombinationCardBusinessClick");
        cardView.reportBusinessClick(ReceiptTypeEnum.PROMOTION.getType(), LinkTypeEnum.FA.getType());
    }
}
