/*
 * Shows the meta-service entries of one search result as a grid inside a result card. setup
 * filters the suggestion's sub-items into mIndexableObjectList, and setUpRecyclerView pushes a
 * trimmed prefix of that list into MetaServiceAdapter. The adapter binds each cell's
 * MetaServiceView, highlighted title and one-time exposure report. Touches on the grid pass
 * through a GestureDetector installed as an item touch listener; a long press, or a secondary
 * mouse click in PC mode, finds the touched holder and starts a screenshot with a
 * BlurMetaServiceLoader. startAnimation switches the grid between its collapsed and expanded lists
 * and animates the height, keeping the expanded state in mSuggestion.selected, which configuration
 * changes reset.
 */
package com.huawei.ohos.melnenix.search.view.metaservice;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogHelper;
import ability.awareness.CommonUtil;
import app.pc.core.DimenRes;
import app.pc.core.LayoutIds;
import app.pc.core.ViewIds;
import app.ui.animation.AnimationConstants;
import app.log.SearchLog;
import app.search.model.BaseSearchItem;
import app.search.model.SearchResultItem;
import app.melnenix.util.PressAnimationManager;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.HiViewReportUtil;
import app.melnenix.util.LaunchOptionsHelper;
import app.melnenix.util.PcModeState;
import app.melnenix.util.UiUtil;
import b.d.l.b.j.x.popup.PopUtils;
import search.metaservice.support.BlurMetaServiceLoader;
import search.metaservice.support.HoverAlphaListener;
import search.metaservice.support.MetaServiceAccessibilityDelegate;
import search.metaservice.support.MetaServiceViewCache;

import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.kit.utils.SearchPaUtil;
import com.huawei.ohos.melnenix.search.model.server.SearchCardInfo;
import com.huawei.ohos.melnenix.search.view.dialog.FaPopDialog;
import com.huawei.ohos.melnenix.search.view.itemview.SearchBaseItemView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;

public class SearchMetaServiceItemView extends SearchBaseItemView {
    private static final int COUNT_THIRD = 3;

    private static final int COUNT_TWO = 2;

    /**
     * Card position value that turns off exposure reporting in onBindViewHolder.
     */
    private static final int ERROR_NUM = -1;

    /**
     * Length in milliseconds of the expand and collapse height animation in startAnimation.
     */
    private static final int EXPAND_AND_ROLLUP_DURATION = 250;

    /**
    * SearchMetaServiceItemView FA最大展示数
    */
    public static final int MAX_SHOW_COUNTS_FA = 4;

    private static final String TAG = "SearchMetaServiceItemView";

    /**
     * Its span count is kept equal to mSpanCount by the private onConfigurationChanged.
     */
    private GridLayoutManager mGridLayoutManager;

    private MetaServiceAdapter mMetaServiceAdapter;

    /**
     * Set only by the three-argument setup and passed to every cell's setForm; it stays null if
     * only the two-argument setup is used.
     */
    private MetaServiceViewCache mMetaServiceFormManager;

    /**
     * Null until setup receives a SearchResultItem; its selected flag records whether the grid is
     * expanded and is read by getSubIndexableObjectList.
     */
    private SearchResultItem mSuggestion;

    private RecyclerView mRecyclerView;

    private GridSpacingItemDecoration mGridSpacingItemDecoration;

    /**
     * Column count from LaunchOptionsHelper.getDisplayColumnCount; read in initView and read again
     * on attach and on configuration change.
     */
    private int mSpanCount;

    private boolean mIsBigScreen;

    /**
     * Upper limit on the adapter's item count, applied only on big screens; see getMaxShowSize for
     * how it is derived.
     */
    private int mMaxShowSize;

    /**
     * Full filtered list. The grid shows a prefix of it, so a layout position in the grid points
     * to the same entry here.
     */
    private List<IndexableObject> mIndexableObjectList;

    /**
     * Nothing in this class reassigns it, so getMaxShowSize takes the tab-7 branch and the tab-1
     * branch of getSubIndexableObjectList is not taken from here.
     */
    private int mTabCategory = 7;

    /**
     * groupIndex of the suggestion, used as the card position in reports and passed to setForm.
     */
    private int mCardPosition;

    private GestureDetector mGestureDetector;

    /**
     * Set on every onDown from the event's button state. While true, the item touch listener
     * claims the whole gesture. actionUpAnimation and actionCancelAnimation clear it.
     */
    private boolean mIsMouseSecondary = false;

    public SearchMetaServiceItemView(Context context) {
        super(context);
        // Clears any background before the layout is inflated into this view.
        setBackground(null);
        initView();
    }

    /**
     * Plays the release animation only in PC mode and only after a secondary click, then clears
     * the flag so the next gesture starts from false.
     */
    private void actionUpAnimation(View view) {
        SearchLog.info(TAG, "actionUpAnimation mIsMouseSecondary = " + mIsMouseSecondary);
        if (!PcModeState.pcMode) {
            return;
        }
        if (view == null) {
            return;
        }
        if (!mIsMouseSecondary) {
            return;
        }
        PressAnimationManager.InstanceHolder.INSTANCE.startUpAnimation(view);
        mIsMouseSecondary = false;
    }

    /**
     * Does nothing when PopUtils reports the menu disabled or a popup already showing, so two
     * menus are never stacked.
     */
    private void doOnLongPress(MotionEvent event) {
        SearchLog.info(TAG, "doOnLongPress");
        if (!PopUtils.isEnableMenu()) {
            return;
        }
        if (PopUtils.isShow()) {
            return;
        }
        MetaServiceAdapter.Holder holder = getTouchViewHolder(event).orElse(null);
        if (holder == null) {
            SearchLog.info(TAG, "holder is empty");
            return;
        }
        showPopMenuDialog(holder);
    }

    /**
     * This gap sets the column gaps, the top gap of every row after the first, and the target
     * heights in startAnimation.
     */
    private int getDividerSize() {
        if (PcModeState.pcMode) {
            return UiUtil.getDimensionPixelSize(DimenRes.ui_20_dp);
        }
        return UiUtil.getDimensionPixelSize(DimenRes.ui_16_dp);
    }

    /**
     * Builds a new list that keeps the input order; the caller's list is not modified.
     */
    private List<IndexableObject> getIndexableObjectList(List<BaseSearchItem> baseSearchItems) {
        List<IndexableObject> objects = new ArrayList<>(10);
        if (baseSearchItems != null && !baseSearchItems.isEmpty()) {
            for (BaseSearchItem baseSearchItem : baseSearchItems) {
                if (baseSearchItem instanceof SearchResultItem) {
                    SearchResultItem resultItem = (SearchResultItem) baseSearchItem;
                    IndexableObject indexableObject = resultItem.indexableObject;
                    if (indexableObject != null) {
                        String pkg = indexableObject.getReserved1();
                        String mode = indexableObject.getReserved2();
                        // Drops entries whose package is the melnenix package and whose Reserved2
                        // is "templatefa". Items that are not SearchResultItem, and items with a
                        // null indexableObject, are skipped. Null or empty input yields an empty
                        // list.
                        boolean isFaMide = !TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(mode)
                                && "com.huawei.ohos.melnenix".equals(pkg)
                                && "templatefa".equals(mode);
                        if (!isFaMide) {
                            objects.add(resultItem.indexableObject);
                        }
                    }
                }
            }
        }
        return objects;
    }

    /**
     * Builds the ordered report fields for one cell. The title and ability_name fields are added
     * only when non-empty, while package_name and module_name are added even when null or empty.
     */
    private LinkedHashMap<String, String> getReporteManagerMap(IndexableObject item,
        int groupIndex, int index, String source) {
        LinkedHashMap<String, String> reporteManagerMap = new LinkedHashMap<>(16);
        // A null item gives an empty map, and onBindViewHolder treats an empty map as nothing to
        // report.
        if (item == null) {
            return reporteManagerMap;
        }
        String title = item.getTitle();
        if (!TextUtils.isEmpty(title)) {
            reporteManagerMap.put("title", title);
        }
        String abilityName = item.getReserved3();
        if (!TextUtils.isEmpty(abilityName)) {
            reporteManagerMap.put("ability_name", abilityName);
        }
        String packageName = item.getReserved1();
        reporteManagerMap.put("package_name", packageName);

        String moduleName = item.getReserved2();
        reporteManagerMap.put("module_name", moduleName);

        // groupIndex is the card's position and index is the cell's position inside the grid.
        reporteManagerMap.put("position", String.valueOf(groupIndex));

        reporteManagerMap.put("itemorder", String.valueOf(index));

        // The source field is always the constant "1". The source argument reaches only
        // LogHelper.putReportEntries, together with the type and mode keys.
        reporteManagerMap.put("source", "1");

        LogHelper.putReportEntries(reporteManagerMap, "type", source, "mode");
        return reporteManagerMap;
    }

    /**
     * Returns a new list on each call. Example with span 4, tab 7 and 6 entries: on a small screen
     * while collapsed it returns the first 4; on a big screen, or while selected is true, it
     * returns all 6, and getItemCount then caps the count at 8 on big screens.
     */
    private List<IndexableObject> getSubIndexableObjectList() {
        List<IndexableObject> objects = new ArrayList<>(10);
        if (mIndexableObjectList == null || mIndexableObjectList.isEmpty()) {
            return objects;
        }
        boolean isSelected = false;
        if (mSuggestion != null) {
            isSelected = mSuggestion.selected;
        }
        SearchLog.info(TAG, "getSubIndexableObjectList:" + isSelected);
        // The tab-1 check runs first, so a tab-1 list is cut to spanCount even when expanded or on
        // a big screen. A list shorter than spanCount falls through to the other branches.
        if (mTabCategory == 1
            && mIndexableObjectList.size() >= mSpanCount) {
            // 服务Tab限制列表个数为span个数
            objects.addAll(mIndexableObjectList.subList(0, mSpanCount));
        } else if (mIndexableObjectList.size() > MAX_SHOW_COUNTS_FA && !mIsBigScreen
            && !isSelected) {
            // 非大屏且未展开时只显示前4个，否则加载所有元服务
            objects.addAll(mIndexableObjectList.subList(0, MAX_SHOW_COUNTS_FA));
        } else {
            objects.addAll(mIndexableObjectList);
        }
        return objects;
    }

    /**
     * Maps the event coordinates to a child view, then to its adapter position, then back to a
     * holder. It checks that position against the list currently shown and returns empty on any
     * mismatch.
     */
    private Optional<MetaServiceAdapter.Holder> getTouchViewHolder(MotionEvent event) {
        if (event == null) {
            return Optional.empty();
        }
        View childView = mRecyclerView.findChildViewUnder(event.getX(), event.getY());
        if (childView == null) {
            return Optional.empty();
        }
        int position = mRecyclerView.getChildAdapterPosition(childView);
        // The holder is looked up again by adapter position, and anything that is not this
        // adapter's Holder is rejected.
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (!(viewHolder instanceof MetaServiceAdapter.Holder)) {
            SearchLog.error(TAG, "viewHolder invalid");
            return Optional.empty();
        }
        if (PcModeState.isListEmpty(getSubIndexableObjectList())) {
            SearchLog.error(TAG, "mList is empty");
            return Optional.empty();
        }
        // The shown list is rebuilt for each check, so all three checks see the same state only if
        // setup and the selected flag do not change in between.
        int size = getSubIndexableObjectList().size();
        // A child that is being removed or is not yet bound reports RecyclerView.NO_POSITION (-1)
        // and is rejected here.
        if (position < 0 || position >= size) {
            SearchLog.error(TAG, "position invalid fail");
            return Optional.empty();
        }
        IndexableObject indexableObject = getSubIndexableObjectList().get(position);
        if (indexableObject == null) {
            SearchLog.error(TAG, "IndexableObject is null");
            return Optional.empty();
        }
        return Optional.of((MetaServiceAdapter.Holder) viewHolder);
    }

    private void initGestureDetector() {
        // onDown returns false so ordinary taps still reach the cells. onSingleTapUp returns true
        // only for a secondary click in PC mode.
        mGestureDetector = new GestureDetector(getContext(),
                new GestureDetector.OnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent event) {
                        // The flag must be recorded before actionDownAnimation runs, because that
                        // method animates only when the flag is set.
                        mIsMouseSecondary = PcModeState.isMouseSecondaryClick(event);
                        actionDownAnimation(event);
                        SearchLog.info(TAG, "onDown mIsMouseSecondary = " + mIsMouseSecondary + ", event = " + event.toString());
                        return false;
                    }

                    @Override
                    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                        SearchLog.info(TAG, "onFling");
                        return false;
                    }

                    @Override
                    public void onLongPress(MotionEvent event) {
                        SearchLog.info(TAG, "onLongPress");
                        // 长按调起服务气泡菜单
                        doOnLongPress(event);
                    }

                    @Override
                    public boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
                        SearchLog.info(TAG, "onScroll");
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent event) {
                        SearchLog.info(TAG, "onShowPress");
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent event) {
                        SearchLog.info(TAG, "onSingleTapUp mIsMouseSecondary = " + mIsMouseSecondary);
                        // PC模式下右键调起服务气泡菜单
                        if (PcModeState.pcMode && mIsMouseSecondary) {
                            // In PC mode a right-button tap opens the same menu as a long press.
                            doOnLongPress(event);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * The order matters here: the RecyclerView is found before the layout manager, decoration and
     * adapter are attached, and the gesture detector must exist before
     * setRecyclerViewAddOnItemTouchListener runs, or that method returns without installing the
     * listener.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.search_meta_service, this, true);
        setChildViewPadding(this);
        // 无障碍
        mRecyclerView = findViewById(ViewIds.meta_service_recyclerview);
        CommonUtil.setAccessibilityHelper(mRecyclerView);
        // This is the first span count; it is computed again when the view is attached.
        mSpanCount = LaunchOptionsHelper.getDisplayColumnCount(getContext());
        mGridLayoutManager = new GridLayoutManager(getContext(), mSpanCount);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mGridSpacingItemDecoration = new GridSpacingItemDecoration(mSpanCount);
        mRecyclerView.addItemDecoration(mGridSpacingItemDecoration);
        mMetaServiceAdapter = new MetaServiceAdapter();
        mRecyclerView.setAdapter(mMetaServiceAdapter);
        initGestureDetector();
        setRecyclerViewAddOnItemTouchListener();
    }

    /**
     * Matches one card type by its package and module strings; such entries never get the
     * add-to-desktop menu item.
     */
    private boolean isMelneNixCard(IndexableObject indexableObject) {
        return "com.huawei.ohos.melnenix".equals(indexableObject.getReserved1())
                && "famanagercard".equals(indexableObject.getReserved2());
    }

    /**
     * Counts as installed only when SearchPaUtil.isHapInstalled returns exactly 1; any other
     * return value counts as not installed.
     */
    private boolean isInstallHap(IndexableObject indexableObject) {
        return SearchPaUtil.isHapInstalled(indexableObject.getReserved1(),
                indexableObject.getReserved2()) == 1;
    }

    /**
     * A second card type that is excluded from add-to-desktop in the same way.
     */
    private boolean isMyCouponCard(IndexableObject indexableObject) {
        return "com.huawei.ohos.melnenix".equals(indexableObject.getReserved1())
                && "mycoupon".equals(indexableObject.getReserved2());
    }

    /**
     * mSuggestion is dereferenced without a null check, so setup must have received a
     * SearchResultItem before this runs.
     */
    private void reportMenuInfo(IndexableObject indexableObject, int itemOrder) {
        if (indexableObject == null) {
            return;
        }
        int sourceType = mSuggestion.sourceType;
        // 上报信息
        HiViewReportUtil.reportIndexableObject(indexableObject, "0");

        HiAnalyticsReporter.InstanceHolder.INSTANCE.reportSearchExpose(indexableObject, "0",
                itemOrder, mSuggestion, 3);
    }

    /**
     * Returns silently if called before initGestureDetector, which is why initView calls that
     * method first.
     */
    private void setRecyclerViewAddOnItemTouchListener() {
        if (mRecyclerView == null || mGestureDetector == null) {
            return;
        }
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
                // Every event the RecyclerView sees is fed to the detector. Once a secondary click
                // is detected, returning true makes the RecyclerView send the rest of the gesture
                // to onTouchEvent instead of to the cells.
                boolean isGestureDetector = mGestureDetector.onTouchEvent(event);
                SearchLog.info(TAG, "onInterceptTouchEvent isGestureDetector =" + isGestureDetector
                    + ", mIsMouseSecondary = " + mIsMouseSecondary + ", event = " + event.getAction());
                if (mIsMouseSecondary) {
                    return true;
                }
                return isGestureDetector;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
                SearchLog.info(TAG, "onTouchEvent action = " + event.getAction() + ", mIsMouseSecondary = "
                    + mIsMouseSecondary);
                // Events keep going to the detector after interception, so onSingleTapUp and
                // onLongPress still fire for the gesture that was claimed.
                mGestureDetector.onTouchEvent(event);
                if (!mIsMouseSecondary) {
                    return;
                }
                // A cancelled secondary-click gesture undoes the press animation; other actions
                // need nothing here.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    actionCancelAnimation(event);
                }
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    /**
     * Margins are reapplied on every call. PC mode adds side and bottom margins, while other modes
     * leave those margins as they were. Resetting the height to WRAP_CONTENT drops any fixed
     * height left by the animation listener, and the adapter then receives the current trimmed
     * list.
     */
    private void setUpRecyclerView() {
        if (mRecyclerView != null && mRecyclerView.getLayoutParams()
            instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
            layoutParams.topMargin = UiUtil.getDimensionPixelSize(DimenRes.ui_12_dp);
            if (PcModeState.pcMode) {
                layoutParams.setMarginStart(UiUtil.getDimensionPixelSize(DimenRes.ui_10_dp));
                layoutParams.setMarginEnd(UiUtil.getDimensionPixelSize(DimenRes.ui_10_dp));
                layoutParams.bottomMargin = UiUtil.getDimensionPixelSize(DimenRes.ui_12_dp);
            }
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRecyclerView.setLayoutParams(layoutParams);
        }
        if (mMetaServiceAdapter != null) {
            mMetaServiceAdapter.updateData(getSubIndexableObjectList());
        }
    }


    /**
     * The layout position is used as an index into the full list, which works because the shown
     * list is always a prefix of it.
     */
    private void showPopMenuDialog(MetaServiceAdapter.Holder holder) {
        if (holder == null) {
            return;
        }
        if (PcModeState.isListEmpty(mIndexableObjectList)) {
            return;
        }
        int position = mRecyclerView.getChildLayoutPosition(holder.itemView);
        SearchLog.info(TAG, "position=" + position);
        if (position < 0 || position >= mIndexableObjectList.size()) {
            return;
        }
        IndexableObject indexableObject = mIndexableObjectList.get(position);
        if (indexableObject == null) {
            return;
        }
        Activity activity = PcModeState.getCurrentActivity();
        if (activity == null) {
            return;
        }
        // The menu is not shown directly here; the work goes to
        // LaunchOptionsHelper.captureScreenshot with a loader that carries this view, the holder,
        // the entry and its position.
        LaunchOptionsHelper.captureScreenshot(activity, 8,
                new BlurMetaServiceLoader(this, holder, indexableObject, position));
    }

    /**
     * Does nothing until setup has stored a SearchResultItem.
     */
    public void setArrowStatus(boolean selected) {
        if (mSuggestion != null) {
            mSuggestion.selected = selected;
            SearchLog.info(TAG, "setArrowStatus:" + mSuggestion.selected);
        }
    }

    /**
     * The form manager is stored before the two-argument setup refreshes the adapter, so cells
     * bound from that refresh receive it.
     */
    public void setup(String queryWord, BaseSearchItem suggestion,
            MetaServiceViewCache metaServiceFormManager) {
        mMetaServiceFormManager = metaServiceFormManager;
        setup(queryWord, suggestion);
    }

    /**
     * 展开或收起元服务列表，并以动画调整高度
     */
    public void startAnimation(SearchCardInfo searchCardInfo) {
        // Needs at least two children in the grid; the height of child 1 is used as the row
        // height. Example with rows of 100 px and a 16 px gap: expanding animates to 100*3+2*16 =
        // 332 px, and collapsing animates to 100*2+16 = 216 px. The open flag of searchCardInfo is
        // flipped and copied into mSuggestion.selected.
        if (searchCardInfo == null) {
            return;
        }
        if (mRecyclerView == null || mRecyclerView.getChildCount() <= 1 || mMetaServiceAdapter == null) {
            return;
        }
        boolean isOpen = searchCardInfo.isOpen();
        int currentHeight = mRecyclerView.getMeasuredHeight();
        View childView = mRecyclerView.getChildAt(1);
        if (childView == null) {
            return;
        }
        int itemHeight = childView.getMeasuredHeight();
        SearchLog.info(TAG, "height:" + currentHeight + ";itemHeight:" + itemHeight);

        ValueAnimator animator;
        if (!isOpen) {
            // The full list is loaded before the height grows, so the added rows exist while they
            // come into view.
            mMetaServiceAdapter.updateData(mIndexableObjectList);
            animator = ValueAnimator.ofInt(currentHeight, itemHeight * 3 + 2 * getDividerSize());
            searchCardInfo.setOpen(true);
            if (mSuggestion != null) {
                mSuggestion.selected = searchCardInfo.isOpen();
                SearchLog.info(TAG, "startAnimation:" + mSuggestion.selected);
            }
        } else {
            // selected must be cleared before getSubIndexableObjectList is called, because while
            // selected is true that method returns the full list.
            searchCardInfo.setOpen(false);
            if (mSuggestion != null) {
                mSuggestion.selected = searchCardInfo.isOpen();
                SearchLog.info(TAG, "startAnimation:" + mSuggestion.selected);
            }
            mMetaServiceAdapter.updateData(getSubIndexableObjectList());
            animator = ValueAnimator.ofInt(currentHeight, itemHeight * 2 + getDividerSize());
        }
        // Each animated value becomes the RecyclerView's layout height.
        animator.addUpdateListener(new RecyclerViewHeightListener(mRecyclerView));
        animator.setDuration(EXPAND_AND_ROLLUP_DURATION);
        animator.setInterpolator(AnimationConstants.fastOutSlowIn);
        animator.start();
    }

    /**
     * A suggestion that is not a SearchResultItem passes through the base setup and leaves this
     * view's earlier state unchanged. The screen size and the display limit are computed before
     * the list is built and pushed, so the adapter's count uses the fresh values.
     */
    @Override
    public void setup(String queryWord, BaseSearchItem suggestion) {
        super.setup(queryWord, suggestion);
        if (!(suggestion instanceof SearchResultItem)) {
            return;
        }
        mSuggestion = (SearchResultItem) suggestion;
        mIsBigScreen = PcModeState.isBigScreen(CommonUtil.getProviderContext());
        mMaxShowSize = getMaxShowSize(mTabCategory, mSpanCount);
        mIndexableObjectList = getIndexableObjectList(mSuggestion.subItems);
        mCardPosition = suggestion.groupIndex;
        setUpRecyclerView();
    }

    /**
     * Recomputes every value that depends on the screen, updates the decoration and layout manager
     * spans to match, and then reloads the adapter.
     */
    private void onConfigurationChanged() {
        mIsBigScreen = PcModeState.isBigScreen(CommonUtil.getProviderContext());
        mSpanCount = LaunchOptionsHelper.getDisplayColumnCount(getContext());
        mMaxShowSize = getMaxShowSize(mTabCategory, mSpanCount);
        if (mGridSpacingItemDecoration != null) {
            mGridSpacingItemDecoration.spanCount = mSpanCount;
        }
        if (mGridLayoutManager != null) {
            mGridLayoutManager.setSpanCount(mSpanCount);
        }
        setUpRecyclerView();
    }

    /**
     * Runs the same recompute on attach, so a view that was detached across a display change picks
     * up the current column count.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        onConfigurationChanged();
    }

    /**
     * Collapses the grid before recomputing, so the reload shows the collapsed list.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (mSuggestion != null) {
            mSuggestion.selected = false;
        }
        onConfigurationChanged();
    }

    /**
     * Example with span 4: tab 1 gives 4, tab 7 gives 8, and any other tab gives 0.
     */
    private int getMaxShowSize(int tabCategory, int spanCount) {
        if (tabCategory == 1) {
            return spanCount;
        } else if (tabCategory == 7) {
            return spanCount * 2;
        }
        return 0;
    }

    /**
     * In PC mode this returns false without calling super; hover feedback then comes from the
     * HoverAlphaListener set on each cell's parent view.
     */
    @Override
    public boolean onHoverEvent(MotionEvent event) {
        if (PcModeState.pcMode) {
            return false;
        }
        return super.onHoverEvent(event);
    }

    /**
     * spanCount is public so a configuration change can update it in place without replacing the
     * decoration.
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
            int position = parent.getChildAdapterPosition(view);
            // Columns come from the adapter position, so the layout assumes every cell spans one
            // column.
            int column = position % spanCount;
            int dividerSize = getDividerSize();
            if (UiUtil.isRtlLayout()) {
                // In RTL, the left and right insets are swapped so the first column sits at the
                // right edge.
                outRect.left = dividerSize - ((column + 1) * dividerSize / spanCount);
                outRect.right = column * dividerSize / spanCount;
            } else {
                // Splits the gap evenly across columns. Example with a 16 px gap and span 4:
                // columns 0 to 3 get left insets 0, 4, 8, 12 and right insets 12, 8, 4, 0, so each
                // gap between neighbours adds up to 16 (12+4, 8+8, 4+12).
                outRect.left = column * dividerSize / spanCount;
                outRect.right = dividerSize - ((column + 1) * dividerSize / spanCount);
            }
            if (position >= spanCount) {
                // 第一行不需要top间距
                outRect.top = dividerSize;
            }
        }
    }

    /**
     * Keeps its own list, filled by updateData; it is not a view of the outer class's lists.
     */
    public class MetaServiceAdapter extends RecyclerView.Adapter {
        public final List<IndexableObject> indexableObjects = new ArrayList<>(10);

        /**
         * A null list is ignored and the previous items stay. Otherwise the entries are copied
         * into this list and the whole grid is rebound.
         */
        public void updateData(List<IndexableObject> list) {
            if (indexableObjects == null || list == null) {
                return;
            }
            indexableObjects.clear();
            indexableObjects.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            if (indexableObjects == null) {
                return 0;
            }
            int originCount = indexableObjects.size();
            // The limit applies only on big screens. Example with span 4, tab 7 and 10 entries on
            // a big screen: 8 cells are shown. Smaller screens rely on getSubIndexableObjectList
            // to trim the list.
            if (mIsBigScreen && originCount > mMaxShowSize) {
                return mMaxShowSize;
            } else {
                return originCount;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            Holder holder = (Holder) viewHolder;
            if (indexableObjects == null || position < 0 || position >= indexableObjects.size()) {
                return;
            }
            IndexableObject indexableObject = indexableObjects.get(position);
            if (indexableObject == null || holder == null || holder.metaServiceView == null
                    || holder.titleView == null) {
                return;
            }
            // Holders are marked not recyclable, so each bound cell keeps its own MetaServiceView
            // state instead of being reused for another entry.
            holder.setIsRecyclable(false);
            // An empty query is passed when no suggestion has been stored.
            holder.metaServiceView.setForm(mMetaServiceFormManager, indexableObject, mCardPosition,
                    mSuggestion != null ? mSuggestion.queryWord : "", position);
            LinkedHashMap<String, String> reporterManagerMap = getReporteManagerMap(indexableObject,
                    mCardPosition, position, "0");
            // 添加上报信息
            LinkedHashMap<String, String> map10014 = LaunchOptionsHelper.buildReportParams(indexableObject,
                    position, mCardPosition, 3, mSuggestion);

            holder.metaServiceView.setReporteManagerMap(reporterManagerMap);
            holder.metaServiceView.setHianalyReport10014(map10014);
            holder.metaServiceView.setQueryParam(mSuggestion != null ? mSuggestion.queryWord : "");

            // An empty title hides the text with INVISIBLE rather than GONE, so the cell keeps its
            // height.
            String title = indexableObject.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.titleView.setVisibility(VISIBLE);
                if (mSuggestion != null) {
                    setTitleHighlightColor(holder.titleView, title, mSuggestion.queryWord);
                } else {
                    holder.titleView.setText(title);
                }
            } else {
                holder.titleView.setVisibility(INVISIBLE);
            }

            // 曝光上报
            if (!indexableObject.isExposed() && mCardPosition != ERROR_NUM) {
                // The exposed flag is stored on the entry itself, so binding the same entry again
                // does not report it twice. While the card position is -1 the flag stays unset, so
                // a later bind with a valid position can still report.
                if (reporterManagerMap != null && !reporterManagerMap.isEmpty()) {
                    HiViewReportUtil.reportEvent(
                            991710013,
                            reporterManagerMap);
                }
                // The entry is marked exposed even when the report map was empty and nothing was
                // sent.
                indexableObject.setExposed(true);
            }
            // parentView is looked up only in PC mode, so it is null on other devices and no hover
            // listener is set.
            if (PcModeState.pcMode && holder.parentView != null) {
                holder.parentView.setOnHoverListener(new HoverAlphaListener(holder.parentView));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The PC layout is the one expected to contain the parent view that Holder looks up in
            // PC mode.
            int layoutId = LayoutIds.search_meta_service_item;
            if (PcModeState.pcMode) {
                layoutId = LayoutIds.pc_search_meta_service_item;
            }
            View view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
            // Each cell gets an accessibility delegate that holds this adapter, and is made
            // focusable.
            view.setAccessibilityDelegate(new MetaServiceAccessibilityDelegate(this));
            view.setFocusable(true);
            return new Holder(view);
        }

        public class Holder extends RecyclerView.ViewHolder {
            public MetaServiceView metaServiceView;

            public TextView titleView;

            public View parentView;

            /**
             * Any of these lookups can return null if the inflated layout lacks the id;
             * onBindViewHolder skips cells whose view or title is missing.
             */
            public Holder(@NonNull View view) {
                super(view);
                metaServiceView = view.findViewById(ViewIds.meta_service_item_iv);
                titleView = view.findViewById(ViewIds.meta_service_item_tv);
                if (PcModeState.pcMode) {
                    parentView = view.findViewById(ViewIds.meta_service_parent);
                }
            }
        }
    }

    /**
     * 动画过程中更新 RecyclerView 的高度
     */
    public static class RecyclerViewHeightListener implements ValueAnimator.AnimatorUpdateListener {
        public RecyclerView recyclerView;

        public RecyclerViewHeightListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * Only a LinearLayout.LayoutParams height is changed. With any other params type,
         * requestLayout still runs but the height stays the same.
         */
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (recyclerView == null || animation == null) {
                return;
            }
            Object currentObject = animation.getAnimatedValue();
            if (currentObject instanceof Integer) {
                int currentHeight = (int) currentObject;
                SearchLog.info(TAG, "currentHeight:" + currentHeight);
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
                    params.height = currentHeight;
                }
            }
            recyclerView.requestLayout();
        }
    }

    /**
     * Removes the given view from the cell, then builds the menu Bundle. "Open" is offered only
     * when the cell's FA container is visible, the entry is installed, it has a form name and
     * simple mode is off. "Add to desktop" is offered only when isNoCard is false, a form name
     * exists and the entry is not one of the two excluded card types. mSuggestion is read without
     * a check, so setup must have stored one.
     */
    public void showItemMenu(MetaServiceAdapter.Holder holder, View view, IndexableObject indexableObject, int position, boolean isNoCard) {
        holder.metaServiceView.removeView(view);
        Bundle data = new Bundle();
        // The entry object itself is changed here, so its dimen stays "2*2" after the menu closes.
        indexableObject.setDimen("2*2"); //补充尺寸信息
        boolean isShowOpenFa = holder.metaServiceView.getViewMetaServiceFaRl() != null && holder.metaServiceView.getViewMetaServiceFaRl().getVisibility() == VISIBLE;
        boolean isAddToDesktop = !TextUtils.isEmpty(indexableObject.getFormName());
        boolean isSimpleMode = UiUtil.isSimpleMode(getContext());
        SearchLog.info(TAG, "isInstallHap=" + isInstallHap(indexableObject) + ",isSimpleMode=" + isSimpleMode);
        boolean isPopShowOpenFa = isShowOpenFa && isInstallHap(indexableObject) &&
                isAddToDesktop && !isSimpleMode;
        boolean isPopShowAddToDesktop = !isNoCard && isAddToDesktop &&
                !isMelneNixCard(indexableObject) && !isMyCouponCard(indexableObject);
        data.putIntegerArrayList("itemMenu",
                PopUtils.buildMenuTypes(isPopShowAddToDesktop, isPopShowOpenFa));
        data.putSerializable("index_object_data", indexableObject);
        data.putBoolean("servicePa", false);
        data.putString("position", String.valueOf(position));
        data.putString("search_type", String.valueOf(mSuggestion.sourceType));
        FaPopDialog dialog = new FaPopDialog(getContext(), view, holder.metaServiceView, data, position);
        dialog.setQueryWord(mSuggestion.queryWord);
        // The dialog gets PopUtils' layout when one is present, and null otherwise.
        dialog.show(PopUtils.getLayout().isPresent()
                ? PopUtils.getLayout().get() : null);
        // Once the dialog is shown, the menu exposure is reported and the release animation plays
        // on the cell.
        reportMenuInfo(indexableObject, position);
        actionUpAnimation(holder.metaServiceView);
    }

    /**
     * Cancels the pending press animation held by PressAnimationManager, then clears the cell's
     * animation and the secondary-click flag. If no holder is found under the event, the flag
     * stays set until the next onDown overwrites it.
     */
    public void actionCancelAnimation(MotionEvent event) {
        SearchLog.info(TAG, "actionCancelAnimation mIsMouseSecondary = " + mIsMouseSecondary);
        if (!PcModeState.pcMode) {
            return;
        }
        if (event == null) {
            return;
        }
        if (!mIsMouseSecondary) {
            return;
        }
        PressAnimationManager instance = PressAnimationManager.InstanceHolder.INSTANCE;
        if (instance.downAnimation != null && instance.downAnimation.get() != null) {
            instance.downAnimation.get().cancel();
            // The reference is dropped after cancelling so a later call does not cancel the same
            // animator again.
            instance.downAnimation = null;
        }
        MetaServiceAdapter.Holder holder = getTouchViewHolder(event).orElse(null);
        if (holder == null) {
            SearchLog.info(TAG, "actionCancelOrUpAnimation holder is empty");
            return;
        }
        View metaServiceView = holder.metaServiceView;
        if (metaServiceView == null) {
            return;
        }
        metaServiceView.clearAnimation();
        // PC模式点击完之后需要消除动画
        mIsMouseSecondary = false;
    }

    /**
     * Starts the press animation on the cell under the pointer, only in PC mode and only after
     * onDown has marked a secondary click.
     */
    public void actionDownAnimation(MotionEvent event) {
        SearchLog.info(TAG, "actionDownAnimation mIsMouseSecondary = " + mIsMouseSecondary);
        if (!PcModeState.pcMode) {
            return;
        }
        if (event == null) {
            return;
        }
        if (!mIsMouseSecondary) {
            return;
        }
        MetaServiceAdapter.Holder holder = getTouchViewHolder(event).orElse(null);
        if (holder == null) {
            SearchLog.info(TAG, "actionDownAnimation holder is null");
            return;
        }
        MetaServiceView metaServiceView = holder.metaServiceView;
        if (metaServiceView == null) {
            return;
        }
        PressAnimationManager.InstanceHolder.INSTANCE.startDownAnimation(metaServiceView);
    }
}
