/*
 * Shows up to one row of hot service entries, as a grid or, when large fonts are on, as a vertical
 * list, and reports which entries were seen. updateView caps the list at the current column count,
 * picks the layout manager, fills the shared adapter, sets the padding and sizes the view. The
 * inner item decoration reads the same column count and item width. Scroll, global layout, attach,
 * detach and focus events all lead to calculateViewExpose. It sets the isExpose flag while the
 * view is visible and, once the view is no longer visible, collects the attached item views and
 * sends per-item and batched analytics events.
 */
package com.huawei.ohos.melnenix.search.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pc.core.DimenRes;
import app.pc.core.ViewIds;
import app.log.SearchLog;
import app.melnenix.util.BriefStringMapper;
import app.melnenix.util.ContentIdFunction;
import app.melnenix.util.EmptyStringPredicate;
import app.melnenix.util.ExposeMaxAreaFunction;
import app.melnenix.util.ExposeTimeMapper;
import app.melnenix.util.FiftyAreaTimeMapper;
import app.melnenix.util.FiveAreaTimeMapper;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.HiViewReportUtil;
import app.melnenix.util.LaunchOptionsHelper;
import app.melnenix.util.NonEmptyStringFilter;
import app.expose.report.NonEmptyStringPredicate;
import app.melnenix.util.NonEmptyTextFilter;
import app.melnenix.util.PcModeUtil;
import app.melnenix.util.SearchViewExposeUtil;
import app.melnenix.util.TenAreaTimeFunction;
import app.melnenix.util.TwentyAreaTimeFunction;
import app.melnenix.util.UiUtil;
import app.melnenix.util.VersionCodeMapper;
import app.util.LogHelper;

import com.huawei.ohos.melnenix.search.hotapp.HotServiceAdapter;
import com.huawei.ohos.melnenix.search.model.server.AbilityBasicInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Implements the tree scroll listener, so a scroll anywhere in the window's view tree triggers an
 * exposure check, not only scrolling of this list.
 */
public class HotServiceRecycleView extends RecyclerView implements ViewTreeObserver.OnScrollChangedListener {
    private static final String TAG = "HotServiceRecycleView";

    /**
     * 分割线设置
     */
    private HotAppItemDecoration mSpacesItemDecoration;

    /**
     * 根据热点服务尺寸数据缓存值计算得到的历史服务显示列数
     */
    private int mCorrectedColumnCount;

    /**
     * 热点入口适配器
     */
    private HotServiceAdapter mHotServiceAdapter;

    /**
     * 热点服务列表
     */
    private List<AbilityBasicInfo> mHotServices;

    /**
     * 表格布局管理器
     */
    private GridLayoutManager mGridLayoutManager;

    /**
     * ListView布局管理器
     */
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Set while the list counts as visible. reportExposure sends events only when this is set and
     * then clears it, so each visible spell is reported at most once, when it ends.
     */
    private boolean isExpose = false;

    /**
     * Every constructor runs init, so the layout manager, adapter, decoration and tree listeners
     * are in place whichever way the view is created.
     */
    public HotServiceRecycleView(@NonNull Context context) {
        super(context);
        init();
    }

    public HotServiceRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HotServiceRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 热点联想布局显示
     */
    private void autoSizeRecyclerView() {
        // With normal font size the view wraps its content. In large font the list is vertical
        // with one item per row, so the height is computed from a measured child instead.
        if (!UiUtil.isLargeFont()) {
            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            requestLayout();
        } else {
            // 获取高度，以适应字体放大
            post(new Runnable() {
                @Override
                public void run() {
                    View childView = getChildAt(0);
                    if (childView == null) {
                        return;
                    }
                    int childHeight = childView.getHeight();
                    // Example: with 4 columns and a first child 120 px tall, the list is set to
                    // 480 px. updateAdapter caps the items at the column count, so this covers
                    // every shown row as long as all rows match the first child's height.
                    int targetHeight = mCorrectedColumnCount * childHeight;
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    // The height is applied only when the params are LinearLayout params; other
                    // parent types keep their current params.
                    if (layoutParams instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
                        linearLayoutParams.height = targetHeight;
                        setLayoutParams(linearLayoutParams);
                    }
                }
            });
        }
    }

    /**
     * 获取当前页面中的所有曝光热点服务
     */
    private List<AbilityBasicInfo> getExposeData() {
        LinearLayoutManager linearLayoutManager = null;
        // GridLayoutManager is a LinearLayoutManager subclass, so this cast works in both grid and
        // large-font modes. Any other manager, or none, yields an empty list.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        }
        List<AbilityBasicInfo> exposeData = new ArrayList<>();
        if (linearLayoutManager == null) {
            return exposeData;
        }
        if (mHotServiceAdapter.items.isEmpty()) {
            SearchLog.error(TAG, "mHotServiceAdapter getData size is empty");
            return exposeData;
        }

        // Asks the layout manager for the view at every adapter position. Positions that are off
        // screen or not laid out return null and are skipped, so only attached items are
        // collected.
        for (int i = 0; i < mHotServiceAdapter.items.size(); i++) {
            View view = linearLayoutManager.findViewByPosition(i);
            if (view == null) {
                continue;
            }
            RecentUseAppItemView item = view.findViewById(ViewIds.hot_app_item_view);
            // Each item view reports its own exposure before its expose info is read into the
            // result.
            item.reportExposure();
            exposeData.add(item.getExposeDataInfo());
        }
        return exposeData;
    }

    /**
     * 热点服务埋点上报Map
     *
     * @param item 热点服务信息
     * @return LinkedHashMap<String, String>
     */
    private LinkedHashMap<String, String> getReportHotServiceShowMap(AbilityBasicInfo item, int currentPosition) {
        // Fields go in insertion order. position comes first. title takes the ability name,
        // ability_name takes the service name, and package_name follows, each only when non-empty.
        // version_code falls back to "-1" when empty.
        LinkedHashMap<String, String> reportValueMap = new LinkedHashMap<>(16);
        String serviceName = item.getServiceName();
        String packageName = item.getPackageName();
        String title = item.getAbilityName();
        reportValueMap.put("position", String.valueOf(currentPosition));
        if (!TextUtils.isEmpty(title)) {
            reportValueMap.put("title", title);
        }
        if (!TextUtils.isEmpty(serviceName)) {
            reportValueMap.put("ability_name", serviceName);
        }
        if (!TextUtils.isEmpty(packageName)) {
            reportValueMap.put("package_name", packageName);
        }
        String versionCode = item.getVersionCode();
        if (!TextUtils.isEmpty(versionCode)) {
            reportValueMap.put("version_code", versionCode);
        } else {
            reportValueMap.put("version_code", String.valueOf(-1));
        }
        // Brief and module name are put even when null or empty, unlike the fields above.
        reportValueMap.put("form_description", item.getBrief());
        reportValueMap.put("module_name", item.getModuleName());
        reportValueMap.put("session_id", HiAnalyticsReporter.sessionId);
        LogHelper.putEntryAndMode(reportValueMap, "page_stay_id", HiAnalyticsReporter.pageStayId, "mode");
        return reportValueMap;
    }

    /**
     * 热点服务埋点上报Map 多层级，需上报列表
     *
     * @param abilityBasicInfo 热点服务列表
     * @return LinkedHashMap<String, String>
     */
    private LinkedHashMap<String, String> getReportHotServiceShowMapList(List<AbilityBasicInfo> abilityBasicInfo) {
        // A null list yields null, which reportHotServiceShow treats as nothing to send.
        if (abilityBasicInfo == null) {
            SearchLog.info(TAG, "abilityBasicInfo list is null.");
            return null;
        }
        LinkedHashMap<String, String> reportValueMap = new LinkedHashMap<>();
        // Each list field joins the non-null items with '|'. The name fields also pass through a
        // filter predicate, so they may hold fewer entries than the other lists and need not line
        // up with them by index.
        String abilityTitleList = (String) abilityBasicInfo.stream()
                .filter(Objects::nonNull)
                .map(AbilityBasicInfo::getAbilityName)
                .filter(NonEmptyStringPredicate.INSTANCE)
                .collect(Collectors.joining("|"));
        reportValueMap.put("title_list", abilityTitleList);
        String serviceNameList = (String) abilityBasicInfo.stream()
                .filter(Objects::nonNull)
                .map(AbilityBasicInfo::getServiceName)
                .filter(NonEmptyTextFilter.INSTANCE)
                .collect(Collectors.joining("|"));
        reportValueMap.put("ability_name_list", serviceNameList);
        String packageNameList = (String) abilityBasicInfo.stream()
                .filter(Objects::nonNull)
                .map(AbilityBasicInfo::getPackageName)
                .filter(NonEmptyStringFilter.INSTANCE)
                .collect(Collectors.joining("|"));
        reportValueMap.put("package_name_list", packageNameList);
        String moduleNameList = (String) abilityBasicInfo.stream()
                .filter(Objects::nonNull)
                .map(AbilityBasicInfo::getModuleName)
                .filter(EmptyStringPredicate.INSTANCE)
                .collect(Collectors.joining("|"));
        reportValueMap.put("module_name_list", moduleNameList);
        // Positions are 1-based and counted over the whole list, null entries included: three
        // entries give "1|2|3".
        String currentPositionList = IntStream.range(1, abilityBasicInfo.size() + 1)
                .mapToObj(String::valueOf)
                .collect(Collectors.joining("|"));
        reportValueMap.put("position_list", currentPositionList);
        // Fields built with a mapper only, such as version code, brief, content id and the
        // exposure values, keep one entry per non-null item, in list order.
        String versionCodeList = (String) abilityBasicInfo.stream()
                .filter(Objects::nonNull)
                .map(VersionCodeMapper.INSTANCE)
                .collect(Collectors.joining("|"));
        reportValueMap.put("version_code_list", versionCodeList);
        String briefList = (String) abilityBasicInfo.stream()
                .filter(Objects::nonNull)
                .map(BriefStringMapper.INSTANCE)
                .collect(Collectors.joining("|"));
        reportValueMap.put("form_description_list", briefList);
        reportValueMap.put("session_id", HiAnalyticsReporter.sessionId);
        reportValueMap.put("page_stay_id", HiAnalyticsReporter.pageStayId);
        reportValueMap.put("mode", PcModeUtil.getModeName());
        // 统计曝光
        String contentIdList = (String) abilityBasicInfo.stream()
                .filter(Objects::nonNull)
                .map(ContentIdFunction.INSTANCE)
                .collect(Collectors.joining("|"));
        reportValueMap.put("contentid_list", contentIdList);
        String exposeAreaList = (String) abilityBasicInfo.stream()
                .filter(Objects::nonNull)
                .map(ExposeMaxAreaFunction.INSTANCE)
                .collect(Collectors.joining("|"));
        reportValueMap.put("expose_area_list", exposeAreaList);
        String exposeTimeList = (String) abilityBasicInfo.stream()
                .filter(Objects::nonNull)
                .map(ExposeTimeMapper.INSTANCE)
                .collect(Collectors.joining("|"));
        reportValueMap.put("expose_time_list", exposeTimeList);
        String exposeFiveTimeList = (String) abilityBasicInfo.stream()
                .filter(Objects::nonNull)
                .map(FiveAreaTimeMapper.INSTANCE)
                .collect(Collectors.joining("|"));
        reportValueMap.put("expose_5_time_list", exposeFiveTimeList);
        String exposeTenTimeList = (String) abilityBasicInfo.stream()
                .filter(Objects::nonNull)
                .map(TenAreaTimeFunction.INSTANCE)
                .collect(Collectors.joining("|"));
        reportValueMap.put("expose_10_time_list", exposeTenTimeList);
        String exposeTwentyTimeList = (String) abilityBasicInfo.stream()
                .filter(Objects::nonNull)
                .map(TwentyAreaTimeFunction.INSTANCE)
                .collect(Collectors.joining("|"));
        reportValueMap.put("expose_20_time_list", exposeTwentyTimeList);
        String exposeFiftyTimeList = (String) abilityBasicInfo.stream()
                .filter(Objects::nonNull)
                .map(FiftyAreaTimeMapper.INSTANCE)
                .collect(Collectors.joining("|"));
        reportValueMap.put("expose_50_time_list", exposeFiftyTimeList);

        return reportValueMap;
    }

    private void init() {
        // Order matters. updateColumnCount attaches a layout manager before the adapter is set.
        // The decoration created here is the one that setSources later fills with item count and
        // width.
        updateColumnCount();
        mHotServiceAdapter = new HotServiceAdapter(getContext());
        setAdapter(mHotServiceAdapter);
        removeItemDecoration(mSpacesItemDecoration);
        mSpacesItemDecoration = new HotAppItemDecoration();
        addItemDecoration(mSpacesItemDecoration);
        initListener();
    }

    private void initListener() {
        // Both listeners are registered on the view tree observer, so scroll changes and layout
        // passes in the window re-run the exposure check.
        getViewTreeObserver().addOnScrollChangedListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(this::calculateViewExpose);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // After a configuration change the column count and layout manager are recomputed and the
        // height is resized. The items already in the adapter are not re-trimmed here.
        super.onConfigurationChanged(newConfig);
        updateColumnCount();
        autoSizeRecyclerView();
    }

    public void calculateViewExpose() {
        // Visible sets the flag; not visible sends any pending report. Example: the list appears,
        // so the first check sets isExpose; it is then scrolled out of sight, so the next check
        // reports and clears the flag.
        if (SearchViewExposeUtil.isViewVisible(this)) {
            isExpose = true;
        } else {
            reportExposure();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Checking on attach sets the flag at once for a list that is already visible.
        calculateViewExpose();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detached list that no longer counts as visible flushes its pending exposure here.
        calculateViewExpose();
    }

    @Override
    public void onScrollChanged() {
        calculateViewExpose();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogHelper.logBoolean("onWindowFocusChanged is :", hasWindowFocus, TAG);
        // Losing window focus sends the pending report whatever the visibility. Regaining focus
        // sets the flag again only if the list is visible.
        if (!hasWindowFocus) {
            reportExposure();
            return;
        }
        if (SearchViewExposeUtil.isViewVisible(this)) {
            isExpose = true;
        }
    }

    public void updateView(List<AbilityBasicInfo> hotServices) {
        // Stores the full list, then reapplies the column count so that the cap in updateAdapter
        // and the span count match the current configuration. It then fills the adapter and sizes
        // the view.
        mHotServices = hotServices;
        updateColumnCount();
        setVisibility(View.VISIBLE);
        updateAdapter(mHotServices);
        autoSizeRecyclerView();
    }

    private void reportExposure() {
        // isExpose is cleared even when it was not set, so repeated calls while hidden send
        // nothing.
        if (isExpose) {
            SearchLog.info(TAG, "reportExposure---------开始上报");
            reportHotServiceShow(getExposeData());
        }
        isExpose = false;
    }

    /**
     * 热点服务上报
     *
     * @param showHotServices 热点服务列表
     */
    private void reportHotServiceShow(List<AbilityBasicInfo> showHotServices) {
        if (showHotServices == null || showHotServices.isEmpty()) {
            SearchLog.info(TAG, "reportHotServiceShow list is null.");
            return;
        }
        int size = showHotServices.size();
        // Sends one event per item, carrying its zero-based index in the exposed list, then one
        // batch event for the whole list.
        for (int i = 0; i < size; i++) {
            AbilityBasicInfo item = showHotServices.get(i);
            if (item == null) {
                continue;
            }
            LinkedHashMap<String, String> reportValueMap = getReportHotServiceShowMap(item, i);
            if (reportValueMap == null || reportValueMap.isEmpty()) {
                continue;
            }
            HiViewReportUtil.reportEvent(991710016, reportValueMap);
        }
        // 批量统计
        LinkedHashMap<String, String> reportValueMap = getReportHotServiceShowMapList(showHotServices);
        HiAnalyticsReporter reporter = HiAnalyticsReporter.InstanceHolder.INSTANCE;
        if (reportValueMap != null && !reportValueMap.isEmpty()) {
            reporter.sendEvent(0, "10016", reportValueMap);
        }
    }

    /**
     * 设置热点服务资源
     *
     * @param showHotServices 展示热点服务
     */
    private void setSources(List<AbilityBasicInfo> showHotServices) {
        if (mHotServiceAdapter == null || showHotServices == null || showHotServices.isEmpty()) {
            SearchLog.info(TAG, "ShowHotService is null");
            return;
        }
        setAdapter(mHotServiceAdapter);
        // The decoration uses itemCount to decide on row spacing. It uses itemWidth, the content
        // width minus 16dp, to compute the left offset.
        mSpacesItemDecoration.itemCount = showHotServices.size();
        int screenWidth = UiUtil.getContentWidth(getContext());
        mSpacesItemDecoration.itemWidth = screenWidth - UiUtil.getDimensionPixelSize(getContext(), DimenRes.ui_16_dp);
        List<AbilityBasicInfo> adapterData = mHotServiceAdapter.items;
        if (adapterData != null) {
            // Replaces the adapter's list in place: it is cleared, refilled, its count updated,
            // and availableWidth set to one column's share. Example: a content width of 1080 px,
            // 16dp as 48 px and 4 columns give (1080 - 48) / 4 = 258 px per item.
            adapterData.clear();
            mHotServiceAdapter.itemCount = 0;
            mHotServiceAdapter.items.addAll(showHotServices);
            mHotServiceAdapter.itemCount = showHotServices.size();
            mHotServiceAdapter.availableWidth = (LaunchOptionsHelper.getContentWidth()
                    - UiUtil.getDimensionPixelSize(DimenRes.ui_16_dp)) / UiUtil.getCorrectedColumnCount();
            // Default icons are loaded before notifyDataSetChanged rebinds the rows.
            mHotServiceAdapter.loadDefaultIcon();
            mHotServiceAdapter.notifyDataSetChanged();
        }
        int horizontalSpace = UiUtil.getDimensionPixelSize(getContext(), DimenRes.ui_64_dp);
        int parentWidth = LaunchOptionsHelper.getContentWidth() - UiUtil.getDimensionPixelSize(DimenRes.ui_16_dp);
        // Example: a parent width of 1032 px, 4 columns and 64dp as 192 px give 258 - 192 = 66.
        // The list then gets a left padding of -66 px, matched by the 66 px left offset the
        // decoration gives each item. A width of zero or less, or large font, resets the padding
        // to 0.
        int width = parentWidth / mCorrectedColumnCount - horizontalSpace;
        SearchLog.info(TAG, "showHotServices-parentWidth=" + parentWidth + ";paddingWidth=" + width);
        if (width > 0 && !UiUtil.isLargeFont()) {
            setPadding(-width, 0, 0, 0);
        } else {
            setPadding(0, 0, 0, 0);
        }
        invalidate();
        requestLayout();
        SearchLog.info(TAG, "setSources");
    }

    private void updateAdapter(List<AbilityBasicInfo> hotServices) {
        SearchLog.info(TAG, "updateAdapter in!");
        // A null adapter or list is ignored. An empty list is logged and leaves the adapter as it
        // was.
        if (mHotServiceAdapter == null || hotServices == null) {
            return;
        }
        int total = hotServices.size();
        if (total <= 0) {
            SearchLog.error(TAG, "showHotServices size error");
            return;
        } else if (total > mCorrectedColumnCount) {
            List<AbilityBasicInfo> list = hotServices.subList(0, mCorrectedColumnCount);
            setSources(list);
        } else {
            setSources(hotServices);
        }
    }

    private void updateColumnCount() {
        // Called from init, updateView and onConfigurationChanged to keep the manager in line with
        // the current font mode and column count.
        mCorrectedColumnCount = UiUtil.getCorrectedColumnCount();
        SearchLog.info(TAG, LogHelper.newBuilder("mCorrectedColumnCount ").append(mCorrectedColumnCount).toString());
        if (UiUtil.isLargeFont()) {
            // In large font a LinearLayoutManager is created once and kept for later calls. In
            // grid mode an existing manager has its span count updated and is attached again if needed.
            if (null == mLinearLayoutManager) {
                mLinearLayoutManager = new LinearLayoutManager(getContext());
            }
            if (getLayoutManager() != mLinearLayoutManager) {
                setLayoutManager(mLinearLayoutManager);
            }
        } else {
            if (mGridLayoutManager != null) {
                mGridLayoutManager.setSpanCount(mCorrectedColumnCount);
                if (getLayoutManager() != mGridLayoutManager) {
                    setLayoutManager(mGridLayoutManager);
                }
            } else {
                // 禁止滑动
                mGridLayoutManager = new GridLayoutManager(getContext(), mCorrectedColumnCount) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                setLayoutManager(mGridLayoutManager);
            }
        }
    }

    /**
     * 设置HotApp 布局的间距
     */
    public class HotAppItemDecoration extends ItemDecoration {
        /**
         * Number of shown items, set by setSources. Bottom spacing is added only when it exceeds
         * the column count.
         */
        public int itemCount;

        /**
         * Row width in pixels, set by setSources. When it is zero or less, the list's measured
         * width is used instead.
         */
        public int itemWidth;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // Large font uses the linear manager with no offsets at all.
            if (UiUtil.isLargeFont()) {
                return;
            }
            int childCount = parent.getChildCount();
            Context context = getContext();
            // Offsets are set only once the list has children.
            if (childCount > 0) {
                // 未设置item的情况下，使用recyclerView的宽度
                if (itemWidth <= 0) {
                    itemWidth = parent.getMeasuredWidth();
                }
                int horizontalSpace = UiUtil.getDimensionPixelSize(context, DimenRes.ui_64_dp);
                // Same formula as setSources: row width per column minus 64dp. When positive, the
                // list is shifted left by that amount and each item is pushed right by it.
                int width = itemWidth / mCorrectedColumnCount - horizontalSpace;
                int itemPosition = parent.getChildAdapterPosition(view);
                if (width > 0) {
                    parent.setPadding(-width, 0, 0, 0);
                    outRect.left = width;
                } else {
                    parent.setPadding(0, 0, 0, 0);
                    // Otherwise items get 1dp gaps. With 4 columns, positions 0 and 4 get only a
                    // right gap, 3 and 7 only a left gap, and the rest get both.
                    int defaultSpace = UiUtil.getDimensionPixelSize(context, DimenRes.ui_1_dp);
                    if (itemPosition % mCorrectedColumnCount == 0) {
                        outRect.left = 0;
                        outRect.right = defaultSpace;
                    } else if (itemPosition % mCorrectedColumnCount == mCorrectedColumnCount - 1) {
                        outRect.left = defaultSpace;
                        outRect.right = 0;
                    } else {
                        outRect.left = defaultSpace;
                        outRect.right = defaultSpace;
                    }
                }
                view.requestLayout();
                parent.invalidate();
                parent.requestLayout();
                //只有当item总数大于单行显示的个数时，才设置上下间距
                if (itemCount <= mCorrectedColumnCount) {
                    return;
                }
                //处于第一行时，添加下方的间距
                if (itemPosition < mCorrectedColumnCount) {
                    outRect.bottom = UiUtil.getDimensionPixelSize(context, DimenRes.ui_13_dp);
                }
            }
        }
    }
}
