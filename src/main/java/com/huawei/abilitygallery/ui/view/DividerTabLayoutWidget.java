/*
 * A horizontally scrolling strip of text tabs tied to an HwViewPager. setViewPager stores the
 * pager and a copy of the titles, registers the strip as the pager's page-change listener and
 * inflates one tab per title. Page scrolling drives scrollToCurrentTab to keep the current tab in
 * view, and onPageSelected recolours the titles. Tab clicks flow the other way, moving the pager
 * and notifying the TabSelectListener. onDraw paints vertical dividers between tabs, and the
 * selected index survives state saving through a Bundle.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ui.tab.TabSelectListener;
import ability.resource.ColorIds;
import ability.resource.DimenRes;
import ability.resource.LayoutResources;
import ability.resource.StyleableRes;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DividerTabLayout
 */
public class DividerTabLayoutWidget extends HorizontalScrollView implements HwViewPager.OnPageChangeListener {
    private static final int RATIO_DEFAULT = 2;
    private static final int CURRENT_POSITION_DEFAULT = -1;

    private static final float RATIO_SP_DEFAULT = 0.5f;

    private static final String TAG = "DividerTabLayout";

    /**
     * Page index from the latest onPageScrolled or state restore, used for centring and for
     * choosing the selected text colour.
     */
    private int mCurrentTab;

    /**
     * Fraction of the way from mCurrentTab toward the next page, as reported by onPageScrolled;
     * multiplied by the tab width to get a pixel offset.
     */
    private float mCurrentPositionOffset;

    /**
     * Fixed tab width in pixels; any value above 0 overrides both the equal-space and wrap-content
     * layouts and zeroes the default padding.
     */
    private float mTabWidth;

    private int mTabCount;

    /**
     * Title
     */
    private ArrayList<String> mTitles;

    private com.huawei.uikit.phone.hwviewpager.widget.HwViewPager mViewPager;

    private Context mContext;

    /**
     * tabs container
     */
    private LinearLayout mTabsContainer;

    private Rect mTabRect = new Rect();

    /**
     * A flag for the tab width.
     */
    private boolean mTabSpaceEqual;

    /**
     * The text color of the selected tab.
     */
    private int mTextSelectColor;

    /**
     * The text color of the unselected tab.
     */
    private int mTextUnselectColor;

    private float mTextsize;

    private TabSelectListener mListener;

    /* divider line */
    private Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mDividerColor;

    private float mDividerWidth;

    private float mDividerHeight;

    private float mTabPadding;

    /* know the correct scroll value */
    private int mLastScrollX;

    public DividerTabLayoutWidget(Context context) {
        this(context, null, 0);
    }

    public DividerTabLayoutWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerTabLayoutWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport stretches the tab container to at least the visible width, which lets
        // weighted equal-space tabs spread across it.
        setFillViewport(true);
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        // mContext must be set before obtainAttributes runs, because that method resolves colours
        // and dimensions through mContext.
        this.mContext = context;
        this.mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer);
        obtainAttributes(context, attrs);
    }

    /**
     * notify Data set changed
     */
    private void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        if (CollectionUtil.isEmpty(mTitles)) {
            // With no titles the count comes from the pager adapter, but the loop below still
            // reads a title for each index.
            mTabCount = mViewPager.getAdapter().getCount();
        } else {
            mTabCount = mTitles.size();
        }
        for (int i = 0; i < mTabCount; i++) {
            View tabView = View.inflate(mContext, LayoutResources.sub_tab_item_layout, null);
            String title = mTitles.get(i);
            addTab(i, title, tabView);
        }
        updateTabStyles();
    }

    /**
     * Obtain Attributes
     */
    private void obtainAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.DividerTabLayout);
        mDividerColor = ta.getColor(StyleableRes.DividerTabLayout_tl_divider_color,
                mContext.getColor(ColorIds.id_public_split_line_color));
        mDividerWidth = ta.getDimension(StyleableRes.DividerTabLayout_tl_divider_width, 0f);
        mDividerHeight = ta.getDimension(StyleableRes.DividerTabLayout_tl_divider_height, 0f);
        int tabTextSize = mContext.getResources().getDimensionPixelSize(DimenRes.ui_sp_14);
        mTextsize = ta.getDimension(StyleableRes.DividerTabLayout_tl_textSize,
                tabTextSize);
        mTextSelectColor = ResourceUtil.getSystemResourceColor(context, android.R.attr.textColorPrimary);
        mTextUnselectColor = ResourceUtil.getSystemResourceColor(context, android.R.attr.textColorSecondary);
        mTabSpaceEqual = ta.getBoolean(StyleableRes.DividerTabLayout_tl_tab_space_equal, false);
        mTabWidth = ta.getDimension(StyleableRes.DividerTabLayout_tl_tab_width, 0f);
        // Default padding is 0 when a fixed tab width is set; otherwise it is the ui_20_dp pixel
        // size passed again through ResourceUtil.dpToPx.
        mTabPadding = ta.getDimension(StyleableRes.DividerTabLayout_tl_tab_padding,
                mTabWidth > 0 ? 0f : ResourceUtil.dpToPx(mContext,
                        mContext.getResources().getDimensionPixelSize(DimenRes.ui_20_dp)));
        ta.recycle();
    }

    /**
     * scroll to center
     */
    private void scrollToCurrentTab() {
        // Guards getChildAt below, which would return null with no tabs.
        if (mTabCount <= 0) {
            return;
        }
        // Example: current tab 100 px wide with offset 0.5 gives 50 px, so the scroll target moves
        // halfway across the tab.
        int offset = (int) (mCurrentPositionOffset * mTabsContainer.getChildAt(mCurrentTab).getWidth());
        int newScrollX = mTabsContainer.getChildAt(mCurrentTab).getLeft() + offset;
        // The first tab at rest stays left-aligned; otherwise the target shifts left by half the
        // visible width, less the left padding, and right by half of mTabRect's width. Example:
        // left 300, offset 50, view width 400, padding 0 gives 350 - 200 = 150.
        if (mCurrentTab > 0 || offset > 0) {
            newScrollX -= getWidth() / 2 - getPaddingLeft();
            newScrollX += (mTabRect.right - mTabRect.left) / 2;
        }
        // Skips scrollTo when the target has not changed since the last call, since onPageScrolled
        // fires repeatedly.
        if (newScrollX != mLastScrollX) {
            mLastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * update Tab Styles
     */
    private void updateTabStyles() {
        for (int i = 0; i < mTabCount; i++) {
            View tabView = mTabsContainer.getChildAt(i);
            CustomScaleTextView tv_tab_title = tabView.findViewById(ViewIds.tv_tab_title);
            if (tv_tab_title != null) {
                tv_tab_title.setTextColor(i == mCurrentTab ? mTextSelectColor : mTextUnselectColor);
                tv_tab_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextsize);
                // The first tab gets only right padding so its text starts flush with the strip's
                // left edge; later tabs get padding on both sides.
                if (i == 0) {
                    tv_tab_title.setPadding(0, 0, (int) mTabPadding, 0);
                } else {
                    tv_tab_title.setPadding((int) mTabPadding, 0, (int) mTabPadding, 0);
                }
                // Setting the same text as a String goes through
                // CustomScaleTextView.setText(String), which reapplies the font-scale cap after
                // the size change above.
                tv_tab_title.setText(tv_tab_title.getText().toString());
            }
        }
    }

    /**
     * addTab
     *
     * @param position position
     * @param title    title
     * @param tabView  tabView
     */
    public void addTab(final int position, String title, View tabView) {
        TextView tv_tab_title = tabView.findViewById(ViewIds.tv_tab_title);
        if (tv_tab_title != null) {
            if (!TextUtils.isEmpty(title)) {
                tv_tab_title.setText(title);
            }
        }

        tabView.setOnClickListener(v -> {
            // The index is looked up at click time rather than captured from position, so it
            // follows the tab's actual place in the container; -1 means the view is no longer a
            // child.
            int tabIndex = mTabsContainer.indexOfChild(v);
            if (tabIndex != -1) {
                // A click on the page already shown counts as a reselect and does not move the
                // pager. This path relies on mViewPager having been set by setViewPager.
                if (mViewPager.getCurrentItem() != tabIndex) {
                    mViewPager.setCurrentItem(tabIndex);
                    if (mListener != null) {
                        mListener.onTabSelect(tabIndex);
                    }
                } else if (mListener != null) {
                    mListener.onTabReselect(tabIndex);
                }
            }
        });
        // Equal spacing uses zero width with weight 1 so tabs share the container width evenly;
        // otherwise each tab wraps its content.
        LinearLayout.LayoutParams lp_tab = mTabSpaceEqual ?
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f) :
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (mTabWidth > 0) {
            lp_tab = new LinearLayout.LayoutParams((int) mTabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Inserting at position means a tab added at an existing index shifts later tabs right.
        mTabsContainer.addView(tabView, position, lp_tab);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Edit mode and an empty strip skip the dividers; super still draws the normal content.
        if (isInEditMode() || mTabCount <= 0) {
            return;
        }

        int height = getHeight();
        int paddingLeft = getPaddingLeft();

        // draw divider
        if (mDividerWidth > 0) {
            mDividerPaint.setStrokeWidth(mDividerWidth);
            mDividerPaint.setColor(mDividerColor);
            // Dividers go after every tab but the last, so n tabs get n - 1 lines.
            for (int i = 0; i < mTabCount - 1; i++) {
                View tab = mTabsContainer.getChildAt(i);
                // The line is centred vertically with length mDividerHeight. Example: height 48
                // and divider height 16 draw from y 16 to y 32.
                canvas.drawLine(paddingLeft + tab.getRight(), (height - mDividerHeight) / 2,
                        paddingLeft + tab.getRight(), height - (height - mDividerHeight) / 2, mDividerPaint);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scrolling only moves the strip and redraws; text colours change in onPageSelected.
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        updateTabSelection(position);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any state that is not a Bundle is passed to super unchanged. A Bundle is unwrapped to
        // the parent's saved state under "instanceState".
        if (state instanceof Bundle) {
            mCurrentTab = ((Bundle) state).getInt("mCurrentTab");
            state = ((Bundle) state).getParcelable("instanceState");
            // Tab 0 is skipped, and nothing is reapplied before tabs have been built.
            if (mCurrentTab != 0 && mTabsContainer.getChildCount() > 0) {
                updateTabSelection(mCurrentTab);
                scrollToCurrentTab();
            }
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle instanceState = new Bundle();
        // The parent's state is nested so that onRestoreInstanceState can hand it back to super
        // after extracting mCurrentTab.
        instanceState.putParcelable("instanceState", super.onSaveInstanceState());
        instanceState.putInt("mCurrentTab", mCurrentTab);
        return instanceState;
    }

    /**
     * setOnTabSelectListener
     *
     * @param listener listener
     */
    public void setOnTabSelectListener(TabSelectListener listener) {
        this.mListener = listener;
    }

    /**
     * setTitle
     *
     * @param titles titles
     */
    public void setTitle(List<String> titles) {
        // An empty list is rejected with a log, leaving the existing tabs in place.
        if (CollectionUtil.isEmpty(titles)) {
            FaLog.error(TAG, "Titles can not be EMPTY !");
            return;
        }
        // Unlike setViewPager, this leaves mTitles and mViewPager untouched, so a later
        // notifyDataSetChanged rebuilds from the old titles.
        this.mTabCount = titles.size();
        mTabsContainer.removeAllViews();
        titles.forEach(title -> {
            View tabView = View.inflate(mContext, LayoutResources.sub_tab_item_layout, null);
            // indexOf returns the first match, so each tab's insert position comes from the first
            // equal title in the list.
            addTab(titles.indexOf(title), title, tabView);
        });
        updateTabStyles();
    }

    /**
     * setViewPager
     *
     * @param hwViewPager hwViewPager
     * @param titles      titles
     */
    public void setViewPager(com.huawei.uikit.phone.hwviewpager.widget.HwViewPager hwViewPager, String[] titles) {
        // Each check logs and returns before any field changes, so a rejected call leaves the
        // previous pager and tabs in effect.
        if (hwViewPager == null || hwViewPager.getAdapter() == null) {
            FaLog.error(TAG, "ViewPager or ViewPager adapter can not be NULL !");
            return;
        }

        if (titles == null || titles.length == 0) {
            FaLog.error(TAG, "Titles can not be EMPTY !");
            return;
        }

        // The counts must match because notifyDataSetChanged builds exactly one tab per title.
        if (titles.length != hwViewPager.getAdapter().getCount()) {
            FaLog.error(TAG, "Titles length must be the same as the page count !");
            return;
        }

        this.mViewPager = hwViewPager;
        // The titles are copied into a new list, so later changes to the caller's array do not
        // affect the tabs.
        this.mTitles = new ArrayList<>();
        Collections.addAll(this.mTitles, titles);
        // Removing before adding keeps the strip registered only once when setViewPager is called
        // again with the same pager.
        this.mViewPager.removeOnPageChangeListener(this);
        this.mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * update Tab Selection
     */
    public void updateTabSelection(int position) {
        // Only text colours change here; mCurrentTab is not updated. A position outside 0 to
        // mTabCount - 1 leaves every tab in the unselected colour.
        for (int i = 0; i < mTabCount; i++) {
            View tabView = mTabsContainer.getChildAt(i);
            final boolean isSelect = i == position;
            TextView tab_title = tabView.findViewById(ViewIds.tv_tab_title);
            if (tab_title != null) {
                tab_title.setTextColor(isSelect ? mTextSelectColor : mTextUnselectColor);
            }
        }
    }
}
