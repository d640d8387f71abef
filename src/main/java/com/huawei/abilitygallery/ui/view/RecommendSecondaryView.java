/*
 * Shows recommended service cards in a grid and reports exposure and click data for them. The
 * constructor inflates the layout and configures the grid through initRecyclerView. Only when the
 * list has cards does it build a RecommendAdapter, wired to click, description-click and
 * long-click listeners that each hold this view. The adapter, the exposure attach listener,
 * updateExposeAreas and the reporting methods all share faDetailsList, so an index means the same
 * card in each of them. EventBus registration follows window attachment, and uninstall and night
 * mode events refresh the adapter or clear its cache.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogHelper;
import app.report.ExposeAttachListener;
import app.report.ActionCounter;
import app.expose.report.ReportUtil;
import ability.awareness.AwarenessDataReporter;
import app.gallery.ui.callbacks.RecommendLayoutListener;
import app.gallery.ui.callbacks.RecommendCardClickListener;
import app.gallery.ui.callbacks.RecommendCardLongClickListener;
import app.gallery.ui.callbacks.RecommendHeaderDataProvider;
import app.gallery.ui.callbacks.OpenFormManagerClickListener;
import app.gallery.ui.callbacks.ExposeCallback;
import ability.resource.DimenRes;
import ability.resource.ViewIds;
import ability.resource.LayoutResources;

import com.bumptech.glide.Priority;
import com.huawei.abilitygallery.support.expose.entities.AwareFaDetailsDataBean;
import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.event.CouponAppUninstallEvent;
import com.huawei.abilitygallery.support.expose.entities.event.NightModeChangeEvent;
import com.huawei.abilitygallery.ui.adapter.RecommendAdapter;
import com.huawei.abilitygallery.util.AwarenessDataConvertUtil;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.ColumnCountUtil;
import com.huawei.abilitygallery.util.ExposeAreaUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 智慧推荐二级页面视图
 *
 */

public class RecommendSecondaryView extends LinearLayout implements ExposeCallback {
    public static final int DEFAULT_POSITION = 0;
    private static final String TAG = "RecommendSecondaryView";
    public HwRecyclerView recyclerView;
    public Context context;
    public List<FaDetails> faDetailsList;
    /**
     * Provider built around this view; reportClickService hands it to collectExposedItems when it
     * gathers the cards currently exposed.
     */
    public AwarenessDataReporter.ItemJsonProvider dataCallback = new RecommendHeaderDataProvider(this);
    public boolean isSecondaryStyle;
    /**
     * Stays null until setTabName is called; attachAwareData and the manual-scroll counter use
     * whatever value it holds at that moment.
     */
    public String tabName;
    public RelativeLayout mainView;
    public String pageName;
    public RecommendAdapter adapter;
    /**
     * Lets initRecyclerView register the attach and scroll listeners only once, even though
     * adaptDeviceType calls it again.
     */
    private boolean isListenersAdded;

    public RecommendSecondaryView(Context context, List<FaDetails> list, boolean isSecondaryStyle,
        String pageName) {
        super(context);
        this.context = context;
        this.faDetailsList = list;
        this.isSecondaryStyle = isSecondaryStyle;
        this.pageName = pageName;

        FaLog.info(TAG, "init recommendSecondaryView");
        LayoutInflater.from(this.context).inflate(LayoutResources.recommend_secondary_view, this);
        recyclerView = findViewById(ViewIds.recyclerView);
        // The grid is set up before the empty check, so a view built with no cards still gets a
        // layout manager, a decoration and margins.
        initRecyclerView();
        if (CollectionUtil.isEmpty(list)) {
            FaLog.error(TAG, "attachToData faDetailsList is null or size = 0");
            // With a null or empty list the adapter stays null and no global layout listener is
            // added, so later methods that test adapter do nothing.
            return;
        }
        adapter = new RecommendAdapter(this.context, faDetailsList);
        recyclerView.setAdapter(adapter);
        if (adapter == null) {
            FaLog.error(TAG, "setCardViewClickListener adapter is null");
        } else {
            adapter.cardClickListener = new RecommendCardClickListener(this);
        }
        if (adapter == null) {
            FaLog.error(TAG, "setCardDescClickListener adapter is null");
        } else {
            adapter.cardDescClickListener = new OpenFormManagerClickListener(this);
        }
        if (adapter == null) {
            FaLog.error(TAG, "setOnLongClickListener adapter is null");
        } else {
            adapter.cardLongClickListener = new RecommendCardLongClickListener(this);
        }
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new RecommendLayoutListener(this));
    }

    /**
     * Returns a new empty object for null data. For an empty list or a null card it returns data
     * unchanged. Otherwise it returns what fillFaDetailsData makes from a bean built for that
     * card, the activity display name, tabName and index. index must lie inside faDetailsList,
     * because List.get throws for any index outside it.
     */
    public final JSONObject attachAwareData(int index, JSONObject data) {
        if (data == null) {
            return new JSONObject();
        }
        if (CollectionUtil.isEmpty(faDetailsList)) {
            FaLog.info(TAG, "mFaDetailsList has no element");
            return data;
        }

        FaDetails faDetails = faDetailsList.get(index);
        if (faDetails == null) {
            FaLog.info(TAG, "mFaDetails is null");
            return data;
        }
        AwareFaDetailsDataBean faDetailsBean =
            AwarenessDataReporter.getInstance().createFaDetailsBean(faDetails,
                ReportUtil.lookupActivityDisplayName(TAG), tabName, index);
        return AwarenessDataReporter.getInstance().fillFaDetailsData(faDetailsBean, data);
    }

    /**
     * Re-running initRecyclerView recomputes the column count for the current device. The attach
     * listener, scroll listener and item decoration are each added only once.
     */
    @Override
    public void adaptDeviceType() {
        initRecyclerView();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setDataSource(String dataSource) {
    }

    public void setPageName(String pageName) {
    }

    /**
     * 更新可见卡片的曝光区域
     */
    public void updateExposeAreas() {
        // Without an adapter there are no cards to measure, so nothing is updated.
        if (recyclerView.getAdapter() == null) {
            return;
        }
        int count = faDetailsList.size();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // initRecyclerView installs a GridLayoutManager, which extends LinearLayoutManager, so
        // this check passes for the grid.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            FaLog.error(TAG, "layoutManager is not LinearLayoutManager");
            return;
        }
        LogHelper.logWithValue("serviceFromApp Service_count = ", count, TAG);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        try {
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            // Cards outside the visible range end their exposure, and visible cards take their
            // area from their current view. For example, with 8 cards, first visible 2 and last
            // visible 5, cards 0, 1, 6 and 7 end exposure and cards 2 to 5 are measured. When
            // nothing is laid out, both finders return NO_POSITION (-1), so every card ends
            // exposure.
            for (int i = 0; i < count; i++) {
                ExposeReportItem item = faDetailsList.get(i);
                if (i < firstVisiblePosition || i > lastVisiblePosition) {
                    item.endExpose();
                } else {
                    View fistView = linearLayoutManager.findViewByPosition(i);
                    ExposeAreaUtil.setExposeAreaToExposeReportItem(item, fistView);
                }
            }
        } catch (NullPointerException npe) {
            // A NullPointerException from the layout manager calls stops the pass here, so cards
            // after the failing one keep their previous exposure state.
            FaLog.error(TAG, "NullPointerException from android api");
        }
    }

    public final void initRecyclerView() {
        final int columnCount = ColumnCountUtil.getClassificationColumnCount(this.context);
        GridLayoutManager layoutManager = new GridLayoutManager(this.context, columnCount);
        // Every card takes one column, but the position equal to the card count (one past the last
        // card) spans the whole row. With 3 columns and 7 cards, position 7 gets a span of 3.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == faDetailsList.size()) {
                    return columnCount;
                }
                return 1;
            }
        });
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Adding the decoration only when none exists keeps repeated calls from stacking extra
        // bottom gaps under each card.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                    @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int marginBottom = context.getResources().getDimensionPixelSize(
                        DimenRes.fa_card_margin_bottom);
                    // Each item gets only a bottom offset of the same size, so grid rows are
                    // spaced evenly and columns touch horizontally.
                    outRect.bottom = marginBottom;
                }
            });
        }

        recyclerView.setLayoutManager(layoutManager);
        // Margins apply only when the recycler sits in a LinearLayout. Start and end both get the
        // secondary item margin plus ResourceUtil.getRingLeftSafeDistance().
        if (recyclerView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.setMarginStart(getResources().getDimensionPixelSize(
                DimenRes.ability_space_secondary_margin_item)
                + ResourceUtil.getRingLeftSafeDistance());
            layoutParams.setMarginEnd(getResources().getDimensionPixelSize(
                DimenRes.ability_space_secondary_margin_item)
                + ResourceUtil.getRingLeftSafeDistance());
            recyclerView.setLayoutParams(layoutParams);
        }
        if (isListenersAdded) {
            return;
        }
        // The flag is set before registering, so the listeners below are attached at most once per
        // view.
        isListenersAdded = true;
        if (recyclerView == null) {
            FaLog.error(TAG, "mFaRecyclerView is null");
        } else {
            // The attach listener receives this view's faDetailsList, so the positions it sees map
            // onto the same cards.
            recyclerView.addOnChildAttachStateChangeListener(
                new ExposeAttachListener(isSecondaryStyle, TAG, recyclerView, faDetailsList));
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LogHelper.logWithValue("recommendSecondSecondaryView onScrollStateChanged : ", newState, TAG);
                // Only a drag started by the user counts as a manual action; settling and idle are
                // just logged, yet every state change recomputes exposure areas.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 上报行为数据，手动滑动
                    ActionCounter.countManualAction(tabName, "NA");
                } else {
                    FaLog.debug(TAG, "recommendSecondaryView scroll other");
                }

                // 更新曝光区域
                updateExposeAreas();
            }
        });
    }

    /**
     * 上报点击服务事件
     *
     * @param position 点击的卡片位置
     * @param startTime 开始时间
     * @return boolean
     */
    public final boolean reportClickService(int position, long startTime) {
        // 获取ClickService事件头部信息
        JSONObject resultClickServiceInfoJson =
            attachAwareData(position, AwarenessDataConvertUtil.buildClickServiceHeaderData(2));
        // The click header for the position, already enriched by attachAwareData, is logged and
        // turned into a visit record carrying startTime.
        JSONObject serviceVisitInfoJson = LogHelper.logAndBuildVisitInfo("resultClickServiceInfoJSON = ",
            resultClickServiceInfoJson, TAG, startTime);
        FaLog.debug(TAG, "serviceVisitInfoJSON = " + serviceVisitInfoJson);
        // 收集当前曝光的服务数据
        List<JSONObject> expression = AwarenessDataReporter.getInstance()
            .collectExposedItems(recyclerView, TAG, faDetailsList, dataCallback);
        // The result is whatever sendExposeMessage reports after it receives the click record, the
        // exposed-card list and the visit record together.
        return AwarenessDataReporter.getInstance().sendExposeMessage(resultClickServiceInfoJson, expression,
            serviceVisitInfoJson);
    }

    public RecommendAdapter getAdapter() {
        return adapter;
    }

    public List<FaDetails> getFaDetailsList() {
        return faDetailsList;
    }

    /**
     * Being sticky, an uninstall event posted before this view registers in onAttachedToWindow is
     * still delivered once it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAppUninstallEvent(CouponAppUninstallEvent uninstallEvent) {
        if (uninstallEvent == null) {
            FaLog.error(TAG, "onAppUninstallEvent uninstallEvent is null");
            return;
        }
        String packageName = uninstallEvent.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            FaLog.error(TAG, "packageName is null");
            return;
        }
        if (faDetailsList == null || faDetailsList.isEmpty()) {
            FaLog.error(TAG, "mRecommendList is null");
            return;
        }
        if (adapter == null) {
            FaLog.error(TAG, "mAdapter is null");
            return;
        }
        // Every card whose package matches is rebound, so a package that appears twice refreshes
        // both positions; cards with a null package are skipped.
        for (int index = 0; index < faDetailsList.size(); index++) {
            if (faDetailsList.get(index).getPackageName() != null
                && packageName.equals(faDetailsList.get(index).getPackageName())) {
                adapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception, when the view is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FaLog.info(TAG, "onDetachedFromWindow");
        // Unregistering on detach pairs with the attach registration, so a detached view stops
        // receiving uninstall and night mode events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 接收夜间模式事件
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChangeEvent(NightModeChangeEvent event) {
        if (event == null) {
            FaLog.error(TAG, "onNightModeChangeEvent nightModeChangeEvent is null");
            return;
        }
        FaLog.info(TAG, LogHelper.combine("night mode is changed to ").append(event.getNightMode()).toString());

        // 清除缓存的夜间模式或者日间模式的资源
        if (adapter != null) {
            // Clearing the whole cache makes cards bound after the switch rebuild their form data
            // instead of reusing entries made under the previous mode.
            adapter.formDataCache.clear();
        }
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setMainView(RelativeLayout mainView) {
        this.mainView = mainView;
    }

    /**
     * The priority reaches the adapter only if one exists, that is, only if the constructor
     * received a non-empty list.
     */
    public void setPriority(Priority priority) {
        if (adapter != null) {
            adapter.glidePriority = priority;
        }
    }
}
