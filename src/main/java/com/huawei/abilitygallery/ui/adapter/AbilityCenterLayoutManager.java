/*
 * Arranges adapter items into a vertical grid of equal-width columns, placing each card at the
 * start column whose covered columns end highest, and scrolls that grid by a tracked offset.
 * Layout begins in onLayoutChildren: initLayoutParam sizes the columns, then fillGrid repeatedly
 * calls layoutChunk, which uses calculateItemRect (helped by fixSpanBottom and
 * calculateNextPosition) to pick a rectangle, measures the view exactly to it and appends its
 * rectangle to a cache. Card rectangles and per-column bottoms are kept in content coordinates
 * inside one shared LayoutState, and the scrolling offset is subtracted only when a view is
 * actually laid out. Adapter callbacks only set flags and a lowest changed position in
 * ChangeState; the next layout pass reads them to choose a full rebuild or a relayout from that
 * position onward. An edit mode flag adds extra card height and a paired-column placement rule on
 * portrait phones.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.ResourceUtil;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.IntStream;

/**
 * ability Center list layout manager
 */
public class AbilityCenterLayoutManager extends RecyclerView.LayoutManager {
    private static final String TAG = "AbilityCenterLayoutManager";

    // 卡片底部对齐的误差容忍值（px）
    private static final int CARD_ERROR_TOLERANCE_VALUE = 5;
    /**
     * fillGrid keeps laying out items until the last child's bottom reaches this many view
     * heights.
     */
    private static final int FIRST_TIME_LOAD_PAGE_NUMBER = 3;
    /**
     * Fraction of one column width used in edit mode as the threshold for treating the paired
     * column bottoms as level.
     */
    private static final float QUICK_EDIT_OFFSET = 1.0f / 3.0f;
    private static final int QUICK_EDIT_MIN_WIDTH_SPAN = 2;
    private static final int QUICK_EDIT_MAX_WIDTH_SPAN = 4;
    /**
     * Extra height in dp added to every fixed-height card in edit mode; it is converted to px
     * before use.
     */
    private static final int QUICK_FORM_HEIGHT_ADAPT = 24;
    private static final int HEADER_TITLE_COUNT = 2;
    private static final int SECOND_SPAN_INDEX = 1;
    /**
     * Default column count for the no-argument constructor.
     */
    private static final int DEFAULT_SPAN_COUNT = 4;
    /**
     * Lower bound for the column count; a card whose widthSpan equals this value also resets the
     * per-column card counts in calculateNextPosition.
     */
    private static final int MIN_SPAN_COUNT = 4;

    /**
     * Holds every piece of layout state shared by the methods below: column sizes, column bottoms,
     * the scrolling offset, pending change flags and the per-item rectangle cache.
     */
    private final LayoutState mLayoutState = new LayoutState();
    private RecyclerView.Adapter mAdapter;
    /**
     * Set through setQuickEditFlag; turns on the extra card height in calculateBottom and the
     * paired-column placement in calculateNextPosition.
     */
    private boolean isFromQuickEditView = false;

    /**
     * 构造函数
     */
    public AbilityCenterLayoutManager() {
        this(DEFAULT_SPAN_COUNT);
    }

    /**
     * 构造函数
     *
     * @param spanCount 列宽
     */
    public AbilityCenterLayoutManager(int spanCount) {
        // Values below MIN_SPAN_COUNT are raised to it, so a spanCount of 2 still gives four
        // columns.
        setSpanCount(spanCount);
    }

    /**
     * 检测LayoutParams是否合法
     *
     * @param params LayoutParams
     * @return true 合法
     */
    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams params) {
        // Returning false for any other type makes RecyclerView convert the params through
        // generateLayoutParams, so every child carries widthSpan and heightSpan.
        return params instanceof LayoutParams;
    }

    /**
     * 垂直滚动范围
     *
     * @param state 参数
     * @return 可见区域高度
     */
    @Override
    public int computeVerticalScrollExtent(@NonNull RecyclerView.State state) {
        // The visible extent is the view height without vertical padding, which is the same value
        // scrollBy uses as the viewport height.
        return mLayoutState.totalHeight;
    }

    /**
     * 垂直滚动偏移
     *
     * @param state 参数
     * @return 滚动偏移
     */
    @Override
    public int computeVerticalScrollOffset(@NonNull RecyclerView.State state) {
        // scrollingOffset is the distance in px from the top of the content to the top of the
        // viewport; it is reported as 0 while nothing is laid out.
        return getChildCount() == 0 || getItemCount() == 0 ? 0 : mLayoutState.scrollingOffset;
    }

    /**
     * 垂直滚动范围
     *
     * @param state 参数
     * @return 布局区域高度
     */
    @Override
    public int computeVerticalScrollRange(@NonNull RecyclerView.State state) {
        // spanBottom is allocated only in resetSpanBottom, so before the first layout pass there
        // is no range.
        if (mLayoutState.spanBottom == null) {
            return 0;
        }
        int bottom = Arrays.stream(mLayoutState.spanBottom).max().orElse(0);
        // The range is the lowest column bottom plus the bottom padding and the extra bottom
        // space; scrollBy clamps downward scrolls against this same sum.
        return bottom + getPaddingBottom() + mLayoutState.bottomSpace;
    }

    /**
     * 获取默认LayoutParams
     *
     * @return LayoutParams
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 获取对应LayoutParams
     *
     * @param context 参数
     * @param attrs   参数
     * @return LayoutParams
     */
    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context context, AttributeSet attrs) {
        return new LayoutParams(context, attrs);
    }

    /**
     * 获取对应LayoutParams
     *
     * @param layoutParams 参数
     * @return LayoutParams
     */
    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new LayoutParams(layoutParams);
    }

    /**
     * await changed function
     *
     * @param oldAdapter old adapter
     * @param newAdapter given adapter
     */
    @Override
    public void onAdapterChanged(@Nullable RecyclerView.Adapter oldAdapter,
        @Nullable RecyclerView.Adapter newAdapter) {
        FaLog.info(TAG, "onAdapterChanged");
        if (mAdapter == null) {
            FaLog.error(TAG, "invalid adapter");
            return;
        }

        removeAllViews();
        mAdapter = newAdapter;
    }

    /**
     * await items added
     *
     * @param recyclerView RecyclerView
     * @param positionStart positionStart
     * @param itemCount item count
     */
    @Override
    public void onItemsAdded(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
        FaLog.info(TAG,
            String.format(Locale.ENGLISH, "onItemsAdded, positionStart=%d, itemCount=%d", positionStart, itemCount));
        // Only a flag is recorded here; the insert forces a full detach and refill in the next
        // onLayoutChildren.
        LayoutState.ChangeState changeState = mLayoutState.changeState;
        if (changeState == null) {
            FaLog.warn(TAG, "changeState is null");
            return;
        }
        changeState.isInsert = true;
    }

    /**
     * await items changed function
     *
     * @param recyclerView RecyclerView
     */
    @Override
    public void onItemsChanged(@NonNull RecyclerView recyclerView) {
        FaLog.info(TAG, "onItemsChanged");
        LayoutState.ChangeState changeState = mLayoutState.changeState;
        if (changeState == null) {
            FaLog.warn(TAG, "changeState is null");
            return;
        }
        // A whole-dataset change is likewise deferred: the next layout pass scraps all views and
        // rebuilds from position 0.
        changeState.isDetachAll = true;
    }

    /**
     * await items moved function
     *
     * @param recyclerView RecyclerView
     * @param from from position
     * @param to to position
     * @param itemCount item count
     */
    @Override
    public void onItemsMoved(@NonNull RecyclerView recyclerView, int from, int to, int itemCount) {
        FaLog.info(TAG, "onItemsMoved, from " + from + " to " + to + " sum: " + itemCount);
        LayoutState.ChangeState changeState = mLayoutState.changeState;
        if (changeState == null) {
            FaLog.warn(TAG, "changeState is null");
            return;
        }
        // A move affects everything from the lower of the two positions, so relayout starts there.
        // Events before a layout pass keep the lowest positionStart, and the layout pass uses it.
        changeState.positionStart = changeState.isChanged
            ? Math.min(changeState.positionStart, Math.min(from, to)) : Math.min(from, to);
        changeState.isChanged = true;
    }

    /**
     * await items removed function
     *
     * @param recyclerView RecyclerView
     * @param positionStart positionStart
     * @param itemCount item count
     */
    @Override
    public void onItemsRemoved(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
        FaLog.info(TAG,
            "onItemsRemoved, positionStart: " + positionStart + " itemCount: " + itemCount);
        LayoutState.ChangeState changeState = mLayoutState.changeState;
        if (changeState == null) {
            FaLog.warn(TAG, "changeState is null");
            return;
        }
        // Keeps the lowest start among all removals, moves and updates since the last layout pass,
        // e.g. a pending start of 6 and a removal at 2 gives 2.
        changeState.positionStart = changeState.isChanged
            ? Math.min(changeState.positionStart, positionStart) : positionStart;
        changeState.isChanged = true;
    }

    /**
     * await items update function
     *
     * @param recyclerView RecyclerView
     * @param positionStart positionStart
     * @param itemCount item count
     */
    @Override
    public void onItemsUpdated(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
        // Both update overloads share one merge routine; the payload plays no part in layout.
        itemUpdatedHelper(positionStart, itemCount);
    }

    /**
     * await items update function
     *
     * @param recyclerView RecyclerView
     * @param positionStart positionStart
     * @param itemCount item count
     * @param payload payload object
     */
    @Override
    public void onItemsUpdated(@NonNull RecyclerView recyclerView, int positionStart, int itemCount,
        @Nullable Object payload) {
        itemUpdatedHelper(positionStart, itemCount);
    }

    /**
     * onLayoutChildren布局
     *
     * @param recycler 视图缓存
     * @param state 缓存状态
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        FaLog.info(TAG, "onLayoutChildren=" + state.getItemCount());

        // With an empty adapter every attached view is scrapped, and the cached state is left as
        // it was for the next non-empty pass.
        if (state.getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            FaLog.warn(TAG, "item count is 0!");
            return;
        }

        // First pass, or a pass after all views were removed: column sizes, bottoms, cache and
        // offset are rebuilt from scratch before filling.
        if (getChildCount() == 0) {
            FaLog.debug(TAG, "getChildCount = 0");
            initLayoutParam();
            fillGrid(recycler, state);
            return;
        }
        // A pending insert or whole-dataset change also rebuilds from scratch, which resets
        // scrollingOffset to 0.
        if (mLayoutState.changeState.isDetachAll
            || mLayoutState.changeState.isInsert) {
            FaLog.info(TAG, "layoutState.changeState.detachAll or isInsert");
            detachAndScrapAttachedViews(recycler);
            initLayoutParam();
            fillGrid(recycler, state);
            // Flags are cleared only after the rebuild so events that arrive during it are not
            // lost before this point.
            mLayoutState.changeState.isDetachAll = false;
            mLayoutState.changeState.isInsert = false;
        } else {
            if (mLayoutState.changeState.isChanged) {
                FaLog.info(TAG, "layoutState.changeState.isChanged");
                // Views and cache entries from the lowest changed position onward are dropped and
                // laid out again; everything above keeps its place.
                reloadAfter(mLayoutState.changeState.positionStart, recycler, state);
                mLayoutState.changeState.isChanged = false;
                // Content may have shrunk after a removal, so the new content bottom is compared
                // with the viewport bottom, offset plus totalHeight.
                int bottom =
                    Arrays.stream(mLayoutState.spanBottom).max().orElse(0) +
                    getPaddingBottom() + mLayoutState.bottomSpace;
                if (bottom < mLayoutState.scrollingOffset + mLayoutState.totalHeight) {
                    // A negative delta scrolls the viewport up by the gap, e.g. bottom 1500,
                    // offset 1000 and totalHeight 800 give scrollBy(-300) and an offset of 700.
                    scrollBy(bottom - (mLayoutState.scrollingOffset + mLayoutState.totalHeight),
                        recycler, state);
                }
                if (mLayoutState.scrollingOffset < 0) {
                    scrollBy(mLayoutState.scrollingOffset, recycler, state);
                }
            } else {
                FaLog.info(TAG, "view change, refresh layout");
                // Layout passes without a pending adapter change, such as a plain relayout
                // request, redo every item with the existing column borders and offset.
                reloadAfter(0, recycler, state);
            }
        }
    }

    /**
     * 配置changeState
     */
    public void resetChangeState() {
        // Cancels only a pending full rebuild; isChanged and positionStart are left for the next
        // layout pass.
        mLayoutState.changeState.isDetachAll = false;
        mLayoutState.changeState.isInsert = false;
    }

    /**
     * can scroll vertically
     *
     * @return true for can scroll vertically
     */
    @Override
    public boolean canScrollVertically() {
        return true;
    }

    /**
     * 响应滑动
     *
     * @param dy 增量
     * @param recycler 视图缓存
     * @param state 缓存状态
     * @return 滑动的距离
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With nothing attached there are no bounds to scroll within, so the scroll is ignored and
        // 0 is reported as consumed.
        if (getChildCount() == 0 || dy == 0) {
            return 0;
        }

        return scrollBy(dy, recycler, state);
    }

    /**
     * 获得滑动偏移
     *
     * @return 滑动偏移
     */
    public int getScrollOffset() {
        // Same value as computeVerticalScrollOffset, exposed for callers outside RecyclerView.
        return (getChildCount() == 0 || getItemCount() == 0) ? 0 : mLayoutState.scrollingOffset;
    }

    /**
     * 获得可见区域高度
     *
     * @return 可见区域高度
     */
    public int getRecyclerViewHeight() {
        return mLayoutState.totalHeight;
    }

    /**
     * Negative values are clamped to 0; this space is added below the lowest column in the scroll
     * range and the downward scroll limit.
     */
    public void setBottomSpace(int bottomSpace) {
        mLayoutState.bottomSpace = Math.max(0, bottomSpace);
    }

    /**
     * Negative values are clamped to 0; resetSpanBottom starts every column at this space plus the
     * top padding, so the first cards sit below it.
     */
    public void setTopSpace(int topSpace) {
        mLayoutState.topSpace = Math.max(0, topSpace);
    }

    /**
     * Negative values are clamped to 0; updateBottomInfo reapplies cached item bottoms starting at
     * this index.
     */
    public void setHandleOffset(int height) {
        mLayoutState.handleOffset = Math.max(0, height);
    }

    /**
     * 判定来源是否为编辑态
     *
     * @param flag 入口
     */
    public void setQuickEditFlag(boolean flag) {
        isFromQuickEditView = flag;
    }

    /**
     * 获取每个卡片的底部位置
     *
     * @return 位置数组
     */
    public CopyOnWriteArrayList<Integer> getItemBottomPosition() {
        // Bottoms are content coordinates, listed in the order items were laid out, and the list
        // is a new snapshot on each call.
        CopyOnWriteArrayList<Integer> list = new CopyOnWriteArrayList<>();
        for (ItemParams itemParams : mLayoutState.itemParamsCache) {
            list.add(itemParams.rect.bottom);
        }
        return list;
    }

    /**
     * 获取每个卡片的顶部位置
     *
     * @return 位置数组
     */
    public CopyOnWriteArrayList<Integer> getItemTopPosition() {
        // Tops follow the same content coordinates and order as getItemBottomPosition.
        CopyOnWriteArrayList<Integer> list = new CopyOnWriteArrayList<>();
        for (ItemParams itemParams : mLayoutState.itemParamsCache) {
            list.add(itemParams.rect.top);
        }
        return list;
    }

    private int calculateBottom(View view, LayoutParams layoutParams) {
        int height;
        // Only logs; the height calculation below is the same for any item count.
        if (getItemCount() <= 1) {
            FaLog.info(TAG, "added is null, show empty");
        }
        // A heightSpan of -1 lets the card keep its own measured height; any other value must
        // index spanWidthBorders, so it has to lie between 0 and spanCount.
        if (layoutParams.heightSpan == -1) {
            measureChildWithMargins(view, 0, 0);
            height = view.getMeasuredHeight();
        } else {
            // The height equals the width the card would have over heightSpan columns, e.g.
            // borders 0, 251, 502 with heightSpan 2 and margins of 8 and 8 give 502 - 0 - 16 =
            // 486.
            height = mLayoutState.spanWidthBorders[layoutParams.heightSpan]
                - mLayoutState.spanWidthBorders[0]
                - layoutParams.rightMargin - layoutParams.leftMargin;
            // Edit mode adds QUICK_FORM_HEIGHT_ADAPT converted to px to every fixed-height card;
            // calculateNextPosition subtracts the same amount per card when comparing columns.
            if (isFromQuickEditView) {
                float heightF = ResourceUtil.dpToPx(EnvironmentUtil.getPackageContext(),
                    QUICK_FORM_HEIGHT_ADAPT);
                height += (int) heightF;
            }
        }
        return height;
    }

    private Rect calculateItemRect(View view, LayoutParams layoutParams) {
        FaLog.debug(TAG, "calculateItemRect");
        // 可选的起始列数
        int indexSum = mLayoutState.spanCount - layoutParams.widthSpan + 1;

        // Column bottoms within the tolerance are snapped level first, so a few px of difference
        // do not push a card into an unexpected column.
        fixSpanBottom();
        // Candidate start columns run from 0 to spanCount - widthSpan, e.g. four columns and a
        // card two wide give starts 0, 1 and 2.
        IntStream indexStreams = IntStream.range(0, indexSum);
        Rect rect;
        try {
            // 计算阿拉伯场景正方向
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                // For right-to-left layouts the candidates are visited from the right, so ties are
                // settled in favour of the rightmost column.
                indexStreams = indexStreams.map(index -> indexSum - 1 - index);
            }
            SpanRange spanRange = new SpanRange();
            // Default start when no candidate improves on the initial bottom: column 0 for
            // left-to-right, the rightmost slot that fits for right-to-left.
            spanRange.startSpan = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? mLayoutState.spanCount - layoutParams.widthSpan : 0;
            // Starting minBottom at the lowest column bottom means a candidate wins only if its
            // covered columns end strictly higher than that.
            spanRange.minBottom = Arrays.stream(mLayoutState.spanBottom).max().orElse(0);
            calculateNextPosition(indexStreams, spanRange, layoutParams);

            rect = new Rect();
            // 计算item左边界
            rect.left = getPaddingLeft() + mLayoutState.spanWidthBorders[spanRange.startSpan]
                + layoutParams.leftMargin;
            // 计算item右边界
            rect.right = getPaddingLeft() + mLayoutState.spanWidthBorders[spanRange.startSpan + layoutParams.widthSpan]
                - layoutParams.rightMargin;

            // 计算item上边界
            rect.top = layoutParams.topMargin + spanRange.minBottom;
            //计算卡片高度
            int height = calculateBottom(view, layoutParams);
            // 计算item底边界
            rect.bottom = rect.top + height;

            // 更新占位高度
            for (int i = spanRange.startSpan; i < spanRange.startSpan + layoutParams.widthSpan; i++) {
                // Every column the card covers now ends at the card bottom, so a later card in any
                // of them is stacked below it.
                mLayoutState.spanBottom[i] = rect.bottom;
            }

            FaLog.debug(TAG, "calculateItemRect " + rect.toString());
            FaLog.debug(TAG, "calculateItemRect spanBottom:" + Arrays.toString(mLayoutState.spanBottom));
            FaLog.debug(TAG, "calculateItemRect spanCalculateBottom:" + Arrays.toString(mLayoutState.spanCalculateBottom));

            // The cache gets exactly one entry per laid-out item, in layout order, so cache index
            // i matches child index i and adapter position i.
            LayoutState.addItemParams(mLayoutState, new ItemParams(rect, layoutParams.widthSpan, spanRange.startSpan));
        } finally {
            // The IntStream is closed in finally so it is released even if the search or measuring
            // throws.
            indexStreams.close();
        }
        return rect;
    }

    private void calculateNextPosition(IntStream indexStream, SpanRange spanRange, LayoutParams layoutParams) {
        // slimBottom stays all zeros outside edit mode, so it plays no part in the normal
        // placement branch below.
        int[] slimBottom = new int[mLayoutState.spanCount];
        if (isFromQuickEditView && PhoneScreenUiUtil.isCellPhonePortrait() && !DeviceManagerUtil.isTahitiExpand()) {
            for (int i = 0; i < mLayoutState.spanCount; i++) {
                if (i % 2 != 0) {
                    slimBottom[i] = slimBottom[i - 1];
                } else {
                    // Each even column's bottom is reduced by its card count times the extra edit
                    // height, e.g. bottom 500, two cards and 60 px give 380; the odd column to its
                    // right copies that value.
                    slimBottom[i] = mLayoutState.spanBottom[i] - mLayoutState.spanCalculateBottom[i]
                    * (int)ResourceUtil.dpToPx(EnvironmentUtil.getPackageContext(), QUICK_FORM_HEIGHT_ADAPT);
                }
            }
        }
        int maxSlimBottom = Arrays.stream(slimBottom).max().orElse(0);
        FaLog.debug(TAG, "calculateItemRect slimBottom:" + Arrays.toString(slimBottom));
        // Candidates are visited in stream order and each one may overwrite startSpan and
        // minBottom, so the choice depends on that order.
        indexStream.forEach(i -> {
            int maxBottom = Arrays
                .stream(Arrays.copyOfRange(mLayoutState.spanBottom, i, i + layoutParams.widthSpan))
                .max().orElse(0);
            int slimBottomTemp = Arrays
                .stream(Arrays.copyOfRange(slimBottom, i, i + layoutParams.widthSpan))
                .max().orElse(0);
            // 只有编辑态
            if (isFromQuickEditView && PhoneScreenUiUtil.isCellPhonePortrait() && !DeviceManagerUtil.isTahitiExpand()) {
                // 判定快速入口和表单卡片得位置，快速入口底部得位置和表单底部间的阈值
                if (maxSlimBottom - slimBottomTemp < mLayoutState.sizePerSpan * QUICK_EDIT_OFFSET) {
                    // In edit mode, when the candidate's adjusted bottom is within a third of a
                    // column width of the lowest adjusted bottom, the card goes to column 0, and
                    // minBottom is taken from the candidate at column 0.
                    spanRange.startSpan = 0;
                    if (i == 0) {
                        spanRange.minBottom = maxBottom;
                    }
                } else {
                    // 表单和快速入口得位置策略
                    if (slimBottomTemp < maxSlimBottom) {
                        // Otherwise a candidate whose adjusted bottom is above the lowest one
                        // takes the card, with its real bottom as the card top.
                        spanRange.minBottom = maxBottom;
                        spanRange.startSpan = i;
                        if (i == 0) {
                            spanRange.minBottom = maxBottom;
                        }
                    }
                }
            } else {
                // Normal placement keeps the first candidate with the highest covered bottom, e.g.
                // bottoms 300, 100, 100, 200 and width 2 give start 1 at 100.
                if (maxBottom < spanRange.minBottom) {
                    spanRange.minBottom = maxBottom;
                    spanRange.startSpan = i;
                }
            }
        });
        FaLog.debug(TAG, "calculateItemRect spanWidthBorders" + layoutParams.widthSpan);
        // 宽4
        if (MIN_SPAN_COUNT == layoutParams.widthSpan) {
            // A card as wide as MIN_SPAN_COUNT clears the per-column counts, so the edit mode
            // height correction restarts below it.
            Arrays.fill(mLayoutState.spanCalculateBottom, 0);
        } else {
            // Otherwise each column the card covers counts one more card, which feeds the
            // slimBottom correction for later cards.
            for (int i = 0; i < layoutParams.widthSpan; i++) {
                if (i < mLayoutState.spanCount) {
                    mLayoutState.spanCalculateBottom[spanRange.startSpan + i]++;
                } else {
                    break;
                }
            }
        }
    }

    private void calculateSpanWidthBorders() {
        // The array is reallocated when missing, sized for another column count or built for
        // another width; its last entry must equal totalWidthSpace.
        if (mLayoutState.spanWidthBorders == null ||
            mLayoutState.spanWidthBorders.length != mLayoutState.spanCount + 1 ||
            mLayoutState.spanWidthBorders[mLayoutState.spanWidthBorders.length - 1]
                != mLayoutState.totalWidthSpace) {
            mLayoutState.spanWidthBorders = new int[mLayoutState.spanCount + 1];
        }
        mLayoutState.spanWidthBorders[0] = 0;
        // The remainder px of the integer division are spread over the columns one px at a time so
        // the borders end exactly at totalWidthSpace.
        int extraSpaces = mLayoutState.totalWidthSpace % mLayoutState.spanCount;
        int border = 0;
        // For 1003 px over four columns, sizePerSpan is 250 and the remainder 3, giving sizes 251,
        // 251, 250, 251 and borders 0, 251, 502, 752, 1003.
        for (int i = 1, extraOffset = 0; i <= mLayoutState.spanCount; i++) {
            int size = mLayoutState.sizePerSpan;
            extraOffset += extraSpaces;
            if (extraOffset > 0 && (mLayoutState.spanCount - extraOffset) < extraSpaces) {
                ++size;
                // Decrease the offset back to case.
                extraOffset -= mLayoutState.spanCount;
            }
            border += size;
            mLayoutState.spanWidthBorders[i] = border;
        }
    }

    private void fillGrid(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // currentPosition must be a valid adapter position to start from; a negative value stops
        // the fill.
        if (mLayoutState.currentPosition < 0) {
            FaLog.error(TAG, "currentPosition invalid");
            return;
        }
        // Height is the full view height including padding, so the fill target is three times
        // that.
        int height = getHeight();
        int bottom = getChildClosestToEndDecoratedEnd();
        // Card counts per column restart on each fill pass, including the fills triggered by
        // scrolling.
        Arrays.fill(mLayoutState.spanCalculateBottom, 0);
        // The last child's bottom is in screen coordinates, so scrolling down lowers it and lets
        // later items be added; with no children it reads 0.
        while (bottom < FIRST_TIME_LOAD_PAGE_NUMBER * height &&
            mLayoutState.currentPosition < getItemCount()) {
            layoutChunk(recycler, state);
            FaLog.debug(TAG, "layoutState:" + mLayoutState.currentPosition + " : " + mLayoutState);
            bottom = getChildClosestToEndDecoratedEnd();
        }
    }

    private void fixSpanBottom() {
        FaLog.debug(TAG, "fixSpanBottom before:" + Arrays.toString(mLayoutState.spanBottom));
        // Each column is compared with every column to its right and near-equal bottoms are copied
        // from the left one, e.g. 100, 103, 200, 202 become 100, 100, 200, 200.
        for (int i = 0; i < mLayoutState.spanBottom.length - 1; i++) {
            int minPosition = i + 1;
            for (int j = i + 1; j < mLayoutState.spanBottom.length; j++) {
                if (Math.abs(mLayoutState.spanBottom[i] - mLayoutState.spanBottom[j]) < CARD_ERROR_TOLERANCE_VALUE) {
                    mLayoutState.spanBottom[j] = mLayoutState.spanBottom[i];
                    continue;
                }
                if (minPosition == i + 1) {
                    minPosition = j;
                }
            }
            // The outer loop resumes at the first column that did not snap to column i, skipping
            // the columns that did.
            i = minPosition - 1;
        }
        FaLog.debug(TAG, "fixSpanBottom after :" + Arrays.toString(mLayoutState.spanBottom));
    }

    // 获取最后一个子视图的底部位置
    private int getChildClosestToEndDecoratedEnd() {
        // Children are added in adapter order, so the last child is the most recently laid-out
        // item.
        View view = getChildAt(getChildCount() - 1);
        if (view == null) {
            FaLog.error(TAG, "getChildClosestToEndDecoratedEnd view is null");
            return 0;
        }
        return getDecoratedBottom(view);
    }

    private void initLayoutParam() {
        // 计算总有效width（宽度减left和right的padding）
        mLayoutState.totalWidthSpace = getWidth() - getPaddingLeft() - getPaddingRight();
        // 计算总有效高度（高度减bottom和top的padding）
        mLayoutState.totalHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        //等分网格
        mLayoutState.sizePerSpan = mLayoutState.totalWidthSpace / mLayoutState.spanCount;
        // 起始绘制位置
        mLayoutState.currentPosition = 0;
        // A fresh cache is created because every item is laid out again from position 0.
        mLayoutState.itemParamsCache = new CopyOnWriteArrayList<>();
        // Reallocated here so calculateSpanWidthBorders always sees an array sized for the current
        // spanCount.
        mLayoutState.spanWidthBorders = new int[mLayoutState.spanCount + 1];
        // 更新网格中每个边界位置
        calculateSpanWidthBorders();
        // 重置
        resetSpanBottom();
        // 滑动区域起始距离
        mLayoutState.scrollingOffset = 0;
        FaLog.debug(TAG, "layoutState:" + mLayoutState);
    }

    private void itemUpdatedHelper(int positionStart, int itemCount) {
        FaLog.info(TAG,
            String.format(Locale.ENGLISH, "onItemsUpdated, positionStart=%d, itemCount=%d", positionStart, itemCount));
        LayoutState.ChangeState changeState = mLayoutState.changeState;
        if (changeState == null) {
            FaLog.warn(TAG, "changeState is null");
            return;
        }
        // Updates are recorded like removals: only the lowest pending start position is kept until
        // the next layout pass.
        changeState.positionStart = changeState.isChanged
            ? Math.min(changeState.positionStart, positionStart) : positionStart;
        changeState.isChanged = true;
    }

    /**
     * 垂直布局
     *
     * @param recycler 视图缓存
     * @param state 缓存状态
     */
    private void layoutChunk(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Views are requested strictly in adapter order, starting from currentPosition.
        View view = recycler.getViewForPosition(mLayoutState.currentPosition);
        ViewGroup.LayoutParams viewParams = view.getLayoutParams();
        // A view without this manager's params gets an empty cache entry and is not added, so the
        // next view is still taken from the following position.
        if (!(viewParams instanceof LayoutParams)) {
            FaLog.warn(TAG, "LayoutParams must instanceof LayoutParams");
            LayoutState.addItemParams(mLayoutState, new ItemParams());
            ++mLayoutState.currentPosition;
            return;
        }

        LayoutParams layoutParams = (LayoutParams) viewParams;
        FaLog.debug(TAG, "layoutParams.getHeightSpan:" + layoutParams.heightSpan);
        FaLog.debug(TAG, "layoutParams.getWidthSpan:" + layoutParams.widthSpan);
        // widthSpan must fit within spanCount, otherwise the candidate range in calculateItemRect
        // would be empty or run past the column arrays.
        if (layoutParams.widthSpan > mLayoutState.spanCount || layoutParams.widthSpan < 0) {
            FaLog.warn(TAG, "Invalid width span: " + layoutParams.widthSpan + ", will skip it");

            LayoutState.addItemParams(mLayoutState, new ItemParams());
            ++mLayoutState.currentPosition;
            return;
        }

        // Lets the item decorations compute their insets for this child before it is placed; the
        // returned Rect is not used here.
        calculateItemDecorationsForChild(view, new Rect());
        // The view is attached before its rectangle is computed because measuring a card of
        // heightSpan -1 needs it attached.
        addView(view);
        // 获取每个卡片位置和高度和宽度分布
        FaLog.info(TAG, "view height: " + view.getHeight());
        Rect gridRect = calculateItemRect(view, layoutParams);
        // 计算item实际高度
        int itemWidth = Math.max(gridRect.right - gridRect.left, 0);
        int itemHeight = Math.max(gridRect.bottom - gridRect.top, 0);
        // Measuring with EXACTLY forces the view to the grid cell size regardless of its own
        // wrap_content params.
        view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
        FaLog.debug(TAG, "width:" + itemWidth + " height:" + itemHeight);
        FaLog.debug(TAG,
            "getMeasuredWidth:" + view.getMeasuredWidth() + " getMeasuredHeight:" + view.getMeasuredHeight());
        // The cached rectangle stays in content coordinates; subtracting scrollingOffset places
        // the view on screen.
        layoutDecorated(view, gridRect.left, gridRect.top - mLayoutState.scrollingOffset,
            gridRect.right, gridRect.bottom - mLayoutState.scrollingOffset);
        // Advances to the next adapter position even though the view was placed; fillGrid's loop
        // ends on this value.
        ++mLayoutState.currentPosition;
    }

    private void reloadAfter(int positionStart, RecyclerView.Recycler recycler, RecyclerView.State state) {
        FaLog.error(TAG, "reloadAfter, positionStart is " + positionStart);
        // Child index and cache index must match one to one, since views and entries are removed
        // by the same index below.
        if (getChildCount() != mLayoutState.itemParamsCache.size()) {
            FaLog.error(TAG, "childCount is not equal to cache size!");
            return;
        }
        // Walks from the last child down to positionStart, so removing a child or cache entry
        // never shifts an index still to be visited.
        for (int i = getChildCount(); --i >= positionStart;) {
            FaLog.debug(TAG, "i:" + i);
            if (i < 0 || i >= getChildCount()) {
                FaLog.error(TAG, "position invalid");
                continue;
            }

            // Scrapped views can be reused when fillGrid asks the recycler for the same positions
            // again.
            detachAndScrapViewAt(i, recycler);
            if (mLayoutState.itemParamsCache == null || mLayoutState.itemParamsCache.size() <= i) {
                FaLog.error(TAG, "itemParamsCache size error");
                continue;
            }
            mLayoutState.itemParamsCache.remove(i);
        }

        // Column bottoms must be rebuilt from the retained items before new ones are placed under
        // them.
        if (!updateBottomInfo(recycler)) {
            FaLog.error(TAG, "updateBottomInfo fail!");
            return;
        }
        // Layout resumes at the first removed position, so the reloaded items are appended after
        // the kept ones in both the child list and the cache.
        mLayoutState.currentPosition = positionStart;
        fillGrid(recycler, state);
    }

    private void resetSpanBottom() {
        mLayoutState.spanBottom = new int[mLayoutState.spanCount];
        mLayoutState.spanCalculateBottom = new int[mLayoutState.spanCount];
        // Every column starts at the top space plus top padding, which is where the first row of
        // cards begins.
        Arrays.fill(mLayoutState.spanBottom, mLayoutState.topSpace + getPaddingTop());
        Arrays.fill(mLayoutState.spanCalculateBottom, 0);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        FaLog.debug(TAG, "scrollBy dy:" + delta);
        // delta keeps the sign of the scroll; the rest works on its magnitude and re-applies
        // direction at the end.
        int direction = delta > 0 ? 1 : -1;
        delta = Math.abs(delta);
        if (direction == -1) {
            int top = 0;
            // Upward scrolls stop at the top, e.g. offset 30 with dy -50 gives delta 30 and a new
            // offset of 0.
            delta = mLayoutState.scrollingOffset - delta > top ? delta : mLayoutState.scrollingOffset;
        } else {
            int thisTotalHeight = mLayoutState.scrollingOffset + mLayoutState.totalHeight;
            int maxBottom = getPaddingBottom() +
                Arrays.stream(mLayoutState.spanBottom).max().orElse(0) +
                mLayoutState.bottomSpace;
             // Downward scrolls stop at the content bottom, e.g. offset 1000, totalHeight 800,
             // content bottom 2000 and dy 300 give delta 200.
             delta = thisTotalHeight + delta > maxBottom ? maxBottom - thisTotalHeight : delta;
        }
        // Nothing to scroll when already at the limit, and 0 tells RecyclerView no distance was
        // consumed.
        if (delta <= 0) {
            return 0;
        }

        mLayoutState.scrollingOffset = mLayoutState.scrollingOffset + direction * delta;
        FaLog.debug(TAG, "scrollingOffset:" + mLayoutState.scrollingOffset);
        // Attached views move opposite to the offset change so they stay aligned with their cached
        // content rectangles.
        offsetChildrenVertical(-direction * delta);
        // Fills below the moved views so new items appear once the last child rises above three
        // view heights.
        fillGrid(recycler, state);
        // The signed distance returned is what RecyclerView treats as consumed.
        return direction * delta;
    }

    private boolean updateBottomInfo(RecyclerView.Recycler recycler) {
        // All columns return to the top edge before the kept items are reapplied.
        resetSpanBottom();
        FaLog.info(TAG, "getChildCount:" + getChildCount());
        if (getChildCount() != mLayoutState.itemParamsCache.size()) {
            FaLog.error(TAG, "childCount is not equal to cache size");
            return false;
        }

        // The first cached item is applied on its own, so it sets its columns even when
        // handleOffset skips index 0; with an empty cache the placeholder has widthSpan 0 and
        // changes nothing.
        ItemParams itemParams = LayoutState.getItemParams(mLayoutState, 0);
        for (int i = 0; i < itemParams.widthSpan; i++) {
            mLayoutState.spanBottom[i] = itemParams.rect.bottom;
        }

        // Items are reapplied in layout order, so each column ends at the bottom of the last kept
        // item covering it.
        for (int i = mLayoutState.handleOffset; i < getChildCount(); i++) {
            FaLog.debug(TAG, "updateBottomInfo:" + i);
            itemParams = LayoutState.getItemParams(mLayoutState, i);
            int bottom = itemParams.rect.bottom;
            int widthSpan = itemParams.widthSpan;
            int startSpan = itemParams.index;
            for (int j = startSpan; j < startSpan + widthSpan; j++) {
                mLayoutState.spanBottom[j] = bottom;
            }
        }
        FaLog.info(TAG, "updateBottomInfo spanBottom:" + Arrays.toString(mLayoutState.spanBottom));
        return true;
    }

    public final void setSpanCount(int spanCount) {
        // Arrays sized by spanCount are rebuilt only in initLayoutParam and resetSpanBottom, so a
        // new count takes effect from the next full rebuild.
        if (spanCount < MIN_SPAN_COUNT) {
            FaLog.error(TAG,
                String.format(Locale.ENGLISH, "Span count should be at least %d. Provided %d", MIN_SPAN_COUNT,
                    spanCount));
            spanCount = MIN_SPAN_COUNT;
        }
        mLayoutState.spanCount = spanCount;
        FaLog.debug(TAG, "spanCount:" + spanCount);
    }

    /**
     * Scratch result of the column search: the chosen start column and the content y where the
     * card's top margin begins.
     */
    public static class SpanRange {
        public int startSpan = 0;
        public int minBottom =0;
    }

    /**
     * Cached placement of one item: its content-coordinate rectangle, the columns it covers and
     * its start column in index.
     */
    public static class ItemParams {
        public Rect rect;
        public int widthSpan;
        public int index;

        public ItemParams() {
            rect = new Rect();
        }

        public ItemParams(@NonNull Rect rect, int widthSpan, int index) {
            this.rect = rect;
            this.widthSpan = widthSpan;
            this.index = index;
        }

        @Override
        public String toString() {
            return "ItemParams{"
                + "rect=" + rect
                + ", widthSpan=" + widthSpan
                + ", index=" + index
                + '}';
        }
    }

    /**
     * 参数类
     */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        /**
         * Number of columns the card covers; values above spanCount or below 0 are skipped by
         * layoutChunk.
         */
        public int widthSpan;
        /**
         * -1 keeps the view's own measured height; other values size the card from the width of
         * that many columns.
         */
        public int heightSpan;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams layoutParams) {
            super(layoutParams);
        }
    }

    /**
     * 参数
     */
    public static class LayoutState {
        public int totalWidthSpace;
        public int sizePerSpan;
        public int spanCount;
        /**
         * First cache index whose bottom updateBottomInfo reapplies when rebuilding column
         * bottoms.
         */
        public int handleOffset;
        public int topSpace;
        public int bottomSpace;
        /**
         * Next adapter position for layoutChunk; fillGrid stops once it reaches the item count.
         */
        public int currentPosition;
        /**
         * View height without vertical padding, used as the viewport height in scrolling and
         * scroll bar math.
         */
        public int totalHeight;
        /**
         * Content y of the lowest card edge in each column; a new card is placed at the top of the
         * highest candidate.
         */
        public int[] spanBottom;
        /**
         * Per column, the number of cards placed since the last card as wide as MIN_SPAN_COUNT,
         * used by the edit mode height correction.
         */
        public int[] spanCalculateBottom;
        /**
         * Distance in px between the content top and the viewport top, kept between 0 and the
         * content bottom minus the viewport height by scrollBy.
         */
        public int scrollingOffset;
        public ChangeState changeState = new ChangeState();
        /**
         * spanCount + 1 x positions, relative to the left padding, where columns begin and end.
         */
        public int[] spanWidthBorders;
        /**
         * One entry per laid-out item in adapter order, including empty placeholders for skipped
         * items.
         */
        public CopyOnWriteArrayList<ItemParams> itemParamsCache = new CopyOnWriteArrayList<>();

        /**
         * Out-of-range lookups return an empty placeholder with widthSpan 0 instead of throwing,
         * so callers simply update no columns.
         */
        public static ItemParams getItemParams(LayoutState layoutState, int position) {
            ItemParams params;
            if (layoutState.itemParamsCache == null || layoutState.itemParamsCache.size() <= position) {
                FaLog.error(TAG, "itemParamsCache size error");
                params = new ItemParams();
            } else {
                params = layoutState.itemParamsCache.get(position);
            }
            return params;
        }

        /**
         * Returns false without adding when the cache is missing, otherwise the result of the list
         * add.
         */
        public static boolean addItemParams(LayoutState layoutState, ItemParams itemParams) {
            if (layoutState.itemParamsCache == null) {
                FaLog.error(TAG, "itemParamsCache is null");
                return false;
            }
            return layoutState.itemParamsCache.add(itemParams);
        }

        @Override
        public String toString() {
            return "LayoutState{" + "totalWidthSpace=" + totalWidthSpace + ", sizePerSpan=" + sizePerSpan
                + ", spanCount=" + spanCount + ", handleOffset=" + handleOffset + ", currentPosition="
                + currentPosition + ", spanBottom=" + Arrays.toString(spanBottom) + ", spanWidthBorders="
                + Arrays.toString(spanWidthBorders) + ", totalHeight=" + totalHeight + ", scrollingOffset="
                + scrollingOffset + ", changeState=" + changeState + ", itemParamsCache=" + itemParamsCache + '}';
        }

        /**
         * Adapter events recorded between layout passes; onLayoutChildren reads and clears them.
         */
        public static class ChangeState {
            public boolean isChanged;
            public boolean isInsert;
            public boolean isDetachAll;
            /**
             * Lowest affected position among pending removals, moves and updates; read only while
             * isChanged is set.
             */
            public int positionStart;

            @Override
            public String toString() {
                return "ChangeState{"
                    + "isChanged=" + isChanged
                    + ", isInsert=" + isInsert
                    + ", isDetachAll=" + isDetachAll
                    + ", positionStart=" + positionStart
                    + '}';
            }
        }
    }
}
