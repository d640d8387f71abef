/*
 * Shows a paged grid of recently used services, taken from saved state or the launching intent and
 * refreshed from RecentlyUsePresenter on every resume. mSourceData holds the full list and
 * mCurrentData the shown prefix, which the adapter is built on. loadingMore copies pages of up to
 * twelve source items on a pool thread and hands them to a RecentlyUseDataCallback; appendData
 * adds such a page to the grid, and refreshData swaps in a new source list and diffs the shown
 * prefix. The isLoading flag, polled by waitLoadingEnd, keeps these background steps from
 * overlapping. Clicks, long presses, scrolling and pausing feed exposure and click reports, and a
 * long press opens a pop-up dialog over a blurred screenshot.
 */
package com.huawei.abilitygallery.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.data.FaTableHelper;
import app.listener.RecentlyUseDataCallback;
import app.listener.RecentlyUseRefreshCallback;
import app.listener.RecentlyUseTouchListener;
import app.popup.PopUtils;
import ability.awareness.AwarenessDataReporter;
import ability.myadded.RecyclerViewScrollManager;
import ability.myadded.ScrollManager;
import ability.myadded.ScrollViewScrollManager;
import app.report.ActionCounter;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.CardDetail;
import app.expose.report.model.ExtendedRecord;
import app.expose.report.model.ReportRecord;
import app.expose.report.model.SubReportRecord;
import app.cache.service.FormInstanceManager;
import app.cloud.callback.ResultCallback;
import app.presenter.CloudPresenter;
import app.presenter.FreeInstallPresenter;
import app.presenter.RecentlyUsePresenter;
import ability.resource.DimenRes;
import ability.resource.GridConfigIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.StyleRes;
import ability.resource.ViewIds;
import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.AwareFaDetailsDataBean;
import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.LinkTypeEnum;
import com.huawei.abilitygallery.support.expose.entities.ReceiptTypeEnum;
import com.huawei.abilitygallery.support.expose.entities.event.AppUninstallEvent;
import com.huawei.abilitygallery.support.expose.entities.event.NightModeChangeEvent;
import com.huawei.abilitygallery.ui.adapter.RecentlySecondaryAdapter;
import com.huawei.abilitygallery.ui.component.RecentlyUseGridLayoutManager;
import com.huawei.abilitygallery.ui.dialog.AlwaysUsePopDialog;
import com.huawei.abilitygallery.ui.pc.PcAlwaysUsePopDialog;
import com.huawei.abilitygallery.ui.view.AbilityFormView;
import com.huawei.abilitygallery.ui.view.MelnenixCardView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.AwarenessDataConvertUtil;
import com.huawei.abilitygallery.util.CloneUtils;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.ExposeAreaUtil;
import com.huawei.abilitygallery.util.FaAbilityUtil;
import com.huawei.abilitygallery.util.FaListDiffCallback;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.LocationUtil;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUtil;
import com.huawei.abilitygallery.util.SystemSettingUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.VibratorUtil;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import huawei.android.widget.HwToolbar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Frequently used service display page
 */
public class RecentlyUseActivity extends BaseActivity {
    /**
     * Shared lower bound for positions, start offset of the refresh request and zero for padding,
     * change duration and sleep checks.
     */
    public static final int ZERO_VALUE = 0;

    private static final String TAG = "RecentlyUseActivity";

    /**
     * Used in two ways: the least time, in milliseconds, a shown loading-more row stays up in
     * getMoreData, and the least gap between visibility recalculations in onScrolled.
     */
    private static final int PAGE_LOADING_TIME = 500;

    // Scale factor of the screenshot used for the blurred background
    private static final int SCREEN_SHOT_SCALE = 8;

    /**
     * Delay in milliseconds before finish clears the adapter's form cache when the dark mode
     * setting has not changed since the last resume.
     */
    private static final long DELETE_FORM_DELAY_TIME = 1000;

    /**
     * Page size: getMoreData copies at most this many items per page, and refreshData keeps at
     * least this many items shown.
     */
    private static final int LIMIT_SIZE = 12;

    /**
     * Form type stamped on every item of a list passed to refreshData.
     */
    private static final int DEFAULT_FORM_TYPE = 2;

    /**
     * Time of the last visibility recalculation run from onScrolled; starts at 0, so the first
     * scroll event always recalculates.
     */
    private long mLastScrollTime = 0;

    private Context mContext;

    private HwToolbar mHwToolBar;

    /**
     * Built in initAdapter on mCurrentData; clearAdapterCache sets it back to null, after which
     * loadingMore, appendData and refreshData's UI step return early.
     */
    public RecentlySecondaryAdapter mAdapter = null;

    public HwRecyclerView mRecentlyRecyclerView;

    private RecyclerView.OnScrollListener mScrollListener;

    /**
     * Shown prefix of mSourceData, passed to the adapter's constructor; every change to it is
     * followed by a notify call or a diff dispatch on the UI thread.
     */
    public List<FaDetails> mCurrentData;

    /**
     * Full list of recently used services; filled in onCreate, replaced by refreshData and written
     * out in onSaveInstanceState.
     */
    private ArrayList<FaDetails> mSourceData;

    private GridLayoutManager mGridLayoutManager;

    private boolean isDarkMode;

    /**
     * Size of mCurrentData when the current page request started; getMoreData compares it with the
     * source size and appendData uses it as the insert position.
     */
    private int startIndex;

    /**
     * True from the moment loadingMore starts a page request until appendData runs, so at most one
     * page request is pending at a time.
     */
    private boolean isPageRequested;

    /**
     * Set to true by a pool task in getMoreData or refreshData while it works; appendData and
     * refreshData's UI step set it back to false, and waitLoadingEnd polls it.
     */
    private AtomicBoolean isLoading = new AtomicBoolean(false);

    @Override
    public void smoothScrollToTop() {
        // Picks a scroll manager by the runtime class of the list view: a
        // RecyclerViewScrollManager for the uikit HwRecyclerView, a ScrollViewScrollManager for a
        // ScrollView. If neither matches, the manager stays null and the method neither scrolls
        // nor reports.
        ScrollManager panelCardScrollManager = null;
        if (mRecentlyRecyclerView instanceof com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView) {
            panelCardScrollManager =
                    new RecyclerViewScrollManager((com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView) (mRecentlyRecyclerView));
        } else if (((Object) mRecentlyRecyclerView) instanceof ScrollView) {
            panelCardScrollManager = new ScrollViewScrollManager((ScrollView) (Object) mRecentlyRecyclerView);
        }

        CardDetail.CardDetailBuilder formCardEvent = buildEvent();
        if (formCardEvent == null) {
            FaLog.info("StatusBarClickManager", "builder is null, can not report");
        } else if (panelCardScrollManager != null) {
            panelCardScrollManager.scrollToTopAndReport(formCardEvent);
        }
    }

    /**
     * Report builder for the scroll-to-top action, with a fixed action URL of "NA" and the page
     * name "recently used".
     */
    private CardDetail.CardDetailBuilder buildEvent() {
        CardDetail.CardDetailBuilder builder = new CardDetail.CardDetailBuilder();
        builder.actionUrl("NA");
        builder.pageName("recently used");
        return builder;
    }

    /**
     * Last answer from the install check in showLongClickDialog; a null result leaves the earlier
     * value in place, so the dialog bundle then carries the previous answer.
     */
    private boolean isHapInstalled = false;

    /**
     * Item JSON provider passed to collectExposedItems; for each position it builds a fresh header
     * with buildClickServiceHeaderData(7) and fills it with that item's details.
     */
    private AwarenessDataReporter.ItemJsonProvider mCallback = position -> buildRecentlyUsePageAwarenessData(
            position, AwarenessDataConvertUtil.buildClickServiceHeaderData(7));

    /**
     * Returns a new empty object when dataJson is null, and the header unchanged when mCurrentData
     * is empty or the item is null. Otherwise it builds a details bean with this page's display
     * name as UI source, an empty string and the position, and merges it into the header. The
     * position is not range-checked here; itemViewClick checks it before calling.
     */
    private JSONObject buildRecentlyUsePageAwarenessData(int position, JSONObject dataJson) {
        JSONObject json = dataJson;
        if (json == null) {
            json = new JSONObject();
            return json;
        }

        if (CollectionUtil.isEmpty(mCurrentData)) {
            FaLog.info(TAG, "mCurrentData has no element");
            return json;
        }

        FaDetails faDetails = mCurrentData.get(position);
        if (faDetails == null) {
            FaLog.info(TAG, "RecentlyUseView faDetails is null");
            return json;
        }

        String uiSource = ReportUtil.lookupActivityDisplayName(TAG);
        AwareFaDetailsDataBean faDetailsDataBean =
                AwarenessDataReporter.getInstance().createFaDetailsBean(faDetails, uiSource, "", position);
        return AwarenessDataReporter.getInstance().fillFaDetailsData(faDetailsDataBean, json);
    }

    /**
     * Builds the JSON for the clicked item, logs it with the time since startTime, collects JSON
     * for the items now exposed in the list view through mCallback, and sends both; the returned
     * send result is only logged by itemViewClick.
     */
    private boolean sendRecentlyUseAwareMessage(int position, long startTime) {
        JSONObject resultClickServiceInfoJSON = buildRecentlyUsePageAwarenessData(position,
                AwarenessDataConvertUtil.buildClickServiceHeaderData(7));
        JSONObject serviceVisitInfoJSON = LogHelper
                .logJsonWithTime("resultClickServiceInfoJSON = ", resultClickServiceInfoJSON, TAG, startTime);
        FaLog.debug(TAG, "serviceVisitInfoJSON = " + serviceVisitInfoJSON);

        List<JSONObject> visibilityElementList = AwarenessDataReporter.getInstance()
                .collectExposedItems(mRecentlyRecyclerView, TAG, mCurrentData, mCallback);
        return AwarenessDataReporter.getInstance()
                .sendExposeMessage(resultClickServiceInfoJSON, visibilityElementList, serviceVisitInfoJSON);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the theme is applied before setContentView inflates the layout, and the
        // list view must exist before the adapter is attached and the first page is loaded.
        super.onCreate(savedInstanceState);
        FaLog.info(TAG, "RecentlyUseActivity onCreate");
        // Registered here and unregistered in finish and onDestroy; the subscriber methods below
        // run on the main thread.
        EventBus.getDefault().register(this);
        ResourceUtil.disableOrientationType(this);
        setTheme();
        ScreenUtil.initWindow(this, true);
        setContentView(LayoutResources.layout_recently_use);
        super.setBackGround(findViewById(ViewIds.backGroundView));
        mContext = this;
        mHwToolBar = findViewById(ViewIds.hwToolBar);
        String customTitle = getResources().getString(StringResources.frequently_used);
        PhoneViewUtils.setActionBar(this, mHwToolBar, customTitle);
        this.setTitle(getActionBar().getTitle());
        NotchUtil.setNotchFlag(this);
        NotchUtil.setScreenAdaptationListener(this, findViewById(ViewIds.contentLayout), true);
        try {
            // Saved state takes precedence over the intent, so after recreation the last full list
            // written by onSaveInstanceState is restored rather than the launch list.
            if (savedInstanceState != null) {
                mSourceData = savedInstanceState.getParcelableArrayList("recentlyUseData");
            } else {
                Intent intent = getIntent();
                if (intent != null) {
                    mSourceData = intent.getParcelableArrayListExtra("recentlyUseData");
                }
            }
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "intent BadParcelableException");
        }
        // Null data, from a missing extra or a BadParcelableException, becomes an empty list so
        // later size checks on mSourceData can run.
        if (mSourceData == null) {
            mSourceData = LogHelper.emptyDataList(TAG, "get intent or extra data is null");
        }
        mCurrentData = new ArrayList<>();
        // Form ids are set to 0 on every incoming item before any of them is shown.
        resetFaDetailsFormId(mSourceData);
        // The adapter has to exist before initRecyclerView, which attaches it and sets its item
        // size.
        initAdapter();
        initRecyclerView();
        // First page is loaded with needDelay false, so no loading-more row is shown and no
        // minimum wait applies.
        loadingMore(false);
        setRecyclerViewDrawListener();
    }

    private void handleUninstall(String packageName) {
        // Null or empty package names are ignored; otherwise the adapter's cached forms for that
        // package are removed.
        if (TextUtils.isEmpty(packageName)) {
            FaLog.error(TAG, "packageName is null");
            return;
        }
        FormInstanceManager.getInstance().removeFormsByPackage(mAdapter.formDataCache, packageName);
    }

    /**
     * Requests the latest recently used services.
     */
    private void refreshRecentlyUsedData(boolean fromPage, boolean fromNotify) {
        FaLog.info(TAG, "refreshRecentlyUsedData");
        // Asks for up to 50 items starting at offset 0, passing both flags through; the result is
        // handed to a RecentlyUseRefreshCallback that holds this activity.
        RecentlyUsePresenter.getInstance()
                .getRecentUseFaByPage(ZERO_VALUE, 50, fromPage, fromNotify,
                        new RecentlyUseRefreshCallback(this));
    }

    private void initAdapter() {
        // Two click paths reach itemViewClick: the form view listener passes needStartAbility
        // false, while the item listener passes true and so also launches the ability. A long
        // press through the form view vibrates as well; the item long-click path does not.
        mAdapter = new RecentlySecondaryAdapter(this, mCurrentData,
                new AbilityFormView.FormViewClickListener() {
                    @Override
                    public void onItemLongPress(int position) {
                        itemViewLongClick(position);
                        VibratorUtil.doVibrateExLongPress();
                    }

                    @Override
                    public void onItemClick(int position) {
                        itemViewClick(position, false);
                    }
                });
        mAdapter.setItemClickListener((position, view) -> {
            itemViewClick(position, true);
        });
        mAdapter.setItemLongClickListener((position, view) -> {
            itemViewLongClick(position);
        });
    }

    private void itemViewClick(int position, boolean needStartAbility) {
        // Taken before any work so the awareness log can show how long the click handling took.
        long currentTimeMillis = System.currentTimeMillis();
        LogHelper.logWithIndex("itemViewClick ", position, TAG);
        // Positions outside 0 to size-1 are dropped; for example, with 5 items a position of 5 is
        // rejected here.
        if (CollectionUtil.isEmpty(mCurrentData) || position < ZERO_VALUE || position >= mCurrentData.size()) {
            FaLog.error(TAG, "itemViewClick position error");
            return;
        }

        // Steps run in order: awareness message, cloud click report, optional launch, card click
        // report and the usage flag; the awareness message is sent before the item is checked for
        // null.
        LogHelper.logWithFlag("is RecentlyUseActivity send is ",
                sendRecentlyUseAwareMessage(position, currentTimeMillis), TAG);
        FaDetails faDetails = mCurrentData.get(position);
        if (faDetails == null) {
            FaLog.error(TAG, "itemViewClick fa is null");
            return;
        }
        CloudPresenter.getInstance().reportClick(faDetails);
        if (needStartAbility) {
            FaAbilityUtil.startAbilityByNewTask(faDetails, mContext);
        }
        reportRecentlyUseActivityCardClick(position);
        SystemSettingUtil.usedAbilityCenter();
    }

    private void itemViewLongClick(int position) {
        LogHelper.logWithIndex("itemViewLongClick ", position, TAG);
        // Same range check as itemViewClick; a valid, non-null item leads to the async install
        // check and the dialog.
        if (CollectionUtil.isEmpty(mCurrentData) || position < ZERO_VALUE || position >= mCurrentData.size()) {
            FaLog.error(TAG, "onItemViewLongClick position error");
            return;
        }

        FaDetails faDetails = mCurrentData.get(position);
        if (faDetails == null) {
            FaLog.error(TAG, "onItemViewLongClick fa is null");
            return;
        }
        showLongClickDialog(position, faDetails);
    }

    private RecyclerView.ViewHolder getViewHolder(int curPosition) {
        // Returns null when the list view is not yet set up or the position has no laid-out
        // holder, such as a card scrolled off screen.
        return mRecentlyRecyclerView != null
                ? mRecentlyRecyclerView.findViewHolderForAdapterPosition(curPosition) : null;
    }

    private void initRecyclerView() {
        final int spanCount = getResources().getInteger(GridConfigIds.fa_card_column_count);
        mGridLayoutManager = new RecentlyUseGridLayoutManager(this, spanCount);
        // Reads the same column count as spanCount, so the row after the data spans all columns.
        final int spanFourNum = getResources().getInteger(GridConfigIds.fa_card_column_count);

        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (null != mCurrentData && (position == mCurrentData.size())) {
                    return spanFourNum;
                }
                return 1;
            }
        });

        mRecentlyRecyclerView = findViewById(ViewIds.recently_used_more_content);

        // A change duration of 0 makes item-change animations, such as those from refreshData's
        // diff, complete at once.
        if (mRecentlyRecyclerView.getItemAnimator() != null) {
            mRecentlyRecyclerView.getItemAnimator().setChangeDuration(ZERO_VALUE);
        }
        mRecentlyRecyclerView.setLayoutManager(mGridLayoutManager);
        // Runs after the list view is found and the adapter exists, so both the padding and the
        // adapter's item size are set.
        adaptLayoutParamAndElementSize();
        mRecentlyRecyclerView.setOnTouchListener(RecentlyUseTouchListener.instance);
        mRecentlyRecyclerView.setAdapter(mAdapter);
        setRecentlyRecyclerViewListener();
    }

    private void resetFaDetailsFormId(List<FaDetails> data) {
        // Null or empty lists are ignored; null items are skipped and every other item gets form
        // id 0.
        if (CollectionUtil.isEmpty(data)) {
            FaLog.error(TAG, "reset fa form id data is null");
            return;
        }

        for (FaDetails faDetails : data) {
            if (faDetails == null) {
                FaLog.error(TAG, "reset fa form id fa details is null");
                continue;
            }
            faDetails.setFormId(0L);
        }
    }

    private void setTheme() {
        this.setTheme(StyleRes.TranslucentActionBarActivityStyle);
    }

    /**
     * Returns true only with a GridLayoutManager that has at least one child and whose last
     * completely visible position is the last adapter position. For example, with 24 adapter
     * items, a last completely visible position of 23 gives true and 22 gives false.
     */
    private boolean isScrollToBottom(RecyclerView recyclerView) {
        FaLog.info(TAG, "isScrollToBottom");
        if (recyclerView == null) {
            FaLog.error(TAG, "isScrollToBottom recyclerView is null");
            return false;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        boolean toBottom = false;
        if (layoutManager instanceof GridLayoutManager) {
            int lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            int visibleItemCount = layoutManager.getChildCount();
            int widgetCount = layoutManager.getItemCount();
            if (visibleItemCount <= 0) {
                return toBottom;
            }

            // When the last completely visible item is the last item, the list is at the bottom
            if (lastVisiblePosition == widgetCount - 1) {
                toBottom = true;
            }
        }
        return toBottom;
    }

    private void setRecentlyRecyclerViewListener() {
        // When scrolling stops at the bottom, the next page is requested with a loading-more row
        // and the minimum wait; a drag start is counted as a manual action for reporting.
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isScrollToBottom(recyclerView)) {
                    FaLog.info(TAG, "recyclerView is bottom");
                    loadingMore(true);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ActionCounter.countManualAction(ReportUtil.lookupActivityDisplayName(TAG), "NA");
                } else {
                    FaLog.info(TAG, "ServiceDiscoveryView onScroll other");
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                long currentTimeMillis = System.currentTimeMillis();
                // Limits visibility recalculation to once per 500 ms; with scroll events at 1000,
                // 1200 and 1600 ms, only the events at 1000 and 1600 recalculate.
                if ((currentTimeMillis - mLastScrollTime) < PAGE_LOADING_TIME) {
                    FaLog.info(TAG, "time is less 500 ms,return");
                } else {
                    mLastScrollTime = System.currentTimeMillis();
                    calculateItemsVisibility();
                }
            }
        };
        mRecentlyRecyclerView.addOnScrollListener(mScrollListener);
    }

    private void setRecyclerViewDrawListener() {
        // The listener only removes itself on the first global layout and does nothing else.
        mRecentlyRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRecentlyRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void loadingMore(boolean needDelay) {
        // A null adapter means clearAdapterCache has run; a pending request also blocks a new one
        // until appendData clears the flag.
        if (mAdapter == null) {
            FaLog.error(TAG, "loadingMore mAdapter is null, activity maybe destroyed");
            return;
        }
        if (isPageRequested) {
            FaLog.info(TAG, "loadingMore page pending");
            return;
        }
        // The next page starts where the shown data ends; for example, with 24 shown and 30 in the
        // source, startIndex becomes 24 and the request covers items 24 to 29.
        int dataStartIndex = mCurrentData.size();
        startIndex = dataStartIndex;

        if (dataStartIndex >= mSourceData.size()) {
            FaLog.info(TAG, "loadingMore completed");
            return;
        }

        // The loading-more row is shown only for scroll-triggered loads and only when it is not
        // already showing.
        if (!mAdapter.loadingMore && needDelay) {
            FaLog.info(TAG, "show loading more view");
            mAdapter.setLoadingMore(true);
        }

        // Set before the background task is queued so a second scroll event cannot start a
        // parallel request.
        isPageRequested = true;
        getMoreData(mSourceData, dataStartIndex, needDelay, new RecentlyUseDataCallback(this));
    }

    /**
     * The loadSizeLimit argument receives dataStartIndex from loadingMore and is used as the start
     * offset of the page. The page is mSourceData.subList(start, min(start + 12, size)), a view
     * backed by mSourceData; for example, start 12 and size 30 give items 12 to 23. The callback
     * runs on the pool thread, with an empty list when the source is empty or startIndex has
     * reached its size.
     */
    private void getMoreData(final List<FaDetails> sourceData, int loadSizeLimit, boolean showLoadingMore,
            final ResultCallback<List<FaDetails>> callback) {
        // Taken on the caller's thread, so time spent queued in the pool counts toward the 500 ms
        // minimum.
        long startLoadingTime = System.currentTimeMillis();
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                // Blocks this pool thread until no other page load or refresh is running.
                if (!waitLoadingEnd()) {
                    return;
                }

                isLoading.set(true);
                if (!CollectionUtil.isEmpty(sourceData) && startIndex < sourceData.size()) {
                    int startPos = loadSizeLimit;
                    int endIndex = Math.min(startPos + LIMIT_SIZE, mSourceData.size());
                    List<FaDetails> target = mSourceData.subList(startPos, endIndex);
                    long delayTime = System.currentTimeMillis() - startLoadingTime;
                    long remainingTime = PAGE_LOADING_TIME - delayTime;
                    // With the loading-more row shown, the thread sleeps for the rest of 500 ms
                    // from the request; for example, after 120 ms it sleeps 380 ms. The callback
                    // sits in finally so the page is still delivered if the sleep is interrupted.
                    if (remainingTime >= ZERO_VALUE && showLoadingMore) {
                        try {
                            Thread.sleep(Math.abs(remainingTime));
                        } catch (InterruptedException e) {
                            FaLog.error(TAG, "getMoreData sleep InterruptedException");
                        } finally {
                            callback.onResult(target);
                        }
                    } else {
                        callback.onResult(target);
                    }
                } else {
                    callback.onResult(Collections.emptyList());
                }
            }
        });
    }

    public void appendData(List data) {
        // Cleared before any early return so a later loadingMore is never blocked by this request.
        isPageRequested = false;
        if (mAdapter == null || mRecentlyRecyclerView == null) {
            FaLog.error(TAG, "mAdapter is null, activity possibly destroyed.");
            return;
        }

        if (mAdapter.loadingMore) {
            FaLog.info(TAG, "hide loading more view");
            mAdapter.setLoadingMore(false);
        }

        // An empty page only ends the loading state; nothing is inserted.
        if (CollectionUtil.isEmpty(data)) {
            isLoading.set(false);
            return;
        }

        mCurrentData.addAll(data);
        // Inserts at startIndex, the size before appending; for example, startIndex 12 and 12 new
        // items notify positions 12 to 23.
        mAdapter.notifyItemRangeInserted(startIndex, data.size());
        isLoading.set(false);
        // If the new page did not fill the screen the list is still at the bottom, so the next
        // page is requested at once without the loading-more row.
        if (isScrollToBottom(mRecentlyRecyclerView)) {
            FaLog.info(TAG, "loading more again");
            loadingMore(false);
        }
    }

    public void removeItem(int position, List<FaDetails> data) {
        FaLog.info(TAG, "remove or dislike fa success");
        // The position is checked against the shown list before anything is reported or removed.
        if ((position < ZERO_VALUE) || (position >= mCurrentData.size())) {
            FaLog.error(TAG, "removeItem position is invalid");
            return;
        }

        // 捕获需要移除的FA的曝光信息
        reposeExposeData();

        // The adapter's form cache is keyed by the item's resource name; only that entry is
        // dropped, and refreshData then rebuilds the list from data.
        if (mAdapter != null) {
            String label = mCurrentData.get(position).getResourceName("");
            mAdapter.formDataCache.remove(label);
        }
        calculateItemsVisibility();
        refreshData(data);
    }

    /**
     * Runs in two steps: a pool task that waits for any running load and sets isLoading, then a
     * UI-thread step that swaps the data in. An empty or null list clears both lists and ends
     * loading; otherwise every item gets form id 0 and form type 2 before it replaces the source
     * list.
     */
    public void refreshData(final List<FaDetails> recentlyUsedList) {
        FaLog.info(TAG, "refreshData");
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                if (!waitLoadingEnd()) {
                    return;
                }

                // The flag is set on a worker thread before the UI task is posted. A page load
                // that starts in between therefore waits for this refresh to finish.
                isLoading.set(true);
                ViewUtils.runOnUiThread(() -> {
            if (mAdapter == null || mRecentlyRecyclerView == null || mGridLayoutManager == null) {
                FaLog.error(TAG, "mAdapter is null, activity possibly destroyed.");
                return;
            }

            // Calculate the new data, if there is no data, clear the list
            if (CollectionUtil.isEmpty(recentlyUsedList)) {
                FaLog.info(TAG, "recentlyUsedList is empty");
                mSourceData.clear();
                mCurrentData.clear();
                mAdapter.notifyDataSetChanged();
                isLoading.set(false);
            } else {
                for (FaDetails recentlyUsedItem : recentlyUsedList) {
                    recentlyUsedItem.setFormId(0L);
                    recentlyUsedItem.setFormType(DEFAULT_FORM_TYPE);
                }

                mSourceData.clear();
                mSourceData.addAll(recentlyUsedList);
                // Keeps at least as many items as are shown now, and never fewer than 12: showing
                // 30 with a new list of 40 keeps 30, showing 5 keeps 12, and a new list of 8 gives
                // 8.
                int currentSize = mCurrentData.size();
                int maxSize = LIMIT_SIZE;
                int loadSize = currentSize < maxSize ? maxSize : currentSize;
                List<FaDetails> newData = mSourceData
                        .subList(0, Math.min(mSourceData.size(), loadSize));

                // Calculate the differences between the new data and the old data
                DiffUtil.DiffResult diffResult = DiffUtil
                        .calculateDiff(new FaListDiffCallback(mCurrentData, newData), false);

                // Capture the current view state
                View topView = mGridLayoutManager.getChildAt(0);
                // Adapter position and top offset of the first child are saved before the update
                // and restored after it, so the diff does not move the visible area.
                int pos = topView == null ? 0 : mGridLayoutManager.getPosition(topView);
                int offset = topView == null ? 0 : topView.getTop();

                // Update data
                mCurrentData.clear();
                mCurrentData.addAll(newData);
                diffResult.dispatchUpdatesTo(mAdapter);
                mGridLayoutManager.scrollToPositionWithOffset(pos, offset);

                isLoading.set(false);
                // The new list may not fill the screen, so paging continues without the
                // loading-more row, and exposure is then recalculated for the new items.
                if (isScrollToBottom(mRecentlyRecyclerView)) {
                    loadingMore(false);
                }
                calculateItemsVisibility();
            }
        });
            }
        });
    }

    /**
     * The install check reports asynchronously, so the dialog work is posted to the UI thread. The
     * focused item is marked "noCache" and placed in a bundle with its position, column, page name
     * and install flag. If the position has no RecentlyHolder, for example because the card has
     * scrolled off screen, neither the dialog nor the report happens. The screenshot is blurred at
     * scale 8 and the dialog opens in that callback.
     */
    private void showLongClickDialog(int position, FaDetails faDetails) {
        FreeInstallPresenter.getInstance().isHapInstalled(faDetails.getPackageName(), faDetails.getModuleName(),
                (result, errorCode) -> {
                    if (result != null) {
                        isHapInstalled = (Boolean) result;
                    }
                    ViewUtils.runOnUiThread(() -> {
                        Bundle callbackBundle = new Bundle();
                        // 记录长按位置
                        callbackBundle.putInt("key_position", position);
                        // 设置焦点FA
                        faDetails.setDataSource("noCache");
                        callbackBundle.putParcelable("key_faDetail", faDetails);
                        callbackBundle.putString("key_column", "recently used");
                        callbackBundle.putString("key_pagename", "recently used");
                        callbackBundle.putBoolean("key_installed", isHapInstalled);
                        RecyclerView.ViewHolder viewHolder = mRecentlyRecyclerView
                                .findViewHolderForAdapterPosition(position);
                        if (!(viewHolder instanceof RecentlySecondaryAdapter.RecentlyHolder)) {
                            FaLog.error(TAG, "viewHolder invalid");
                            return;
                        }

                        RecentlySecondaryAdapter.RecentlyHolder swipeHolder = (RecentlySecondaryAdapter.RecentlyHolder) viewHolder;
                        ResourceUtil.getViewScreenShotAndBlur(this,
                                SCREEN_SHOT_SCALE, () -> showPopDialog(swipeHolder, callbackBundle));
                        reportLongClickFaService(991680015, faDetails, position);
                    });
                });
    }

    /**
     * Detaches the card's first child from the holder's card view and hands it and the emptied
     * container to the dialog, which pops over the window's decor view; PC mode picks
     * PcAlwaysUsePopDialog. The dialog is shown only when mContext is this activity type and the
     * decor view is a ViewGroup.
     */
    public void showPopDialog(RecentlySecondaryAdapter.RecentlyHolder swipeHolder, Bundle bundle) {
        MelnenixCardView rootLayout = swipeHolder.cardView;
        if (rootLayout == null) {
            FaLog.error(TAG, "rootLayout is null");
            return;
        }
        View faCard = rootLayout.getChildAt(0);
        rootLayout.removeView(faCard);
        View viewContent = getWindow().getDecorView();
        if ((mContext instanceof RecentlyUseActivity) && (viewContent instanceof ViewGroup)) {
            (DeviceManagerUtil.isPcMode()
                    ? new PcAlwaysUsePopDialog(this, faCard, rootLayout, bundle)
                            : new AlwaysUsePopDialog(this, faCard, rootLayout, bundle))
                    .popAndShow((ViewGroup) viewContent);
        }
    }

    /**
     * Runs on a pool thread from reportRecentlyUseActivityCardClick; a null or other holder type,
     * such as for a card off screen, only logs and returns.
     */
    private void reportBusinessClickAndExposure(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof RecentlySecondaryAdapter.RecentlyHolder)) {
            FaLog.error(TAG, "RecentlyUseActivity viewHolder invalid");
            return;
        }

        RecentlySecondaryAdapter.RecentlyHolder holderTemp = (RecentlySecondaryAdapter.RecentlyHolder) holder;
        WeakReference<View> cardView = new WeakReference<>(holderTemp.cardView);

        if (cardView.get() != null) {
            FaLog.info(TAG, "report RecentlyUseActivityCard business click");
            ((MelnenixCardView) cardView.get()).reportBusinessClick(ReceiptTypeEnum.PROMOTION.getType(),
                    LinkTypeEnum.FA.getType());

            FaLog.info(TAG, "RecentlyUseActivity click exposurePocket");
            ((MelnenixCardView) cardView.get()).exposurePocket();
        }
    }

    /**
     * report click card
     *
     * @param curPosition card position
     */
    public void reportRecentlyUseActivityCardClick(int curPosition) {
        // Session id, display name, content id and holder are read on the calling thread before
        // the report task is queued.
        String sessionId = ReportUtil.getSessionId();
        String abilityId = ReportUtil.lookupActivityDisplayName(TAG);
        ExtendedRecord.Builder listener = new ExtendedRecord.Builder();

        if (mCurrentData == null || (curPosition < ZERO_VALUE) || (curPosition >= mCurrentData.size())) {
            FaLog.error(TAG, "reportRecentlyUseViewCardClick invalid index");
            return;
        }

        FaDetails faDetails = mCurrentData.get(curPosition);
        String contentId = TextUtils.isEmpty(faDetails.getContentId()) ? "NA" : faDetails.getContentId();
        RecyclerView.ViewHolder holder = getViewHolder(curPosition);

        // One builder feeds two records: the first, sent to onCardPosition, has no subtitle; the
        // subtitle is then added for the analytics click record. sourceName is the 1-based
        // position, so position 0 is reported as "1".
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                ReportStrategyFactory.getHiViewReport().onCardPosition(new ExtendedRecord(listener
                        .abilityId(abilityId)
                        .abilityName("NA")
                        .sourceName(String.valueOf(curPosition + 1))
                        .label("NA")
                        .owner(AbTestUtils.getAbInfo())
                        .pageName(TextUtils.isEmpty(LocationUtil.getReportLocation()) ? "NA"
                                : LocationUtil.getReportLocation())
                        .category("intact mode")
                        .title(sessionId)
                        .displayName(contentId)
                        .source("noCache")), faDetails, curPosition);
                listener.subtitle(ReportUtil.resolveDisplayDescription(RecentlyUseActivity.this, faDetails));

                // Report the card click
                HiAnalyticsSyncOperationsStrategy.getInstance().reportCardClick(991680009,
                        new ExtendedRecord(listener), faDetails, curPosition);
                // report business click and exposure
                reportBusinessClickAndExposure(holder);
            }
        });
    }

    /**
     * report long click fa
     *
     * @param eventId event id
     * @param faDetail fa detail
     * @param position card position
     */
    private void reportLongClickFaService(final int eventId, final FaDetails faDetail, final int position) {
        // Builds the record on a pool thread with eventId as sort index and the 1-based position
        // as source name. The first record, without subtitle, goes to onServiceRemove; the
        // subtitle is then added to the same builder for the pop-dialog analytics record.
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                final String title = ReportUtil.getSessionId();
                String displayName = TextUtils.isEmpty(faDetail.getContentId()) ? "NA" : faDetail.getContentId();
                SubReportRecord.Builder builder = new SubReportRecord.Builder();
                IHiViewReport hiViewReportImpl = ReportStrategyFactory.getHiViewReport();
                builder.abilityId("recently used")
                        .abilityName("NA")
                        .sourceName(String.valueOf(position + 1))
                        .owner(AbTestUtils.getAbInfo())
                        .pageName(TextUtils.isEmpty(LocationUtil.getReportLocation()) ? "NA"
                                : LocationUtil.getReportLocation())
                        .label("NA")
                        .title(title)
                        .sortIndex(eventId)
                        .displayName(displayName)
                        .source("noCache");
                final SubReportRecord confirmRemoveSubRecord = builder.buildEvent();
                hiViewReportImpl.onServiceRemove(confirmRemoveSubRecord, faDetail);
                builder.subtitle(ReportUtil.resolveDisplayDescription(RecentlyUseActivity.this, faDetail));
                HiAnalyticsSyncOperationsStrategy hiAnalyticsSyncOperationsStrategy = HiAnalyticsSyncOperationsStrategy
                        .getInstance();
                hiAnalyticsSyncOperationsStrategy.reportClickPopDialogItem(eventId, faDetail,
                        new SubReportRecord(builder));
            }
        });
    }

    /**
     * Nothing happens when no visible range is returned or either bound is outside the shown list,
     * for example when a row after the data is visible. Otherwise items outside the range end
     * exposure and items inside start it and record their on-screen area; with range 4 to 11 over
     * 20 items, 0 to 3 and 12 to 19 end while 4 to 11 start.
     */
    public void calculateItemsVisibility() {
        int[] pos = FaTableHelper.getVisibleItemRange(mRecentlyRecyclerView, TAG);
        if (pos.length == ZERO_VALUE) {
            FaLog.info(TAG, "calculateItemsVisibility pos length is 0");
            return;
        }

        int first = pos[0];
        int last = pos[1];
        if (first >= mCurrentData.size() || last >= mCurrentData.size()) {
            FaLog.error(TAG, LogHelper.buildRangeMessage("first is ", first, "last is ", last, "size is ")
                    .append(mCurrentData.size()).toString());
            return;
        }

        FaLog.debug(TAG, "first visible is " + first + "last vis is " + last);
        for (int index = 0; index < mCurrentData.size(); index++) {
            if (index < first || index > last) {
                ReportUtil.reportExposeEnd(mCurrentData.get(index));
                mCurrentData.get(index).endExpose();
            } else {
                ReportUtil.reportExposeStart(mCurrentData.get(index));
                ExposeAreaUtil
                        .setExposeAreaToExposeReportItem(mCurrentData.get(index), mGridLayoutManager.findViewByPosition(index));
            }
        }
    }

    /**
     * Each shown item's exposure is deep-cloned so the queued report works on a snapshot. Every
     * clone goes to the cloud presenter, while clones with a nonzero expose count are ended and
     * listed for the dynamic expose report. After that report, the pool task resets exposure on
     * mCurrentData.
     */
    public void reposeExposeData() {
        List<FaDetails> exposeObject = new ArrayList<>();
        List<FaDetails> exposeAllObject = new ArrayList<>();

        if (mCurrentData == null) {
            FaLog.error(TAG, "mData is null");
            return;
        }

        for (int i = 0; i < mCurrentData.size(); i++) {
            FaDetails data = mCurrentData.get(i);
            FaLog.debug(TAG, LogHelper.buildIndexMessage("repose index is ", i, "label is ")
                    .append(data.getFaLabel()).append("count is ").append(data.getExposeCount()).toString());
            FaDetails exposeData = CloneUtils.deepCloneExposure(data);
            exposeAllObject.add(exposeData);
            if (data.getExposeCount() != ZERO_VALUE) {
                exposeData.endExpose();
                exposeObject.add(exposeData);
            }
        }
        CloudPresenter.getInstance().reportExposure(exposeAllObject);
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                final String title = ReportUtil.getSessionId();
                String uiSource = ReportUtil.lookupActivityDisplayName(TAG);
                SubReportRecord.Builder repose = new SubReportRecord.Builder();
                repose.abilityId(uiSource)
                        .abilityName("NA")
                        .subType3(ReportUtil.joinFaPositions(exposeObject))
                        .setAbInfo(AbTestUtils.getAbInfo())
                        .cardType(ReportUtil.getPageUuid())
                        .pageName(TextUtils.isEmpty(LocationUtil.getReportLocation()) ? "NA"
                                : LocationUtil.getReportLocation())
                        .label("NA")
                        .title(title)
                        .displayName(ReportUtil.joinFaContentIds(exposeObject))
                        .source("noCache")
                        .sortIndex(991680031);

                repose.subtitle(ReportUtil.joinFaDescriptions(RecentlyUseActivity.this,
                        exposeObject, 2));
                HiAnalyticsSyncOperationsStrategy.getInstance().reportDynamicExpose(991680031,
                        new SubReportRecord(repose), exposeObject, false);
                FaTableHelper.resetFaDetailsExposure(mCurrentData);
            }
        });
    }

    /**
     * Only when the adapter still exists are its form cache and the shown list cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChangeEvent(NightModeChangeEvent nightModeChangeEvent) {
        if (nightModeChangeEvent == null) {
            FaLog.error(TAG, "onNightModeChangeEvent nightModeChangeEvent is null");
            return;
        }
        FaLog.info(TAG, LogHelper.buildMessage("night mode is changed to ")
                .append(nightModeChangeEvent.getNightMode()).toString());
        if (mAdapter != null) {
            mAdapter.clearFormCache();
            mCurrentData.clear();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppUninstallEvent(AppUninstallEvent appUninstallEvent) {
        // Delivered on the main thread, the same thread that uses the adapter's form cache.
        handleUninstall(appUninstallEvent.getPackageName());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Column count can change with the configuration, so padding, item size, span count and
        // the full-row lookup are rebuilt, and every item is rebound.
        super.onConfigurationChanged(newConfig);
        FaLog.info(TAG, "onConfigurationChanged");
        ResourceUtil.disableOrientationType(this);
        PhoneScreenUiUtil.adaptToolbarPadding(this, mHwToolBar);
        NotchUtil.setNotchFlag(this);
        adaptLayoutParamAndElementSize();
        if (mAdapter != null && mGridLayoutManager != null) {
            final int spanCount = getResources().getInteger(GridConfigIds.fa_card_column_count);
            mGridLayoutManager.setSpanCount(spanCount);
            // A fresh lookup captures the new span count so the row after the data spans all of
            // the new columns.
            mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (null != mCurrentData && (position == mCurrentData.size())) {
                        return spanCount;
                    }
                    return 1;
                }
            });
            mAdapter.notifyDataSetChanged();
        } else {
            FaLog.error(TAG, "onConfigurationChanged mAdapter or mGridLayoutManager is null");
        }
    }

    /**
     * 调整网格布局参数和元素尺寸
     */
    private void adaptLayoutParamAndElementSize() {
        // Horizontal padding is the service view padding plus the ring left safe distance and is
        // applied on both sides with no vertical padding. The item width comes from that padding,
        // the gutter and the configured column count, and is stored in the adapter with the gutter
        // as spacing.
        int outterPadding =
                mContext.getResources().getDimensionPixelSize(DimenRes.padding_of_my_service_view);
        int horizontalPadding = outterPadding + ResourceUtil.getRingLeftSafeDistance();
        int columnGutter = ResourceUtil.getColumnGutter(mContext, 3);
        int columnNums = this.getResources().getInteger(GridConfigIds.fa_card_column_count);
        int itemWidth = ResourceUtil.getColumnWidthWithMarginAndGutter(mContext, horizontalPadding, columnGutter, columnNums);

        if (mRecentlyRecyclerView != null) {
            mRecentlyRecyclerView.setPadding(horizontalPadding, ZERO_VALUE, horizontalPadding, ZERO_VALUE);
        }
        if (mAdapter != null) {
            mAdapter.itemSize = itemWidth;
            mAdapter.itemSpacing = columnGutter;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button acts like back; the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dark mode setting at resume is stored so finish and onDestroy can tell whether it
        // changed while this page was shown.
        isDarkMode = Utils.isDarkMode(RecentlyUseActivity.this);
        // Real-time refresh
        refreshRecentlyUsedData(true, false);
        FaLog.info(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        FaLog.info(TAG, "onPause");
        // A pop view still showing is destroyed so it does not stay over the next page.
        if (PopUtils.isShow() && PopUtils.popView != null) {
            PopUtils.popView.destroy();
        }
        // 父页面发生切换，手动触发终点曝光事件上报
        reposeExposeData();
    }

    @Override
    public void onStop() {
        super.onStop();
        FaLog.info(TAG, "onStop");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the full source list, not just the shown prefix, so onCreate can rebuild paging
        // from it.
        outState.putParcelableArrayList("recentlyUseData", mSourceData);
    }

    @Override
    public void finish() {
        // When dark mode is unchanged since the last resume, the form cache is cleared after a
        // 1000 ms delay; when it has changed, onDestroy clears it at once.
        EventBus.getDefault().unregister(this);
        release();
        if (isDarkMode == Utils.isDarkMode(RecentlyUseActivity.this)) {
            ViewUtils.runOnUiThreadDelay(this::clearAdapterCache, DELETE_FORM_DELAY_TIME);
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        release();
        if (isDarkMode != Utils.isDarkMode(RecentlyUseActivity.this)) {
            clearAdapterCache();
        }
        super.onDestroy();
    }

    /**
     * Nulls the adapter after clearing its cache, which turns later loadingMore, appendData and
     * refreshData UI steps into early returns.
     */
    private void clearAdapterCache() {
        if (mAdapter != null) {
            FaLog.info(TAG, "clearAdapterCache");
            mAdapter.clearFormCache();
            mAdapter = null;
        }
    }

    private void release() {
        // Releases the adapter and drops the scroll and touch listeners so the list view stops
        // calling into this activity.
        if (mAdapter != null) {
            mAdapter.release();
        }
        if (null != mScrollListener) {
            mScrollListener = null;
        }

        if (mRecentlyRecyclerView != null) {
            mRecentlyRecyclerView.clearOnScrollListeners();
            mRecentlyRecyclerView.setOnTouchListener(null);
        }
    }

    /**
     * Polls isLoading in a loop on the calling pool thread, without sleeping, until it reads false
     * and then returns true; it returns false only if isLoading is null.
     */
    private boolean waitLoadingEnd() {
        FaLog.info(TAG, "isLoading");
        while (true) {
            if (isLoading == null) {
                FaLog.info(TAG, "is loading null");
                return false;
            }
            if (!isLoading.get()) {
                FaLog.info(TAG, "isLoaded");
                return true;
            }
        }
    }
}
