/*
 * Shows a grid of recently used ability cards with a title bar and a prompt card, and reports how
 * much of the grid the user saw and which cards were clicked. Construction inflates the layout,
 * sizes the grid from the device's column count and asks RecentlyUsePresenter for data. Results
 * come back through RecentlyFaCallback, which posts the new list to the UI thread. Exposure is
 * gathered in two stages: addExposeTime runs on each scan and tracks module and per-card
 * visibility, then reportExposeItem sends the gathered records from a worker thread and resets
 * them. Event bus registration starts in onAttachedToWindow and ends in onDetachedFromWindow.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogHelper;
import app.cache.service.FormInstanceManager;
import ability.form.callback.ResultCallback;
import app.presenter.CloudPresenter;
import app.presenter.FreeInstallPresenter;
import app.presenter.RecentlyUsePresenter;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ReportUtil;
import app.expose.report.model.DurationRecord;
import app.expose.report.model.ExtendedRecord;
import app.expose.report.model.SubReportRecord;
import app.gallery.ui.callbacks.ExposeCallback;
import app.gallery.ui.callbacks.RecentlyUseClickListener;
import app.gallery.ui.callbacks.RecentlyUseMoreClickListener;
import app.gallery.ui.callbacks.RecentlyUseCardClickReportTask;
import app.gallery.ui.callbacks.RecentlyUseDataCallback;
import app.gallery.ui.callbacks.RecentlyUseDataProvider;
import app.gallery.ui.callbacks.RecentlyUseItemClickListener;
import app.gallery.ui.callbacks.RecentlyUseItemListener;
import app.gallery.ui.callbacks.RecentlyUseRunnable;
import app.gallery.ui.callbacks.RecentlyUseTouchListener;
import app.gallery.ui.callbacks.RecentlyUseViewListener;
import app.gallery.ui.callbacks.RecentlyUseVisibilityTask;
import app.gallery.ui.callbacks.UpdateRecentListRunnable;
import ability.awareness.AwarenessDataReporter;
import ability.gallery.adapter.listener.FormDeleteConsumer;
import ability.resource.DimenRes;
import ability.resource.GridConfigIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.ViewIds;

import com.bumptech.glide.Priority;
import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.support.expose.entities.AwareFaDetailsDataBean;
import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.event.AppUninstallEvent;
import com.huawei.abilitygallery.support.expose.entities.event.NightModeChangeEvent;
import com.huawei.abilitygallery.ui.adapter.AbilityCenterLayoutManager;
import com.huawei.abilitygallery.ui.adapter.MainViewPagerAdapter;
import com.huawei.abilitygallery.ui.adapter.MyAddedFaAdapter;
import com.huawei.abilitygallery.ui.adapter.RecentlyAdapter;
import com.huawei.abilitygallery.ui.component.CategoryTitleLayout;
import com.huawei.abilitygallery.ui.component.RecentlyUseGridLayoutManager;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.AwarenessDataConvertUtil;
import com.huawei.abilitygallery.util.CloneUtils;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.ExposeAreaUtil;
import com.huawei.abilitygallery.util.FaAbilityUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.LocationUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.SystemSettingUtil;
import com.huawei.abilitygallery.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Owns faDetailsList, which is handed to RecentlyAdapter in initView. The grid adapter and the
 * exposure and click reports all index into this same list by position.
 */
public class RecentlyUseView extends LinearLayout implements ExposeCallback {
    private static final String TAG = "RecentlyUseView";
    /**
     * Serves as the "not visible" value of exposeReportItem's visible status, as the zero value
     * when expose counts and totals are checked, and as the page flag passed to the presenter.
     */
    public static final int DEFAULT_FLAG = 0;

    /**
     * Holds the needWait argument of the latest loadRecentlyUsedFa call. RecentlyFaCallback reads
     * it to decide whether a code 2 result may replace the list.
     */
    public boolean isFromLocal;

    /**
     * Becomes true once a code 1 result arrives. From then on, code 2 results are applied only
     * when isFromLocal is true.
     */
    public boolean isCloudLoaded;

    public Context mContext;

    public RecyclerView recyclerView;

    public LinearLayout promptMessageCard;

    public LinearLayout alwaysUsePromptLayout;

    // 跳转到发现页面的文字
    public CustomScaleTextView goToDiscoveryView;

    /**
     * updateLayoutSize and adaptDeviceType check this for null and stop early, because a null
     * adapter means the view is being torn down.
     */
    public RecentlyAdapter recentlyAdapter = null;

    public MyAddedFaAdapter myAddedAdapter = null;

    public boolean isDataLoaded = false;

    /**
     * Set in updateLayoutSize from ResourceUtil.getHomePageColumnCount. Used as the grid span
     * count.
     */
    public int columnCount;

    // 常用FA最大显示个数
    public int maxShowCount;

    /**
     * Created once by updateLayoutSize as a RecentlyUseGridLayoutManager. Later calls only change
     * its span count, so the RecyclerView keeps the same manager instance.
     */
    public GridLayoutManager gridLayoutManager;

    public LinearLayout myAddedPromptLayout;

    public CardView promptMessageCardView;

    // ViewPager adapter
    public MainViewPagerAdapter viewPagerAdapter;

    /**
     * Created empty in initView before the adapter is built. getDataSize treats null as zero.
     */
    public List<FaDetails> faDetailsList;

    /**
     * Set from outside through setAddViewLayoutManager. While it is null, addExposeTime skips the
     * per-card visibility pass and getRecentlyUseExposeData returns an empty list.
     */
    public AbilityCenterLayoutManager addViewLayoutManager;

    public CategoryTitleLayout addedTitle;

    public CategoryTitleLayout recentlyTitle;

    /**
     * Holds the module-level exposure state: visible status (DEFAULT_FLAG or 1), start time, total
     * time, maximum area ratio and the time spent in each area bucket.
     */
    public ExposeReportItem exposeReportItem = new ExposeReportItem();

    public AwarenessDataReporter.ItemJsonProvider exposeDataProvider = new RecentlyUseDataProvider(this);

    /**
     * Passed to every presenter request, so all recently used results go through the same code 1
     * and code 2 rules in RecentlyFaCallback.
     */
    public RecentlyFaCallback localFaCallback = new RecentlyFaCallback(this);

    /**
     * Gets promotional data, turns its status into a success flag, and hands it to the presenter
     * together with localFaCallback.
     */
    public PromotionCallback promotionCallback = new PromotionCallback(this);

    /**
     * Each constructor ends in initView, so all of them inflate the layout and start the first
     * data load.
     */
    public RecentlyUseView(Context context) {
        super(context);
        initView(context);
    }

    public RecentlyUseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecentlyUseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 设置内容卡片是否可见
     *
     * @param isVisible 传入的可见性标志
     */
    public void setPromptMessageCardVisible(boolean isVisible) {
        // The visibility change goes through ViewUtils.runOnUiThread, so this method can be called
        // from a non-UI thread.
        ViewUtils.runOnUiThread(new RecentlyUseVisibilityTask(this, isVisible));
    }

    /**
     * 设置内容是否可见
     *
     * @param isHasData 传入的可见性标志
     */
    public final void setPromptVisibility(boolean isHasData) {
        // With data, the title and the always-use prompt are shown and the my-added prompt is
        // hidden. Without data it is the other way round. The card view is made visible in both
        // cases.
        recentlyTitle.setVisibility(isHasData ? VISIBLE : GONE);
        promptMessageCardView.setVisibility(VISIBLE);
        alwaysUsePromptLayout.setVisibility(isHasData ? VISIBLE : GONE);
        myAddedPromptLayout.setVisibility(isHasData ? GONE : VISIBLE);
        if (!isHasData) {
            TextView textView = myAddedPromptLayout
                    .findViewById(ViewIds.my_added_prompt_message_text);
            // Float.compare(...) > 0 means the text grows to 23sp only when the font scale is
            // strictly above 1.45. A scale of exactly 1.45 keeps the layout's size.
            if (Float.compare(mContext.getResources().getConfiguration().fontScale,
                    1.45F) > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23.0F);
                FaLog.info(TAG, "text size changed: " + textView.getTextSize());
            }
        }
        if (myAddedAdapter != null) {
            // Refreshes only position 0 of the added-items adapter.
            myAddedAdapter.notifyItemChanged(0);
        }
        // Follows the same rule as adaptDeviceType. For example, 9 items with maxShowCount 8 show
        // the "more" view, and 8 items hide it.
        if (faDetailsList.size() > maxShowCount) {
            recentlyTitle.showMoreView();
        } else {
            recentlyTitle.hideMoreView();
        }
    }

    /**
     * isFromLocal is set before the request is sent, so the callback sees the flag of this call
     * when it arrives. needSize is passed as the page size with DEFAULT_FLAG as the page flag.
     */
    public final void loadRecentlyUsedFa(boolean needWait, boolean needRefresh, int needSize) {
        FaLog.info(TAG, "getRecentlyUsedFaFromLocal");
        isFromLocal = needWait;
        RecentlyUsePresenter.getInstance()
                .getRecentUseFaByPage(DEFAULT_FLAG, needSize, needWait, needRefresh, localFaCallback);
    }

    /**
     * The order matters. Inflation must come before any findViewById. The adapter must exist
     * before updateLayoutSize, which returns early without it. updateLayoutSize must run before
     * setLayoutManager, because that is where gridLayoutManager is first created.
     */
    public final void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(LayoutResources.category_recently_use_layout, this);
        promptMessageCard = findViewById(ViewIds.prompt_message_card);
        promptMessageCardView = findViewById(ViewIds.prompt_message_card_view);
        alwaysUsePromptLayout = findViewById(ViewIds.always_use_prompt_message_layout);
        myAddedPromptLayout = findViewById(ViewIds.my_added_prompt_message_layout);
        goToDiscoveryView = findViewById(ViewIds.go_to_discovery);
        goToDiscoveryView.setOnClickListener(new RecentlyUseClickListener(this));

        faDetailsList = new ArrayList<>();
        recentlyAdapter = new RecentlyAdapter(mContext, faDetailsList,
                new RecentlyUseViewListener(this));
        // At this point maxShowCount still holds its default. updateLayoutSize on the next lines
        // writes the computed limit into itemLimit.
        recentlyAdapter.itemLimit = maxShowCount;
        recentlyAdapter.setItemClickListener(new RecentlyUseItemClickListener(this));
        recentlyAdapter.setItemLongClickListener(new RecentlyUseItemListener(this));
        updateLayoutSize();
        recyclerView = findViewById(ViewIds.content_rv);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setFocusableInTouchMode(false);
        // The same INSTANCE listener is reused for every RecentlyUseView.
        recyclerView.setOnTouchListener(RecentlyUseTouchListener.INSTANCE);

        recyclerView.setAdapter(recentlyAdapter);
        recentlyTitle = findViewById(ViewIds.titleLayout);
        recentlyTitle.setTitle(StringResources.frequently_used);
        // Sets the title layout's content description to the same string as its visible title.
        if (mContext != null && mContext.getResources() != null) {
            recentlyTitle.setContentDescription(mContext.getResources().getString(StringResources.frequently_used));
        }
        recentlyTitle.setMoreViewClickListener(new RecentlyUseMoreClickListener(this));
        // The title and its "more" view start hidden. setPromptVisibility and adaptDeviceType show
        // them once the data is known.
        recentlyTitle.hideMoreView();
        recentlyTitle.setVisibility(GONE);
        addedTitle = findViewById(ViewIds.addedTitle);
        addedTitle.setTitle(StringResources.my_favorite);
        addedTitle.hideMoreView();

        // Asks for at least 12 items and always at least one more than can be shown, so that a
        // size above maxShowCount can turn on the "more" view. With maxShowCount 8 the limit is
        // 12; with 16 it is 17.
        int limit = Math.max(12, maxShowCount + 1);
        loadRecentlyUsedFa(false, true, limit);
    }

    /**
     * 更新卡片尺寸
     */
    public final void updateLayoutSize() {
        // Also returns before changing any size when the view has lost its context or adapter,
        // leaving the previous sizes in place.
        if (mContext == null || recentlyAdapter == null) {
            FaLog.error(TAG, "context or adapter is null, recently use view possibly destroyed.");
            return;
        }
        columnCount = ResourceUtil.getHomePageColumnCount(mContext);

        // Depends on columnCount from the line above, so these two assignments must stay in this
        // order.
        maxShowCount = columnCount * mContext.getResources().getInteger(GridConfigIds.always_use_row_count);

        if (gridLayoutManager == null) {
            gridLayoutManager = new RecentlyUseGridLayoutManager(mContext, columnCount);
        } else {
            gridLayoutManager.setSpanCount(columnCount);
        }
        // Keeps the adapter's item limit in step with the grid each time the column count changes.
        recentlyAdapter.itemLimit = maxShowCount;

        // The outer margin is the service-view padding plus the ring left safe distance from
        // ResourceUtil.
        int horizontalMargin = mContext.getResources().getDimensionPixelSize(
                DimenRes.padding_of_my_service_view) + ResourceUtil.getRingLeftSafeDistance();
        int itemMarginBetween = ResourceUtil.getColumnGutter(mContext, 3);
        // On a cell phone that is not isTahitiExpand, the width is derived from the margin, the
        // gutter and the column count. On other devices it comes from getCustomColumnSize. The
        // same width is used for grid items and for the prompt card.
        int itemWidth = ((DeviceManagerUtil.isCellPhone() && !DeviceManagerUtil.isTahitiExpand()))
                ? ResourceUtil.getColumnWidthWithMarginAndGutter(
                        mContext, horizontalMargin, itemMarginBetween, columnCount)
                : ResourceUtil.getCustomColumnSize(
                        mContext, 3, 2);
        recentlyAdapter.itemSize = itemWidth;
        recentlyAdapter.itemMargin = itemMarginBetween;

        // 调整提示卡片大小
        if (promptMessageCardView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams currentParams
                    = (LinearLayout.LayoutParams) promptMessageCardView.getLayoutParams();
            currentParams.width = itemWidth;
            currentParams.height = itemWidth;
            int paramsMarginHorizontal = itemMarginBetween / 2;
            currentParams.setMargins(paramsMarginHorizontal, 0, paramsMarginHorizontal, itemMarginBetween);
        }
    }

    public void setDataSource(String source) {
    }

    public void setPriority(Priority priority) {
    }

    public int getDataSize() {
        return faDetailsList == null ? 0 : faDetailsList.size();
    }

    /**
     * Each scan adds its time to the module total, records the current area ratio and adds that
     * time to the ratio's bucket. The scroll offset and height are read on the calling thread. The
     * per-card check then runs on the UI thread with those values.
     */
    @Override
    public void addExposeTime(long totalTime) {
        FaLog.debug(TAG, "report view name");
        exposeReportItem.addExposeTotalTimeForScan(totalTime);

        exposeReportItem.setExposeMaxArea(ExposeAreaUtil.calculateViewAreaRatio(this));
        exposeReportItem.addAreaTime(exposeReportItem.getExposeMaxArea(), totalTime);
        if (addViewLayoutManager != null) {
            int recyclerViewScrollOffset = addViewLayoutManager.getScrollOffset();
            int recyclerViewHeight = addViewLayoutManager.getRecyclerViewHeight();
            ViewUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (recentlyTitle != null) {
                        // An item's bottom plus the title's bottom is compared against the window
                        // [scroll offset, scroll offset + height]. For example, title bottom 100
                        // and item bottom 200 give 300. With offset 250 and height 800 the window
                        // is 250 to 1050, so the item counts as visible.
                        float titleCoordinateY = recentlyTitle.getBottom();
                        FaLog.debug(TAG, "recently use title coordinateY is " + titleCoordinateY);
                        if (recentlyAdapter == null) {
                            FaLog.info(TAG, "recentlyUseAdapter is null");
                            return;
                        }
                        int itemCount = recentlyAdapter.getItemCount();
                        LogHelper.logNumber("faCount is ", itemCount, TAG);
                        if (itemCount == 0) {
                            updateExposeStatus(false);
                            return;
                        }
                        // The loop stops at the first position that has no attached view. That
                        // card and all later cards keep their previous exposure state, and the
                        // module status is not updated on this pass.
                        for (int i = 0; i < itemCount; ++i) {
                            View view = gridLayoutManager.findViewByPosition(i);
                            if (view == null) {
                                return;
                            }
                            int itemBottomHeight = view.getBottom();
                            // 一个item的可见高度大于0就为可以展示
                            if (itemBottomHeight + titleCoordinateY >= recyclerViewScrollOffset &&
                                    itemBottomHeight + titleCoordinateY <= recyclerViewScrollOffset + recyclerViewHeight) {
                                // A visible card starts or continues its exposure and records its
                                // on-screen area. A card outside the window ends its exposure both
                                // through ReportUtil and on the card itself.
                                ReportUtil.reportExposeStart(faDetailsList.get(i));
                                ExposeAreaUtil.setExposeAreaToExposeReportItem(faDetailsList.get(i), view);
                                FaLog.debug(TAG, "recently use FA card " + i + " is visible");
                            } else {
                                ReportUtil.reportExposeEnd(faDetailsList.get(i));
                                faDetailsList.get(i).endExpose();
                                FaLog.debug(TAG, "recently use FA card " + i + " is gone");
                            }
                        }
                        // 如果常用FA显示的第一个和最后一个可见则为可见，否则为不可见
                        View lastItemView = gridLayoutManager.findViewByPosition(itemCount - 1);
                        if (lastItemView.getBottom() + titleCoordinateY >= recyclerViewScrollOffset &&
                                lastItemView.getBottom() + titleCoordinateY
                                        <= recyclerViewScrollOffset + recyclerViewHeight) {
                            updateExposeStatus(true);
                        } else {
                            updateExposeStatus(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * A two-state machine. Going from hidden to visible stores the start time. Going from visible
     * to hidden adds the elapsed time to the total, so a start at 1000 and an end at 4000 add 3000
     * ms. A call that repeats the current state changes nothing.
     */
    public final void updateExposeStatus(boolean isExpose) {
        if (isExpose && exposeReportItem.getLastVisibleStatus() == DEFAULT_FLAG) {
            exposeReportItem.setExposeStartTime(System.currentTimeMillis());
            exposeReportItem.setLastVisibleStatus(1);
            FaLog.debug(TAG, "RecentlyUseView Expose Start Item:" + exposeReportItem.getLastVisibleStatus());
        } else if (!isExpose && exposeReportItem.getLastVisibleStatus() == 1) {
            long totalTime = System.currentTimeMillis() - exposeReportItem.getExposeStartTime();
            exposeReportItem.setExposeTotalTime(exposeReportItem.getExposeTotalTime() + totalTime);
            exposeReportItem.setLastVisibleStatus(DEFAULT_FLAG);
            FaLog.debug(TAG, "RecentlyUseView Expose end Item:" + exposeReportItem.getExposeTotalTime());
        } else {
            FaLog.debug(TAG, "RecentlyUseView Expose else invoked");
        }
    }

    @Override
    public void reportExposeItem() {
        // 无曝光时长时不上报
        if (exposeReportItem.getExposeTotalTime() == 0L) {
            return;
        }
        reportExposeData();
    }

    /**
     * Cards with an expose count of zero are skipped. Each other card has its exposure ended and
     * is queued as a deepCloneExposure copy. The queued list is passed to reportExposure even when
     * it is empty.
     */
    public void reportExposeData() {
        if (faDetailsList == null || faDetailsList.isEmpty()) {
            return;
        }
        int exposeCount = faDetailsList.size();
        List<FaDetails> uploadExpose = new ArrayList<>();
        FaDetails currentFa;
        for (int i = 0; i < exposeCount; i++) {
            currentFa = faDetailsList.get(i);
            if (currentFa.getExposeCount() == DEFAULT_FLAG) {
                continue;
            }
            currentFa.endExpose();
            uploadExpose.add(CloneUtils.deepCloneExposure(currentFa));
        }
        CloudPresenter.getInstance().reportExposure(uploadExpose);

        // Runs on the priority thread pool. It first closes any open module exposure so the total
        // includes the span that is still visible. It sends a duration record only if that total
        // is non-zero. It then always sends a sub-report for the queued cards, posts
        // RecentlyUseRunnable and clears the module state.
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                if (exposeReportItem.getLastVisibleStatus() == 1) {
                    updateExposeStatus(false);
                }

                // 无任何曝光时长则不上报模块曝光
                if (exposeReportItem.getExposeTotalTime() == DEFAULT_FLAG) {
                    FaLog.error(TAG, "RecentlyUseView module expose invalid");
                } else {
                    String topic = ReportUtil.getSessionId();
                    exposeReportItem.endExpose();
                    DurationRecord.Builder durationBuilder = new DurationRecord.Builder();
                    durationBuilder.exposeTotalTime = exposeReportItem.getExposeTotalTime();
                    durationBuilder.pageName = "my services";
                    durationBuilder.exposeMaxArea = exposeReportItem.getExposeMaxArea();
                    // The five, ten, twenty and fifty area-time buckets go into durationMillis,
                    // visibleMillis, firstShowTime and lastShowTime, in that order.
                    durationBuilder.durationMillis = exposeReportItem.getFiveAreaTime();
                    durationBuilder.visibleMillis = exposeReportItem.getTenAreaTime();
                    durationBuilder.firstShowTime = exposeReportItem.getTwentyAreaTime();
                    durationBuilder.lastShowTime = exposeReportItem.getFiftyAreaTime();
                    durationBuilder.abilityName = "recently used";
                    durationBuilder.cardId = AbTestUtils.getAbInfo();
                    durationBuilder.bundleName = "NA";
                    durationBuilder.title = topic;
                    durationBuilder.sortIndex = 991680032;
                    durationBuilder.source = "noCache";
                    HiAnalyticsSyncOperationsStrategy.getInstance().reportDynamicExposeEvent(
                            991680032, new DurationRecord(durationBuilder), false);
                    // The area buckets are reset only on the branch that reported them. resetData
                    // below clears the rest of the state in both branches.
                    exposeReportItem.resetExposeAreaTime();
                }
                String topic = ReportUtil.getSessionId();
                SubReportRecord.Builder subReportBuilder = new SubReportRecord.Builder();
                subReportBuilder.category = "my services";
                subReportBuilder.subCategory = "recently used";
                // Positions, content ids and descriptions are all joined from the same
                // uploadExpose list, so they describe the same cards in the same order.
                subReportBuilder.subType3 = ReportUtil.joinFaPositions(uploadExpose);
                subReportBuilder.setAbInfo(AbTestUtils.getAbInfo());
                subReportBuilder.pageUuid = ReportUtil.getPageUuid();
                // An empty report location is sent as "NA".
                subReportBuilder.reportLocation = TextUtils.isEmpty(LocationUtil.getReportLocation())
                        ? "NA" : LocationUtil.getReportLocation();
                subReportBuilder.extraInfo = "NA";
                subReportBuilder.title = topic;
                subReportBuilder.displayName = ReportUtil.joinFaContentIds(uploadExpose);
                subReportBuilder.source = "noCache";
                subReportBuilder.sortIndex = 991680031;
                subReportBuilder.subtitle = ReportUtil.joinFaDescriptions(mContext, uploadExpose, 2);
                HiAnalyticsSyncOperationsStrategy.getInstance().reportDynamicExpose(991680031,
                        new SubReportRecord(subReportBuilder), uploadExpose, false);
                ViewUtils.runOnUiThread(new RecentlyUseRunnable(RecentlyUseView.this));
                // Runs last, so the next exposure cycle starts from an empty exposeReportItem.
                exposeReportItem.resetData();
            }
        });
    }

    /**
     * Checks the index against faDetailsList, then sends awareness click data together with the
     * current exposure list and reports the click. When isFromOther is true, the ability is also
     * started in a new task. The detailed click report runs on the thread pool, and usage of the
     * center is recorded last.
     */
    public final void onItemViewClick(int index, boolean isFromOther) {
        FaLog.info(TAG, "itemViewClick " + index);
        long startTime = System.currentTimeMillis();
        if (CollectionUtil.isEmpty(faDetailsList) || index < 0 || index >= faDetailsList.size()) {
            FaLog.error(TAG, "itemViewClick position error");
            return;
        }

        // The header is built with the fixed value 7 passed to buildClickServiceHeaderData.
        JSONObject clickServiceHeader =
                AwarenessDataConvertUtil.buildClickServiceHeaderData(7);
        JSONObject clickServiceData = buildServiceAwareData(index, clickServiceHeader);
        JSONObject resultClickServiceInfoJSON = LogHelper.logElapsed(
                "resultClickServiceInfoJSON = ", clickServiceData, TAG, startTime);
        FaLog.debug(TAG, "serviceVisitInfoJSON = " + resultClickServiceInfoJSON);
        List<JSONObject> exposeDataList = getMyServiceAwareExposeData();

        AwarenessDataReporter.getInstance().sendExposeMessage(
                clickServiceData, exposeDataList, resultClickServiceInfoJSON);

        FaDetails faDetails = faDetailsList.get(index);
        if (faDetails == null) {
            FaLog.error(TAG, "itemViewClick fa is null");
            return;
        }
        CloudPresenter.getInstance().reportClick(faDetails);

        if (isFromOther) {
            FaAbilityUtil.startAbilityByNewTask(faDetails, mContext);
        }
        String topic = ReportUtil.getSessionId();
        ExtendedRecord.Builder builder = new ExtendedRecord.Builder();
        // The holder is null when recyclerView is null or when the position has no holder. It is
        // passed on to the report task either way.
        RecyclerView.ViewHolder viewHolder = (this.recyclerView != null) ?
                this.recyclerView.findViewHolderForAdapterPosition(index) : null;
        PriorityThreadPoolUtil.executor(new RecentlyUseCardClickReportTask(
                this, index, builder, "my services", topic, viewHolder));
        SystemSettingUtil.usedAbilityCenter();
    }

    /**
     * After the index and null checks, the click is turned into an installed-check for the card's
     * package and module. RecentlyUseDataCallback receives the result along with the index and the
     * card.
     */
    public final void onItemViewLongClick(int index) {
        LogHelper.logItemCount("itemViewLongClick ", index, TAG);
        if (CollectionUtil.isEmpty(faDetailsList) || index < 0 || index >= faDetailsList.size()) {
            FaLog.error(TAG, "onItemViewLongClick position error");
            return;
        }

        FaDetails faDetails = faDetailsList.get(index);
        if (faDetails == null) {
            FaLog.error(TAG, "onItemViewLongClick fa is null");
            return;
        }
        FreeInstallPresenter.getInstance().isHapInstalled(
                faDetails.getPackageName(),
                faDetails.getModuleName(),
                new RecentlyUseDataCallback(this, index, faDetails));
    }

    /**
     * 构建服务感知上报数据
     *
     * @param position 上报数据在列表的位置
     * @param data     待填充的上报数据
     * @return {@link JSONObject}
     */
    public final JSONObject buildServiceAwareData(int position, JSONObject data) {
        // A null input returns a new empty JSONObject. An empty list returns the input unchanged.
        // position must be a valid index into faDetailsList; onItemViewClick checks this before
        // calling.
        if (data == null) {
            return new JSONObject();
        }

        JSONObject retData = data;
        if (CollectionUtil.isEmpty(faDetailsList)) {
            FaLog.info(TAG, "mRecentlyFaDetails has no element");
            return retData;
        }
        FaDetails faDetails = faDetailsList.get(position);
        if (faDetails == null) {
            FaLog.info(TAG, "RecentlyUseView faDetails is null");
            return retData;
        }
        AwareFaDetailsDataBean awareFaDetailsDataBean = AwarenessDataReporter.getInstance()
                .createFaDetailsBean(faDetails, "my services", "recently used", position);
        return AwarenessDataReporter.getInstance().fillFaDetailsData(awareFaDetailsDataBean, retData);
    }

    /**
     * 获取服务感知曝光数据
     *
     * @return 服务感知数据列表
     */
    private List<JSONObject> getMyServiceAwareExposeData() {
        // Recently used entries come first, followed by the added view's entries when both
        // myAddedAdapter and its addedView are set.
        List<JSONObject> exposeDataList = new ArrayList<>();
        exposeDataList.addAll(getRecentlyUseExposeData());

        if (myAddedAdapter == null) {
            FaLog.debug(TAG, "mAddedFaAdapter is null");
            return exposeDataList;
        }
        MyAddedView sourceView = myAddedAdapter.addedView;
        if (sourceView == null) {
            FaLog.debug(TAG, "sourceView is null");
            return exposeDataList;
        }
        exposeDataList.addAll(sourceView.getMyAddedExposeData());
        return exposeDataList;
    }

    public List<JSONObject> getRecentlyUseExposeData() {
        List<JSONObject> exposeDataList = new ArrayList<>();
        // The awareness reporter gathers the entries from the outer layout manager, the title, the
        // adapter and the grid. Without addViewLayoutManager the result is an empty list.
        if (addViewLayoutManager != null) {
            exposeDataList.addAll(AwarenessDataReporter.getInstance().collectRecentlyUseExposeData(
                    addViewLayoutManager, recentlyTitle, recentlyAdapter, gridLayoutManager, exposeDataProvider));
        }
        return exposeDataList;
    }

    public void refreshFaList(List<FaDetails> faList) {
        // The list swap is posted to the UI thread because presenter results can arrive on other
        // threads.
        ViewUtils.runOnUiThread(new UpdateRecentListRunnable(this, faList));
    }

    @Override
    public void adaptDeviceType() {
        FaLog.info(TAG, "adaptDeviceType");
        updateLayoutSize();

        if (faDetailsList == null) {
            FaLog.warn(TAG, "recently use data is null");
            return;
        }
        // 当前常用已超过上限时，显示more view
        if (faDetailsList.size() > maxShowCount) {
            LogHelper.logCount(LogHelper.buildMessage("show : "), maxShowCount, TAG);
            recentlyTitle.showMoreView();
        } else {
            LogHelper.logCount(LogHelper.buildMessage("not show : "), maxShowCount, TAG);
            recentlyTitle.hideMoreView();
        }

        if (recentlyAdapter == null) {
            FaLog.error(TAG, "mRecentlyUseAdapter is null, recently use view possibly destroyed.");
            return;
        }
        recentlyAdapter.notifyDataSetChanged();
        recyclerView.setFocusableInTouchMode(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so each attach registers the view once
        // for the two @Subscribe handlers.
        EventBus.getDefault().register(this);
    }

    public void setViewPager(MainViewPagerAdapter adapter) {
        viewPagerAdapter = adapter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChangeEvent(final NightModeChangeEvent nightModeChangeEvent) {
        if (nightModeChangeEvent == null) {
            FaLog.error(TAG, "onNightModeChangeEvent nightModeChangeEvent is null");
            return;
        }
        FaLog.info(TAG, LogHelper.buildMessage("night mode is changed to ")
                .append(nightModeChangeEvent.getNightMode()).toString());

        // 切换夜间模式时清除卡片缓存和常用FA数据
        if (recentlyAdapter != null) {
            HashMap<String, AbilityFormData> formDataCache = recentlyAdapter.formCache;
            if (formDataCache != null && !formDataCache.isEmpty()) {
                // forEach runs before clear so that FormDeleteConsumer sees every cached entry
                // before the map is emptied.
                recentlyAdapter.formCache.forEach(FormDeleteConsumer.INSTANCE);
                recentlyAdapter.formCache.clear();
            } else {
                FaLog.error("RecentlyAdapter",
                        "delete temp forms, but mFormDataCache is null or empty");
            }
            // The list is only cleared when the adapter exists. The grid is then refreshed and the
            // data is loaded again.
            faDetailsList.clear();
            recentlyAdapter.notifyDataSetChanged();
            loadRecentlyUsedFa(false, true, Math.max(12, maxShowCount + 1));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppUninstallEvent(final AppUninstallEvent uninstallEvent) {
        // Removes the uninstalled package's entries from the adapter's form cache. An empty
        // package name stops before anything is removed.
        String packageName = uninstallEvent.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            FaLog.error(TAG, "packageName is null");
            return;
        }
        FormInstanceManager.getInstance().removeFormsByPackage(recentlyAdapter.formCache, packageName);
    }

    public RecentlyAdapter getRecentlyAdapter() {
        return recentlyAdapter;
    }

    public void setRecentlyAdapter(RecentlyAdapter adapter) {
        recentlyAdapter = adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setAddViewLayoutManager(AbilityCenterLayoutManager addViewLayoutManager) {
        this.addViewLayoutManager = addViewLayoutManager;
    }

    public void setAddedAdapter(MyAddedFaAdapter addedFaAdapter) {
        this.myAddedAdapter = addedFaAdapter;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FaLog.info(TAG, "onDetachedFromWindow");
        EventBus.getDefault().unregister(this);
        // Detaching also drops the RecentlyUsePresenter instance, in addition to unregistering
        // from the event bus.
        RecentlyUsePresenter.clearInstance();
    }

    // 获取常用FA数据的回调
    public static class RecentlyFaCallback implements ResultCallback {
        /**
         * A weak reference, so a pending presenter request does not keep a detached view alive. If
         * the view has been collected, the result is dropped.
         */
        public WeakReference<RecentlyUseView> viewRef;

        public RecentlyFaCallback(RecentlyUseView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onResult(Object result, int code) {
            List<FaDetails> recentlyData = (List<FaDetails>) result;
            RecentlyUseView view = viewRef.get();
            if (view == null) {
                FaLog.error(TAG, "recentlyUseView is null");
                return;
            }
            // Code 1 is always applied and marks the data as cloud-loaded. Code 2 is applied only
            // for a needWait load or before any code 1 has arrived. For example, code 1 followed
            // by a code 2 with isFromLocal false leaves the code 1 list in place. Any other code
            // is only logged.
            switch (code) {
                case 1:
                    view.isCloudLoaded = true;
                    view.refreshFaList(recentlyData);
                    break;
                case 2:
                    if (view.isFromLocal || !view.isCloudLoaded) {
                        view.refreshFaList(recentlyData);
                    }
                    break;
                default:
                    FaLog.error("RecentlyUseView", "invalid code");
                    break;
            }
        }
    }

    public static class PromotionCallback implements ResultCallback {
        public WeakReference<RecentlyUseView> viewRef;

        public PromotionCallback(RecentlyUseView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onResult(Object result, int status) {
            // The result is used as a raw List and handed to the presenter as it is.
            List dataList = (List) result;
            RecentlyUseView view = viewRef.get();
            if (view == null) {
                FaLog.error(TAG, "recentlyUseView is null");
                return;
            }
            boolean isSuccess;
            // -3 (success with no promotions) and any unlisted status count as success; only -2
            // counts as failure. The flag and the list go to insertPromotionalToDb, whose result
            // comes back through localFaCallback.
            switch (status) {
                case -3:
                    FaLog.info(TAG, "getFaPromotionalFromCloud success, but promotional fa is empty");
                    isSuccess = true;
                    break;
                case -2:
                    FaLog.error(TAG, "getFaPromotionalFromCloud failed");
                    isSuccess = false;
                    break;
                default:
                    FaLog.error(TAG, "getFaPromotionalFromCloud success");
                    isSuccess = true;
                    break;
            }
            RecentlyUsePresenter.getInstance().insertPromotionalToDb(
                    isSuccess, dataList, view.localFaCallback);
        }
    }
}
