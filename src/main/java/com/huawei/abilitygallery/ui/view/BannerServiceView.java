/*
 * Shows one recommendation section as a titled, horizontally scrolling row of banners that snaps
 * to the start, and tracks how long the row and each banner stay on screen. initView builds the
 * views and hands this view to helper listener and consumer objects. setSpecialData stores the
 * section and feeds it to the adapter through BannerServiceAdapterConsumer. addExposeTime adds
 * time and area to mExposeReportItem and starts or ends exposure for each banner by visible range.
 * reportExposeItem, also run on detach, sends one BannerListRecord of the exposed banners and then
 * queues a ServicesDiscoveryExposeTask.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.data.FaTableHelper;
import app.util.LogHelper;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ReportUtil;
import app.expose.report.model.BannerListRecord;
import app.gallery.ui.callbacks.BannerServiceAdapterConsumer;
import app.gallery.ui.callbacks.BannerMoreClickConsumer;
import ability.awareness.AwarenessDataReporter;
import app.gallery.ui.callbacks.BannerServiceItemClickListener;
import app.gallery.ui.callbacks.BannerScrollListener;
import app.gallery.ui.callbacks.ServicesDiscoveryExposeTask;
import app.gallery.ui.callbacks.ExposeCallback;
import ability.resource.ViewIds;
import ability.resource.LayoutResources;

import com.bumptech.glide.Priority;
import com.huawei.abilitygallery.support.expose.entities.AwareBannerDataBean;
import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.support.expose.entities.SpecialRecommendationData;
import com.huawei.abilitygallery.ui.adapter.BannerServiceAdapter;
import com.huawei.abilitygallery.ui.component.CategoryTitleLayout;
import com.huawei.abilitygallery.ui.component.HorizontalOverScrollRecyclerView;
import com.huawei.abilitygallery.ui.component.StartLinearSnapHelper;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.CloneUtils;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.ColumnCountUtil;
import com.huawei.abilitygallery.util.ExposeAreaUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.json.JSONObject;

/**
 * The class is banner service view
 *
 */
public class BannerServiceView extends LinearLayout implements ExposeCallback {
    private static final String TAG = "BannerServiceView";

    public static final int DEFAULT_INDEX = 0;

    public Context mContext;

    public HorizontalOverScrollRecyclerView mContentRecyclerView;

    public LinearLayoutManager mLayoutManager;

    public CategoryTitleLayout mTitleLayout;

    public BannerServiceAdapter mAdapter;

    public StartLinearSnapHelper mSnapHelper;

    /**
     * The same list instance is passed to the adapter in initView; it starts empty.
     */
    public List<BannerData> mBannerDataList;

    public String mDataSource;

    public String mDeeplinkSource;

    public String mPageName;

    /**
     * Null until setSpecialData receives a non-null value; setSpecialData, adaptDeviceType, both
     * expose methods and buildExposeJson read it.
     */
    public SpecialRecommendationData mSpecialData;

    /**
     * One item per view that collects exposure time and area across every addExposeTime call;
     * reportExposeItem skips all reporting while its total time is 0.
     */
    public ExposeReportItem mExposeReportItem = new ExposeReportItem();

    /**
     * The constructor of BannerServiceView.
     *
     * @param context the context
     */
    public BannerServiceView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The constructor of BannerServiceView with arguments.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public BannerServiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The constructor of BannerServiceView with arguments.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyleAttr the default style attr
     */
    public BannerServiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each constructor calls this after super, so every child view and listener exists before any
     * setter runs.
     */
    public final void initView(Context context) {
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        mBannerDataList = new ArrayList<>();
        // Inflated with attachToRoot false and then added by hand, so the layout becomes a child
        // of this vertical LinearLayout.
        View view = LayoutInflater.from(context).inflate(LayoutResources.category_base_layout, this, false);
        addView(view);
        // Turning off padding and child clipping lets the row draw into this view's padding and
        // past child bounds.
        setClipToPadding(false);
        setClipChildren(false);

        mTitleLayout = findViewById(ViewIds.titleLayout);
        mContentRecyclerView = findViewById(ViewIds.content_rv);
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(HORIZONTAL);
        mContentRecyclerView.setLayoutManager(mLayoutManager);
        mSnapHelper = new StartLinearSnapHelper();
        mSnapHelper.attachToRecyclerView(mContentRecyclerView);
        // The adapter receives mPageName as it stands during construction and shares the
        // mBannerDataList instance.
        mAdapter = new BannerServiceAdapter(mContext, mBannerDataList, mPageName);
        mContentRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new BannerServiceItemClickListener(this));

        // The more-click consumer is registered only when the title layout exists; Optional skips
        // it if findViewById returned null.
        Optional.ofNullable(mTitleLayout)
                .ifPresent(new BannerMoreClickConsumer(this));

        mContentRecyclerView.addOnScrollListener(new BannerScrollListener(this));
    }

    /**
     * Set SpecialRecommendationData
     *
     * @param specialData SpecialRecommendationData
     */
    public void setSpecialData(SpecialRecommendationData specialData) {
        // A null argument keeps the earlier mSpecialData, so adaptDeviceType with no data only
        // logs here.
        if (specialData == null) {
            FaLog.error(TAG, "specialRecommendationData is null");
            return;
        }
        mSpecialData = specialData;
        // The consumer gets this view, so mSpecialData must be assigned before this call for it to
        // read the new data.
        Optional.ofNullable(mAdapter)
                .ifPresent(new BannerServiceAdapterConsumer(this));
        if (mSpecialData == null) {
            FaLog.error(TAG, "mSpecialData is null");
            return;
        }
        mTitleLayout.setTitle(mSpecialData.getCategoryName());
        // Example: 4 columns and 5 banners shows the more view; 4 banners, or a null or empty list
        // counted as 0, hides it.
        int spanCount = ColumnCountUtil.getColumnCount(mContext);
        int bannerDataCount = CollectionUtil.isEmpty(mSpecialData.getBannerDataList())
                ? 0 : mSpecialData.getBannerDataList().size();

        if (bannerDataCount > spanCount) {
            // more banners than columns, show the more view
            mTitleLayout.showMoreView();
        } else {
            mTitleLayout.hideMoreView();
        }
    }

    /**
     * Returns a new empty object when sourceJSON is null, returns sourceJSON unchanged when the
     * adapter, its items or the entry at index are missing, and otherwise returns the result of
     * fillBannerData. index must be a valid position in the adapter's items, because it is read
     * without a range check.
     */
    public final JSONObject buildExposeJson(int index, JSONObject sourceJSON) {
        JSONObject jsonObject = null;
        if (sourceJSON == null) {
            FaLog.info(TAG, "sourceJSON is null");
            return new JSONObject();
        }

        if (mAdapter == null) {
            FaLog.info(TAG, "mAdapter is null");
            return sourceJSON;
        }

        List<BannerData> itemDataList = mAdapter.getItems();
        if (CollectionUtil.isEmpty(itemDataList)) {
            FaLog.info(TAG, "itemDataList has no element");
            return sourceJSON;
        }

        BannerData bannerData = itemDataList.get(index);
        if (bannerData == null) {
            FaLog.info(TAG, "bannerData is null");
            return sourceJSON;
        }

        // With no section data the reported section name is the empty string.
        String sectionName = "";
        if (mSpecialData != null) {
            sectionName = mSpecialData.getCategoryName();
        }
        AwareBannerDataBean bannerDataBean = new AwareBannerDataBean();
        bannerDataBean.setBannerData(bannerData);
        bannerDataBean.setPageName(ReportUtil.lookupActivityDisplayName(TAG));
        bannerDataBean.setSectionName(sectionName);
        bannerDataBean.setPosition(index);
        jsonObject = AwarenessDataReporter.getInstance().fillBannerData(bannerDataBean, sourceJSON);
        return jsonObject;
    }

    /**
     * Adapt Device Type
     */
    @Override
    public void adaptDeviceType() {
        FaLog.info(TAG, "adaptDeviceType refresh view");

        // Re-applying the current data recomputes the column count, so the more view follows the
        // new device layout.
        setSpecialData(mSpecialData);
    }

    /**
     * add the duration of the expose view to the exposure time
     *
     * @param time the duration of the expose view
     */
    @Override
    public void addExposeTime(long time) {
        // expose total time add time
        mExposeReportItem.addExposeTotalTimeForScan(time);
        // The ratio is recomputed on each call, and the time is credited to whatever
        // getExposeMaxArea returns after it is set.
        float expAreaRatio = ExposeAreaUtil.calculateViewAreaRatio(this);
        mExposeReportItem.setExposeMaxArea(expAreaRatio);

        mExposeReportItem.addAreaTime(mExposeReportItem.getExposeMaxArea(), time);

        // View-level time and area above are still recorded when there is no data; only the
        // per-banner pass needs the adapter and data.
        if (mContentRecyclerView.getAdapter() == null || mSpecialData == null) {
            return;
        }
        List<BannerData> bannerDataList = mSpecialData.getBannerDataList();
        if (bannerDataList == null || bannerDataList.size() == 0) {
            FaLog.error(TAG, "bannerDataList is null or has no element");
            return;
        }
        int itemCount = bannerDataList.size();
        // Gets the layout manager.
        RecyclerView.LayoutManager layoutManager = mContentRecyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            FaLog.error(TAG, "layoutManager is not LinearLayoutManager");
            return;
        }
        LogHelper.logWithCount("BannerServiceData_count = ", itemCount, TAG);

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

        try {
            // When no item is visible, both calls return RecyclerView.NO_POSITION (-1), so every
            // index is above the last and every banner ends exposure.
            int firstVisPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisPosition = linearLayoutManager.findLastVisibleItemPosition();

            for (int i = 0; i < itemCount; i++) {
                BannerData bannerData = bannerDataList.get(i);
                // Example: 4 banners with positions 1 to 2 visible; banners 0 and 3 end exposure,
                // while 1 and 2 start it and take their area from their item views.
                if (i < firstVisPosition || i > lastVisPosition) {
                    // bannerData is invisible
                    ReportUtil.reportBannerExposeEnd(bannerData);
                    bannerData.endExpose();
                    continue;
                }

                // start Expose
                ReportUtil.reportBannerExposeStart(bannerData);

                View targetView = linearLayoutManager.findViewByPosition(i);
                ExposeAreaUtil.setExposeAreaToExposeReportItem(bannerData, targetView);
            }
        } catch (NullPointerException e) {
            FaLog.error(TAG, "NullPointerException from android api");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        FaLog.debug(TAG, "onDetachedFromWindow");
        // Reporting runs before super so the data and exposure state are still in place.
        reportExposeItem();
        super.onDetachedFromWindow();
    }

    /**
     * report the ExposeItem
     *
     */
    @Override
    public void reportExposeItem() {
        // With zero total time nothing is sent and no ServicesDiscoveryExposeTask is queued.
        if (mExposeReportItem.getExposeTotalTime() == 0) {
            FaLog.debug(TAG, "reportExposeItem exposeTotalTime is 0");
            return;
        }
        if (mSpecialData == null) {
            FaLog.error(TAG, "mSpecialData is null");
        } else {
            List<BannerData> bannerDataList = mSpecialData.getBannerDataList();
            if (bannerDataList == null || bannerDataList.size() == 0) {
                FaLog.error(TAG, "bannerDataList is null or has no element");
            } else {
                // collect the banners that have been exposed
                ArrayList<BannerData> reportList = new ArrayList<>();
                for (int idx = 0; idx < bannerDataList.size(); idx++) {
                    BannerData bannerData = bannerDataList.get(idx);
                    // Banners never exposed are dropped. The others end exposure before they are
                    // cloned, so their exposure is closed out first.
                    if (bannerData.getExposeCount() == 0) {
                        FaLog.error(TAG, "filter no expose banner data");
                    } else {
                        bannerData.endExpose();
                        // The clone carries the banner's position idx in the full list, not its
                        // position in reportList.
                        BannerData newBannerData = CloneUtils.deepCloneExposure(bannerData, idx);
                        reportList.add(newBannerData);
                    }
                }

                if (reportList.size() == 0) {
                    FaLog.error(TAG, "reportList has no expose data");
                } else {
                    BannerListRecord.Builder builder = new BannerListRecord.Builder();
                    builder.abilityName = ReportUtil.lookupActivityDisplayName(TAG);
                    builder.abilityId = mSpecialData.getCategoryName();
                    builder.type = mDataSource;
                    builder.appId = ReportUtil.getPageUuid();
                    builder.bnrKey = AbTestUtils.getAbInfo();
                    builder.bundleName = mSpecialData.getStyle();
                    builder.setBanners(reportList);
                    builder.title = ReportUtil.getSessionId();
                    // The display name joins content IDs from the full list, including unexposed
                    // banners, while setBanners receives only the exposed ones.
                    builder.displayName = ReportUtil.joinBannerContentIds(bannerDataList);
                    builder.sortIndex = 991680048;

                    BannerListRecord bannerListRecord = new BannerListRecord(builder);
                    HiAnalyticsSyncOperationsStrategy.getInstance().reportBannerServiceDynamicDataExposeEvent(
                            bannerListRecord, true);

                    // Exposure on the banner list is reset only after a record is sent; when no
                    // banner was exposed, nothing is reset.
                    FaTableHelper.resetBannerExposure(bannerDataList);
                }
            }
        }
        // Reached on every path past the zero-time check, including when data is missing or
        // nothing was exposed.
        PriorityThreadPoolUtil.executor(new ServicesDiscoveryExposeTask(this));
    }

    public void setDataSource(String source) {
        mDataSource = source;
    }

    /**
     * set the source of deeplink
     *
     * @param deeplinkSource the source of deeplink
     */
    public void setDeeplinkSource(String deeplinkSource) {
        mDeeplinkSource = deeplinkSource;
    }

    /**
     * set priority for glide
     *
     * @param priority the priority
     */
    public void setPriority(Priority priority) {
        // When the adapter is null the priority is dropped; after initView the adapter is always
        // set.
        if (mAdapter != null) {
            mAdapter.priority = priority;
        }
    }
}
