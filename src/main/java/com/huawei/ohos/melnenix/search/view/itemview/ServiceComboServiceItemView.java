/*
 * Shows a search result card as a grid of ability composition items in a RecyclerView, with the
 * column count taken from LaunchOptionsHelper. setup reads the items from a SearchResultItem and
 * gives the adapter a trimmed list: one row while collapsed, and up to five rows while the item's
 * selected flag is true. startAnimation flips that expanded state on both the SearchCardInfo and
 * the result item, swaps the list, and animates the RecyclerView height toward a computed target.
 * Attaching to a window or a configuration change recomputes the column count, the item cap and
 * the spacing, then reloads the list. Binding a cell fills its form view and highlighted title,
 * builds two report maps and reports an exposure event once per item.
 */
package com.huawei.ohos.melnenix.search.view.itemview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ability.awareness.CommonUtil;
import app.pc.core.DimenRes;
import app.pc.core.ViewIds;
import app.pc.core.LayoutIds;
import app.search.model.BaseSearchItem;
import app.search.model.SearchResultItem;
import app.melnenix.util.UiUtil;
import app.melnenix.util.PcModeUtil;
import app.melnenix.util.LaunchOptionsHelper;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.HiViewReportUtil;
import app.search.view.events.ServiceComboAccessibilityDelegate;
import app.ui.animation.AnimationConstants;
import app.log.SearchLog;

import com.huawei.ohos.melnenix.search.kit.entity.AbilityCompositionItem;
import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.model.server.SearchCardInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 套件组合服务视图
 *
 */
public class ServiceComboServiceItemView extends SearchBaseItemView {
    private static final String TAG = "ServiceComboServiceItemView";
    /**
     * Row cap for the expanded grid: mMaxShowSize is mSpanCount times this, so 4 columns allow at
     * most 20 items.
     */
    private static final int MAX_COLUMN_COUNTS_SERVICE_COMBOS = 5;
    /**
     * Milliseconds, passed to ValueAnimator.setDuration for both expanding and collapsing.
     */
    private static final int EXPAND_AND_ROLLUP_DURATION = 250;

    /**
     * When mCardPosition equals this, onBindViewHolder never reports an exposure event.
     */
    private static final int ERROR_NUM = -1;
    /**
     * Column count shared by the layout manager, the spacing decoration, the list trimming and the
     * expand-height math; it is refreshed on attach and on each configuration change.
     */
    private int mSpanCount;
    private GridLayoutManager mGridLayoutManager;
    private GridSpacingItemDecoration mGridSpacingItemDecoration;

    /**
     * Its selected flag is the stored expanded state that getSubAbilityCompositionItems reads.
     */
    private SearchResultItem mSuggestion;
    /**
     * Full item list from the last setup; setup leaves it unchanged when the new item has no
     * composition info.
     */
    private List<AbilityCompositionItem> mAbilityCompositionItems;
    private RecyclerView mRecyclerView;
    private ServiceComboAdapter mServiceComboAdapter;
    private int mCardPosition;
    private int mMaxShowSize;

    public ServiceComboServiceItemView(Context context) {
        super(context);

        setBackground(null);
        initView();
    }

    /**
     * The same 16dp gap is used by the grid decoration and by the expanded-height calculation, so
     * the two stay in step.
     */
    private int getDividerSize() {
        return UiUtil.getDimensionPixelSize(DimenRes.ui_16_dp);
    }

    /**
     * Builds the insertion-ordered map that is passed to the form view and sent with the exposure
     * event; a null combination yields an empty map.
     */
    private LinkedHashMap<String, String> getReportManagerMap(AbilityCompositionItem combination,
                                                              int cardPos, int colPos) {
        LinkedHashMap<String, String> reportManagerMap = new LinkedHashMap<>(16);
        if (combination == null) {
            return reportManagerMap;
        }
        reportManagerMap.put("title", combination.getName());
        reportManagerMap.put("abilitySpaceId", combination.getAbilitySpaceId());
        reportManagerMap.put("position", String.valueOf(cardPos));
        reportManagerMap.put("itemorder", String.valueOf(colPos));
        reportManagerMap.put("mode", PcModeUtil.getModeName());
        return reportManagerMap;
    }

    /**
     * Picks what the adapter shows. Example with 4 columns and 10 items: collapsed gives the first
     * 4, and expanded gives all 10 because 10 is within the cap of 20. With 25 items expanded,
     * only the first 20 are shown.
     */
    private List<AbilityCompositionItem> getSubAbilityCompositionItems() {
        List<AbilityCompositionItem> abilityCompositionItems = new ArrayList<>(10);
        if (mAbilityCompositionItems == null || mAbilityCompositionItems.isEmpty()) {
            return abilityCompositionItems;
        }
        boolean itemSelected = false;
        if (mSuggestion != null) {
            itemSelected = mSuggestion.selected;
        }

        SearchLog.info(TAG, "getSubAbilityCompositionItems:" + itemSelected);
        // A list no longer than one row falls to the else branch and is returned whole, whatever
        // the expanded state.
        if (mAbilityCompositionItems.size() > mSpanCount && !itemSelected) {
            abilityCompositionItems.addAll(mAbilityCompositionItems.subList(0, mSpanCount));
        } else {
            if (mAbilityCompositionItems.size() > mMaxShowSize) {
                abilityCompositionItems.addAll(mAbilityCompositionItems.subList(0, mMaxShowSize));
            } else {
                abilityCompositionItems.addAll(mAbilityCompositionItems);
            }
        }
        return abilityCompositionItems;
    }

    /**
     * Inflates with attach set to true, so this view becomes the layout parent. The layout manager
     * and decoration start with the launch column count, and onConfigurationChanged updates both
     * later.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.search_meta_service, this, true);
        setChildViewPadding(this);

        mRecyclerView = findViewById(ViewIds.meta_service_recyclerview);
        CommonUtil.setAccessibilityHelper(mRecyclerView);
        mSpanCount = LaunchOptionsHelper.getDisplayColumnCount(getContext());
        mGridLayoutManager = new GridLayoutManager(getContext(), mSpanCount);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mGridSpacingItemDecoration = new GridSpacingItemDecoration(mSpanCount);
        mRecyclerView.addItemDecoration(mGridSpacingItemDecoration);
        mServiceComboAdapter = new ServiceComboAdapter();
        mRecyclerView.setAdapter(mServiceComboAdapter);
    }

    /**
     * Setting WRAP_CONTENT here clears any fixed height left by an earlier animation, before the
     * trimmed list is reloaded.
     */
    private void setUpRecyclerView() {
        if (mRecyclerView != null && mRecyclerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
            layoutParams.topMargin = UiUtil.getDimensionPixelSize(DimenRes.ui_12_dp);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRecyclerView.setLayoutParams(layoutParams);
        }
        if (mServiceComboAdapter != null) {
            mServiceComboAdapter.setItems(getSubAbilityCompositionItems());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recomputes the columns on attach, since the display column count may have changed while
        // the view was detached.
        onConfigurationChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onConfigurationChanged();
    }

    @Override
    public void setup(String keyword, BaseSearchItem item) {
        super.setup(keyword, item);
        if (!(item instanceof SearchResultItem)) {
            return;
        }
        mSuggestion = (SearchResultItem) item;
        mMaxShowSize = mSpanCount * MAX_COLUMN_COUNTS_SERVICE_COMBOS;
        // groupIndex becomes the "position" value in both report maps.
        mCardPosition = item.groupIndex;
        IndexableObject indexableObject = mSuggestion.indexableObject;
        if (indexableObject != null && indexableObject.getAbilityCompositionInfo() != null) {
            mAbilityCompositionItems = indexableObject.getAbilityCompositionInfo().getAbilityCompositionItems();
        }
        setUpRecyclerView();
    }

    /**
     * Needs at least two laid-out children, because the child at index 1 supplies the row height.
     * If that is not met, it returns without toggling any state.
     */
    public void startAnimation(SearchCardInfo info) {
        if (info == null) {
            return;
        }
        if (mRecyclerView == null
                || mRecyclerView.getChildCount() <= 1
                || mServiceComboAdapter == null) {
            return;
        }
        boolean isOpen = info.isOpen();
        int height = mRecyclerView.getMeasuredHeight();
        View itemView = mRecyclerView.getChildAt(1);
        if (itemView == null) {
            return;
        }
        int itemHeight = itemView.getMeasuredHeight();
        SearchLog.info(TAG, "height:" + height + ";itemHeight:" + itemHeight);
        ValueAnimator valueAnimator;
        // Collapse: clearing selected makes getSubAbilityCompositionItems return one row. The
        // height then animates from the current measured height down to one item height.
        if (isOpen) {
            info.setOpen(false);
            if (mSuggestion != null) {
                mSuggestion.selected = info.isOpen();
                SearchLog.info(TAG, "startAnimation:" + mSuggestion.selected);
            }
            mServiceComboAdapter.setItems(getSubAbilityCompositionItems());
            valueAnimator = ValueAnimator.ofInt(height, itemHeight);
        } else {
            info.setOpen(true);
            if (mSuggestion != null) {
                mSuggestion.selected = info.isOpen();
                SearchLog.info(TAG, "startAnimation:" + mSuggestion.selected);
            }
            List<AbilityCompositionItem> abilityCompositionItems = getSubAbilityCompositionItems();
            mServiceComboAdapter.setItems(abilityCompositionItems);
            int rowNum = abilityCompositionItems.size() / mSpanCount;
            int restNum = abilityCompositionItems.size() % mSpanCount;
            int rolUpRow = restNum == 0 ? (rowNum - 1) : rowNum;
            int rolUpRowsHeight = restNum == 0 ? rowNum * itemHeight : (rowNum + 1) * itemHeight;
            int rolUpRowsMargin = rolUpRow * getDividerSize();
            valueAnimator = ValueAnimator.ofInt(height, rolUpRowsHeight + rolUpRowsMargin);
        }
        // Each animation frame writes a new height into the RecyclerView's layout params.
        valueAnimator.addUpdateListener(new HeightUpdateListener(mRecyclerView));
        valueAnimator.setDuration(EXPAND_AND_ROLLUP_DURATION);
        valueAnimator.setInterpolator(AnimationConstants.fastOutSlowIn);
        valueAnimator.start();
    }

    /**
     * Shared by the attach and configuration hooks. It keeps the span count, the cap, the
     * decoration and the layout manager consistent before the list is reloaded.
     */
    private void onConfigurationChanged() {
        mSpanCount = LaunchOptionsHelper.getDisplayColumnCount(getContext());
        mMaxShowSize = mSpanCount * MAX_COLUMN_COUNTS_SERVICE_COMBOS;
        if (mGridSpacingItemDecoration != null) {
            mGridSpacingItemDecoration.spanCount = mSpanCount;
        }
        if (mGridLayoutManager != null) {
            mGridLayoutManager.setSpanCount(mSpanCount);
        }
        setUpRecyclerView();
    }

    /**
     * Applies the animated integer as the RecyclerView height only when its params are
     * LinearLayout params, and requests a layout on every frame.
     */
    public static class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public RecyclerView recyclerView;

        public HeightUpdateListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (recyclerView != null && animation != null) {
                Object value = animation.getAnimatedValue();
                if (value instanceof Integer) {
                    int currentHeight = (Integer) value;
                    SearchLog.info(TAG, "currentHeight:" + currentHeight);
                    ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                    if (layoutParams instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) layoutParams).height = currentHeight;
                    }
                }
                recyclerView.requestLayout();
            }
        }
    }

    /**
     * Holds its own list: setItems copies the given elements in, so later changes to the caller's
     * list are not seen until the next setItems call.
     */
    public class ServiceComboAdapter extends RecyclerView.Adapter {
        public final List<AbilityCompositionItem> items = new ArrayList<>(10);

        /**
         * A null list is ignored and the current items stay shown. Otherwise the whole list is
         * replaced and rebound with notifyDataSetChanged.
         */
        public void setItems(List<AbilityCompositionItem> items) {
            if (this.items == null || items == null) {
                return;
            }
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Out-of-range positions, null items and holders missing either view are skipped, leaving
         * the cell as it was.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Holder realHolder = (Holder) holder;
            if (items == null || position < 0 || position >= items.size()) {
                return;
            }
            AbilityCompositionItem suggestion = items.get(position);
            if (suggestion == null || realHolder == null) {
                return;
            }
            ServiceComboServiceView formView = realHolder.formView;
            TextView titleView = realHolder.titleView;
            if (formView == null || titleView == null) {
                return;
            }
            formView.setForm(suggestion, position);
            LinkedHashMap<String, String> mainReportMgr =
                    getReportManagerMap(suggestion, mCardPosition, position);
            // Second map, for HiAnalytics: it adds session, search type, keyword and item
            // identity, and "NA" stands in for an empty content id.
            LinkedHashMap<String, String> subReportMgr = new LinkedHashMap<>(16);
            subReportMgr.put("session_id", HiAnalyticsReporter.sessionId);
            subReportMgr.put("mode", PcModeUtil.getModeName());
            subReportMgr.put("search_type", String.valueOf(mSuggestion.sourceType));
            subReportMgr.put("position", String.valueOf(mCardPosition));
            subReportMgr.put("itemorder", String.valueOf(position));
            subReportMgr.put("keyWord", mSuggestion.queryWord);
            subReportMgr.put("array_name", suggestion.getName());
            subReportMgr.put("array_id", suggestion.getAbilitySpaceId());
            if (TextUtils.isEmpty(suggestion.getContentId())) {
                subReportMgr.put("contentid", "NA");
            } else {
                subReportMgr.put("contentid", suggestion.getContentId());
            }
            formView.setReportManagerMap(mainReportMgr);
            formView.setReportHaManagerMap(subReportMgr);
            formView.setQueryParam(mSuggestion != null ? mSuggestion.queryWord : "");
            String titleText = suggestion.getName();
            // An empty name hides the title with INVISIBLE rather than GONE, so the cell keeps its
            // layout space.
            if (!TextUtils.isEmpty(titleText)) {
                titleView.setVisibility(VISIBLE);
                if (mSuggestion != null) {
                    setTitleHighlightColor(titleView, titleText, mSuggestion.queryWord);
                } else {
                    titleView.setText(titleText);
                }
            } else {
                titleView.setVisibility(INVISIBLE);
            }

            // The exposed flag lives on the item itself, so rebinding after a scroll, collapse or
            // expand does not report the same item again.
            if (suggestion.isExposed() || mCardPosition == ERROR_NUM) {
                return;
            }
            if (mainReportMgr != null) {
                HiViewReportUtil.reportEvent(991710034, mainReportMgr);
            }
            suggestion.setExposed(true);
        }

        /**
         * Inflates without attaching, as RecyclerView requires. Each cell is made focusable and
         * gets an accessibility delegate bound to this adapter.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View layoutContent = LayoutInflater.from(getContext())
                    .inflate(LayoutIds.search_service_combo_item, parent, false);
            layoutContent.setAccessibilityDelegate(new ServiceComboAccessibilityDelegate(this));
            layoutContent.setFocusable(true);
            return new Holder(layoutContent);
        }

        public class Holder extends RecyclerView.ViewHolder {
            public ServiceComboServiceView formView;
            public TextView titleView;

            public Holder(@NonNull View itemView) {
                super(itemView);
                this.formView = itemView.findViewById(ViewIds.service_combo_item_iv);
                this.titleView = itemView.findViewById(ViewIds.service_combo_item_tv);
            }
        }
    }

    /**
     * Shares the gap evenly so every column loses the same width. Example with 4 columns and 16px:
     * columns get left/right 0/12, 4/8, 8/4 and 12/0, so each column loses 12px and each gap
     * between columns is 16px. RTL mirrors these values.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int spanCount;

        public GridSpacingItemDecoration(int spanCount) {
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (spanCount <= 0 || parent == null || view == null) {
                return;
            }
            int itemPosition = parent.getChildAdapterPosition(view);
            int column = itemPosition % spanCount;
            int itemSpacing = getDividerSize();
            if (UiUtil.isRtlLayout()) {
                outRect.left = itemSpacing - (column + 1) * itemSpacing / spanCount;
                outRect.right = column * itemSpacing / spanCount;
            } else {
                outRect.left = column * itemSpacing / spanCount;
                outRect.right = itemSpacing - (column + 1) * itemSpacing / spanCount;
            }
            // Only rows after the first get a top gap, so the grid has no space above its first
            // row.
            if (itemPosition >= spanCount) {
                outRect.top = itemSpacing;
            }
        }
    }
}
