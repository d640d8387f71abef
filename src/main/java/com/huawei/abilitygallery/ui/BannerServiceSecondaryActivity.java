/*
 * Shows a grid page of banners taken from a recommendation parcel passed in the launching intent,
 * and reports how users see, scroll and click them. onCreate runs init, which reads the
 * "specialData" parcel and the "data_source" string, then builds the toolbar, the grid layout and
 * the adapter, and wires click and scroll listeners. Scrolling and onResume recompute which
 * banners are on screen, starting their exposure and ending it for the rest; onPause ends exposure
 * and reports it on a background thread. A click first sends an awareness message and then jumps
 * to the banner target. mBannersList, mReportName and dataSource are shared by all these paths;
 * when the intent data is missing, init stops early and the later null checks keep the page idle.
 */
package com.huawei.abilitygallery.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.data.FaTableHelper;
import app.report.ActionCounter;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ActivityLifecycleTracker;
import app.expose.report.ReportUtil;
import app.expose.report.model.BannerListRecord;
import app.expose.report.model.CardDetail;
import ability.awareness.AwarenessDataReporter;
import ability.myadded.RecyclerViewScrollManager;
import ability.myadded.ScrollManager;
import ability.myadded.ScrollViewScrollManager;
import ability.resource.DimenRes;
import ability.resource.LayoutResources;
import ability.resource.StyleRes;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.support.expose.entities.AwareBannerDataBean;
import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.support.expose.entities.SpecialRecommendationData;
import com.huawei.abilitygallery.ui.adapter.BannerServiceSecondaryAdapter;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.AwarenessDataConvertUtil;
import com.huawei.abilitygallery.util.BannerJumpUtil;
import com.huawei.abilitygallery.util.CloneUtils;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.ColumnCountUtil;
import com.huawei.abilitygallery.util.ExposeAreaUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUtil;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import huawei.android.widget.HwToolbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * BannerServiceSecondaryActivity
 */
public class BannerServiceSecondaryActivity extends BaseActivity {
    private static final String TAG = "BannerServiceSecondaryActivity";

    private HwRecyclerView mRecyclerView;

    private HwToolbar mHwToolBar;

    /**
     * Page name used as the awareness page name, as the manual-scroll counter key and as the
     * ability name in the exposure record; set by setTopicRecommendation.
     */
    private String mReportName;

    private GridLayoutManager mGridLayoutManager;

    private BannerServiceSecondaryAdapter mAdapter;

    private SpecialRecommendationData mSpecialData;

    /**
     * Value of the "data_source" intent extra, passed to the click jump and written as the record
     * type of the exposure report.
     */
    private String dataSource;

    private List<BannerData> mBannersList;

    private String mBannerStyle;

    private Context context;

    /**
     * Time in milliseconds of the last scroll-driven visibility pass, used to throttle
     * doCalculateItemsVisibility.
     */
    private long lastScrollTime = 0;

    /**
     * Builds the awareness JSON of one banner by list index, from a fresh click-service header;
     * used to collect the visible items in sendBannerServicePageAwareMessage.
     */
    private AwarenessDataReporter.ItemJsonProvider mCallback = (int index) -> {
        return buildBannerServicePageAwarenessData(index, AwarenessDataConvertUtil
            .buildClickServiceHeaderData(5));
    };

    private void setTheme() {
        setTheme(StyleRes.TranslucentActionBarActivityStyle);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends exposure of every banner that was seen and hands the snapshot to the background
        // report before the page leaves the screen.
        dynamicBannerServiceSecondaryExpose();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts exposure for the banners visible again after returning to the page.
        calculateItemsVisibility();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation lock and theme are applied before setContentView so the inflated layout
        // uses them.
        ResourceUtil.disableOrientationType(this);

        setTheme();

        ScreenUtil.initWindow(this, true);

        setContentView(LayoutResources.activity_banner_service_secondary);
        init();
        // Assigned after init, so nothing reached from init can rely on this field.
        context = this;
    }

    private void init() {
        setBackGround(findViewById(ViewIds.backGroundView));

        mHwToolBar = findViewById(ViewIds.hwToolBar);
        mRecyclerView = findViewById(ViewIds.banner_service_recycler_view);

        // Every early return below leaves the adapter, the grid layout manager and mBannersList
        // null; onConfigurationChanged and calculateItemsVisibility check for that.
        Intent intent = getIntent();
        if (intent == null) {
            FaLog.error(TAG, "get intent is null");
            return;
        }
        // getParcelableExtra can throw BadParcelableException while unparcelling, which is caught
        // and ends setup like a missing extra.
        try {
            mSpecialData = intent.getParcelableExtra("specialData");
            if (mSpecialData == null) {
                FaLog.error(TAG, "get intent mSpecialData is null");
                return;
            }

            dataSource = intent.getStringExtra("data_source");
        } catch (BadParcelableException exception) {
            FaLog.error(TAG, "intent BadParcelableException");
            return;
        }
        // Sets mReportName before anything that reports with it; the toolbar title also comes from
        // the category name.
        setTopicRecommendation();
        PhoneViewUtils.setActionBar(this, mHwToolBar, mSpecialData.getCategoryName());

        NotchUtil.setNotchFlag(this);
        NotchUtil.setScreenAdaptationListener(this, findViewById(ViewIds.contentLayout), true);
        adaptRecyclerViewLayoutParams();
        // The span count comes from the same column count that getElementSize uses, so the item
        // width and the columns stay in step.
        mGridLayoutManager = new GridLayoutManager(this, ColumnCountUtil.getBannerColumnCount(this));
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        mBannersList = mSpecialData.getBannerDataList();
        mBannerStyle = mSpecialData.getStyle();
        FaLog.info(TAG, "mBannersList size is " + mBannersList.size());
        mAdapter = new BannerServiceSecondaryAdapter(this, mBannerStyle, getElementSize(), mBannersList);
        mAdapter.setItemClickListener((position, view) -> {
            // The click time is taken before the position check and the JSON build, so the visit
            // info carries the moment of the tap.
            long currentTime = System.currentTimeMillis();
            // Rejects a position outside the adapter items, such as a stale position from a view
            // being removed.
            if (position < 0 || position >= mAdapter.getItems().size()) {
                FaLog.error(TAG, "item on click position is invalid");
                return;
            }
            // The awareness message is sent before the jump; its result is only logged and does
            // not stop the jump.
            FaLog.warn(TAG, "is BannerService send is " + sendBannerServicePageAwareMessage(position, currentTime));

            BannerJumpUtil.bannerClickJump(this, mSpecialData, position, mAdapter.getItem(position),
                dataSource);
        });
        mRecyclerView.setAdapter(mAdapter);
        setBannerServiceRecyclerViewListener();
    }

    /**
     * startContentHander is the click time, taken before the JSON is built; the visit info carries
     * it.
     */
    private boolean sendBannerServicePageAwareMessage(int clickPosition, long startContentHander) {
        JSONObject resultClickServiceInfoJSON = buildBannerServicePageAwarenessData(clickPosition, AwarenessDataConvertUtil
            .buildClickServiceHeaderData(5));
        FaLog.debug(TAG, "resultClickServiceInfoJSON = " + resultClickServiceInfoJSON);
        JSONObject serviceVisitInfoJSON = AwarenessDataConvertUtil.getServiceVisitInfo(startContentHander);
        FaLog.debug(TAG, "serviceVisitInfoJSON = " + serviceVisitInfoJSON);

        // collect the awareness data of the items currently visible on screen
        ArrayList<JSONObject> visibleItemList = new ArrayList<>();
        // An empty array means no visible range is known; otherwise index 0 is the first and index
        // 1 the last visible position, both inclusive.
        int[] pos = FaTableHelper.getVisibleItemRange(mRecyclerView, TAG);
        if (pos.length != 0 && !CollectionUtil.isEmpty(mBannersList)) {
            int first = pos[0];
            int last = pos[1];
            // Both ends must be inside the list; for a visible range 2..4 of 10 banners, items 2,
            // 3 and 4 are added, while a range 8..11 of 10 logs an error and sends an empty
            // visible list.
            if (first < mBannersList.size() && last < mBannersList.size()) {
                for (int i = 0; i < mBannersList.size(); i++) {
                    if (i >= first && i <= last && mCallback != null) {
                        visibleItemList.add(mCallback.getItemJson(i));
                    }
                }
            } else {
                FaLog.error("AwarenessDataReportPresenter",
                        "first is " + first + "last is " + last + "size is " + mBannersList.size());
            }
        } else {
            FaLog.info("AwarenessDataReportPresenter", "pos length is 0 or dataList has no elements");
        }
        // The click JSON, the visible items and the visit info go out together in one message.
        return AwarenessDataReporter.getInstance().sendExposeMessage(resultClickServiceInfoJSON,
                visibleItemList, serviceVisitInfoJSON);
    }

    private JSONObject buildBannerServicePageAwarenessData(int position, JSONObject sourceJSON) {
        // A null header gives an empty object, while an empty list or a null banner gives back the
        // header unchanged without banner fields.
        if (sourceJSON == null) {
            FaLog.info(TAG, "sourceJSON is null");
            return new JSONObject();
        }

        if (CollectionUtil.isEmpty(mBannersList)) {
            FaLog.info(TAG, "mBannersList has no element");
            return sourceJSON;
        }

        // The position must be a valid index of mBannersList; the click listener and the
        // visible-range checks keep it inside the list.
        BannerData bannerData = mBannersList.get(position);
        if (bannerData == null) {
            FaLog.info(TAG, "bannerData is null");
            return sourceJSON;
        }

        AwareBannerDataBean bean = new AwareBannerDataBean();
        bean.setBannerData(bannerData);
        bean.setPageName(mReportName);
        // This page has no sections, so the section name is empty.
        bean.setSectionName("");
        bean.setPosition(position);
        return AwarenessDataReporter.getInstance().fillBannerData(bean, sourceJSON);
    }

    private void setBannerServiceRecyclerViewListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int scrollState) {
                FaLog.info(TAG, "bannerServiceSecondaryAcitivity onScrollStateChanged\uff1a" + scrollState);
                // Only a drag start counts as a manual action; settling and idle states are just
                // logged.
                doAddFingerFlingData(scrollState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled fires for every scroll step, so the visibility pass is throttled.
                doCalculateItemsVisibility();
            }
        });
    }

    private void doAddFingerFlingData(int scrollState) {
        if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
            ActionCounter.countManualAction(mReportName, "NA");
        } else {
            FaLog.debug(TAG, "bannerServiceSecondaryAcitivity Scroll other");
        }
    }

    private void doCalculateItemsVisibility() {
        // Passes run at most once per 500 ms; with a pass at 1000 ms, a scroll at 1300 ms is
        // skipped and one at 1600 ms runs, and skipped calls leave lastScrollTime unchanged.
        if (System.currentTimeMillis() - lastScrollTime < 500) {
            FaLog.error(TAG, "time is less 500 ms,return");
            return;
        }
        lastScrollTime = System.currentTimeMillis();
        calculateItemsVisibility();
    }

    /**
     * Starts the exposure of the visible banners and ends it for the others.
     */
    private void calculateItemsVisibility() {
        if (mBannersList == null || mBannersList.size() == 0) {
            FaLog.error(TAG, "mBannersList is null or has no element");
            return;
        }

        int[] pos = FaTableHelper.getVisibleItemRange(mRecyclerView, TAG);
        if (pos.length == 0) {
            FaLog.error(TAG, "calculateItemsVisibility pos length is 0");
            return;
        }

        int first = pos[0];
        int last = pos[1];
        // A visible range reaching past the list, as while the adapter and the list disagree,
        // leaves every exposure state as it was.
        if (first >= mBannersList.size() || last >= mBannersList.size()) {
            FaLog.error(TAG, "first is " + first + "last is " + last + "size is " + mBannersList.size());
            return;
        }
        FaLog.debug(TAG, "first visible is " + first + "last vis is " + last);
        for (int i = 0; i < mBannersList.size(); i++) {
            BannerData banner = mBannersList.get(i);
            // Banners inside the inclusive range start exposure and record their on-screen area
            // from their current view; all others end exposure, so leaving the screen closes their
            // exposure.
            if (i >= first && i <= last) {
                ReportUtil.reportBannerExposeStart(banner);
                ExposeAreaUtil.setExposeAreaToExposeReportItem(banner, mGridLayoutManager.findViewByPosition(i));
            } else {
                ReportUtil.reportBannerExposeEnd(banner);
                banner.endExpose();
            }
        }
    }

    private void dynamicBannerServiceSecondaryExpose() {
        if (mSpecialData == null) {
            FaLog.error(TAG, "the mSpecialData is null");
            return;
        }
        // Reads the list from mSpecialData, the same list init stored in mBannersList.
        List<BannerData> bannerDataList = mSpecialData.getBannerDataList();
        if (bannerDataList == null || bannerDataList.size() == 0) {
            FaLog.error(TAG, "bannerDataList is empty or has no element");
            return;
        }
        List<BannerData> exposeList = new ArrayList<>();
        for (int i = 0; i < bannerDataList.size(); i++) {
            BannerData bannerData = bannerDataList.get(i);
            // Banners never exposed are left out of the report; for exposure counts 2, 0, 1, 0
            // only the clones of indices 0 and 2 are reported.
            if (bannerData.getExposeCount() == 0) {
                FaLog.error(TAG, "filter no banner data expose");
                continue;
            }
            // Exposure is ended before cloning so the clone keeps the final exposure values, and
            // the clone carries the banner index.
            bannerData.endExpose();
            exposeList.add(CloneUtils.deepCloneExposure(bannerData, i));
        }
        if (exposeList.size() == 0) {
            FaLog.error(TAG, "reportList has no element");
            return;
        }
        // The report runs on the priority thread pool; it reads the clones, which later exposure
        // changes on the original banners do not alter.
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {

            @Override
            public void run() {
                BannerListRecord.Builder builder = new BannerListRecord.Builder();
                builder.abilityName = mReportName;
                builder.abilityId = "NA";
                builder.appId = ReportUtil.getPageUuid();
                builder.source = AbTestUtils.getAbInfo();
                builder.bundleName = mSpecialData.getStyle();
                builder.setBanners(exposeList);
                builder.sessionId = ReportUtil.getSessionId();
                // Content ids are joined from the full banner list, including banners left out of
                // exposeList.
                builder.recommendationIds = ReportUtil.joinBannerContentIds(bannerDataList);
                builder.eventId = 991680048;
                builder.type = dataSource;
                BannerListRecord bannerListRecord = new BannerListRecord(builder);
                HiAnalyticsSyncOperationsStrategy.getInstance()
                        .reportBannerServiceDynamicDataExposeEvent(bannerListRecord, false);
                // Exposure counters on the original banners are reset only after the record has
                // been handed to the reporter, so the next pause reports only new exposure.
                FaTableHelper.resetBannerExposure(bannerDataList);
            }
        });
    }

    private void setTopicRecommendation() {
        if (mSpecialData != null && mSpecialData.getCategoryName() != null) {
            mReportName = mSpecialData.getCategoryName();
            // Also publishes the page name in a static field of the lifecycle tracker, read
            // outside this page.
            ActivityLifecycleTracker.userCenterPageName = mSpecialData.getCategoryName();
        } else {
            // Reached when the category name is null, because init calls this only with a non-null
            // mSpecialData; the name then comes from this page's tag.
            mReportName = ReportUtil.lookupActivityDisplayName(TAG);
            FaLog.info(TAG, "err mSpecialData");
            ActivityLifecycleTracker.userCenterPageName = "NA";
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button acts like back; the item still goes on to the superclass
            // handler.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Orientation lock, toolbar padding, notch flag and margins are re-applied because the new
        // configuration may change screen size and cutout.
        ResourceUtil.disableOrientationType(this);
        PhoneScreenUiUtil.adaptToolbarPadding(this, mHwToolBar);
        NotchUtil.setNotchFlag(this);
        adaptRecyclerViewLayoutParams();
        // After a failed init there is no grid to resize, so only the window-level adjustments
        // above apply.
        if (mAdapter == null || mGridLayoutManager == null) {
            return;
        }
        mGridLayoutManager.setSpanCount(ColumnCountUtil.getBannerColumnCount(this));
        // The adapter takes its item width at construction, so the width is pushed into its field
        // and every item is rebound to use it.
        mAdapter.itemWidth = getElementSize();
        mAdapter.notifyDataSetChanged();
    }

    private int getElementSize() {
        // Item width is derived from the banner column count, the main layout start margin and the
        // spacing between items, so it changes when the column count does.
        return ResourceUtil.getElementSize(this, ColumnCountUtil.getBannerColumnCount(this), getResources()
            .getDimensionPixelSize(DimenRes.fa_main_layout_margin_start), getResources().getDimensionPixelSize(
            DimenRes.fa_margin_between_items));
    }

    private void adaptRecyclerViewLayoutParams() {
        if (mRecyclerView == null) {
            FaLog.error(TAG, "adaptRecyclerViewLayoutParams recycler view is null");
            return;
        }

        // Margins are only adjusted when the recycler view sits in a FrameLayout; other parents
        // keep their layout params unchanged.
        if (!(mRecyclerView.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
        int startMarginPx = getResources().getDimensionPixelSize(DimenRes.fa_grid_layout_margin_start);
        // Each side uses its grid margin dimension plus the safe distance reported by
        // ResourceUtil.
        layoutParams.setMarginStart(startMarginPx + ResourceUtil.getRingLeftSafeDistance());
        int endMarginPx = getResources().getDimensionPixelSize(DimenRes.fa_grid_layout_margin_end);
        layoutParams.setMarginEnd(endMarginPx + ResourceUtil.getRingLeftSafeDistance());
        // Setting the params again requests a new layout with the changed margins.
        mRecyclerView.setLayoutParams(layoutParams);
    }

    /**
     * smooth scroll to top
     */
    @Override
    public void smoothScrollToTop() {
        ScrollManager scrollManager = null;
        if (mRecyclerView instanceof com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView) {
            scrollManager = new RecyclerViewScrollManager(mRecyclerView);
        } else if ((Object) mRecyclerView instanceof ScrollView) {
            scrollManager = new ScrollViewScrollManager(mRecyclerView);
        }

        // The scroll only happens together with its report; with no builder nothing scrolls.
        CardDetail.CardDetailBuilder builder = buildEvent();
        if (builder == null) {
            FaLog.info("StatusBarClickManager", "builder is null, can not report");
        } else {
            if (scrollManager != null) {
                scrollManager.scrollToTopAndReport(builder);
            }
        }
    }

    /**
     * Builds the event reported when scrolling to top
     *
     * @return CardDetailBuilder result
     */
    private CardDetail.CardDetailBuilder buildEvent() {
        // The fixed label in imageUrl and "NA" in actionUrl mark the report as coming from this
        // page's scroll to top.
        CardDetail.CardDetailBuilder cardDetailBuilder = new CardDetail.CardDetailBuilder();
        cardDetailBuilder.imageUrl = "banner service secondary";
        cardDetailBuilder.actionUrl = "NA";
        return  cardDetailBuilder;
    }
}
