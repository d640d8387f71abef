/*
 * A tabbed block of recommended service cards, where each tab is a horizontal grid RecyclerView
 * hosted as a page of a view pager. loadData hands cloud data to RecommendCombinationPresenter.
 * setRecommendV2Data and dealViewWithData then run on the UI thread, and refreshRecommendView
 * takes the per-tab recycler views, page data, adapters and layout managers from the presenter.
 * These parallel lists share tab indexes, and every lookup uses mCurrentPagePos, which page
 * selection and returns from the secondary page keep current. Card clicks, long clicks and icon
 * clicks open the ability, a blurred pop dialog or a form-manager layer, and each sends reports on
 * a priority thread pool. Exposure time builds up through addExposeTime and is reported per tab
 * when the view detaches; EventBus delivery is active only while the view is attached.
 */
package com.huawei.abilitygallery.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.report.ActionCounter;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.DurationRecord;
import app.expose.report.model.ExtendedRecord;
import app.expose.report.model.ReportRecord;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.cache.service.FormInstanceManager;
import app.presenter.CloudPresenter;
import app.presenter.RecommendPresenter;
import app.gallery.ui.callbacks.ExposeCallback;
import ability.myadded.FormManagerLayer;
import ability.awareness.AwarenessDataReporter;
import ability.myadded.AwarenessDataManager;
import ability.awareness.RecommendCombinationPresenter;
import ability.gallery.adapter.listener.CombinationPagerAdapter;
import ui.tab.TabSelectListener;
import ability.resource.DimenRes;
import ability.resource.GridConfigIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.ViewIds;

import com.bumptech.glide.Priority;
import com.huawei.abilitygallery.support.expose.entities.AwareFaDetailsDataBean;
import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormManagerConfig;
import com.huawei.abilitygallery.support.expose.entities.RecommendV2Data;
import com.huawei.abilitygallery.support.expose.entities.event.CouponAppUninstallEvent;
import com.huawei.abilitygallery.support.expose.entities.event.MainActivityFinishEvent;
import com.huawei.abilitygallery.support.expose.entities.event.NightModeChangeEvent;
import com.huawei.abilitygallery.ui.RecommendSecondaryActivity;
import com.huawei.abilitygallery.ui.adapter.BaseAdapter;
import com.huawei.abilitygallery.ui.adapter.RecommendAdapter;
import com.huawei.abilitygallery.ui.adapter.RecommendCombinationAdapter;
import com.huawei.abilitygallery.ui.component.CombinationTitleLayout;
import com.huawei.abilitygallery.ui.component.GridPagerSnapHelper;
import com.huawei.abilitygallery.ui.component.HorizontalOverScrollRecyclerView;
import com.huawei.abilitygallery.ui.component.RecommendCombinationViewDecoration;
import com.huawei.abilitygallery.ui.dialog.CustomPopView;
import com.huawei.abilitygallery.ui.dialog.DiscoveryPopDialog;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.AwarenessDataConvertUtil;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.ExposeAreaUtil;
import com.huawei.abilitygallery.util.FaAbilityUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ImageUtil;
import com.huawei.abilitygallery.util.LocationUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.TalkBackUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.ViewExposeUtil;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 展示推荐卡片
 */
public class RecommendCombinationView extends LinearLayout implements ExposeCallback,
    HwViewPager.OnPageChangeListener, TabSelectListener, RecommendCombinationPresenter.RecommendView {
    /**
     * logs tag
     */
    public static final String TAG = "RecommendCombinationView";

    /**
     * max Fa num
     */
    public static final int MAX_FA_ONE_PAGER = 20;

    /**
     * default page position
     */
    private static final int DEFAULT_PAGE_POS = 0;

    /**
     * 需要回执
     */
    private static final String IS_RECEIPT = "0";

    /**
     * 不需要回执
     */
    private static final String NON_RECEIPT = "1";

    /**
     * rows in one page
     */
    private static final int ROW_COUNT_ONE_PAGER = 2;

    /**
     * screen shot scale
     */
    private static final int SCREEN_SHOT_SCALE = 8;

    /**
     * 主界面的根View
     */
    private ViewGroup mMainView;

    /**
     * 页面数据列表
     */
    private List<List<FaDetails>> mPageDatas;

    /**
     * 推荐卡片列表
     */
    private ArrayList<RecommendV2Data> mRecommendList = new ArrayList<>();

    /**
     * TabLayout
     */
    private DividerTabLayoutWidget mSubTabWidget;

    /**
     * viewPager中包含的RecyclerView集合
     */
    private List<HorizontalOverScrollRecyclerView> mRecyclerViewList = new ArrayList<>();

    /**
     * layoutManagers
     */
    private List<GridLayoutManager> mLayoutManagers = new ArrayList<>();

    /**
     * 每个tab的适配器
     */
    private List<RecommendCombinationAdapter> mRecommendAdapters = new ArrayList<>();

    /**
     * 当前页面位置
     */
    private int mCurrentPagePos = DEFAULT_PAGE_POS;

    /**
     * 各tab的曝光统计项
     */
    private List<ExposeReportItem> mExposeModules = new ArrayList<>();

    /**
     * 各RecyclerView的子View挂载监听
     */
    private List<RecyclerView.OnChildAttachStateChangeListener> mOnChildAttachStateChangeListeners
        = new ArrayList<>();

    /**
     * 各RecyclerView的滑动监听
     */
    private List<RecyclerView.OnScrollListener> mOnRecyclerScrollListeners = new ArrayList<>();

    /**
     * recommend title layout
     */
    private CombinationTitleLayout mTitleLayout;

    /**
     * subTab tab titles
     */
    private String[] mSubTabTitleArray;

    /**
     * 栏目名称
     */
    private String mColumnName;

    /**
     * 数据来源
     */
    private String mDataSource;

    /**
     * deeplink标识
     */
    private String mDeeplinkSource;

    /**
     * 卡片推荐viewPager
     */
    private CombinationScrollViewPager mViewPager;

    /**
     * viewPager 适配器
     */
    private CombinationPagerAdapter mViewPagerAdapter;

    /**
     * 上一个页面的位置
     */
    private int mLastPagePos;

    /**
     * recommend combination presenter
     */
    private RecommendCombinationPresenter mCombinationPresenter;

    /**
     * context
     */
    private Context mContext;

    /**
     * 推荐服务类 Constructor Function
     */
    public RecommendCombinationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Every constructor ends in init, so the inflated layout, the presenter and the pager
        // wiring exist whichever inflation path created the view.
        init(context);
    }

    public RecommendCombinationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RecommendCombinationView(Context context) {
        super(context);
        init(context);
    }

    /**
     * An empty or null recommend list hides the whole block. Otherwise the block is shown and the
     * row count from resources is pushed into the layout managers and adapters it already holds,
     * so orientation or configuration changes take effect without rebuilding tabs.
     */
    private void adaptRecommendLayout() {
        if (mRecommendList == null || mRecommendList.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);

            // In a horizontal GridLayoutManager the span count is the number of rows, so this
            // resets every existing tab to the configured row count.
            for (GridLayoutManager layoutManager : mLayoutManagers) {
                layoutManager.setSpanCount(
                    mContext.getResources().getInteger(GridConfigIds.recommend_combination_row_count));
            }

            // alternateLayout must follow the row count, and notifyDataSetChanged makes the
            // adapter rebind its items with the new layout choice.
            for (RecommendCombinationAdapter adapter: mRecommendAdapters) {
                adapter.alternateLayout = isDoubleRowLayout();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads the card from the current page's data, not from the tab that owns the click. A null
     * originJson yields a fresh empty JSONObject. Any empty list or out-of-range index returns
     * originJson unchanged, without card fields, so callers always get an object to send.
     */
    private JSONObject buildRecommendCombinationAwarenessData(int position, JSONObject originJson) {
        if (originJson == null) {
            return new JSONObject();
        }

        if (CollectionUtil.isEmpty(mPageDatas)) {
            FaLog.info(TAG, "mPageDatas has no element");
            return originJson;
        }

        // The recycler list is checked as well as the data list, because both are indexed by the
        // current page and can differ in size while a refresh is under way.
        if (mCurrentPagePos >= mPageDatas.size() || mCurrentPagePos >= mRecyclerViewList.size()) {
            FaLog.error(TAG, "array out of bounds");
            return originJson;
        }

        List<FaDetails> data = mPageDatas.get(mCurrentPagePos);

        if (CollectionUtil.isEmpty(data)) {
            FaLog.info(TAG, "mData has no element");
            return originJson;
        }

        if (position < 0 || position >= data.size()) {
            FaLog.info(TAG, "position is out of bounds");
            return originJson;
        }

        FaDetails faDetails = data.get(position);

        if (faDetails == null) {
            return originJson;
        }

        // The bean carries the card, the activity display name, the current tab title (or
        // "recommend" as fallback) and the card's index within the page.
        AwareFaDetailsDataBean awareFaDetailsDataBean = AwarenessDataReporter.getInstance().createFaDetailsBean(
            faDetails, ReportUtil.lookupActivityDisplayName(TAG), getPageTab(mCurrentPagePos), position);

        return AwarenessDataReporter.getInstance().fillFaDetailsData(awareFaDetailsDataBean, originJson);
    }

    /**
     * 当前页面的卡片服务滑动出现需要上报
     */
    private void calculateRecommendItemVisibility() {
        // Called from addExposeTime. For each card on the current page, it starts exposure
        // tracking when the card lies inside the layout manager's visible range and its view is
        // visible. Every other card has its exposure ended, so cards that scroll out are closed on
        // the next tick.
        if (CollectionUtil.isEmpty(mPageDatas) || CollectionUtil.isEmpty(mRecyclerViewList)) {
            FaLog.error(TAG, "calculateRecommendItemVisibility(): pagaCacheData is null");
            return;
        }
        if (mCurrentPagePos >= mPageDatas.size() || mCurrentPagePos >= mRecyclerViewList.size()) {
            FaLog.error(TAG, "currentPagePos = " + mCurrentPagePos + " is not correct");
            return;
        }
        List<FaDetails> data = mPageDatas.get(mCurrentPagePos);
        HorizontalOverScrollRecyclerView recyclerView = mRecyclerViewList.get(mCurrentPagePos);
        if (recyclerView == null) {
            FaLog.error(TAG, "recyclerView is null");
            return;
        }
        int itemCount = data.size();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so the grid tabs built by
        // newTabLayoutManager pass this check; any other manager type stops the calculation.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            FaLog.error(TAG, "layoutManager is not LinearLayoutManager");
            return;
        }
        FaLog.debug(TAG, "RecommendCombinationView Service_count = " + itemCount);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        try {
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            // Example: six cards with first visible 0 and last visible 3 start exposure for cards
            // 0 to 3 if their views are visible, and end it for cards 4 and 5.
            for (int i = 0; i < itemCount; i++) {
                FaDetails faDetails = data.get(i);
                if (i >= firstVisibleItemPosition && i <= lastVisibleItemPosition
                    && ViewExposeUtil.isViewVisible(layoutManager.findViewByPosition(i))) {
                    ReportUtil.reportExposeStart(faDetails);
                    ExposeAreaUtil.setExposeAreaToExposeReportItem(faDetails, linearLayoutManager.findViewByPosition(i));
                } else {
                    ReportUtil.reportExposeEnd(faDetails);
                    faDetails.endExpose();
                }
            }
        } catch (NullPointerException e) {
            FaLog.error(TAG, "NullPointerException from android api");
        }
    }

    /**
     * 情景化卡片曝光
     *
     * @param position tab index
     */
    private void dynamicRecommendItemExpose(int position) {
        // Sends the adapter's current items for the tab at position, together with the tab title
        // and the data source, to the shared RecommendPresenter. Empty adapter lists, an index
        // past the adapter count or an adapter with no items are skipped with a log.
        if (CollectionUtil.isEmpty(mRecommendAdapters)) {
            FaLog.error(TAG, "mRecommendAdapters is empty");
            return;
        }

        if (mRecommendAdapters.size() <= position) {
            FaLog.error(TAG, "array out of bounds");
            return;
        }

        BaseAdapter baseAdapter = mRecommendAdapters.get(position);
        if (baseAdapter == null || CollectionUtil.isEmpty(baseAdapter.getItems())) {
            FaLog.error(TAG, "adapter or adapter items is null");
            return;
        }

        List<FaDetails> items = baseAdapter.getItems();
        String tabName = getPageTab(position);
        String columnName = ReportUtil.lookupActivityDisplayName(TAG);
        RecommendPresenter.getInstance().exposeDynamicRecommendItems(tabName, columnName, items, mDataSource);
    }

    /**
     * 获取tabs名称
     *
     * @param position tab position
     * @return tab name
     */
    private String getPageTab(int position) {
        // Missing titles, a position outside the titles or an empty title at this position fall back to "recommend".
        if (mSubTabTitleArray == null || position < 0 || position >= mSubTabTitleArray.length
            || TextUtils.isEmpty(mSubTabTitleArray[position])) {
            FaLog.error(TAG, "hwSubTabs is empty");
            return "recommend";
        }
        return mSubTabTitleArray[position];
    }

    /**
     * Inflation has to come first, because initViewPager looks up the pager and title layout among
     * the inflated children. The presenter is created before them so that later callbacks can use
     * it.
     */
    private void init(Context context) {
        FaLog.info(TAG, "init recommend view");

        mContext = context;

        LayoutInflater.from(context).inflate(LayoutResources.category_combination_layout, this);
        // presenter 初始化
        mCombinationPresenter = new RecommendCombinationPresenter(this);

        initViewPager();

        adaptRecommendViewHeight();
    }

    /**
     * init ViewPage
     */
    private void initViewPager() {
        // The per-tab lists start empty and are replaced by the presenter's lists on each refresh.
        mRecyclerViewList = new ArrayList<>();
        mLayoutManagers = new ArrayList<>();
        mPageDatas = new ArrayList<>();
        mViewPager = findViewById(ViewIds.mViewpager);
        // Swiping between pages is switched off, so pages change through the tab widget or
        // setCurrentItem. The view also listens for page selection to track the current position.
        mViewPager.setCanScrollable(false);
        mViewPager.addOnPageChangeListener(this);

        mTitleLayout = findViewById(ViewIds.titleLayout);
        mSubTabWidget = mTitleLayout.getSubTabWidget();
        mSubTabWidget.setOnTabSelectListener(this);
        // The "more" entry opens the secondary activity through onMoreClick.
        mTitleLayout.setMoreViewClickListener(this::onMoreClick);
    }

    /**
     * 判断是否为双行卡片布局
     *
     * @return if double row layout
     */
    private boolean isDoubleRowLayout() {
        // True only when the configured row count equals ROW_COUNT_ONE_PAGER (two rows). Adapters
        // then use their alternate layout.
        return mContext.getResources().getInteger(GridConfigIds.recommend_combination_row_count)
            == RecommendCombinationView.ROW_COUNT_ONE_PAGER;
    }

    /**
     * 卡片服务曝光上报
     *
     * @param view item view
     * @param isExposed is expose
     */
    private void recommendCombinationExpose(View view, boolean isExposed) {
        recommendCombinationExpose(view, isExposed, mCurrentPagePos);
    }

    /**
     * 卡片服务长按详情上报
     *
     * @param clickId click Id
     * @param faDetails faDetails
     * @param position position
     */
    private void reportLongClickFaService(int clickId, FaDetails faDetails, int position) {
        // The record is built and sent on a pool thread. Because it reads mCurrentPagePos when it
        // runs, the tab name reflects the page that is current at that moment.
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String mySessionId = ReportUtil.getSessionId();
                // A card with no content id is reported as "NA" rather than empty.
                String contentId = "NA";
                if (!TextUtils.isEmpty(faDetails.getContentId())) {
                    contentId = faDetails.getContentId();
                }
                ReportRecord.Builder recordBuilder = new ReportRecord.Builder();
                IHiViewReport iHiViewReport = ReportStrategyFactory.getHiViewReport();
                recordBuilder.abilityId = "services discovery";
                recordBuilder.abilityName = getPageTab(mCurrentPagePos);
                // Positions are reported 1-based, so the first card (position 0) is sent as "1".
                recordBuilder.sourceName = String.valueOf(position + 1);
                recordBuilder.owner = AbTestUtils.getAbInfo();
                recordBuilder.pageName =
                    TextUtils.isEmpty(LocationUtil.getReportLocation()) ? "NA" : LocationUtil.getReportLocation();
                recordBuilder.label = "NA";
                recordBuilder.sessionId = mySessionId;
                recordBuilder.eventId = clickId;
                recordBuilder.contentId = contentId;
                recordBuilder.dataSource = faDetails.getDataSource();
                // The removal report is sent before the description is filled. The description is
                // added afterwards for the analytics report, which gets a record built from the
                // same builder.
                iHiViewReport.onServiceRemove(recordBuilder.build(), faDetails);
                recordBuilder.description = ReportUtil.resolveFaDescription(mContext, faDetails);
                HiAnalyticsSyncOperationsStrategy.getInstance()
                    .reportClickPopDialogItem(clickId, faDetails, new ReportRecord(recordBuilder));
            }
        });
    }

    /**
     * 卡片服务滑动换页上报
     *
     * @param nowPage active page
     * @param lastPage last page
     */
    private void reportPageSwitch(int nowPage, int lastPage) {
        // Reports only real changes, so selecting the page that is already current sends nothing.
        if (lastPage != nowPage) {
            RecommendPresenter.getInstance().reportPageSwitch(
                ReportUtil.lookupActivityDisplayName(TAG),
                mColumnName,
                getPageTab(nowPage),
                getPageTab(lastPage));
        }
    }

    /**
     * 卡片服务推荐上报
     *
     * @param position position
     * @param mDetails faDetails
     */
    private void reportRecommendViewCardClick(int position, List<FaDetails> mDetails) {
        // The session id and page name are read on the calling thread. The builder is created here
        // and filled later on the pool thread.
        String mySessionId = ReportUtil.getSessionId();
        String pageName = ReportUtil.lookupActivityDisplayName(TAG);
        ExtendedRecord.Builder recordBuilder = new ExtendedRecord.Builder();
        // Bounds are checked before any work is queued, so an invalid index or a null list sends
        // no click report at all.
        if (mDetails == null || position < 0 || position >= mDetails.size()) {
            FaLog.error(TAG, "reportRecentlyUseViewCardClick invalid index");
            return;
        }
        FaDetails faDetails = mDetails.get(position);
        String contentId = "NA";
        if (!TextUtils.isEmpty(faDetails.getContentId())) {
            contentId = faDetails.getContentId();
        }
        // Copied into a final local so the anonymous runnable can capture it.
        String finalContentId = contentId;
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                IHiViewReport iHiViewReport = ReportStrategyFactory.getHiViewReport();
                recordBuilder.pageName = pageName;
                recordBuilder.tabName = getPageTab(mCurrentPagePos);
                recordBuilder.position = String.valueOf(position + 1);
                recordBuilder.abInfo = AbTestUtils.getAbInfo();
                recordBuilder.location =
                    TextUtils.isEmpty(LocationUtil.getReportLocation()) ? "NA" : LocationUtil.getReportLocation();
                recordBuilder.extraInfo = "NA";
                recordBuilder.openMode = "intact mode";
                recordBuilder.sessionId = mySessionId;
                recordBuilder.contentId = finalContentId;
                recordBuilder.dataSource = faDetails.getDataSource();
                // The HiView click report gets the record without a description. The analytics
                // report that follows uses a second record that includes it, under a fixed event
                // id.
                iHiViewReport.onCardClick(new ExtendedRecord(recordBuilder), faDetails, position);
                recordBuilder.description = ReportUtil.resolveFaDescription(mContext, faDetails);
                HiAnalyticsSyncOperationsStrategy.getInstance()
                    .reportCardClick(991680009, new ExtendedRecord(recordBuilder), faDetails, position);
            }
        });
    }

    /**
     * 卡片服务管理层点击上报
     *
     * @param position position
     * @param mDetails faDetails
     */
    private void reportRecommendViewCardIconClick(int position, List<FaDetails> mDetails) {
        String mySessionId = ReportUtil.getSessionId();
        String pageName = ReportUtil.lookupActivityDisplayName(TAG);
        // Page uuid, session id and page name are captured on the calling thread, before the pop
        // layer is shown.
        String pageUuid = ReportUtil.getPageUuid();
        ExtendedRecord.Builder builder = new ExtendedRecord.Builder();
        if (mDetails == null || position < 0 || position >= mDetails.size()) {
            FaLog.error(TAG, "reportRecentlyUseViewCardClick invalid index");
            return;
        }
        FaDetails faDetails = mDetails.get(position);
        String tabName = "NA";
        // The tab name is resolved now rather than on the pool thread. It falls back to "NA" when
        // the current page has no exposure item or no title.
        if (mCurrentPagePos < 0 || mCurrentPagePos >= mExposeModules.size()
            || mCurrentPagePos >= mSubTabTitleArray.length) {
            FaLog.error(TAG, "mCurrentPagePos is invalid");
        } else {
            tabName = mSubTabTitleArray[mCurrentPagePos];
        }
        String faTabName = tabName;
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                IHiViewReport iHiViewReport = ReportStrategyFactory.getHiViewReport();
                builder.pageUuid = pageUuid;
                // A card that needs a receipt is reported as "0" and any other card as "1", the
                // same values as IS_RECEIPT and NON_RECEIPT.
                builder.receiptType = faDetails.isNeedReceipt() ? "0" : "1";
                builder.pageName = pageName;
                builder.tabName = faTabName;
                builder.abInfo = AbTestUtils.getAbInfo();
                builder.location =
                    TextUtils.isEmpty(LocationUtil.getReportLocation()) ? "NA" : LocationUtil.getReportLocation();
                builder.extraInfo = "NA";
                builder.sessionId = mySessionId;
                builder.contentId =
                    TextUtils.isEmpty(faDetails.getContentId()) ? "NA" : faDetails.getContentId();
                // Unlike the card-click report, this record takes the data source of the whole
                // view rather than of the card.
                builder.dataSource = mDataSource;
                iHiViewReport.onCardIconClick(new ExtendedRecord(builder), faDetails, position);
                builder.description = ReportUtil.resolveFaDescription(mContext, faDetails);
                HiAnalyticsSyncOperationsStrategy.getInstance()
                    .reportCardIconClick(991680050, new ExtendedRecord(builder), faDetails, position);
            }
        });
    }

    /**
     * An empty list hides the view and keeps all state. Otherwise page data and exposure items are
     * cleared. The per-tab views, listeners, layout managers and adapters are also dropped, but
     * only on refresh or when no recycler views exist yet.
     */
    private void resetData(boolean isRefresh) {
        if (CollectionUtil.isEmpty(mRecommendList)) {
            FaLog.error(TAG, "recommendCombinationView get empty data, server is error?");
            setVisibility(View.GONE);
            return;
        }

        mPageDatas.clear();

        mExposeModules.clear();

        if (isRefresh || mRecyclerViewList.isEmpty()) {
            mRecyclerViewList.clear();

            mOnChildAttachStateChangeListeners.clear();

            mOnRecyclerScrollListeners.clear();

            mLayoutManagers.clear();

            mRecommendAdapters.clear();
        }
    }

    /**
     * Builds the click-service header, fills it with the card at position on the current page,
     * adds visit info stamped with timeStamp, and sends both. The returned success flag is used
     * only in a debug log.
     */
    private boolean sendRecommendCombinationAwareMessage(int position, long timeStamp) {
        JSONObject originJson = AwarenessDataConvertUtil.buildClickServiceHeaderData(2);

        JSONObject recommendCombinationData = buildRecommendCombinationAwarenessData(position, originJson);

        FaLog.debug(TAG, "resultClickServiceInfoJSON = " + recommendCombinationData);

        JSONObject completionJSON = AwarenessDataConvertUtil.getServiceVisitInfo(timeStamp);

        FaLog.debug(TAG, "serviceVisitInfoJSON = " + completionJSON);

        return AwarenessDataManager.getInstance().sendAwareMessageData(recommendCombinationData, completionJSON);
    }

    /**
     * 刷新页面数据
     */
    public void refreshRecommendView() {
        FaLog.info(TAG, "mRecommendList size is " + mRecommendList.size());
        // The view is made visible first, and the height and layout are then adapted. If the list
        // is empty, adaptRecommendLayout hides the view again.
        setVisibility(View.VISIBLE);
        adaptRecommendViewHeight();
        adaptRecommendLayout();

        // One attach listener and one scroll listener are added per recommend entry, so
        // setOnRecyclerViewChildListener can pair listener i with recycler view i. These lists are
        // appended to, not cleared, here.
        for (int i = 0; i < mRecommendList.size(); i++) {
            mOnChildAttachStateChangeListeners.add(new ChildAttachStateListener());
            mOnRecyclerScrollListeners.add(new RecommendScrollListener());
        }
        // The presenter rebuilds the tabs, and the view then takes over its lists. After this
        // point the recycler views, page data, adapters and layout managers all share the
        // presenter's tab indexes.
        mCombinationPresenter.buildTabDatas(mRecommendList);
        mRecyclerViewList = mCombinationPresenter.getRecyclerViewList();
        mPageDatas = mCombinationPresenter.getPageDatas();
        mRecommendAdapters = mCombinationPresenter.getRecommendAdapters();
        mLayoutManagers = mCombinationPresenter.getLayoutManagers();
        // The pager adapter and the tab-to-pager binding are created only on the first refresh;
        // later refreshes keep them.
        if (mViewPagerAdapter == null) {
            mViewPagerAdapter = new CombinationPagerAdapter(mRecyclerViewList);
            mViewPager.setAdapter(mViewPagerAdapter);
            mSubTabWidget.setViewPager(mViewPager, mSubTabTitleArray);
        }
        // Tab 0 is refreshed here, which is why onTabSelect ignores position 0.
        mCombinationPresenter.refreshTab(0);
    }

    /**
     * 配置广角适配
     */
    @Override
    public void adaptDeviceType() {
        FaLog.info(TAG, "adaptDeviceType");
        adaptRecommendViewHeight();
        adaptRecommendLayout();
    }

    /**
     * 统计服务曝光
     *
     * @param duration exposure duration
     */
    @Override
    public void addExposeTime(long duration) {
        // Each call adds duration to the current tab's exposure item. The item's maximum area is
        // set to the visible area ratio of this whole view, and that area's time bucket and the
        // total scan time grow by duration. Per-card visibility is then updated.
        if (mExposeModules == null) {
            FaLog.error(TAG, "exposeModules is null");
            return;
        }
        // The current page must be a valid index into both the exposure items and the tab titles;
        // otherwise nothing is recorded.
        if (mCurrentPagePos < 0 || mCurrentPagePos >= mExposeModules.size()
            || mCurrentPagePos >= mSubTabTitleArray.length) {
            FaLog.error(TAG, "mCurrentPagePos is invalid");
            return;
        }
        FaLog.debug(TAG, "report view name: " + mSubTabTitleArray[mCurrentPagePos]);
        ExposeReportItem exposeItem = mExposeModules.get(mCurrentPagePos);
        exposeItem.setExposeMaxArea(ExposeAreaUtil.calculateViewAreaRatio(this));
        exposeItem.addAreaTime(exposeItem.getExposeMaxArea(), duration);
        exposeItem.addExposeTotalTimeForScan(duration);
        calculateRecommendItemVisibility();
    }

    /**
     * 情景感知推荐卡片曝光
     * @return 可见卡片的感知数据列表
     */
    public List<JSONObject> buildRecommendCombinationAwareExposeData() {
        // Returns one awareness JSON object per visible card on the current page. Any failed check
        // yields an empty list. An exception from the layout manager keeps the objects already
        // added.
        List<JSONObject> activeCombinationVisitDataList = new ArrayList<>();

        if (CollectionUtil.isEmpty(mPageDatas) || CollectionUtil.isEmpty(mRecyclerViewList)) {
            FaLog.error(TAG, "calculateRecommendItemVisibility(): pagaCacheData is null");
            return activeCombinationVisitDataList;
        }

        if (mCurrentPagePos >= mPageDatas.size() || mCurrentPagePos >= mRecyclerViewList.size()) {
            FaLog.error(TAG, "currentPagePos = " + mCurrentPagePos + " is not correct");
            return activeCombinationVisitDataList;
        }

        List<FaDetails> data = mPageDatas.get(mCurrentPagePos);
        HorizontalOverScrollRecyclerView recyclerView = mRecyclerViewList.get(mCurrentPagePos);

        if (recyclerView == null) {
            return activeCombinationVisitDataList;
        }

        int itemCount = data.size();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            FaLog.error(TAG, "layoutManager is not LinearLayoutManager");
            return activeCombinationVisitDataList;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

        try {
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

            for (int i = 0; i < itemCount; i++) {
                if (i >= firstVisibleItemPosition && i <= lastVisibleItemPosition
                    && ViewExposeUtil.isViewVisible(layoutManager.findViewByPosition(i))) {
                    // Each object starts from a new header, so cards never share one JSONObject.
                    activeCombinationVisitDataList.add(buildRecommendCombinationAwarenessData(i,
                        AwarenessDataConvertUtil.buildClickServiceHeaderData(2)));
                }
            }

        } catch (NullPointerException e) {
            FaLog.error(TAG, "NullPointerException from android api");
        }

        return activeCombinationVisitDataList;
    }

    /**
     * 弹出管理层，截屏模糊
     *
     * @param viewHolder view holder
     * @param bundle pop dialog bundle
     * @param activity activity
     */
    public void showDiscoveryPopDialog(RecommendAdapter.RecommendHolder viewHolder, Bundle bundle, Activity activity) {
        // The card content is taken out of its FrameLayout before it is handed to the dialog. An
        // Android view can have only one parent, so adding it elsewhere while it is still attached
        // would throw.
        FrameLayout cardView = viewHolder.cardView;
        View viewAtIndex = cardView.getChildAt(0);
        cardView.removeView(viewAtIndex);
        CustomPopView view =
            new DiscoveryPopDialog(mContext, viewAtIndex, cardView, bundle, mMainView);
        View rootView = activity.getWindow().getDecorView();
        // The dialog is shown over the activity's decor view. If the decor view is not a
        // ViewGroup, the card content has already been removed and only an error is logged.
        if (rootView instanceof ViewGroup) {
            view.popAndShow((ViewGroup) rootView);
        } else {
            FaLog.error(TAG, "FaPopDialog#popAndShow not in ViewGroup");
        }
    }

    /**
     * 有数据的情况下刷新页面
     */
    @Override
    public void dealViewWithData() {
        // Presenter callbacks can arrive off the main thread, and refreshRecommendView touches
        // views, so the refresh is posted to the UI thread.
        ViewUtils.runOnUiThread(() -> {
            refreshRecommendView();
        });
    }

    @Override
    public String defaultColumnName() {
        return mContext.getString(StringResources.recommend);
    }

    /**
     * 情景化卡片曝光
     */
    public void dynamicRecommendModuleExpose(int index) {
        // Runs only when the tab's exposure item has a non-zero total time, so a tab that was
        // never shown sends nothing. The item's exposure is ended first, and the duration report
        // is built on a pool thread.
        if (CollectionUtil.isEmpty(mExposeModules)) {
            FaLog.error(TAG, "exposeModules is empty");
            return;
        }

        if (mExposeModules.size() <= index) {
            FaLog.error(TAG, "array out of bounds");
            return;
        }

        ExposeReportItem item = mExposeModules.get(index);
        if (0L == item.getExposeTotalTime()) {
            FaLog.error(TAG, "recommend module expose invalid");
            return;
        }
        item.endExpose();
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String sessionId = ReportUtil.getSessionId();
                String columnName = ReportUtil.lookupActivityDisplayName(TAG);
                DurationRecord.Builder recordBuilder = new DurationRecord.Builder();
                // The record fields are filled from the item's total time, maximum area and its
                // five, ten, twenty and fifty area-time buckets. The deeplink source falls back to
                // "NA".
                recordBuilder.startTime = item.getExposeTotalTime();
                recordBuilder.abilityId = columnName;
                recordBuilder.ratio = item.getExposeMaxArea();
                recordBuilder.durationMillis = item.getFiveAreaTime();
                recordBuilder.visibleMillis = item.getTenAreaTime();
                recordBuilder.firstShowTime = item.getTwentyAreaTime();
                recordBuilder.lastShowTime = item.getFiftyAreaTime();
                recordBuilder.source = mDataSource;
                recordBuilder.abilityName = getPageTab(index);
                recordBuilder.cardId = AbTestUtils.getAbInfo();
                recordBuilder.bundleName = TextUtils.isEmpty(mDeeplinkSource) ? "NA" : mDeeplinkSource;
                recordBuilder.sessionId = sessionId;
                recordBuilder.eventId = 991680032;
                HiAnalyticsSyncOperationsStrategy.getInstance()
                    .reportDynamicExposeEvent(991680032, new DurationRecord(recordBuilder), true);
                // The counters are reset only after the report has been queued. This runs on the
                // pool thread, so a second call that arrives before the reset may see the old
                // total.
                item.setExposeTotalTime(0L);
                item.resetExposeStartTime();
                item.setLastVisibleStatus(0);
                item.resetExposeAreaTime();
            }
        });
    }

    /**
     * 根据行数与卡片尺寸设置RecommendView最小高度
     */
    private void adaptRecommendViewHeight() {
        // The minimum height is the header part (top margin, 24 dp line, bottom margin) plus
        // rowCount rows. Each row is the card size, start margin, 20 dp and the card bottom
        // margin; one bottom margin is then removed for the last row.
        int adjustHeight = 0;
        int subTitleMarginTop = getResources().getDimensionPixelSize(DimenRes.fa_sub_title_margin_top);
        int textSize24dp = getResources().getDimensionPixelSize(DimenRes.ui_24_dp);
        int subTitleMarginBottom = adjustHeight
            + subTitleMarginTop
            + textSize24dp
            + getResources().getDimensionPixelSize(DimenRes.fa_sub_title_margin_bottom);

        int rowCount = getResources().getInteger(GridConfigIds.recommend_combination_row_count);
        int shortcutCardViewSize = ImageUtil.getCardViewSize(mContext);
        int fullCardMarginStart = getResources().getDimensionPixelSize(DimenRes.fa_sub_title_margin_start);
        int fullCardWidth = shortcutCardViewSize + fullCardMarginStart;
        int fullCardMarginEnd = getResources().getDimensionPixelSize(DimenRes.ui_20_dp);
        int fullCardHeight = fullCardWidth + fullCardMarginEnd;

        // Example in pixels: header 8 + 24 + 8 = 40; card 100 + 12 = 112, + 20 = 132, + 8 = 140
        // per row. Two rows give 40 + 280 = 320, and subtracting 8 sets 312.
        int minHeight = subTitleMarginBottom + rowCount * (fullCardHeight + getResources().
            getDimensionPixelSize(DimenRes.fa_card_margin_bottom));
        FaLog.info(TAG, "set minimum height: " + minHeight);
        setMinimumHeight(minHeight - getResources().getDimensionPixelSize(DimenRes.fa_card_margin_bottom));
    }

    /**
     * 更多按钮点击
     *
     * @param view click view
     */
    public void onMoreClick(View view) {
        // Rapid repeated taps are dropped. Otherwise the whole recommend list, the current tab
        // index and the data source go to the secondary activity, and the column name of the first
        // entry is reported.
        if (Utils.isFastClick()) {
            return;
        }
        if (mRecommendList != null && !mRecommendList.isEmpty()) {
            Intent intent = new Intent(mContext, RecommendSecondaryActivity.class);
            intent.putParcelableArrayListExtra("recommend_secondary_details", mRecommendList);
            intent.putExtra("recommend_tab_index", mCurrentPagePos);
            intent.putExtra("data_source", mDataSource);
            ActivityCollector.startActivity(mContext, intent);
            if (!CollectionUtil.isEmpty(mRecommendList)) {
                mCombinationPresenter.reportMore(mRecommendList.get(0).getColumnName());
            }
        } else {
            FaLog.error(TAG, "more setOnClickListener, mRecommendMap is null");
        }
    }

    /**
     * 更多icon点击
     *
     * @param position pos
     * @param datas card data
     * @param columnName column name
     * @param cardView btn view
     */
    @Override
    public void faCardDescClick(int position, List<FaDetails> datas, String columnName, MelnenixCardView cardView) {
        // The index is checked before anything is sent, so an invalid tap neither sends awareness
        // data nor opens the layer.
        if (position < 0 || position >= datas.size()) {
            FaLog.error(TAG, "position is not correct");
            return;
        }

        FaLog.debug(TAG, "is RecommendCombination Aware message is "
            + sendRecommendCombinationAwareMessage(position, System.currentTimeMillis()));
        Bundle popDialogBundle = new Bundle();
        popDialogBundle.putParcelable("form_manager_fa_details", datas.get(position));
        popDialogBundle.putString("form_manager_type", "1");
        popDialogBundle.putString("background_type", IS_RECEIPT);
        popDialogBundle.putInt("form_index", position);
        popDialogBundle.putString("form_manager_source", TAG);

        // The default card size is the measured width of the card container. If that container has
        // not been measured yet, the width is 0.
        ViewGroup cardContainerView = cardView.findViewById(ViewIds.card_view);
        popDialogBundle.putInt("form_manager_card_size_default", cardContainerView.getMeasuredWidth());
        popDialogBundle.putString("source", columnName);
        popDialogBundle.putString("page_name", "services discovery");
        popDialogBundle.putString("column_name", columnName);
        popDialogBundle.putString("calling_package_name", "com.huawei.ohos.melnenix");
        FormManagerLayer formManagerLayer = new FormManagerLayer(mContext);
        // The layer is configured with the bundle, the card container and mMainView. setMainView
        // must therefore have been called, or the layer gets a null main view.
        formManagerLayer.config = FormManagerConfig.build()
            .setBundle(popDialogBundle)
            .setCardView(cardContainerView)
            .setMainView(mMainView)
            .setColumnName(3)
            .setBelowDiscovery(true)
            .create();
        // Once the layer is shown, its title is announced for accessibility.
        formManagerLayer.show(container -> {
            TalkBackUtil.announceFormManagerTitle(mContext, container, null);
        });
        reportRecommendViewCardIconClick(position, datas);
    }

    /**
     * 卡片服务点击
     *
     * @param pos pos
     * @param datas data
     * @param view view
     */
    @Override
    public void faCardItemClick(int pos, List<FaDetails> datas, MelnenixCardView view) {
        // The awareness message is sent before the ability starts. It describes the card at pos on
        // the current page, which may differ from datas when another tab raised the click.
        FaLog.debug(TAG, "is RecommendCombination Aware message is "
            + sendRecommendCombinationAwareMessage(pos, System.currentTimeMillis()));
        FaDetails faDetails = datas.get(pos);
        FaDetails routeCard = new FaDetails();
        String moduleName = faDetails.getModuleName();
        routeCard.setPackageName(faDetails.getPackageName());
        routeCard.setAbilityName(moduleName);
        // The ability is launched in a new task. The HiView/analytics click, the cloud click and
        // the business click exposure are then reported in that order.
        FaAbilityUtil.startAbilityByNewTask(faDetails, mContext);
        reportRecommendViewCardClick(pos, datas);
        CloudPresenter.getInstance().reportClick(faDetails);
        // 卡片服务的卡片点击曝光
        mCombinationPresenter.reportRecommendBusinessClick(datas, pos, view);
        FaLog.debug(TAG, "jump to ability");
    }

    /**
     * 卡片服务长按
     *
     * @param position pos
     * @param faDetails details
     * @param recyclerView view
     */
    @Override
    public void faCardLongClick(int position, FaDetails faDetails, HorizontalOverScrollRecyclerView recyclerView) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_position", position);
        bundle.putParcelable("key_faDetail", faDetails);
        bundle.putString("pop_dialog_source", TAG);
        bundle.putString("key_column", getPageTab(mCurrentPagePos));
        bundle.putString("key_pagename", ReportUtil.lookupActivityDisplayName(TAG));

        // Only a bound RecommendHolder at this adapter position can be shown in the pop dialog;
        // anything else ends the long press without a report.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (!(viewHolder instanceof RecommendAdapter.RecommendHolder)) {
            FaLog.error(TAG, "viewHolder invalid");
            return;
        }
        RecommendAdapter.RecommendHolder recommendHolder = (RecommendAdapter.RecommendHolder) viewHolder;
        // If no activity can be found from this view, nothing else happens. Otherwise a screenshot
        // is blurred at scale 8 and the dialog opens in its callback, while the long-click report
        // is queued at once without waiting for the blur.
        PhoneViewUtils.getActivityFromView(this).ifPresent(activity -> {
            ResourceUtil.getViewScreenShotAndBlur(activity, SCREEN_SHOT_SCALE, () -> {
                showDiscoveryPopDialog(recommendHolder, bundle, activity);
            });
            reportLongClickFaService(991680015, faDetails, position);
        });
    }

    /**
     * 加载推荐卡片数据
     *
     * @param hmi_id deeplink modules
     * @param cloudRecommendData 请求云侧数据
     */
    public void loadData(String hmi_id, ArrayList<RecommendV2Data> cloudRecommendData) {
        // deeplink跳转上报来源
        mDeeplinkSource = hmi_id;
        // The deeplink source is stored before loading, so reports sent during the load already
        // carry it.
        mCombinationPresenter.loadRecommendData(cloudRecommendData);
    }

    @Override
    public RecommendCombinationAdapter newTabAdapter(String tab) {
        // New adapters take the current row-count layout choice. Existing ones are updated later
        // by adaptRecommendLayout.
        RecommendCombinationAdapter adapter = new RecommendCombinationAdapter(mContext);
        adapter.alternateLayout = isDoubleRowLayout();
        return adapter;
    }

    @Override
    public GridLayoutManager newTabLayoutManager(String tab) {
        // The span count, which is the row count of a horizontal grid, is the smaller of the tab's
        // card count and the configured rows. Example: a tab with one card and two configured rows
        // gets one row. The presenter's faDetailsByTab must hold an entry for tab.
        GridLayoutManager layoutManager =
            new GridLayoutManager(mContext, Math.min(mCombinationPresenter.faDetailsByTab.get(tab).size(),
            mContext.getResources().getInteger(GridConfigIds.recommend_combination_row_count)));
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        return layoutManager;
    }

    @Override
    public HorizontalOverScrollRecyclerView newTabRecyclerView() {
        // Each tab's recycler view gets the combination item decoration and a grid pager snap
        // helper attached.
        HorizontalOverScrollRecyclerView recyclerView = new HorizontalOverScrollRecyclerView(mContext);
        recyclerView.addItemDecoration(new RecommendCombinationViewDecoration());
        GridPagerSnapHelper snapHelper = new GridPagerSnapHelper(2, 2);
        snapHelper.attachToRecyclerView(recyclerView);
        return recyclerView;
    }

    /**
     * 监听APP卸载
     *
     * @param couponAppUninstallEvent 携带卸载包名的事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAppUninstallEvent(CouponAppUninstallEvent couponAppUninstallEvent) {
        if (couponAppUninstallEvent == null) {
            FaLog.error(TAG, "onAppUninstallEvent uninstallEvent is null");
            return;
        }

        String packageName = couponAppUninstallEvent.getPackageName();
        if (packageName == null) {
            FaLog.error(TAG, "packageName is null");
            return;
        }

        if (mRecommendList == null || mRecommendList.isEmpty()) {
            FaLog.error(TAG, "mRecommendList is null");
            return;
        }

        if (mRecommendAdapters == null || mRecommendAdapters.isEmpty()) {
            FaLog.error(TAG, "mRecommendAdapters is null");
            return;
        }

        for (int i = 0; i < mRecommendList.size(); i++) {
            RecommendV2Data recommendV2Data = mRecommendList.get(i);

            // A null entry stops the whole scan, while an entry without cards ends the loop at
            // that entry.
            if (recommendV2Data == null) {
                FaLog.error(TAG, "recommendV2Data is null");
                return;
            }

            List<FaDetails> faDetailsList = recommendV2Data.getFaDetailsList();

            if (faDetailsList == null || faDetailsList.isEmpty()) {
                FaLog.error(TAG, "faDetailsList is null");
                break;
            }

            for (int j = 0; j < faDetailsList.size(); j++) {
                FaDetails faDetails = faDetailsList.get(j);

                // Cards without a package name cannot match and are skipped.
                if (faDetails.getPackageName() == null) {
                    continue;
                }

                if (packageName.equals(faDetails.getPackageName())) {
                    mRecommendAdapters.get(i).refreshItem(j);
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check avoids registering twice, because attach can happen several times in the
        // view's life.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FaLog.info(TAG, "onDetachedFromWindow");

        // Unregistering comes first, so no events arrive while exposure is reported and animations
        // are cancelled.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Every tab's exposure is sent on each detach, and module counters are reset after their
        // report.
        reportExposeItem();

        if (CollectionUtil.isEmpty(mRecommendAdapters)) {
            return;
        }

        for (RecommendCombinationAdapter adapter: mRecommendAdapters) {
            if (adapter != null) {
                adapter.cancelAnimation();
            }
        }
    }

    /**
     * 保存recommendAdapters列表数据
     *
     * @param mainActivityFinishEvent fa finish event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityFinish(MainActivityFinishEvent mainActivityFinishEvent) {
        FaLog.info(TAG, "get event " + mainActivityFinishEvent);
        // Each adapter's form data cache is saved under this view's tag when the main activity
        // finishes.
        for (int i = 0; i < mRecommendAdapters.size(); i++) {
            if (mRecommendAdapters.get(i) != null) {
                FormInstanceManager.getInstance().putFormInstances(TAG,
                    mRecommendAdapters.get(i).formDataCache);
            }
        }
    }

    /**
     * 监听夜间模式变化
     *
     * @param nightModeChangeEvent mode change event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChangeEvent(NightModeChangeEvent nightModeChangeEvent) {
        if (nightModeChangeEvent == null) {
            FaLog.error(TAG, "onNightModeChangeEvent nightModeChangeEvent is null");
            return;
        }

        FaLog.info(TAG, "night mode is changed to " + nightModeChangeEvent.getNightMode());

        // After a theme change, every adapter's form data cache is emptied.
        for (int i = 0; i < mRecommendAdapters.size(); i++) {
            if (mRecommendAdapters.get(i) != null) {
                mRecommendAdapters.get(i).formDataCache.clear();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 当前页面滑动状态改变
        FaLog.info(TAG, "onPageScrollStateChanged");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 当前页面滑动
        FaLog.debug(TAG, "onPageScrolled in position " + position);
    }

    @Override
    public void onPageSelected(int pagePosition) {
        // The switch is reported from the previous position before that position is updated.
        // Example: moving from 0 to 2 reports (2, 0) and leaves mLastPagePos at 2.
        mCurrentPagePos = pagePosition;
        reportPageSwitch(pagePosition, mLastPagePos);
        mLastPagePos = mCurrentPagePos;
    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * select tabWidget
     *
     * @param position 当前 postion
     */
    @Override
    public void onTabSelect(int position) {
        // 首个 Tab 已在加载数据时刷新
        if (position != DEFAULT_PAGE_POS) {
            // Tabs other than 0 are rebuilt each time they are selected.
            mCombinationPresenter.refreshTab(position);
        }
    }

    /**
     * 接收二级页面返回主界面时的tab位置
     *
     * @param mainActivityReturnPagePosition 子界面返回的当前页面tab
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processReturnPagePosition(String mainActivityReturnPagePosition) {
        int returnPagePosition;
        try {
            returnPagePosition = Integer.parseInt(mainActivityReturnPagePosition);
            // The last position is set before the comparison, so a later page change is reported
            // from the returned tab. Example: "2" while on page 0 sets both positions to 2, moves
            // the pager and refreshes tab 2.
            mLastPagePos = returnPagePosition;
            FaLog.info(TAG, "lastPosition =" + returnPagePosition);
            FaLog.info(TAG, "mCurrentPagePos =" + mCurrentPagePos);
            if (mCurrentPagePos == returnPagePosition) {
                return;
            }
            mCurrentPagePos = returnPagePosition;
            mViewPager.setCurrentItem(returnPagePosition);
            onTabSelect(mCurrentPagePos);
        } catch (NumberFormatException e) {
            FaLog.error(TAG, "numberFormatException");
        }
    }

    /**
     * 上报各tab的曝光
     */
    @Override
    public void reportExposeItem() {
        // Walks every exposure item by index. Module and item reports therefore depend on
        // mExposeModules, mSubTabTitleArray and mRecommendAdapters sharing tab indexes.
        for (int index = 0; index < mExposeModules.size(); index++) {
            dynamicRecommendModuleExpose(index);
            dynamicRecommendItemExpose(index);
        }
    }

    public void setDataSource(String mDataSource) {
        this.mDataSource = mDataSource;
    }

    @Override
    public void setExposeModules(List<ExposeReportItem> exposeModules) {
        // The list is kept as given, not copied, so later changes to it by the presenter are seen
        // here.
        this.mExposeModules = exposeModules;
    }

    public void setMainView(AbilityCenterMainView mainView) {
        this.mMainView = mainView;
    }

    /**
     * Each listener is removed before it is added, so repeated calls leave one registration per
     * recycler view. Recycler view i uses attach listener i and scroll listener i, so both
     * listener lists need at least as many entries as there are recycler views.
     */
    public void setOnRecyclerViewChildListener() {
        if (CollectionUtil.isEmpty(mRecyclerViewList)) {
            FaLog.error(TAG, "recyclerViewList is empty");
            return;
        }

        if (CollectionUtil.isEmpty(mOnChildAttachStateChangeListeners)) {
            FaLog.error(TAG, "on child attach state change listeners is empty");
            return;
        }

        for (int index = 0; index < mRecyclerViewList.size(); index ++) {
            HorizontalOverScrollRecyclerView recyclerView = mRecyclerViewList.get(index);
            recyclerView.removeOnChildAttachStateChangeListener(mOnChildAttachStateChangeListeners.get(index));
            FaLog.info(TAG, "addOnChildAttachStateChangeListener pos " + index);
            recyclerView.addOnChildAttachStateChangeListener(mOnChildAttachStateChangeListeners.get(index));
            recyclerView.removeOnScrollListener(mOnRecyclerScrollListeners.get(index));
            recyclerView.addOnScrollListener(mOnRecyclerScrollListeners.get(index));
        }
    }

    public void setPriority(Priority priority) {}

    /**
     * 更新卡片服务列表
     *
     * @param recommendData 新的数据
     */
    @Override
    public void setRecommendV2Data(List<RecommendV2Data> recommendData) {
        // The merged data comes from a pool thread; the list is changed on the UI thread, before the
        // refresh that dealViewWithData posts after it, so a second load cannot change it mid-refresh.
        ViewUtils.runOnUiThread(() -> {
            // A null list is replaced and an existing one is emptied before the new data is added.
            if (mRecommendList == null) {
                mRecommendList = new ArrayList<>();
            } else {
                mRecommendList.clear();
            }
            mRecommendList.addAll(recommendData);
        });
    }

    @Override
    public void setRecommendViewVisibility(int visibility) {
        // Posted to the UI thread because presenter callbacks may come from other threads.
        ViewUtils.runOnUiThread(() -> {
            setVisibility(visibility);
        });
    }

    @Override
    public void setTabTitleArray(String[] tabTitleArray) {
        this.mSubTabTitleArray = tabTitleArray;
    }

    /**
     * 同时设置所有子View的可见性，隐藏时清除最小高度
     *
     * @param visibility visibility
     */
    @Override
    public void setVisibility(int visibility) {
        // Every direct child follows the same visibility as this view. Hiding also clears the
        // minimum height, and adaptRecommendViewHeight sets it again on the next refresh.
        super.setVisibility(visibility);

        int count = getChildCount();
        for (int position = 0; position < count; position++) {
            View childView = getChildAt(position);
            childView.setVisibility(visibility);
        }

        if (visibility == GONE) {
            setMinimumHeight(0);
        }
    }

    /**
     * RecommendScrollListener
     */
    public class RecommendScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only the start of a user drag is counted, under the current tab's title; idle and
            // settling states are just logged.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                ActionCounter.countManualAction("services discovery", getPageTab(mCurrentPagePos));
            } else {
                FaLog.info(TAG, "ServiceDiscoveryView onScroll other");
            }
        }
    }

    /**
     * @param view item view
     * @param hasExposed if exposed
     * @param currentPagePos 当前页面滑动位置
     */
    private void recommendCombinationExpose(View view, boolean hasExposed, int currentPagePos) {
        // Tracks one card's visibility transitions. A status of 0 that becomes exposed adds an
        // exposure count, records the start time and sets the status to 1. A status of 1 that
        // becomes hidden adds the elapsed time to the total and goes back to 0, so repeated calls
        // in the same state count nothing.
        FaLog.debug(TAG, "recommendCombinationExpose is " + hasExposed
            + " currentPos is " + currentPagePos);

        if (CollectionUtil.isEmpty(mRecyclerViewList)) {
            FaLog.error(TAG, "recyclerViewList is empty");
            return;
        }

        if (CollectionUtil.isEmpty(mPageDatas)) {
            FaLog.error(TAG, "pageDatas is empty");
            return;
        }

        if (mRecyclerViewList.size() <= mCurrentPagePos || mPageDatas.size() <= mCurrentPagePos) {
            FaLog.error(TAG, "array out of bounds");
            return;
        }

        // The card index comes from the current page's layout manager, so the view must be a child
        // of that page's recycler view to map to the right card.
        int position = mRecyclerViewList.get(mCurrentPagePos)
            .getLayoutManager().getPosition(view);

        List<FaDetails> data = mPageDatas.get(mCurrentPagePos);

        if (position < 0 || position >= data.size()) {
            FaLog.error(TAG, "pos index out of bounds");
            return;
        }

        FaDetails faDetails = data.get(position);
        if (hasExposed) {
            if (faDetails != null && 0 == faDetails.getLastVisibleStatus()) {
                // 曝光次数加1
                faDetails.addExposeCount();
                faDetails.setExposeStartTime(System.currentTimeMillis());
                // 曝光状态置为1
                faDetails.setLastVisibleStatus(1);
            }
        } else {
            if (faDetails != null && 1 == faDetails.getLastVisibleStatus()) {
                faDetails.addExposeTotalTime(System.currentTimeMillis());
                faDetails.setLastVisibleStatus(0);
            }
        }
    }

    /**
     * ChildAttachStateListener
     */
    public class ChildAttachStateListener implements RecyclerView.OnChildAttachStateChangeListener {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {

        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {

        }
    }
}
