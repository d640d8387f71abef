/*
 * Shows a grid of items taken from ServiceFromAppView.getAppItemList(), and tracks which items are
 * exposed and reports awareness data about them. The list is taken when the object is built. In
 * onCreate it can be replaced by the copy kept in the saved state, and it is filtered in place
 * when the intent extra "torriFen" is true; only after that is the grid built. Visibility is
 * worked out once after the first layout and again on every scroll state change. onPause ends
 * exposure for the visible items, later resumes add it back, and finish reports exposure data on a
 * pool thread.
 */
package com.huawei.abilitygallery.ui;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.data.FaTableHelper;
import app.util.LogHelper;
import app.report.ActionCounter;
import app.expose.report.ReportUtil;
import app.expose.report.model.CardDetail;
import app.presenter.CloudPresenter;
import app.listener.ServiceFromAppAdapterListener;
import app.listener.AppIconConsumer;
import app.listener.VerificationPredicate;
import ability.myadded.RecyclerViewScrollManager;
import ability.myadded.ScrollManager;
import ability.myadded.ScrollViewScrollManager;
import ability.awareness.AwarenessDataReporter;
import ability.resource.ViewIds;
import ability.resource.GridConfigIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.StyleRes;

import com.huawei.abilitygallery.support.expose.entities.AwareServiceFromAppBean;
import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.support.expose.entities.ServiceFromAppItem;
import com.huawei.abilitygallery.ui.adapter.ServiceFromAppAdapter;
import com.huawei.abilitygallery.ui.view.ServiceFromAppView;
import com.huawei.abilitygallery.util.AppWhitelistUtil;
import com.huawei.abilitygallery.util.AwarenessDataConvertUtil;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.ExposeAreaUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PackageUtil;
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
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.json.JSONObject;

/**
 * 从应用获取服务
 */
public class ServiceFromAppActivity extends BaseActivity {
    private static final String TAG = "ServiceFromAppActivity";

    /**
     * Bundle key used by onSaveInstanceState to write the list and by getRestoreAppList to read it
     * back; both must use the same key.
     */
    private static final String KEY_FROM_APP_LIST = "appItemList";

    /**
     * 代表感知数据上报是服务查询发现页定义的默认标志位，无实际意义
     */
    public static final int DEFAULT_SERVICE_FROM_APP_FLAG = 0;

    /**
     * Shared by the adapter, the exposure logic and the awareness builders. getRestoreAppList may
     * reassign it, and the "torriFen" filter clears and refills it in place. initRecyclerView
     * hands this reference to the adapter, so the list must be final by then.
     */
    private ArrayList<ServiceFromAppItem> mAppItemList;

    private GridLayoutManager mGridLayoutManager;

    private ServiceFromAppAdapter mAdapter;

    /**
     * 第一次进入页面
     */
    private boolean isFirstResume;

    /**
     * Grid span count, set by initColumnCount in initRecyclerView and again in adaptScreen after a
     * configuration change.
     */
    private int mColumnCount;

    private HwRecyclerView mRecyclerView;

    private HwToolbar mHwToolbar;

    // 快捷中心过来的标志
    private boolean isFromTorriFen;

    /**
     * Set as the adapter's mItemListener in initRecyclerView.
     */
    private ServiceFromAppAdapter.OnServiceFromAppItemListener mAwarenessCallback =
            new ServiceFromAppAdapterListener(this);

    // 感知服务获取页的callback
    private AwarenessDataReporter.ItemJsonProvider mCallback = key -> {
        // The key is an item position in mAppItemList. sendServiceFromAppPageAwarenessMessage
        // calls this once for each visible position, and each position must already be within the
        // list bounds.
        JSONObject jsonObject = buildServiceFromAppAwarenessData(key,
                AwarenessDataConvertUtil.buildClickServiceHeaderData(DEFAULT_SERVICE_FROM_APP_FLAG));
        return jsonObject;
    };

    /**
     * Takes the list before onCreate runs. isFirstResume starts true so that the first onResume
     * does not add exposure a second time, since the first layout pass already does that.
     */
    public ServiceFromAppActivity() {
        mAppItemList = ServiceFromAppView.getAppItemList();
        isFirstResume = true;
        isFromTorriFen = false;
    }

    /**
     * Called after a configuration change. The window and toolbar adjustments always run. The grid
     * is resized only once initRecyclerView has built the layout manager and adapter and the list
     * has items.
     */
    private void adaptScreen() {
        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
        PhoneScreenUiUtil.adaptToolbarPadding(this, mHwToolbar);
        if (mGridLayoutManager == null || mAdapter == null
                || mAppItemList == null || mAppItemList.isEmpty()) {
            FaLog.error(TAG, "onConfigurationChanged adaptScreen data is invalid");
            return;
        }

        initColumnCount();
        mGridLayoutManager.setSpanCount(mColumnCount);
        // Every item is rebound after the span count changes.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Runs for every scroll state change. A start of dragging is counted as a manual action, and
     * visibility is then worked out again in all states, idle included, so exposure matches what
     * is on screen once a fling stops.
     */
    private void addScrollListenerForExpose() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ActionCounter.countManualAction(
                            ReportUtil.lookupActivityDisplayName(TAG), "NA");
                } else {
                    FaLog.info(TAG, "ServiceDiscoveryView onScroll other");
                }
                calculateServiceFromAppItemVisibility();
            }
        });
    }

    /**
     * Fixed values for the report sent when scrolling to top; nothing here depends on the list.
     */
    private CardDetail.CardDetailBuilder buildEvent() {
        final CardDetail.CardDetailBuilder builder = new CardDetail.CardDetailBuilder();
        builder.imageUrl = "service from apps";
        builder.actionUrl = "NA";
        return builder;
    }

    /**
     * Returns a new empty JSONObject when the header is null, and returns the header unchanged
     * when the list is empty or the item is null. Otherwise the reporter fills it from a bean. pos
     * must be in the range 0 to size-1 or get throws; reportServiceFromAppAwareness and the
     * visible-range loop both keep that range.
     */
    private JSONObject buildServiceFromAppAwarenessData(int pos, JSONObject jsonObject) {
        if (jsonObject == null) {
            return new JSONObject();
        }

        if (CollectionUtil.isEmpty(mAppItemList)) {
            FaLog.info(TAG, "mAppItemList has no element");
            return jsonObject;
        }

        ServiceFromAppItem serviceFromAppItem = mAppItemList.get(pos);
        if (serviceFromAppItem == null) {
            FaLog.info(TAG, "serviceFromAppItem is null");
            return jsonObject;
        }

        AwarenessDataReporter instance = AwarenessDataReporter.getInstance();
        String pageName = getResources().getString(StringResources.app_service);
        // Throws NullPointerException when the reporter singleton is missing, before any bean is
        // built.
        Objects.requireNonNull(instance);
        AwareServiceFromAppBean bean = new AwareServiceFromAppBean();
        bean.setServiceFromAppItem(serviceFromAppItem);
        bean.setPageName(pageName);
        // The section name is empty, the position is the list index and the service flag is "0",
        // taken from DEFAULT_SERVICE_FROM_APP_FLAG.
        bean.setSectionName("");
        bean.setPosition(pos);
        bean.setServiceFlag(String.valueOf(DEFAULT_SERVICE_FROM_APP_FLAG));
        return AwarenessDataReporter.getInstance().fillServiceFromAppData(bean, jsonObject);
    }

    /**
     * Walks the whole list. Items inside first..last get their exposed area from their item view,
     * and every other item ends its exposure. Example: with size 6, first 1 and last 3, items 1 to
     * 3 are measured and items 0, 4 and 5 end. If both bounds are -1, the value RecyclerView
     * returns when nothing is visible, every item ends exposure.
     */
    private void calculateServiceFromAppItemVisibilityIndex(int appSize, int first,
            int last, LinearLayoutManager layManager) {
        for (int index = 0; index < appSize; index++) {
            ExposeReportItem serviceFromAppItem = mAppItemList.get(index);
            if (index >= first && index <= last) {
                final View itemView = layManager.findViewByPosition(index);
                ExposeAreaUtil.setExposeAreaToExposeReportItem(
                        serviceFromAppItem, itemView);
            } else {
                serviceFromAppItem.endExpose();
            }
        }
    }

    // 从保存的状态中恢复应用列表
    @NonNull
    private Optional<ArrayList<ServiceFromAppItem>> getRestoreAppList(
            @NonNull Bundle savedInstanceState) {
        // Assigns the field directly, even when the saved list is null or empty, and only then
        // decides what to return.
        mAppItemList = savedInstanceState.getParcelableArrayList(KEY_FROM_APP_LIST);
        if (CollectionUtil.isEmpty(mAppItemList)) {
            FaLog.info(TAG, "mAppItemList is empty");
            return Optional.empty();
        } else {
            for (ServiceFromAppItem app : mAppItemList) {
                // Each icon is looked up again from the installed package by its app name, or set
                // to null when none is found.
                final Drawable appIicon = PackageUtil.getDrawable(this, app.getHarmonyAppName())
                        .orElse(null);
                app.setAppIcon(appIicon);
                if ("OHOS_SERVICE".equals(app.getAppType())) {
                    FaLog.info(TAG, "it is OHOS_SERVICE");
                    // OHOS_SERVICE items also fetch a bitmap synchronously from their icon URL,
                    // and AppIconConsumer receives it only when it is present.
                    CloudPresenter.getInstance().getBitmapSync(app.getAppIconUrl())
                            .ifPresent(new AppIconConsumer(this, app));
                }
            }
            StringBuilder builder = LogHelper.newStringBuilder("mAppItemList after size is: ");
            LogHelper.logSize(mAppItemList, builder, TAG);
            return Optional.of(mAppItemList);
        }
    }

    /**
     * Uses the smaller of the list size and the column count from resources. Example: with a
     * resource value of 4, a list of 2 gives 2 columns and a list of 10 gives 4. An empty or null
     * list keeps the resource value, which avoids a span of zero, a value GridLayoutManager
     * rejects.
     */
    private void initColumnCount() {
        mColumnCount = getResources().getInteger(
                GridConfigIds.secondary_service_from_app_column_count);
        if (mAppItemList == null || mAppItemList.isEmpty()) {
            FaLog.info(TAG, "mAppItemList is null or is empty");
            return;
        }
        mColumnCount = Math.min(mAppItemList.size(),
                getResources().getInteger(GridConfigIds.secondary_service_from_app_column_count));
    }

    private void initRecyclerView() {
        mRecyclerView = findViewById(ViewIds.service_from_app_rv);
        // Margins are applied only when the parent gives LinearLayout params. Both sides use the
        // left safe distance.
        if (mRecyclerView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            layoutParams.setMarginStart(ResourceUtil.getRingLeftSafeDistance());
            layoutParams.setMarginEnd(ResourceUtil.getRingLeftSafeDistance());
            mRecyclerView.setLayoutParams(layoutParams);
        }
        initColumnCount();
        mGridLayoutManager = new GridLayoutManager(this, mColumnCount);
        mGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        // isFromTorriFen and mAppItemList are read here, so onCreate must set both before calling
        // this method.
        mAdapter = new ServiceFromAppAdapter(this, mAppItemList, isFromTorriFen);
        mAdapter.mItemListener = mAwarenessCallback;
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Builds the header JSON for pos and the visit info, then gathers item JSON for every visible
     * position and sends them together. Returns the reporter's result.
     */
    private boolean sendServiceFromAppPageAwarenessMessage(int pos, long exposureTime) {
        JSONObject jsonObject = buildServiceFromAppAwarenessData(pos,
                AwarenessDataConvertUtil.buildClickServiceHeaderData(DEFAULT_SERVICE_FROM_APP_FLAG));
        JSONObject visitInfo = LogHelper.logAndBuildVisitInfo(
                "resultClickServiceInfoJSON = ", jsonObject, TAG, exposureTime);
        FaLog.debug(TAG, "serviceVisitInfoJSON = " + visitInfo);
        AwarenessDataReporter reporter = AwarenessDataReporter.getInstance();
        // Fails fast when the reporter singleton is null.
        Objects.requireNonNull(reporter);
        // 收集当前可见位置上每个卡片的感知数据
        ArrayList<JSONObject> itemDataList = new ArrayList<>();
        // An empty array means there is no range. Otherwise index 0 is the first visible position
        // and index 1 the last.
        int[] positions = FaTableHelper.getVisibleItemRange(mRecyclerView, TAG);
        if (positions.length != 0 && !CollectionUtil.isEmpty(mAppItemList)) {
            int first = positions[0];
            int last = positions[1];
            // The range is clipped to the list size. Example: a visible range of {2, 7} with 5
            // items collects positions 2, 3 and 4.
            for (int index = first; index <= last && index < mAppItemList.size(); index++) {
                if (mCallback != null) {
                    itemDataList.add(mCallback.getItemJson(index));
                }
            }
        } else {
            FaLog.info("AwarenessDataReportPresenter", "pos length is 0 or mAppItemList is Empty");
        }
        return AwarenessDataReporter.getInstance().sendExposeMessage(jsonObject, itemDataList, visitInfo);
    }

    private void setRecyclerViewDrawListener() {
        // Runs once. The listener removes itself after the first global layout, so the first
        // exposure is counted when items first have views; after that the scroll listener takes
        // over.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        calculateServiceFromAppItemVisibility();
                        mRecyclerView.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                    }
                });
    }

    private void setTheme() {
        // The theme is applied from onCreate before setContentView, so the layout inflates with
        // it.
        setTheme(StyleRes.TranslucentActionBarActivityStyle);
    }

    // 感知应用获取服务页面
    public void reportServiceFromAppAwareness(int pos, long exposureTime) {
        // Checks pos against the list bounds before any builder indexes the list. Example: with 3
        // items, pos 3 or -1 is only logged.
        if (CollectionUtil.isEmpty(mAppItemList)) {
            FaLog.info(TAG, "the mAppItemList is empty");
            return;
        }
        if (pos >= 0 && pos < mAppItemList.size()) {
            boolean isOk = sendServiceFromAppPageAwarenessMessage(pos, exposureTime);
            LogHelper.logBoolean("is ServiceFromAppPage send is ", isOk, TAG);
        } else {
            FaLog.info(TAG, "the pos is not correct");
        }
    }

    // 计算页面中的可见卡片
    public void calculateServiceFromAppItemVisibility() {
        // Skips the work until an adapter is attached.
        if (mRecyclerView.getAdapter() == null) {
            return;
        }

        final int size = mAppItemList.size();

        RecyclerView.LayoutManager layout = mRecyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so the grid set in initRecyclerView
        // passes this check.
        if (!(layout instanceof LinearLayoutManager)) {
            FaLog.error(TAG, "layoutManager is not LinearLayoutManager");
            return;
        }

        LogHelper.logInt("serviceFromApp Service_count = ", size, TAG);
        LinearLayoutManager layManager = (LinearLayoutManager) layout;
        // Both calls return partly visible positions as well, so an item half on screen counts as
        // exposed. A NullPointerException thrown inside this block is logged and the visibility
        // pass is dropped.
        try {
            // 现在到达的位置
            final int firstCompletelyVisibleItemPosition = layManager.findFirstVisibleItemPosition();
            // 现在到达的位置
            final int lastCompletelyVisibleItemPosition = layManager.findLastVisibleItemPosition();
            calculateServiceFromAppItemVisibilityIndex(size, firstCompletelyVisibleItemPosition,
                    lastCompletelyVisibleItemPosition, layManager);
        } catch (NullPointerException nullPointerException) {
            FaLog.error(TAG, "NullPointerException from android api");
        }
    }

    @Override
    public void finish() {
        FaLog.info(TAG, "finish");
        // The report runs on a priority pool thread and reads mAppItemList there, after
        // super.finish() has already been called.
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                FaTableHelper.reportExposureData(
                        getResources().getString(StringResources.app_service), "NA",
                        mAppItemList, TAG);
            }
        });
        super.finish();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The grid is adapted to the new configuration by recomputing columns and rebinding items.
        adaptScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. The theme comes before setContentView, the intent extra is read
        // before the list is restored or filtered, the list is final before initRecyclerView, and
        // the listeners are attached only after the adapter exists.
        super.onCreate(savedInstanceState);
        // 设置主题
        setTheme();
        ScreenUtil.initWindow(this, true);
        setContentView(LayoutResources.service_from_app_layout);
        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
        NotchUtil.setScreenAdaptationListener(this,
                findViewById(ViewIds.contentLayout), true);
        super.setBackGround(findViewById(ViewIds.backGroundView));
        mHwToolbar = findViewById(ViewIds.hwToolBar);
        PhoneViewUtils.setActionBar(this, mHwToolbar,
                getResources().getString(StringResources.app_service));
        setTitle(getActionBar().getTitle());
        PhoneScreenUiUtil.adaptToolbarPadding(this, mHwToolbar);
        try {
            if (getIntent() != null) {
                // Reading extras can throw BadParcelableException. In that case isFromTorriFen
                // keeps its default of false.
                isFromTorriFen = getIntent().getBooleanExtra("torriFen", false);
                FaLog.info(TAG, "isFromTorriFen = " + isFromTorriFen);
            }
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "intent BadParcelableException");
        }
        // Restores the list only when the list from ServiceFromAppView is empty and there is a
        // saved state to read.
        if (CollectionUtil.isEmpty(mAppItemList) && savedInstanceState != null) {
            getRestoreAppList(savedInstanceState)
                    .ifPresent((restoreAppList) -> mAppItemList = restoreAppList);
        }

        // 从快捷中心那边过来应该重新进行过滤
        if (isFromTorriFen && mAppItemList.size() > 0) {
            // Keeps the items that pass VerificationPredicate, then the whitelist filter. The
            // existing list object is cleared and refilled, not replaced.
            List<ServiceFromAppItem> newAppList = mAppItemList.stream()
                    .filter(VerificationPredicate.INSTANCE)
                    .collect(Collectors.toList());
            LogHelper.logList(newAppList, LogHelper.newStringBuilder("new mAppItemList = "), TAG);
            List<ServiceFromAppItem> filterList =
                    AppWhitelistUtil.filterWhitelistData(newAppList, isFromTorriFen);
            mAppItemList.clear();
            mAppItemList.addAll(filterList);
        }

        initRecyclerView();
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returns the getHadOpenFormManager flag. A true result consumes the touch, so the
                // RecyclerView does not handle it.
                return ResourceUtil.getHadOpenFormManager(); }
        });
        addScrollListenerForExpose();
        // The exposure helper gets the same list reference that the adapter uses.
        FaTableHelper.registerChildAttachListener(mRecyclerView, mAppItemList, TAG);
        setRecyclerViewDrawListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FaLog.info(TAG, "onDestroy");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 点击了返回按钮时执行返回
        if (item.getItemId() == android.R.id.home) {
            // Handles the home button through onBackPressed. The superclass still gets the item,
            // and its result is returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        FaLog.info(TAG, "onPause");
        // 结束可见卡片的曝光
        FaTableHelper.endExposureForVisibleItems(mRecyclerView, mAppItemList, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        FaLog.info(TAG, "onResume");
        // The first resume is skipped because the global-layout listener adds the first exposure.
        // Later resumes add back the exposure that onPause ended.
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            // 监听到回到该app获取服务页面的时候
            FaTableHelper.addExposure(mRecyclerView, mAppItemList, TAG);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Writes the list before the superclass saves its state. onCreate reads it back only if
        // the list from ServiceFromAppView is empty.
        outState.putParcelableArrayList(KEY_FROM_APP_LIST, mAppItemList);
        super.onSaveInstanceState(outState);
        StringBuilder builder = LogHelper.newStringBuilder("mAppItemList before size is: ");
        LogHelper.logSize(mAppItemList, builder, TAG);
    }

    @Override
    public void smoothScrollToTop() {
        ScrollManager manager = null;
        // Picks a scroll manager from the view's runtime type. The ScrollView check casts to
        // Object so that it compiles against the field's declared type.
        if (mRecyclerView instanceof com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView) {
            manager = new RecyclerViewScrollManager(mRecyclerView);
        } else if ((Object) mRecyclerView instanceof ScrollView) {
            manager = new ScrollViewScrollManager(mRecyclerView);
        }
        CardDetail.CardDetailBuilder builder = buildEvent();
        if (builder == null) {
            FaLog.info("StatusBarClickManager", "builder is null, can not report");
        } else {
            // When neither type matches, nothing is scrolled or reported.
            if (manager != null) {
                manager.scrollToTopAndReport(builder);
            }
        }
    }
}
