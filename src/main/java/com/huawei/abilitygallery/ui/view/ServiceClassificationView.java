/*
 * A horizontally scrolling row of service cards for one ServiceCategoryData, with a title, an
 * optional more button and, in PC mode, click-to-slide edge buttons. initView builds the views and
 * wires the adapter and listeners once. loadData stores a new category object, clears its JS card
 * list, prunes flagged entries, copies at most ten into the list the adapter was built with, and
 * then refreshView redraws. The category object also carries the scroll position:
 * SnapScrollListener writes the snapped item when scrolling stops and refreshView scrolls back to
 * it. As an ExposeCallback, addExposeTime accumulates exposure time and area and marks each item's
 * exposure start or end, while reportExposeItem, also run on detach, hands the totals and exposed
 * items to background reporters.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogHelper;
import app.expose.report.ReportUtil;
import app.presenter.CloudPresenter;
import app.pc.listeners.LeftEdgeClickListener;
import app.pc.listeners.RightEdgeClickListener;
import app.pc.listeners.EdgeButtonController;
import ability.awareness.AwarenessDataReporter;
import app.gallery.ui.callbacks.ServiceClassificationReportRunnable;
import app.gallery.ui.callbacks.ServiceExposeReporter;
import app.gallery.ui.callbacks.ServiceScrollListener;
import app.gallery.ui.callbacks.ServiceClassificationCallback;
import app.gallery.ui.callbacks.ServiceClassificationScroller;
import app.gallery.ui.callbacks.ServiceClassificationLayoutConsumer;
import app.gallery.ui.callbacks.ExposeCallback;
import app.gallery.ui.callbacks.CategoryTitleConsumer;
import app.gallery.ui.callbacks.ServiceClassificationItemListener;
import app.gallery.ui.callbacks.ServiceClassificationTouchCallback;
import ability.resource.ViewIds;
import ability.resource.LayoutResources;

import com.bumptech.glide.Priority;
import com.huawei.abilitygallery.support.expose.entities.AwareFaDetailsDataBean;
import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.ServiceCategoryData;
import com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter;
import com.huawei.abilitygallery.ui.component.CategoryTitleLayout;
import com.huawei.abilitygallery.ui.component.ClickSlideLinearLayoutManager;
import com.huawei.abilitygallery.ui.component.HorizontalOverScrollRecyclerView;
import com.huawei.abilitygallery.ui.component.StartLinearSnapHelper;
import com.huawei.abilitygallery.ui.pc.ClickSlideLayout;
import com.huawei.abilitygallery.ui.pc.RecyclerviewClickSlideListener;
import com.huawei.abilitygallery.util.AwarenessDataConvertUtil;
import com.huawei.abilitygallery.util.CloneUtils;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.ExposeAreaUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.FaValidCheckUtil;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.json.JSONObject;

public class ServiceClassificationView extends LinearLayout implements ExposeCallback {
    private static final String TAG = "ServiceClassificationView";

    /**
     * First holds the inflated layout, then initView repoints it to the inner
     * classification_layout, so every later findViewById searches only inside that subtree.
     */
    public View rootView;

    public Context mContext;

    public CategoryTitleLayout mTitleLayout;

    public LinearLayout mMore;

    public HorizontalOverScrollRecyclerView mContentRv;

    public ServiceClassificationFaAdapter mFaAdapter;

    public LinearLayoutManager mLayoutManager;

    public StartLinearSnapHelper mSnapHelper;

    /**
     * The same list object given to the adapter's constructor; notifyDataAndUpdateViewSate refills
     * it in place rather than reassigning it, and click and exposure reporting index into it by
     * adapter position.
     */
    public List<FaDetails> mFaDetailsList;

    /**
     * Current category; loadData compares it by reference, refreshView reads its scroll position,
     * and SnapScrollListener writes that position back.
     */
    public ServiceCategoryData mServiceCategoryData;

    public String mColumnType = "";

    /**
     * Set only in PC mode and only when the layout contains click_slide_layout; null in every
     * other case, so each use checks it.
     */
    @Nullable
    public ClickSlideLayout mClickSlideLayout;
    public RecyclerviewClickSlideListener mClickSlideListener;

    public ViewGroup mMainView;
    /**
     * Set by loadData and sent with exposure reports, replaced by "NA" when empty; mDataSource
     * below is only read and written through its getter and setter here.
     */
    public String mSource;
    public String mDataSource;

    /**
     * Accumulates total exposure time and per-area time across addExposeTime calls;
     * reportExposeItem does nothing while the total is still zero.
     */
    public ExposeReportItem mExposeReportItem = new ExposeReportItem();
    /**
     * Created lazily by the first refreshView, so repeated refreshes register only one listener on
     * the RecyclerView.
     */
    public SnapScrollListener mSnapScrollListener;

    public ServiceClassificationView(Context context) {
        super(context);
        initView(context);
    }

    public ServiceClassificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ServiceClassificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setViewPager(HwViewPager viewPager) {
        // do nothing
    }

    /**
     * 初始化UI
     *
     * @param context context
     */
    public final void initView(Context context) {
        mContext = context;
        // With attachToRoot false, inflate returns the inflated layout itself, which is then added
        // explicitly before rootView is narrowed to the inner layout.
        rootView = LayoutInflater.from(context).inflate(LayoutResources.category_base_layout, this, false);
        addView(rootView);
        rootView = rootView.findViewById(ViewIds.classification_layout);
        mTitleLayout = rootView.findViewById(ViewIds.titleLayout);
        mMore = rootView.findViewById(ViewIds.category_more_tv);
        // Must run after mMore is looked up, since it wraps mMore in an Optional; if the view is
        // absent no click listener is set.
        setMoreClickListener(context);
        mContentRv = rootView.findViewById(ViewIds.content_rv);

        if (DeviceManagerUtil.isPcMode()) {
            // In PC mode the click-slide manager is needed because the scroller and
            // RecyclerviewClickSlideListener below both take it as a
            // ClickSlideLinearLayoutManager.
            mLayoutManager = new ClickSlideLinearLayoutManager(getContext());
            mContentRv.setLayoutManager(mLayoutManager);

            mClickSlideLayout = rootView.findViewById(ViewIds.click_slide_layout);
            if (mClickSlideLayout == null) {
                FaLog.info(TAG, "not in PC mode, skip setting ClickSlideLayout");
            } else {
                ClickSlideLayout clickSlideLayout = mClickSlideLayout;
                // The casts here hold because mLayoutManager was created as a
                // ClickSlideLinearLayoutManager a few lines above.
                final ServiceClassificationScroller serviceClassificationScroller =
                    new ServiceClassificationScroller(this, (ClickSlideLinearLayoutManager) mLayoutManager);
                clickSlideLayout.setStatusCallBack(serviceClassificationScroller);
                mClickSlideListener =
                    new RecyclerviewClickSlideListener((ClickSlideLinearLayoutManager) mLayoutManager, clickSlideLayout);
                // One listener object receives scroll, item-touch and generic motion events such
                // as mouse wheel input, so click-slide state follows every kind of movement.
                mContentRv.addOnScrollListener(mClickSlideListener);
                mContentRv.addOnItemTouchListener(mClickSlideListener);
                mContentRv.setOnGenericMotionListener(mClickSlideListener);

                // The controller ties the prev and next buttons to this RecyclerView; each edge
                // listener is built around it to drive scrolling from the buttons.
                EdgeButtonController edgeButtonController =
                    new EdgeButtonController(mContentRv, clickSlideLayout.getPrevButton(), clickSlideLayout.getNextButton());
                edgeButtonController.leftButton.setOnClickListener(new LeftEdgeClickListener(edgeButtonController));
                edgeButtonController.rightButton.setOnClickListener(new RightEdgeClickListener(edgeButtonController));
                clickSlideLayout.applyContentType(ClickSlideLayout.ContentType.ServiceClassification);
            }

        } else {
            mLayoutManager = new LinearLayoutManager(getContext());
        }

        // Orientation is applied to whichever manager the branch chose, and the manager is set on
        // the RecyclerView here for both branches.
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mContentRv.setLayoutManager(mLayoutManager);
        // Snaps items to the start edge; SnapScrollListener asks this same helper which view it
        // snapped to.
        mSnapHelper = new StartLinearSnapHelper();
        mSnapHelper.attachToRecyclerView(mContentRv);
        mFaDetailsList = new ArrayList<>();
        mFaAdapter = new ServiceClassificationFaAdapter(getContext(), mFaDetailsList);
        mContentRv.setAdapter(mFaAdapter);

        if (mFaAdapter == null) {
            FaLog.error(TAG, "fadapter is null");
        } else {
            // Long-click, click and touch handlers are installed through the adapter's public
            // fields, each constructed with this view so it can reach its state.
            mFaAdapter.longClickListener = new ServiceClassificationCallback(this);
        }

        if (mFaAdapter == null) {
            FaLog.error(TAG, "adapter is null");
        } else {
            mFaAdapter.clickListener = new ServiceClassificationItemListener(this);
        }

        if (mFaAdapter == null) {
            FaLog.error(TAG, "adapter is null");
        } else {
            mFaAdapter.touchListener = new ServiceClassificationTouchCallback(this);
        }

        // Added for both modes, alongside the click-slide listener in PC mode and the snap
        // listener that refreshView adds later.
        ServiceScrollListener scrollListener = new ServiceScrollListener(this);
        mContentRv.addOnScrollListener(scrollListener);
    }

    @Override
    public void adaptDeviceType() {
        FaLog.info(TAG, "adaptDeviceType");
    }

    /**
     * 设置卡片父View
     *
     * @param mainView 主页View
     */
    public void setMainView(AbilityCenterMainView mainView) {
        mMainView = mainView;
    }

    /**
     * 刷新卡片
     *
     * @param dataSource 卡片来源
     * @param categoryData 卡片数据
     */
    public void loadData(String dataSource, ServiceCategoryData categoryData) {
        FaLog.info(TAG, "loadData");

        // Reference equality: passing the same object again only redraws, without re-running
        // pruning or slicing on changes made inside it.
        if (mServiceCategoryData == categoryData) {
            FaLog.info(TAG, "the data source is the same, no need to reload data");
            refreshView();
            return;
        }
        mSource = dataSource;
        mServiceCategoryData = categoryData;
        // categoryData must be non-null here; its list is read directly.
        List<FaDetails> faDetailsArrayList = categoryData.getFaDetailsArrayList();
        // With no items the source and category are already stored, but mFaDetailsList keeps its
        // previous contents and no redraw happens.
        if (faDetailsArrayList == null || faDetailsArrayList.isEmpty()) {
            FaLog.error(TAG, "no fa info");
            return;
        }

        deleteJsFromData();
        notifyDataAndUpdateViewSate();
    }

    /**
     * 删除js逻辑
     */
    private void deleteJsFromData() {
        FaLog.info(TAG, "deleteJsFromData");
        // Clears the JS card list in place on the category object, so any other holder of that
        // list also sees it empty.
        List<?> jscards = mServiceCategoryData.getJsCardDetailsArrayList();
        if (jscards == null || jscards.isEmpty()) {
            return;
        }

        jscards.clear();
    }

    /**
     * 更新mFaDetailsList列表，刷新view
     */
    private void notifyDataAndUpdateViewSate() {
        FaLog.info(TAG, "notifyDataAndUpdateViewSate");

        // 更新View
        List<FaDetails> faDetailsArrayList = mServiceCategoryData.getFaDetailsArrayList();
        if (faDetailsArrayList == null || faDetailsArrayList.isEmpty()) {
            FaLog.error(TAG, "notifyDataAndUpdateViewSate faDetailsList is null or empty");
            return;
        }

        // Items flagged for removal are removed from the category list, so they are not taken into
        // the slice below.
        for (int index = faDetailsArrayList.size() - 1; index >= 0; index--) {
            FaDetails faDetails = faDetailsArrayList.get(index);
            if (FaValidCheckUtil.isClassificationFaNeedRemove(faDetails)) {
                LogHelper.logWithDetails(faDetails, LogHelper.newBuilder("refreshFaData: "), " need remove", TAG);
                faDetailsArrayList.remove(index);
                continue;
            }
            // Every kept item gets form id 0 and form type 2 before being shown.
            faDetails.setFormId(0L);
            faDetails.setFormType(2);
        }

        // At most ten items are shown: fourteen valid items give indices 0 to 9, three give all
        // three; subList is a view of the category list, and addAll copies its elements.
        List<FaDetails> insertFaDetailsList = faDetailsArrayList.subList(0,
            Math.min(faDetailsArrayList.size(), 10));

        // The adapter's list is refilled only when compareFaDetailsLists returns false; otherwise
        // it keeps its current items.
        boolean isDiff = CollectionUtil.compareFaDetailsLists(mFaDetailsList, insertFaDetailsList);
        if (!isDiff) {
            mFaDetailsList.clear();
            mFaDetailsList.addAll(insertFaDetailsList);
        }
        // Runs whether or not the list was refilled, so title, more button and scroll position are
        // always brought up to date.
        refreshView();
    }

    public final void refreshView() {
        if (mServiceCategoryData == null) {
            FaLog.error(TAG, "serviceCategoryData is null");
            return;
        }

        // The title is filled through CategoryTitleConsumer before the RecyclerView check, so it
        // updates even when the list cannot be redrawn.
        Optional.ofNullable(mTitleLayout).ifPresent(new CategoryTitleConsumer(this));
        if (mContentRv == null || mFaAdapter == null) {
            FaLog.error(TAG, "mContentRv or mFaAdapter is null, view could be destroyed");
            return;
        }
        // When the category has no column type, the adapter keeps whatever title it already held.
        if (mServiceCategoryData.getColumnType() != null) {
            mFaAdapter.title = mServiceCategoryData.getColumnType();
        }
        mFaAdapter.notifyDataSetChanged();
        FaLog.info(TAG, "scrollToPosition appName:" + mServiceCategoryData.getCategoryName()
            + ",lastFindPositon:" + mServiceCategoryData.getScrollPosition());
        // Restores the position saved by SnapScrollListener, so a rebuilt row returns to the item
        // the user last snapped to.
        mLayoutManager.scrollToPosition(mServiceCategoryData.getScrollPosition());

        // 滚动停止时记录对齐的位置
        if (mSnapScrollListener == null) {
            mSnapScrollListener = new SnapScrollListener();
            mContentRv.addOnScrollListener(mSnapScrollListener);
        }
        setChildViewVisibility(mServiceCategoryData);
    }

    private void setChildViewVisibility(ServiceCategoryData categoryData) {
        String moreType = categoryData.getMoreType();
        // A null more type compares unequal to the literal, so both controls are hidden in that
        // case.
        boolean isMoreButtonVisible = "DETAIL_PAGE".equals(moreType);
        setMoreButtonVisibility(isMoreButtonVisible ? View.VISIBLE : View.GONE);
        // The click-slide edge controls follow the more button: both are shown only for
        // DETAIL_PAGE.
        setClickSlideLayoutVisibility(isMoreButtonVisible ? View.VISIBLE : View.GONE);
    }

    public void setMoreButtonVisibility(int visible) {
        if (mMore == null) {
            FaLog.info(TAG, "setMoreButton mMore is null");
            return;
        }
        mMore.setVisibility(visible);
    }

    public void setClickSlideLayoutVisibility(int visible) {
        // Outside PC mode there is no click-slide layout to change, so the call is a logged no-op.
        if (!DeviceManagerUtil.isPcMode()) {
            FaLog.info(TAG, "Not in pc mode");
            return;
        }

        if (mClickSlideLayout == null) {
            FaLog.info(TAG, "click slide layout is null");
            return;
        }
        mClickSlideLayout.setVisibility(visible);
    }

    private void setMoreClickListener(Context context) {
        Optional.ofNullable(mMore).ifPresent(new ServiceClassificationLayoutConsumer(this, context));
    }

    /**
     * Builds a click header, fills it with the tapped item's details, wraps that with the click
     * time into visit info, then sends it and returns the send result.
     */
    public final boolean reportClickService(int position, long clickTime) {
        JSONObject resultFaDetailsDataJSON;
        resultFaDetailsDataJSON = AwarenessDataConvertUtil
            .buildClickServiceHeaderData(3);
        resultFaDetailsDataJSON = buildServiceJson(position, resultFaDetailsDataJSON);
        JSONObject serviceVisitInfoJSON = LogHelper
            .logAndBuildVisitInfo("resultClickServiceInfoJSON = ", resultFaDetailsDataJSON, TAG, clickTime);
        return LogHelper.logAndSendVisitInfo("serviceVisitInfoJSON = ", serviceVisitInfoJSON, TAG,
            resultFaDetailsDataJSON, serviceVisitInfoJSON);
    }

    /**
     * Returns a fresh empty object for null input, and returns the input unchanged when the list
     * is empty or the item at position is null.
     */
    public final JSONObject buildServiceJson(int position, JSONObject resultFaDetailsDataJSON) {
        if (resultFaDetailsDataJSON == null) {
            return new JSONObject();
        }

        if (CollectionUtil.isEmpty(mFaDetailsList)) {
            FaLog.info(TAG, "mFaDetailsList has no element");
            return resultFaDetailsDataJSON;
        }
        // position must lie within 0 and size minus 1; ArrayList.get throws for anything outside
        // that range.
        FaDetails faDetail = mFaDetailsList.get(position);
        if (faDetail == null) {
            return resultFaDetailsDataJSON;
        }
        // The category name falls back to an empty string when no category has been loaded yet.
        String categoryName = mServiceCategoryData == null ? "" : mServiceCategoryData.getCategoryName();
        AwareFaDetailsDataBean faDetailsDataBean = AwarenessDataReporter.getInstance()
            .createFaDetailsBean(faDetail, "services discovery", categoryName, position);
        return AwarenessDataReporter.getInstance().fillFaDetailsData(faDetailsDataBean, resultFaDetailsDataJSON);
    }

    public String getColumnType() {
        return mColumnType;
    }

    public void setColumnType(String columnType) {
        mColumnType = columnType;
    }

    public void setPriority(Priority priority) {
        if (mFaAdapter != null) {
            mFaAdapter.glidePriority = priority;
        }
    }

    public String getDataSource() {
        return mDataSource;
    }

    public void setDataSource(String dataSource) {
        mDataSource = dataSource;
    }

    /**
     * Called per exposure interval: adds the time to the running totals, records the view's
     * visible area ratio, and then marks each item as starting or ending exposure from the visible
     * range.
     */
    @Override
    public void addExposeTime(long exposeTime) {
        FaLog.debug(TAG, LogHelper.newBuilder("add time view name: ")
            .append(mServiceCategoryData.getCategoryName()).toString());
        mExposeReportItem.addExposeTotalTimeForScan(exposeTime);
        // The ratio of this whole view currently on screen goes to setExposeMaxArea, and the
        // item's resulting max area is paired with this interval's time.
        float maxArea = ExposeAreaUtil.calculateViewAreaRatio(this);
        mExposeReportItem.setExposeMaxArea(maxArea);
        mExposeReportItem.addAreaTime(mExposeReportItem.getExposeMaxArea(), exposeTime);
        // Without an adapter no per-item work is done, though the view-level totals above were
        // already added.
        if (mContentRv.getAdapter() == null) {
            return;
        }

        int serviceCount = mFaDetailsList.size();
        RecyclerView.LayoutManager layoutManager = mContentRv.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            FaLog.error(TAG, "layoutManager is not LinearLayoutManager");
            return;
        }
        LogHelper.logCount("serviceFromApp Service_count = ", serviceCount, TAG);
        LinearLayoutManager flowLayoutManager = (LinearLayoutManager) layoutManager;

        try {
            // Items inside the range start exposure and record their own area; others end it. With
            // first 2 and last 4, items 2 to 4 start and all others end; with nothing visible both
            // are -1, so every index ends.
            int firstPosition = flowLayoutManager.findFirstVisibleItemPosition();
            int lastPosition = flowLayoutManager.findLastVisibleItemPosition();
            for (int index = 0; index < serviceCount; index++) {
                FaDetails faDetail = mFaDetailsList.get(index);

                if (index < firstPosition || index > lastPosition) {
                    ReportUtil.reportExposeEnd(faDetail);
                    faDetail.endExpose();
                } else {
                    ReportUtil.reportExposeStart(faDetail);
                    View itemView = flowLayoutManager.findViewByPosition(index);
                    ExposeAreaUtil.setExposeAreaToExposeReportItem(faDetail, itemView);
                }
            }
        } catch (NullPointerException e) {
            // A NullPointerException from the layout manager calls is logged, and items after the
            // failing index are left as they were.
            FaLog.error(TAG, "NullPointerException from android api");
        }
    }

    @Override
    public void reportExposeItem() {
        // A zero total means no interval was ever recorded, so nothing is reported.
        if (mExposeReportItem.getExposeTotalTime() == 0) {
            return;
        }
        String source = null == mServiceCategoryData ? "" : mServiceCategoryData.getCategoryName();
        // Empty sources are sent as "NA" and a missing category as an empty name.
        String sourceTmp = TextUtils.isEmpty(mSource) ? "NA" : mSource;
        // View-level exposure is reported on the thread pool, before the per-item list is built.
        PriorityThreadPoolUtil.executor(new ServiceExposeReporter(this, source, sourceTmp));
        if (mFaDetailsList == null) {
            FaLog.error(TAG, "mFaDetailsList is null");
            return;
        }
        // Only items with a nonzero expose count are closed and collected, so items never seen are
        // left out of both reports.
        List<FaDetails> deepCloneList = new ArrayList<>();
        for (int index = 0; index < mFaDetailsList.size(); index++) {
            FaDetails faDetail = mFaDetailsList.get(index);
            if (faDetail.getExposeCount() != 0) {
                faDetail.endExpose();
                deepCloneList.add(CloneUtils.deepCloneExposure(faDetail));
            }
        }

        // The same collected list goes both to the cloud presenter and to the pooled category
        // report runnable below.
        CloudPresenter.getInstance().reportExposure(deepCloneList);
        PriorityThreadPoolUtil.executor(new ServiceClassificationReportRunnable(this, source, deepCloneList));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public RecyclerView.OnChildAttachStateChangeListener mAttachStateListener =
        new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {}

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {}
    };

    @Override
    public void onDetachedFromWindow() {
        FaLog.debug(TAG, "onDetachedFromWindow");
        // Reported before super detaches, so time accumulated while shown is flushed when the row
        // leaves the window.
        reportExposeItem();
        super.onDetachedFromWindow();
    }

    /**
     * Saves the snapped item into the category data whenever scrolling settles, so refreshView can
     * restore it.
     */
    public class SnapScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only the idle state is handled; positions during a fling or drag are not saved.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                View snapView = mSnapHelper.findSnapView(mLayoutManager);
                if (snapView != null && snapView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                    int position = ((RecyclerView.LayoutParams) snapView.getLayoutParams())
                        .getBindingAdapterPosition();
                    // A negative binding position means the view has no adapter position; the
                    // stored one is kept. Snapping onto item 3 stores 3, which the next
                    // refreshView scrolls to.
                    mServiceCategoryData.setScrollPosition(position < 0 ? mServiceCategoryData.getScrollPosition() : position);
                }
            }
        }
    }
}
