/*
 * Titled horizontal list of ability space cards with a "more" entry, snapping to item starts.
 * loadData keeps at most the first 10 items, refreshes the adapter, sets the shared presenter's
 * ready flag, and queues an expose report task when given a new list instance. Through
 * ExposeCallback, addExposeTime adds on-screen time and area for the whole section and starts or
 * ends exposure per item by visibility. reportExposeItem, also run on detach, queues the reporting
 * tasks once total time is non-zero. buildExposeObject fills a JSON report entry for one position.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.expose.report.ReportUtil;
import app.gallery.ui.callbacks.AbilitySpaceClickBinder;
import app.gallery.ui.callbacks.AbilitySpaceAdapterRefresher;
import app.gallery.ui.callbacks.AbilitySpaceExposeRunnable;
import app.gallery.ui.callbacks.AbilitySpaceScrollListener;
import app.gallery.ui.callbacks.AbilitySpaceExposeReportTask;
import app.gallery.ui.callbacks.AbilitySpaceReportTask;
import app.gallery.ui.callbacks.AbilitySpaceItemClickBinder;
import app.gallery.ui.callbacks.ExposeCallback;
import app.presenter.AbilitySpacePresenter;
import ability.awareness.AwarenessDataReporter;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.ViewIds;

import app.util.LogHelper;

import com.bumptech.glide.Priority;
import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.support.expose.entities.AwareAbilitySpaceDataBean;
import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.ui.adapter.AbilitySpaceAdapter;
import com.huawei.abilitygallery.ui.adapter.BaseAdapter;
import com.huawei.abilitygallery.ui.component.AbilitySpaceItemDecoration;
import com.huawei.abilitygallery.ui.component.CategoryTitleLayout;
import com.huawei.abilitygallery.ui.component.HorizontalOverScrollRecyclerView;
import com.huawei.abilitygallery.ui.component.StartLinearSnapHelper;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.ExposeAreaUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class AbilitySpaceView extends LinearLayout implements ExposeCallback {
    public static final int DEFAULT_POSITION = 0;

    public Context mContext;

    public String mDataSource;

    /**
     * Source id saved by the last loadData that got past its checks.
     */
    public String mSourceId;

    public HorizontalOverScrollRecyclerView contentRv;

    public LinearLayout moreContainer;

    public AbilitySpaceAdapter mAdapter;

    public LinearLayoutManager mLayoutManager;

    public StartLinearSnapHelper mSnapHelper;

    /**
     * Backing list handed to the adapter; loadData refills it in place, so the adapter keeps
     * seeing the same instance.
     */
    public List<AbilitySpaceDetails> mAbilitySpaceDetails;

    public CategoryTitleLayout mCategoryTitleLayout;

    /**
     * Last list instance accepted by loadData, compared by reference to skip repeated expose
     * reports.
     */
    public ArrayList<AbilitySpaceDetails> spaceDetails;

    /**
     * Accumulates section-wide exposure time and area; reportExposeItem does nothing while its
     * total is zero.
     */
    public ExposeReportItem mExposeReportItem = new ExposeReportItem();

    public int mPosition;

    public AbilitySpaceView(Context context) {
        super(context);
        initView(context);
    }

    public AbilitySpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AbilitySpaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        FaLog.info("AbilitySpaceView", "init abilitySpaceView");
        mContext = context;
        mAbilitySpaceDetails = new ArrayList<>();
        LayoutInflater.from(context).inflate(LayoutResources.ability_space_layout, this);
        contentRv = findViewById(ViewIds.content_rv);
        mCategoryTitleLayout = findViewById(ViewIds.titleLayout);
        moreContainer = findViewById(ViewIds.category_more_tv);

        // Horizontal layout manager, so cards scroll sideways.
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(HORIZONTAL);
        contentRv.setLayoutManager(mLayoutManager);
        mSnapHelper = new StartLinearSnapHelper();
        mSnapHelper.attachToRecyclerView(contentRv);
        contentRv.addItemDecoration(new AbilitySpaceItemDecoration());

        final LayoutParams layoutParams;
        // Margins are applied only when the list's params are this LinearLayout's type; both sides
        // use the left safe distance.
        if (contentRv.getLayoutParams() instanceof LayoutParams) {
            layoutParams = (LayoutParams) contentRv.getLayoutParams();
            layoutParams.setMarginStart(ResourceUtil.getRingLeftSafeDistance());
            layoutParams.setMarginEnd(ResourceUtil.getRingLeftSafeDistance());
            contentRv.setLayoutParams(layoutParams);
        }

        mCategoryTitleLayout.setTitle(mContext.getString(StringResources.ability_space_title));
        mCategoryTitleLayout.showMoreView();

        mAdapter = new AbilitySpaceAdapter(mContext, mAbilitySpaceDetails);
        contentRv.setAdapter(mAdapter);

        // The Optional skips binding when the layout has no "more" view.
        Optional.ofNullable(moreContainer)
                .ifPresent(new AbilitySpaceClickBinder(AbilitySpaceView.this));
        Optional.ofNullable(mAdapter)
                .ifPresent(new AbilitySpaceItemClickBinder(AbilitySpaceView.this));
        contentRv.addOnScrollListener(new AbilitySpaceScrollListener(AbilitySpaceView.this));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FaLog.info("AbilitySpaceView", "onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FaLog.info("AbilitySpaceView", "onDetachedFromWindow");
        // Detaching flushes any exposure time gathered so far.
        reportExposeItem();
    }

    /**
     * 加载数据
     *
     * @param dataList 数据列表
     * @param sourceId 来源ID
     */
    public void loadData(ArrayList<AbilitySpaceDetails> dataList, String sourceId) {
        FaLog.info("AbilitySpaceView", "abilitySpaceView load data");
        // An empty list marks the presenter not ready and leaves the current items shown.
        if (dataList.isEmpty()) {
            AbilitySpacePresenter.getInstance().isReady = false;
            FaLog.error("AbilitySpaceView", "AbilitySpace data is null");
            return;
        }
        if (contentRv == null || mAdapter == null || mLayoutManager == null) {
            FaLog.error("AbilitySpaceView", "contentRv,adapter or mLayoutManager is null");
            return;
        }
        mSourceId = sourceId;
        AbilitySpacePresenter.getInstance().isReady = true;
        FaLog.info("AbilitySpaceView", LogHelper.newBuilder("initData data size = ").append(dataList.size()).toString());
        // Keeps at most the first 10 entries; 14 items give 10 and 6 give 6.
        List<AbilitySpaceDetails> collect = dataList.stream().limit(10).collect(Collectors.toList());
        // Refilled in place because the adapter was built around this list.
        mAbilitySpaceDetails.clear();
        mAbilitySpaceDetails.addAll(collect);
        Optional.ofNullable(mAdapter)
                .ifPresent(AbilitySpaceAdapterRefresher.INSTANCE);
        try {
            // Scrolls to the current first visible position, keeping the user's place after the
            // refresh.
            contentRv.scrollToPosition(mLayoutManager.findFirstVisibleItemPosition());
        } catch (NullPointerException exception) {
            FaLog.error("AbilitySpaceView", "NullPointerException from android api");
            return;
        }
        // Skip the expose report when the same data list is loaded again.
        if (spaceDetails == dataList) {
            return;
        }

        spaceDetails = dataList;
        PriorityThreadPoolUtil.executor(new AbilitySpaceExposeReportTask(AbilitySpaceView.this));
    }

    public RecyclerView.OnChildAttachStateChangeListener mAttachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
        }
    };

    /**
     * 上报曝光数据
     */
    @Override
    public void reportExposeItem() {
        // No time gathered yet, so there is nothing to send.
        if (mExposeReportItem.getExposeTotalTime() == 0) {
            FaLog.debug("AbilitySpaceView", "reportExposeItem exposeTotalTime is 0");
            return;
        }
        PriorityThreadPoolUtil.executor(new AbilitySpaceExposeRunnable(AbilitySpaceView.this));
        PriorityThreadPoolUtil.executor(new AbilitySpaceReportTask(AbilitySpaceView.this));
    }

    /**
     * 曝光数据设置。
     */
    @Override
    public void addExposeTime(long time) {
        mExposeReportItem.addExposeTotalTimeForScan(time);
        // addAreaTime is credited with whatever getExposeMaxArea returns after this update.
        float viewAreaRatio = ExposeAreaUtil.calculateViewAreaRatio(this);
        mExposeReportItem.setExposeMaxArea(viewAreaRatio);
        mExposeReportItem.addAreaTime(mExposeReportItem.getExposeMaxArea(), time);

        RecyclerView.Adapter<?> adapter = contentRv.getAdapter();
        if (adapter == null) {
            FaLog.error("AbilitySpaceView", "adapter is not null");
            return;
        }
        int itemCount = adapter.getItemCount();
        // The item count is read first, but items are only walked when the adapter is an
        // AbilitySpaceAdapter.
        if (!(adapter instanceof AbilitySpaceAdapter)) {
            return;
        }
        BaseAdapter baseAdapter = (AbilitySpaceAdapter) adapter;
        RecyclerView.LayoutManager layoutManager = contentRv.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            FaLog.error("AbilitySpaceView", "layoutManager is not LinearLayoutManager");
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        // 设置各子项的曝光数据。
        try {
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            // With 6 items and positions 1 to 3 visible, items 1, 2 and 3 start or update exposure
            // with their views, while 0, 4 and 5 end it.
            for (int i = 0; i < itemCount; i++) {
                // Cast assumes every adapter item is an AbilitySpaceDetails.
                AbilitySpaceDetails item = (AbilitySpaceDetails) baseAdapter.getItem(i);
                // 给上报界面记录下View曝光的最大面积。
                if (i >= firstVisibleItemPosition
                        && i <= lastVisibleItemPosition) {
                    ReportUtil.reportExposeStartItem(item.getName(),
                            item);
                    ExposeAreaUtil.setExposeAreaToExposeReportItem(
                            item,
                            linearLayoutManager.findViewByPosition(i)
                    );
                } else {
                    ReportUtil.reportExposeEndItem(
                            item.getName(),
                            item
                    );
                    item.endExpose();
                }
            }
        } catch (NullPointerException exception) {
            FaLog.error("AbilitySpaceView", "NullPointerException from android api");
        }
    }

    /**
     * Build expose item object.
     *
     * @param position recycle view position
     * @param jsonObject report object
     * @return object
     */
    public final JSONObject buildExposeObject(int position, JSONObject jsonObject) {
        // A null input yields a new empty object that is not filled.
        if (jsonObject == null) {
            return new JSONObject();
        }
        if (CollectionUtil.isEmpty(mAbilitySpaceDetails)) {
            FaLog.info("AbilitySpaceView", "mAbilitySpaceDetails has no element");
            return jsonObject;
        }

        // position must be a valid index into mAbilitySpaceDetails; get throws otherwise.
        AbilitySpaceDetails abilitySpaceDetail = mAbilitySpaceDetails.get(position);
        if (abilitySpaceDetail == null) {
            FaLog.info("AbilitySpaceView", "abilitySpaceDetail is null");
            return jsonObject;
        }
        AwareAbilitySpaceDataBean dataBean = new AwareAbilitySpaceDataBean();
        dataBean.setAbilitySpaceDetails(abilitySpaceDetail);
        dataBean.setPageName(ReportUtil.lookupActivityDisplayName("AbilitySpaceView"));
        dataBean.setSectionName(mContext.getString(StringResources.ability_space_title));
        dataBean.setPosition(position);
        // The bean carries the item, page name, section title and position for the reporter to
        // write into jsonObject.
        return AwarenessDataReporter.getInstance().fillAbilitySpaceData(dataBean, jsonObject);
    }

    /**
     * 设置数据对应入口
     *
     * @param dataSource 数据入口
     */
    public void setDataSource(String dataSource) {
        mDataSource = dataSource;
    }

    /**
     * 设置当前的位置
     *
     * @param position 当前的位置
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * set priority
     *
     * @param priority glide load priority
     */
    public void setPriority(Priority priority) {
        if (mAdapter != null) {
            // Priority Glide uses when the adapter loads images.
            mAdapter.priority = priority;
        }
    }

    /**
     * 适配设备，比如大屏、手机等
     */
    @Override
    public void adaptDeviceType() {
        FaLog.info("AbilitySpaceView", "adaptDeviceType");
        if (mAdapter != null) {
            // Rebinds every item.
            mAdapter.notifyDataSetChanged();
        }
    }
}
