/*
 * Keeps a sub-tab strip and a view pager in step for a list of secondary recommendation views, and
 * drives card exposure and page-switch reporting as pages change. The constructor registers the
 * adapter as the pager's page-change listener and as the tab widget's tab-change listener, so a
 * tab tap moves the pager and a swipe moves the tab selection. For some tab-driven moves,
 * mIsPageScroll is cleared so pager scroll offsets are not pushed back into the tab strip until
 * the pager settles on mTargetPosition. onPageSelected relies on a fixed order: set the current
 * page, start exposure there, end exposure on the previous page, report the switch, then advance
 * mLastPagePos.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.common.data.FaTableHelper;
import app.report.ActionCounter;
import app.presenter.CloudPresenter;
import app.presenter.PageSwitchReportTask;
import app.presenter.RecommendPresenter;

import com.huawei.abilitygallery.ui.view.CustomScrollViewPager;
import com.huawei.abilitygallery.ui.view.RecommendSecondaryView;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.uikit.hwresources.utils.HwWidgetInstantiator;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import java.util.List;

/**
 * 二级页适配器
 *
 */
public class RecommendSecondaryPagerAdapter extends HwPagerAdapter implements HwViewPager.OnPageChangeListener,
    HwSubTabWidget.OnSubTabChangeListener {
    private static final String TAG = "RecommendSecondaryPagerAdapter";
    private HwSubTabWidget mHwSubTabWidget;
    private CustomScrollViewPager mViewPager;
    private List<RecommendSecondaryView> mViewList;
    /**
     * When true, pager scroll offsets are mirrored onto the tab indicator; onSubTabSelected clears
     * it for some tab-driven moves, and onPageScrolled sets it back once the pager rests on
     * mTargetPosition.
     */
    private boolean mIsPageScroll = true;
    /**
     * The page the last tab selection asked the pager to reach; it is compared with the pager's
     * current item to detect the end of a tab-driven move.
     */
    private int mTargetPosition = 0;

    // 用于保存上一滑动页位置
    private int mLastPagePos;

    // 用于保存正在滑动后的当前滑动页位置
    private int mCurrentPagePos;

    // 用于保存栏目名称
    private String mColumnName;

    /**
     * 初始化
     *
     * @param hwSubTabWidget 子页签控件
     * @param viewPager 需要切换的页面
     * @param viewList 二级页面视图列表
     * @param columnName 栏目名称
     */
    public RecommendSecondaryPagerAdapter(HwSubTabWidget hwSubTabWidget, CustomScrollViewPager viewPager,
        List<RecommendSecondaryView> viewList, String columnName) {
        mHwSubTabWidget = hwSubTabWidget;
        mViewPager = viewPager;
        mViewList = viewList;
        mColumnName = columnName;
        viewPager.addOnPageChangeListener(this);
        hwSubTabWidget.setOnSubTabChangeListener(this);
    }

    /**
     * Returns the text of the tab at pos, or "recommend" when no tab widget is set; when the
     * widget exists it expects getSubTabAt(pos) to return a tab.
     */
    private String getTabName(int pos) {
        if (mHwSubTabWidget != null) {
            return mHwSubTabWidget.getSubTabAt(pos).getText().toString();
        }
        return "recommend";
    }

    private void reportRecommendPageSwitch(HwSubTab currentSubTab, HwSubTab lastSubTab) {
        // Nothing is reported when the selected page equals the previous one, e.g.
        // onPageSelected(2) while mLastPagePos is already 2; otherwise the report is handed to the
        // priority thread pool instead of running on the calling thread.
        if (mLastPagePos != mCurrentPagePos) {
            String fromPageName = String.valueOf(lastSubTab.getText());
            String toPageName = String.valueOf(currentSubTab.getText());

            RecommendPresenter recommendPresenter = RecommendPresenter.getInstance();
            String columnName = mColumnName;
            PageSwitchReportTask reporter = new PageSwitchReportTask(recommendPresenter,
                "recommend", columnName, fromPageName, toPageName);
            PriorityThreadPoolUtil.executor(reporter);
        }
    }

    /**
     * 对当前页面进行卡片曝光统计的开始
     */
    public void addExposureCurrentVisibleItems() {
        if (CollectionUtil.isEmpty(mViewList)) {
            FaLog.error(TAG, "viewList is empty");
            return;
        }
        // Guards a current position past the end of the list, e.g. position 3 in a list of 3
        // views.
        if (mViewList.size() <= mCurrentPagePos) {
            FaLog.error(TAG, "Array out of bounds");
            return;
        }
        RecommendSecondaryView currentView = mViewList.get(mCurrentPagePos);
        if (currentView != null) {
            FaTableHelper.addExposure(currentView.recyclerView, currentView.faDetailsList,
                "RecommendSecondaryView");
        }
    }

    /**
     * 对当前页面进行卡片曝光统计的结束
     *
     * @param isCurrent true 表示当前页，false 表示上一页
     */
    public void endExposureCurrentVisibleItems(boolean isCurrent) {
        if (CollectionUtil.isEmpty(mViewList)) {
            FaLog.error(TAG, "viewList is empty");
            return;
        }
        // isCurrent picks which stored page closes its exposure; onPageSelected passes false to
        // close the page just left.
        int pagePos;
        if (isCurrent) {
            pagePos = mCurrentPagePos;
        } else {
            pagePos = mLastPagePos;
        }

        if (mViewList.size() <= pagePos) {
            FaLog.error(TAG, "Array out of bounds");
            return;
        }
        RecommendSecondaryView currentView = mViewList.get(pagePos);

        if (currentView != null) {
            FaTableHelper.endExposureForVisibleItems(currentView.recyclerView, currentView.faDetailsList,
                "RecommendSecondaryView");
            // After exposure ends on the visible items, the page's whole details list goes to the
            // cloud exposure report.
            CloudPresenter.getInstance().reportExposure(currentView.faDetailsList);
        }
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages.
        return CollectionUtil.isEmpty(mViewList) ? 0 : mViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object is the view itself, because instantiateItem returns the view it added.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // For a null or empty list, or a position outside 0..size-1, nothing is added and the
        // container itself is returned.
        if (mViewList == null || mViewList.isEmpty() || position >= mViewList.size() || position <= -1) {
            FaLog.error(TAG, "destroyItem: invalid mViews or position");
            return container;
        }
        View currentView = mViewList.get(position);
        container.addView(currentView);
        return currentView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onSubTabSelected(HwSubTab tab) {
        FaLog.info(TAG, "onSubTabSelected");
        // Tab-driven moves stop mirroring pager scroll into the tab strip when the appearance
        // value is 1, or when the tab was clicked and the widget type is not 2; the pager moves to
        // the tab's position in every case.
        if (mHwSubTabWidget.getSubTabAppearance() == 1
                || (mHwSubTabWidget.isSubTabClicked()
                        && HwWidgetInstantiator.getCurrnetType(mHwSubTabWidget.getContext()) != 2)) {
            mIsPageScroll = false;
        }
        int position = tab.getPosition();
        // Recorded so that onPageScrolled can tell when the pager has arrived at this page.
        mTargetPosition = position;
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onSubTabUnselected(HwSubTab tab) {
    }

    @Override
    public void onSubTabReselected(HwSubTab tab) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 0：空闲状态；1：拖动中
        if (state == 0) {
            // Once the pager is idle, both the scroll flag and the click flag on the tab widget
            // are reset.
            mHwSubTabWidget.setIsViewPagerScroll(false);
            mHwSubTabWidget.setSubTabClicked(false);
        } else if (state == 1) {
            // A user drag counts one manual action, keyed by the tab name of the page the drag
            // starts from.
            ActionCounter.countManualAction(getTabName(mCurrentPagePos), "NA");
        } else {
            FaLog.info(TAG, "recommend view on scroll other");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIsPageScroll) {
            // onPageScrolled 和 selector 联动
            mHwSubTabWidget.setIsViewPagerScroll(true);
            mHwSubTabWidget.setSubTabScrollingOffsets(position, positionOffset);
        }
        // 目标位移结束后，设置mIsPageScroll为true
        if (positionOffset == 0.0f && mTargetPosition == mViewPager.getCurrentItem()) {
            mIsPageScroll = true;
            mHwSubTabWidget.setIsViewPagerScroll(false);
            mHwSubTabWidget.setSubTabClicked(false);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mHwSubTabWidget != null) {
            mHwSubTabWidget.setSubTabSelected(position);
        }

        // mCurrentPagePos must be set before exposure starts, while mLastPagePos still holds the
        // page being left when its exposure ends and the switch is reported.
        mCurrentPagePos = position;
        addExposureCurrentVisibleItems();
        endExposureCurrentVisibleItems(false);
        if (mHwSubTabWidget != null) {
            HwSubTab hwSubTab = mHwSubTabWidget.getSubTabAt(mLastPagePos);
            HwSubTab currentHwSubTab = mHwSubTabWidget.getSubTabAt(mCurrentPagePos);
            reportRecommendPageSwitch(currentHwSubTab, hwSubTab);
        }
        // The new page becomes the previous page for the next selection.
        mLastPagePos = mCurrentPagePos;
    }

    /**
     * Selects the tab and the pager page at the same position directly.
     */
    public void setCurrentPageItem(int position) {
        mHwSubTabWidget.setSubTabSelected(position);
        mViewPager.setCurrentItem(position);
    }

    public int getLastPagePos() {
        return mLastPagePos;
    }

    /**
     * Changing this alters which page's exposure ends, and which tab is the "from" page, on the
     * next selection.
     */
    public void setLastPagePos(int lastPagePos) {
        mLastPagePos = lastPagePos;
    }
}
