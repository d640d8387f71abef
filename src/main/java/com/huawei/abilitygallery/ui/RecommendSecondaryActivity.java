/*
 * Shows a tabbed secondary page of recommended cards, one tab per RecommendV2Data in the launching
 * intent. onCreate must run loadData before initView: loadData reads the list, the source, the
 * start tab and the column name, and initView uses them for the toolbar title and for
 * attachDataToView, which builds one RecommendSecondaryView per tab and binds them to the pager
 * adapter. Exposure reporting follows the pager adapter through pause and resume. finish reports
 * each tab's items, then schedules releaseViews, which hands form caches to FormInstanceManager
 * and drops the view list.
 */
package com.huawei.abilitygallery.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.expose.report.ActivityLifecycleTracker;
import app.expose.report.ReportUtil;
import app.expose.report.model.CardDetail;
import app.presenter.RecommendPresenter;
import app.cache.service.FormInstanceManager;
import app.listener.FaDetailsFormConsumer;
import ability.myadded.RecyclerViewScrollManager;
import ability.myadded.ScrollManager;
import ability.myadded.ScrollViewScrollManager;
import ability.resource.ViewIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.StyleRes;

import com.huawei.abilitygallery.support.expose.entities.RecommendV2Data;
import com.huawei.abilitygallery.ui.adapter.BaseAdapter;
import com.huawei.abilitygallery.ui.adapter.RecommendSecondaryPagerAdapter;
import com.huawei.abilitygallery.ui.view.CustomScrollViewPager;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.ui.view.RecommendSecondaryView;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUtil;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;

import huawei.android.widget.HwToolbar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * the activity of Recommend Secondary
 *
 */
public class RecommendSecondaryActivity extends BaseActivity {
    /**
     * the default index.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Log tag; releaseViews also uses it as the key for cached form instances.
     */
    private static final String TAG = "RecommendSecondaryActivity";
    private static final int DEFAULT_PAGE_POS = 0;
    private HwToolbar hwToolbar;
    private RelativeLayout mainView;
    private HwSubTabWidget hwSubTabWidget;
    private CustomScrollViewPager viewPager;
    /**
     * Null when the intent had no usable list; set that way by loadData so attachDataToView stops
     * early.
     */
    private ArrayList<RecommendV2Data> recommendV2DataList;
    private List<RecommendSecondaryView> viewList = new ArrayList<>();
    private String mColumnName;
    private String dataSource;
    /**
     * Lets onResume skip exposure on the resume that directly follows onCreate.
     */
    private boolean isFirstIntoResume = true;
    /**
     * Tab to open first, read from "recommend_tab_index"; it marks the initially current view and
     * positions the pager.
     */
    private int currentIndex = DEFAULT_PAGE_POS;
    private RecommendSecondaryPagerAdapter mPagerAdapter;

    /**
     * set total card data to view
     */
    private void attachDataToView() {
        // Rebuilds tabs and pages from scratch, so it can run again without leaving duplicates:
        // the list and the sub-tabs are cleared first. The tab bar is hidden when there is one
        // tab. Example: three tabs and currentIndex 2 show the bar, give the third view the
        // current flag, and move the pager to page 2. The sub-tab at index 0 is still the one
        // added as selected; setCurrentPageItem then moves to currentIndex.
        if (hwSubTabWidget == null || viewPager == null) {
            FaLog.error(TAG, "attachDataToView hwSubTabWidget or viewPager is null");
            return;
        }
        if (CollectionUtil.isEmpty(recommendV2DataList)) {
            FaLog.error(TAG, "attachDataToView recommendDetailsDataList is null");
            return;
        }
        if (recommendV2DataList.size() <= 1) {
            hwSubTabWidget.setVisibility(View.GONE);
        } else {
            hwSubTabWidget.setVisibility(View.VISIBLE);
        }
        if (!CollectionUtil.isEmpty(viewList)) {
            viewList.clear();
        }
        hwSubTabWidget.removeAllSubTabs();
        for (int index = 0; index < recommendV2DataList.size(); index++) {
            RecommendV2Data recommendV2Data = recommendV2DataList.get(index);
            HwSubTab hwSubTab = hwSubTabWidget.newSubTab(recommendV2Data.getTabName());
            hwSubTabWidget.addSubTab(hwSubTab, index == DEFAULT_INDEX);
            RecommendSecondaryView recommendSecondaryView = new RecommendSecondaryView(
                    new WeakReference<>(this).get(), recommendV2Data.getFaDetailsList(),
                    index == currentIndex, dataSource);
            recommendSecondaryView.setTabName(recommendV2Data.getTabName());
            recommendSecondaryView.setPageName(recommendV2Data.getColumnName());
            recommendSecondaryView.setMainView(mainView);
            viewList.add(recommendSecondaryView);
        }
        // viewList is passed to the adapter, so both share one list; releaseViews later clears it
        // and notifies the adapter.
        mPagerAdapter = new RecommendSecondaryPagerAdapter(hwSubTabWidget, viewPager, viewList, mColumnName);
        viewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.setLastPagePos(currentIndex);
        mPagerAdapter.setCurrentPageItem(currentIndex);
    }

    private void initView() {
        hwToolbar = findViewById(ViewIds.hwToolBar);
        mainView = findViewById(ViewIds.root_layout);
        hwSubTabWidget = findViewById(ViewIds.hwSubTabWidget);
        viewPager = findViewById(ViewIds.viewPager);
        PhoneViewUtils.setActionBar(this, hwToolbar, mColumnName);
        NotchUtil.setNotchFlag(this);
        ResourceUtil.disableOrientationType(RecommendSecondaryActivity.this);
        NotchUtil.setScreenAdaptationListener(this, findViewById(ViewIds.contentLayout), true);
        attachDataToView();
        // The HiSuggestion exposure report runs on the priority pool, off the UI thread.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                RecommendPresenter.getInstance().exposeReportForHiSuggestion();
            }
        });
    }

    private void loadData() {
        Intent intent = getIntent();
        if (intent == null) {
            FaLog.error(TAG, "loadData intent is null");
            return;
        }
        try {
            recommendV2DataList = intent.getParcelableArrayListExtra("recommend_secondary_details");
            // A missing or empty list, or a null first entry, discards the whole list.
            if (CollectionUtil.isEmpty(recommendV2DataList) || recommendV2DataList.get(DEFAULT_INDEX) == null) {
                FaLog.error(TAG, "recommendV2DataList is null");
                recommendV2DataList = null;
                return;
            }

            // Each tab's FaDetails list goes through FaDetailsFormConsumer before any view is
            // built; null entries and empty lists are skipped.
            for (RecommendV2Data recommendV2Data : recommendV2DataList) {
                if (recommendV2Data == null || CollectionUtil.isEmpty(recommendV2Data.getFaDetailsList())) {
                    continue;
                }
                recommendV2Data.getFaDetailsList().forEach(FaDetailsFormConsumer.instance);
            }
            dataSource = intent.getStringExtra("data_source");
            currentIndex = intent.getIntExtra("recommend_tab_index", DEFAULT_PAGE_POS);
            // Runs after currentIndex is read, so the report name is that of the opening tab. An
            // index past the list end throws IndexOutOfBoundsException, caught below, which leaves
            // mColumnName unset.
            setReportPageName();
            if (recommendV2DataList.get(DEFAULT_INDEX) != null
                    && !TextUtils.isEmpty(recommendV2DataList.get(DEFAULT_INDEX).getColumnName())) {
                mColumnName = recommendV2DataList.get(DEFAULT_INDEX).getColumnName();
            }
            // Without a column name on the first tab, the title falls back to the "recommend"
            // string resource.
            if (TextUtils.isEmpty(mColumnName)) {
                mColumnName = getString(StringResources.recommend);
            }
        } catch (IndexOutOfBoundsException e) {
            FaLog.error(TAG, "loadData get recommendDetailsDataList IndexOutOfBoundsException");
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "intent BadParcelableException");
        }
    }

    private void setReportPageName() {
        // "NA" is reported when the tab at currentIndex is null or has an empty name.
        String reportPageName = "NA";
        if (recommendV2DataList.get(currentIndex) != null
                && !TextUtils.isEmpty(recommendV2DataList.get(currentIndex).getTabName())) {
            reportPageName = recommendV2DataList.get(currentIndex).getTabName();
        }
        ActivityLifecycleTracker.userCenterPageName = reportPageName;
    }

    /**
     * release RecommendSecondaryView
     */
    public void releaseViews() {
        // After this runs viewList is null, and later callers guard against that. Any view that
        // has an adapter hands that adapter's formDataCache to FormInstanceManager under TAG
        // before the list is cleared.
        if (viewList != null) {
            for (RecommendSecondaryView view : viewList) {
                if (view != null && view.getAdapter() != null) {
                    FormInstanceManager.getInstance().putFormInstances(TAG, view.getAdapter().formDataCache);
                }
            }
            viewList.clear();
            viewList = null;
            if (mPagerAdapter != null) {
                mPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void finish() {
        // With no views there is nothing to report, so the activity finishes at once.
        if (CollectionUtil.isEmpty(viewList)) {
            FaLog.error(TAG, "viewList is empty");
            super.finish();
            return;
        }
        // Tab names come from recommendV2DataList at the same index, since attachDataToView built
        // one view per list entry in order.
        for (int index = 0; index < viewList.size(); index++) {
            RecommendSecondaryView recommendSecondaryView = viewList.get(index);
            if (recommendSecondaryView == null) {
                continue;
            }
            String tabName = recommendV2DataList.get(index).getTabName();
            BaseAdapter adapter = recommendSecondaryView.adapter;
            if (adapter == null || CollectionUtil.isEmpty(adapter.getItems())) {
                FaLog.error("RecommendSecondaryView", "adapter or adapter items is null");
                continue;
            }

            List recommendDetailsData = recommendSecondaryView.adapter.getItems();
            RecommendPresenter.getInstance().exposeDynamicRecommendItems(tabName,
                    ReportUtil.lookupActivityDisplayName("RecommendSecondaryView"),
                    recommendDetailsData, null);
        }
        // Views are released 1.5 s later, after the exposure calls above, not during finish.
        ViewUtils.runOnUiThreadDelay(this::releaseViews, 1500L);
        super.finish();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The activity handles the change itself. It reapplies the notch flag, toolbar padding and
        // orientation lock, lets each page adapt, and reselects the last page the adapter
        // recorded.
        super.onConfigurationChanged(newConfig);
        NotchUtil.setNotchFlag(this);
        PhoneScreenUiUtil.adaptToolbarPadding(this, hwToolbar);
        ResourceUtil.disableOrientationType(this);
        if (CollectionUtil.isNotEmpty(viewList)) {
            viewList.forEach(RecommendSecondaryView::adaptDeviceType);
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.setCurrentPageItem(mPagerAdapter.getLastPagePos());
        }
        // The form manager container is optional in the layout, so it is adapted only when
        // present.
        FormManagerContainer container = findViewById(ViewIds.formManagerContainer);
        if (container != null) {
            container.adaptDeviceType();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(StyleRes.TranslucentActionBarActivityStyle);
        ScreenUtil.initWindow(this, true);
        setContentView(LayoutResources.recommend_secondary_activity);
        super.setBackGround(findViewById(ViewIds.backGroundView));
        loadData();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the last page position is posted on the default EventBus as a String.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPagerAdapter != null) {
                EventBus.getDefault().post(String.valueOf(mPagerAdapter.getLastPagePos()));
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The position is posted for every menu item, not only home; for home it is posted after
        // onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        if (mPagerAdapter != null) {
            EventBus.getDefault().post(String.valueOf(mPagerAdapter.getLastPagePos()));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPagerAdapter != null) {
            // Ends exposure for visible items; onResume restarts it.
            mPagerAdapter.endExposureCurrentVisibleItems(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation adds no exposure; later resumes pair with onPause.
        if (isFirstIntoResume) {
            isFirstIntoResume = false;
            return;
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.addExposureCurrentVisibleItems();
        }
    }

    @Override
    public void smoothScrollToTop() {
        if (CollectionUtil.isEmpty(viewList)) {
            FaLog.info(TAG, "view list is empty");
            return;
        }
        // Guards against a pager position past the end of viewList.
        if (viewList.size() <= viewPager.getCurrentItem()) {
            FaLog.info(TAG, "view list size is invalid");
            return;
        }

        RecommendSecondaryView recommendSecondaryView = viewList.get(viewPager.getCurrentItem());
        ScrollManager scrollManager = null;
        // The scroll manager depends on the page's view type. If it is neither an HwRecyclerView
        // nor a ScrollView, nothing scrolls and no report is made.
        if (recommendSecondaryView.recyclerView instanceof com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView) {
            scrollManager = new RecyclerViewScrollManager(recommendSecondaryView.recyclerView);
        } else if ((Object) recommendSecondaryView.recyclerView instanceof ScrollView) {
            scrollManager = new ScrollViewScrollManager(recommendSecondaryView.recyclerView);
        }
        // The report details use the "recommend" string as imageUrl and "NA" as actionUrl.
        CardDetail.CardDetailBuilder detailsBuilder = new CardDetail.CardDetailBuilder();
        detailsBuilder.imageUrl = recommendSecondaryView.context.getString(StringResources.recommend);
        detailsBuilder.actionUrl = "NA";
        if (scrollManager != null) {
            scrollManager.scrollToTopAndReport(detailsBuilder);
        }
    }
}
