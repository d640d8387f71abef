/*
 * Shows a horizontal grid of apps that offer services, as a section of the home page. On start it
 * takes the presenter's preloaded items, or fetches them on a background thread pool.
 * adaptDeviceType trims the items, filters them for the quick-center entry, and sets up the layout
 * manager, adapter, snapping and TalkBack ordering, with a click-slide pager in PC mode. The view
 * refetches when FromAppViewObservable notifies it with 1 or when an uninstall event arrives
 * through EventBus. While visible it adds up exposure time for the module and for each on-screen
 * item, and reports both when detached.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.report.ActionCounter;
import app.expose.report.ReportUtil;
import app.presenter.FetchAppItemsTask;
import app.presenter.ServiceFromAppPresenter;
import app.presenter.ServiceFromAppRunnable;
import app.pc.listeners.LeftEdgeClickListener;
import app.pc.listeners.RightEdgeClickListener;
import app.pc.listeners.EdgeButtonController;
import app.gallery.ui.callbacks.ServiceFromAppPageChecker;
import ability.awareness.AwarenessDataReporter;
import app.gallery.ui.callbacks.VerificationPredicate;
import app.gallery.ui.callbacks.ServiceFromAppDataCallback;
import app.gallery.ui.callbacks.ServiceFromAppClickListener;
import app.gallery.ui.callbacks.ServiceFromAppDataListener;
import app.gallery.ui.callbacks.ExposeCallback;
import app.gallery.ui.callbacks.TalkBackGridLayoutManager;
import app.gallery.ui.callbacks.AccessibilityOrderLayoutListener;
import app.torrifen.startup.FromAppViewObservable;
import ability.resource.ViewIds;
import ability.resource.GridConfigIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;

import com.bumptech.glide.Priority;
import com.huawei.abilitygallery.support.expose.entities.AwareServiceFromAppBean;
import com.huawei.abilitygallery.support.expose.entities.DiscoveryMainPageData;
import com.huawei.abilitygallery.support.expose.entities.ServiceFromAppItem;
import com.huawei.abilitygallery.support.expose.entities.event.InkAppUninstallEvent;
import com.huawei.abilitygallery.ui.adapter.DiscoveryServiceFromAppAdapter;
import com.huawei.abilitygallery.ui.component.ClickSlideGridLayoutManager;
import com.huawei.abilitygallery.ui.component.HorizontalOverScrollRecyclerView;
import com.huawei.abilitygallery.ui.component.StartLinearSnapHelper;
import com.huawei.abilitygallery.ui.pc.ClickSlideLayout;
import com.huawei.abilitygallery.ui.pc.RecyclerviewClickSlideListener;
import com.huawei.abilitygallery.util.AppWhitelistUtil;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.CommonReportUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.ExposeAreaUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.TalkBackUtil;
import com.huawei.abilitygallery.util.ViewExposeUtil;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 首页  “ 服务在搜索到发现 ” 模块
 */
public class ServiceFromAppView extends QuickSectionItemView implements ExposeCallback, Observer {
    /**
     * Besides logging, this tag is the key passed to ReportUtil.lookupActivityDisplayName for the
     * page name.
     */
    private static final String TAG = "ServiceFromAppView";

    /**
     * Static, so every instance shares it; getLocalAppData assigns the presenter's list by
     * reference instead of copying it.
     */
    public static List<ServiceFromAppItem> allAppItems = new ArrayList<>();
    /**
     * At most the first 15 entries of allAppItems, filtered further for the quick-center entry;
     * addExposeTime and fillExposeJson index it by adapter position.
     */
    public List<ServiceFromAppItem> showItemList = new ArrayList<>();
    public DiscoveryServiceFromAppAdapter adapter;
    public HorizontalOverScrollRecyclerView contentRecyclerView;
    /**
     * Passed unchanged to both exposure reports in reportExposeItem.
     */
    public String dataSource;
    /**
     * One helper kept for the view's lifetime and attached again on each successful
     * adaptDeviceType pass.
     */
    public StartLinearSnapHelper snapHelper = new StartLinearSnapHelper();
    /**
     * Built on the first adaptDeviceType call and only resized after that; in PC mode it is
     * replaced by the click-slide manager.
     */
    public GridLayoutManager layoutManager;
    public DiscoveryMainPageData pageData;
    /**
     * Set only in PC mode, and stays null if the inflated layout has no such view.
     */
    @Nullable
    public ClickSlideLayout clickSlideLayout;
    public RecyclerView.OnChildAttachStateChangeListener childAttachStateListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                }
            };

    /**
     * Each of the three constructors hands off to init after the superclass is built.
     */
    public ServiceFromAppView(Context context) {
        super(context);
        init(context);
    }

    public ServiceFromAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ServiceFromAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns new item objects that carry only icon, label, type, FA detail list and harmony app
     * name, so exposure counters and other fields of the shared items are not carried over.
     */
    public static ArrayList<ServiceFromAppItem> getAppItemList() {
        ArrayList<ServiceFromAppItem> tempAppList = new ArrayList<>();
        for (int i = 0; i < allAppItems.size(); i++) {
            ServiceFromAppItem appItem = new ServiceFromAppItem();
            appItem.setAppIcon(allAppItems.get(i).getAppIcon());
            appItem.setAppLabel(allAppItems.get(i).getAppLabel());
            appItem.setAppType(allAppItems.get(i).getAppType());
            appItem.setFaDetailList(allAppItems.get(i).getFaDetailsList());
            appItem.setHarmonyAppName(allAppItems.get(i).getHarmonyAppName());
            tempAppList.add(appItem);
        }
        return tempAppList;
    }

    /**
     * Uses preloaded items at once when the presenter has any; otherwise it queues a background
     * runnable whose callback receives the data.
     */
    private void getLocalAppData() {
        // 从首页预加载里拿数据
        CopyOnWriteArrayList<ServiceFromAppItem> preloadServiceItems =
            ServiceFromAppPresenter.getInstance().serviceItems;
        if (CollectionUtil.isNotEmpty(preloadServiceItems)) {
            FaLog.info(TAG, " preload local app data is not null, show in UI");
            // Same list object as the presenter's, so later changes to it show through
            // allAppItems.
            allAppItems = preloadServiceItems;
            adaptDeviceType();
        } else {
            ServiceFromAppPresenter presenter = ServiceFromAppPresenter.getInstance();
            // Asynchronous, so title and "more" stay hidden as set in init until the callback
            // supplies data.
            PriorityThreadPoolUtil.executor(new ServiceFromAppRunnable(presenter, 2,
                    new ServiceFromAppDataCallback(this), mContext));
        }
    }

    /**
     * Registers with FromAppViewObservable, inflates the layout, looks up the views, then loads
     * data.
     */
    public final void init(Context context) {
        FaLog.info(TAG, "init");
        FromAppViewObservable.getInstance().addObserver(this);
        this.mContext = context;
        LayoutInflater.from(context).inflate(LayoutResources.category_app_service_layout, this);
        contentRecyclerView = findViewById(ViewIds.content_rv);
        mTitleLayout = findViewById(ViewIds.titleLayout);
        mMoreLayout = findViewById(ViewIds.category_more_tv);
        // 初始隐藏，之后再展示
        mTitleLayout.setVisibility(View.GONE);
        mMoreLayout.setVisibility(View.GONE);
        mMoreLayout.setOnClickListener(new ServiceFromAppClickListener(this));
        // Must come after the views are found, because the preloaded path calls adaptDeviceType at
        // once and that touches mTitleLayout, mMoreLayout and contentRecyclerView.
        getLocalAppData();
        // Counts only the start of a user drag; the quick-center entry reports under a fixed
        // section label, otherwise the page's display name is used.
        contentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (mFromTorriFen) {
                        ActionCounter.countManualAction("quick center section", "service from apps");
                        return;
                    }
                    ActionCounter.countManualAction(ReportUtil.lookupActivityDisplayName(TAG), "service from apps");
                } else {
                    FaLog.info(TAG, "ServiceDiscoveryView onScroll other");
                }
            }
        });
    }

    /**
     * Registration is guarded because EventBus throws if the same subscriber is registered twice,
     * and attach can happen again after a detach.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Tears down the shared observable on each detach, then reports exposure gathered while
        // attached.
        FromAppViewObservable.getInstance().destroyInstance();

        // 解绑时，上报模块曝光事件
        reportExposeItem();
    }

    /**
     * adaptDeviceType 适配设备入口
     */
    @Override
    public void adaptDeviceType() {
        // Rebuilds the section from allAppItems: shows or hides views, sizes the grid, picks the
        // layout manager, fills the adapter and restores the scroll position.
        FaLog.info(TAG, "adaptDeviceType isFromTorriFen = " + mFromTorriFen);
        // With no data the whole section and its parts are hidden, and the layout manager and
        // adapter are left as they were.
        if (allAppItems == null || allAppItems.isEmpty()) {
            setVisibility(View.GONE);
            mTitleLayout.setVisibility(View.GONE);
            contentRecyclerView.setVisibility(View.GONE);
            mMoreLayout.setVisibility(View.GONE);
            FaLog.info(TAG, "adaptDeviceType mAppItemList is empty.");
            return;
        }
        setVisibility(View.VISIBLE);
        // Caps the displayed items at 15 whatever the size of the source list.
        showItemList = allAppItems.stream()
                .limit(15L)
                .collect(Collectors.toList());

        mTitleLayout.setVisibility(View.VISIBLE);
        contentRecyclerView.setVisibility(View.VISIBLE);
        mMoreLayout.setVisibility(View.VISIBLE);
        FaLog.info(TAG, "adaptDeviceType mAppItemList size: " + allAppItems.size() + ", mShowItemList size: "
                + showItemList.size());
        // 设置标题名称
        mTitleLayout.setTitle(StringResources.app_service);

        // adaptDeviceType 根据模块所在入口作数据过滤
        if (mFromTorriFen) {
            // Applies the shared verification filter only for the quick-center entry, so that list
            // may be shorter than 15.
            showItemList = showItemList.stream()
                .filter(VerificationPredicate.INSTANCE).collect(Collectors.toList());
            FaLog.info(TAG, "new mShowItemList = " + showItemList.size());
        }

        // Resource-defined column count, used both for the "more" threshold and as the row number
        // for accessibility ordering.
        int columnCount = mContext.getResources().getInteger(GridConfigIds.service_from_app_column_count);
        setMoreIconInvisible(columnCount);

        // 跨度数最多为3
        int columnIndex = 3;
        // Since orientation is set to horizontal below, the span count is the number of stacked
        // rows, capped at 3; for example 2 apps give 2 spans and 10 give 3.
        int serviceFromAppSpanCount = Math.min(allAppItems.size(), columnIndex);
        // The manager is reused across calls and only its span count changes.
        if (layoutManager == null) {
            layoutManager = new TalkBackGridLayoutManager(this, mContext,
                    serviceFromAppSpanCount);
        } else {
            layoutManager.setSpanCount(serviceFromAppSpanCount);
        }
        contentRecyclerView.setLayoutManager(layoutManager);
        // PC mode builds a fresh click-slide manager on every call and swaps it in for the one set
        // above.
        if (DeviceManagerUtil.isPcMode()) {
            ClickSlideGridLayoutManager clickSlideManager =
                    new ClickSlideGridLayoutManager(mContext, serviceFromAppSpanCount);
            contentRecyclerView.setLayoutManager(clickSlideManager);

            // 获取clickSlideLayout控件，做page切换类型判断
            clickSlideLayout = findViewById(ViewIds.click_slide_layout);
            // The log line runs when the layout lacks the view, even though PC mode was detected.
            if (clickSlideLayout == null) {
                FaLog.info(TAG, "not in PC mode, skip setting ClickSlideLayout");
            } else {
                // 获取ClickSlideLayout的page变化状态回调
                clickSlideLayout.setStatusCallBack(new ServiceFromAppPageChecker(
                    this, clickSlideManager));

                // 滑动监听
                RecyclerviewClickSlideListener clickSlideListener =
                        new RecyclerviewClickSlideListener(clickSlideManager, clickSlideLayout);
                // Listens for scrolling, item touches and generic motion such as mouse wheel.
                contentRecyclerView.addOnScrollListener(clickSlideListener);

                contentRecyclerView.addOnItemTouchListener(clickSlideListener);
                contentRecyclerView.setOnGenericMotionListener(clickSlideListener);

                // 初始化按钮状态
                EdgeButtonController buttonController =
                        new EdgeButtonController(contentRecyclerView,
                                clickSlideLayout.getPrevButton(),
                                clickSlideLayout.getNextButton());

                // Left and right buttons share one controller that pages by three items.
                buttonController.leftButton.setOnClickListener(
                        new LeftEdgeClickListener(buttonController));
                buttonController.rightButton.setOnClickListener(
                        new RightEdgeClickListener(buttonController));
                buttonController.itemsPerPage = 3;

                // 应用数超过列数*3时显示翻页按钮
                if (allAppItems.size() > mContext.getResources().getInteger(
                        GridConfigIds.service_from_app_column_count) * 3) {
                    // The pager shows only when allAppItems has more than column count times three
                    // entries; with a column count of 4 that means 13 or more apps, otherwise its
                    // visibility is unchanged.
                    clickSlideLayout.setVisibility(View.VISIBLE);
                    // 指定应用场景
                    clickSlideLayout.applyContentType(ClickSlideLayout.ContentType.ServiceFromApp);
                }
            }
            // From now on the field holds the click-slide manager, so later calls resize it and
            // the scroll restore below queries it.
            layoutManager = clickSlideManager;
        }

        // Horizontal orientation makes each span a row, and items flow left to right across
        // columns.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // adapter 没有被初始化过
        if (adapter == null) {
            // The first adapter gets showItemList directly.
            adapter = new DiscoveryServiceFromAppAdapter(mContext, showItemList, this,
                    mFromTorriFen);
            contentRecyclerView.setAdapter(adapter);
        } else {
            // Later refreshes pass the list through the whitelist filter and rebind the adapter.
            adapter.quickStyle = mFromTorriFen;
            List<ServiceFromAppItem> filterItems = AppWhitelistUtil.filterWhitelistData(showItemList, mFromTorriFen);
            adapter.initItems(filterItems);
            adapter.notifyDataSetChanged();
        }

        try {
            // Scrolls to the first visible position so a rebuild keeps the user's place; an NPE
            // here also skips snapping and accessibility setup.
            int currentItemPosition = layoutManager.findFirstVisibleItemPosition();
            contentRecyclerView.scrollToPosition(currentItemPosition);
        } catch (NullPointerException e) {
            FaLog.error(TAG, "NullPointerException from android api");
            return;
        }
        // 跟着滑动
        snapHelper.attachToRecyclerView(contentRecyclerView);

        // 设置无障碍焦点控制
        // Access order is only installed while TalkBack is on.
        if (TalkBackUtil.isTalkBackDisabled(mContext)) {
            // With TalkBack off no access-order listener is added.
            FaLog.info(TAG, "setAccessiblityAccessOrder isTalkBackDisabled is true");
            return;
        }
        // Guard for the accessibility setup below.
        if (adapter == null || contentRecyclerView == null) {
            FaLog.error(TAG, "setAccessiblityAccessOrder adapter is null or mContentRv is null");
            return;
        }
        // Rows come from the resource column count and columns from the span count, the reverse of
        // the names used above.
        final int rowNum = columnCount;
        final int columnNum = serviceFromAppSpanCount;
        // Only negative values are rejected; zero passes through to the listener.
        if (rowNum < 0 || columnNum < 0) {
            FaLog.error(TAG, "setAccessiblityAccessOrder rowCount is illegal or columnCount is illegal");
            return;
        }
        // Accessibility order is applied when the next global layout happens, once the item views
        // exist.
        contentRecyclerView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new AccessibilityOrderLayoutListener(this, adapter, rowNum,
                        columnNum));
    }

    /**
     * Compares the unfiltered allAppItems size against three rows of columns; with a column count
     * of 4, 12 items hide "more" and 13 show it.
     */
    private void setMoreIconInvisible(int columnCount) {
        if (allAppItems.size() <= columnCount * 3) {
            mMoreLayout.setVisibility(View.GONE);
        } else {
            mMoreLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断需不需要更新展示内容
     */
    @Override
    public void update(Observable o, Object arg) {
        // Starts at -1 so that an argument of another type, which is caught and logged, causes no
        // refresh.
        int result = -1;
        try {
            result = (Integer) arg;
        } catch (ClassCastException e) {
            FaLog.error(TAG, "ClassCastException");
        }
        // The shared observable is torn down on every notification, whatever the argument.
        FromAppViewObservable.getInstance().destroyInstance();
        // Only the value 1 triggers a refetch.
        if (1 == result) {
            // 刷新数据
            refreshAppData();
        }
    }

    /**
     * appUninstallEvent 检测到FA快卡卸载情况需要更新UI
     *
     * @param event event
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void appUninstallEvent(InkAppUninstallEvent event) {
        // ASYNC mode delivers this on a background thread; refreshAppData only queues work, so
        // nothing here touches views.
        FaLog.info(TAG, "appUninstallEvent have fa uninstall");
        // 更新获取到包名，判断是否需要刷新UI
        if (!TextUtils.isEmpty(event.getPackageName())) {
            FaLog.info(TAG, "appUninstallEvent packageName = " + event.getPackageName());
            refreshAppData();
        }
    }

    /**
     * reportExposeItem 上报曝光数据
     */
    @Override
    public void reportExposeItem() {
        // Zero accumulated time means the module was never seen, so nothing is reported.
        if (mExposeReportItem.getExposeTotalTime() == 0) {
            FaLog.error(TAG, "serviceApp module expose invalid");
            return;
        }
        // 区分一级二级tab
        String sectionName;
        // The section label tells the quick-center entry apart from the services-discovery tab.
        if (mFromTorriFen) {
            sectionName = "quick center section";
        } else {
            sectionName = "services discovery";
        }
        // Closes the module's exposure window before the module report and then the per-item
        // report are sent.
        mExposeReportItem.endExpose();
        // serviceApp模块曝光统计
        CommonReportUtil.dynamicServiceAppModuleExpose(mExposeReportItem, dataSource, sectionName);
        // 本模块子项曝光统计
        CommonReportUtil.dynamicServiceAppExpose(showItemList, dataSource, sectionName);
    }

    /**
     * addExposeTime 增加曝光计时器
     *
     * @param duration 曝光时长
     */
    @Override
    public void addExposeTime(long duration) {
        // Adds to the module time, records the current visible-area ratio, and counts the duration
        // against that area.
        mExposeReportItem.addExposeTotalTimeForScan(duration);
        mExposeReportItem.setExposeMaxArea(ExposeAreaUtil.calculateViewAreaRatio(this));
        mExposeReportItem.addAreaTime(mExposeReportItem.getExposeMaxArea(), duration);
        // Without an adapter only module-level time is tracked.
        if (contentRecyclerView.getAdapter() == null) {
            return;
        }
        int countItems = showItemList.size();
        RecyclerView.LayoutManager layoutManager = contentRecyclerView.getLayoutManager();
        // GridLayoutManager, and so both managers this view installs, passes this check.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            FaLog.error(TAG, "layoutManager is not LinearLayoutManager");
            return;
        }
        FaLog.info(TAG, "serviceFromApp Service_count = " + countItems);
        LinearLayoutManager tempLayoutManager = (LinearLayoutManager) layoutManager;
        try {
            int startItemPos = tempLayoutManager.findFirstVisibleItemPosition();
            int endItemPos = tempLayoutManager.findLastVisibleItemPosition();
            // Items outside the first-to-last visible range, or in range but not really visible,
            // close their window; visible ones open one and record their area. For example, with
            // positions 2 to 5 visible, items 0, 1 and 6 onward are ended.
            for (int i = 0; i < countItems; i++) {
                ServiceFromAppItem item = showItemList.get(i);
                // 筛选出已经曝光的item
                if (i < startItemPos || i > endItemPos) {
                    endItemExpose(item);
                    item.endExpose();
                } else {
                    if (ViewExposeUtil.isViewVisible(layoutManager.findViewByPosition(i))) {
                        startItemExpose(item);
                        // 设置卡片曝光占比
                        ExposeAreaUtil.setExposeAreaToExposeReportItem(item,
                                tempLayoutManager.findViewByPosition(i));
                    } else {
                        endItemExpose(item);
                        item.endExpose();
                    }
                }
            }
        } catch (NullPointerException e) {
            FaLog.error(TAG, "NullPointerException from android api ");
        }
    }

    /**
     * refreshAppData 刷新数据
     */
    public void refreshAppData() {
        // 重新获取数据
        ServiceFromAppPresenter presenter = ServiceFromAppPresenter.getInstance();
        // Refetches on the thread pool, and the listener receives the new items.
        PriorityThreadPoolUtil.executor(new FetchAppItemsTask(presenter, 2, mContext,
                new ServiceFromAppDataListener(this)));
    }

    /**
     * startItemExpose 快卡item卡片曝光计时
     *
     * @param item item
     */
    public final void startItemExpose(ServiceFromAppItem item) {
        // Acts only on a change from invisible (0) to visible (1), so repeated calls while on
        // screen add one exposure count per appearance.
        if (item != null && item.getLastVisibleStatus() == 0) {
            FaLog.debug(TAG, "ServiceApp FA card " + item.getAppLabel() + " is visible = "
                    + item.getLastVisibleStatus());
            // 将曝光次数加1
            item.addExposeCount();
            // 记录数据
            item.setExposeStartTime(System.currentTimeMillis());
            item.setLastVisibleStatus(1);
            FaLog.debug(TAG, "ServiceApp FA card " + item.getAppLabel() + " exposeCount is "
                    + item.getExposeCount());
        }
    }

    /**
     * endItemExpose 快卡item曝光计时结束
     *
     * @param item item
     */
    public final void endItemExpose(ServiceFromAppItem item) {
        // Acts only on a change from visible (1) to invisible (0), passing the current timestamp,
        // not a duration, so the item can close its window.
        if (item != null && item.getLastVisibleStatus() == 1) {
            FaLog.debug(TAG, "ServiceApp FA card " + item.getAppLabel() + " is invisible = "
                    + item.getLastVisibleStatus());
            // 快卡不可见时的时间戳
            long now = System.currentTimeMillis();
            item.addExposeTotalTime(now);
            item.setLastVisibleStatus(0);
            FaLog.debug(TAG, "ServiceApp FA card " + item.getAppLabel() + " exposeTotalTime is "
                    + item.getExposeTotalTime());
        }
    }

    /**
     * getDataSource 获取数据来源
     *
     * @return dataSource 数据来源
     */
    public String getDataSource() {
        return dataSource;
    }

    /**
     * setDataSource 设置数据来源
     *
     * @param dataSource 数据来源
     */
    @Override
    public void setDataSource(String dataSource) {
        // Read back when exposure reports are sent.
        this.dataSource = dataSource;
    }

    /**
     * fillExposeJson 填充曝光json
     *
     * @param position position
     * @param itemJson json
     * @return json
     */
    public JSONObject fillExposeJson(int position, JSONObject itemJson) {
        // 判空
        if (itemJson == null) {
            // A null input yields a fresh empty object instead of null.
            return new JSONObject();
        }
        // 绑定数据源
        if (CollectionUtil.isEmpty(showItemList)) {
            FaLog.info(TAG, "mShowItemList has no element");
            return itemJson;
        }
        ServiceFromAppItem item = showItemList.get(position);
        if (item == null) {
            FaLog.info(TAG, "serviceFromAppItem is null");
            return itemJson;
        }
        // Builds a report bean with a fixed section name and service flag, and lets the reporter
        // merge it into the JSON.
        String pageName = ReportUtil.lookupActivityDisplayName(TAG);
        AwareServiceFromAppBean bean = new AwareServiceFromAppBean();
        bean.setServiceFromAppItem(item);
        bean.setPageName(pageName);
        bean.setSectionName("service from apps");
        bean.setPosition(position);
        bean.setServiceFlag("0");
        return AwarenessDataReporter.getInstance().fillServiceFromAppData(bean, itemJson);
    }

    public void setViewPager(HwViewPager viewPager) {
        // do nothing
    }

    @Override
    public void setPriority(Priority priority) {
        // do nothing
    }
}
