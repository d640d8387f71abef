/*
 * Arranges children in rows from left to right (mirrored under RTL), starting a new row whenever
 * the next child would pass the width. Each new row steps down by itemHeight plus verticalSpacing.
 * onMeasure measures every child at exactly itemHeight and caps text widths, and onLayout places
 * the children from those measurements. onLayout then removes each child whose row starts below
 * the third, finding it by tag, so children are expected to carry Integer tags. The sizes come
 * from the two-argument constructor and change in PC mode and with large fonts; PC mode also
 * changes hover handling.
 */
package com.huawei.ohos.melnenix.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.pc.core.DimenRes;
import app.log.SearchLog;
import app.melnenix.util.PcModeState;
import app.melnenix.util.UiUtil;

import java.util.ArrayList;

/**
 * 流式布局，超出三行的子View会被移除
 */
public class FlowLayout extends ViewGroup {

    /**
     * Row height in pixels: the exact height each child is measured at, and the row step in
     * onLayout.
     */
    public int itemHeight;

    public int horizontalSpacing;

    public int verticalSpacing;

    /**
     * Only set in PC mode; subtracted from the measured width when capping texts nested inside
     * child groups.
     */
    public int sidePadding;

    /**
     * Sets none of the sizes, so they all keep their default of zero.
     */
    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        itemHeight = UiUtil.getDimensionPixelSize(context, DimenRes.ui_28_dp);
        horizontalSpacing = UiUtil.getDimensionPixelSize(context, DimenRes.ui_8_dp);
        verticalSpacing = UiUtil.getDimensionPixelSize(context, DimenRes.ui_8_dp);

        // PC mode replaces the defaults with taller rows, no spacing and a side padding.
        if (PcModeState.pcMode) {
            itemHeight = UiUtil.getDimensionPixelSize(context, DimenRes.ui_36_dp);
            horizontalSpacing = UiUtil.getDimensionPixelSize(context, DimenRes.ui_0_dp);
            verticalSpacing = UiUtil.getDimensionPixelSize(context, DimenRes.ui_0_dp);
            sidePadding = UiUtil.getDimensionPixelSize(context, DimenRes.ui_16_dp);
        }

        if (UiUtil.isLargeFont()) {
            // Scales the row height by the font scale over 1.75, truncating: 84 px at scale 2.0
            // gives 84 * 2 / 1.75 = 96 px.
            itemHeight = (int) (itemHeight * (UiUtil.getFontScale()) / 1.75f);
        }
    }

    @Override
    public boolean checkLayoutParams(LayoutParams layoutParams) {
        // LayoutParams here is ViewGroup.LayoutParams, so any non-null params pass and only null
        // is rejected.
        if (layoutParams instanceof LayoutParams) {
            return true;
        }
        return false;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int count = getChildCount();
        int lineHeight = 0;
        int cumulativeWidth = 0;
        int heightOffset = 0;
        int width = right - left;
        // Tags are collected here and removed after the loop, because removing during it would
        // shift the indices that getChildAt walks.
        ArrayList<Integer> removeList = new ArrayList<Integer>();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != View.GONE) {
                int measuredWidth = view.getMeasuredWidth();
                int measuredHeight = view.getMeasuredHeight();
                // Wrapping uses the widths from onMeasure; the step down is always itemHeight plus
                // verticalSpacing, whatever the child's own height.
                if (cumulativeWidth + measuredWidth > width) {
                    cumulativeWidth = 0;
                    heightOffset += (verticalSpacing + itemHeight);
                }
                if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                    // 适配RTL左右颠倒
                    view.layout(width - cumulativeWidth - measuredWidth, heightOffset, width - cumulativeWidth, heightOffset + measuredHeight);
                } else {
                    view.layout(cumulativeWidth, heightOffset, cumulativeWidth + measuredWidth, heightOffset + measuredHeight);
                }
                cumulativeWidth += measuredWidth + horizontalSpacing;
                lineHeight = itemHeight;
                // Rows start at 0, h+s and 2(h+s); the fourth starts at 3(h+s), which passes
                // 2h+2s, so every child from the fourth row on is collected. With h 84 and s 24
                // the limit is 216 and the fourth row sits at 324.
                if (heightOffset > lineHeight * 2 + verticalSpacing + verticalSpacing) {
                    removeList.add((Integer) view.getTag());
                }
            }
        }
        int removeSize = removeList.size();
        for (int pos = 0; pos < removeSize; pos++) {
            // A tag that matches no view is logged and skipped.
            View childHistoryView = findViewWithTag(removeList.get(pos));
            if (childHistoryView == null) {
                SearchLog.error("FlowLayout", "childHistoryView null");
            } else {
                removeView(childHistoryView);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width from the previous measure pass; on the first pass it is 0, so no TextView is
        // capped yet.
        int measuredWidth = getMeasuredWidth();
        // Divisor for the text width: two per row normally, one with large fonts. For 1000 px and
        // 24 px spacing, (1000 - 48) / 2 gives 476 px.
        int view = 2;
        if (UiUtil.isLargeFont()) {
            view = 1;
        }
        int textlMaxWidth = 0;
        if (measuredWidth > 0) {
            textlMaxWidth = (measuredWidth - horizontalSpacing - horizontalSpacing) / view;
        }
        int widthS = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightS = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int tempHeight = 0;
        int height = 0;
        int lineWidth = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            if (textlMaxWidth > 0 && child instanceof TextView) {
                ((TextView) child).setMaxWidth(textlMaxWidth);
            }
            // In PC mode only the first direct TextView of a child group is capped, at
            // (measuredWidth - sidePadding) over the same divisor; a zero previous width makes
            // this negative and it is skipped.
            if (PcModeState.pcMode) {
                view = 2;
                if (UiUtil.isLargeFont()) {
                    view = 1;
                }
                int textLaySideMaxWidth = (measuredWidth - sidePadding) / view;
                if (textLaySideMaxWidth > 0 && child instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) child;
                    int childCount = viewGroup.getChildCount();
                    TextView textView = null;
                    for (int j = 0; j < childCount; j++) {
                        if (viewGroup.getChildAt(j) instanceof TextView) {
                            textView = (TextView) viewGroup.getChildAt(j);
                            break;
                        }
                    }
                    if (textView != null) {
                        textView.setMaxWidth(textLaySideMaxWidth);
                    }
                }
            }
            // Children may be as wide as the padded width but are forced to exactly itemHeight.
            child.measure(MeasureSpec.makeMeasureSpec(widthS, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            int childWidth = child.getMeasuredWidth();
            // The tallest child so far stands for every row's height.
            tempHeight = tempHeight > child.getMeasuredHeight() ? tempHeight : child.getMeasuredHeight();
            // Only finished rows are added here; the last row is added in the switch below.
            if (lineWidth + childWidth > widthS) {
                height += verticalSpacing + tempHeight;
                lineWidth = 0;
            }
            lineWidth += childWidth + horizontalSpacing;
        }
        // Three rows of 84 px with 24 px spacing give 2 * (24 + 84) + 84 = 300 for AT_MOST (capped
        // at the available height) and UNSPECIFIED; EXACTLY takes the available height as is.
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.AT_MOST:
                height += tempHeight;
                height = height < heightS ? height : heightS;
                break;
            case MeasureSpec.EXACTLY:
                height = heightS;
                break;
            case MeasureSpec.UNSPECIFIED:
                height += tempHeight;
                break;
            default:
                break;
        }
        // The height counts every row, including those onLayout later removes, and the width is
        // the padded width in every mode.
        setMeasuredDimension(widthS, height);
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent motionEvent) {
        // In PC mode hover events are neither intercepted here nor consumed by this view.
        if (PcModeState.pcMode) {
            return false;
        }
        return super.onInterceptHoverEvent(motionEvent);
    }

    @Override
    public boolean onHoverEvent(MotionEvent motionEvent) {
        if (PcModeState.pcMode) {
            return false;
        }
        return super.onHoverEvent(motionEvent);
    }
}
