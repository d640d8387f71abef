/*
 * Supplies a list of page views to a pager and keeps a sub-tab strip in step with it, whether the
 * user taps a tab or swipes. Pages arrive through addSubTab, which also remembers the MyAddedView
 * and ServiceDiscoveryView. bindViewPager must then attach this adapter and its listeners and
 * select a starting page. Each page selection stops or restarts the discovery banner and sends a
 * page-stay report timed from the previous switch; swipes also send switch and exposure reports,
 * while tab taps send them from onSubTabSelected. Selecting index 1 also counts discovery visits
 * in shared preferences and may open a guide dialog.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.expose.report.ExposureUtil;
import app.report.event.MaintenanceReportStrategy;
import app.report.event.ReportEventData;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ActivityLifecycleTracker;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ClickRecord;
import app.presenter.AbilitySpacePresenter;
import app.gallery.ui.callbacks.AbilityCenterGuideReportTask;
import app.gallery.ui.callbacks.AbilityCenterListener;
import app.gallery.ui.callbacks.DiscoveryRefreshAction;
import app.guide.dialog.GuideDialog;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.ui.view.AbilityCenterMainView;
import com.huawei.abilitygallery.ui.view.MyAddedView;
import com.huawei.abilitygallery.ui.view.RecentlyUseView;
import com.huawei.abilitygallery.ui.view.RecommendCombinationView;
import com.huawei.abilitygallery.ui.view.ServiceClassificationView;
import com.huawei.abilitygallery.ui.view.ServiceDiscoveryView;
import com.huawei.abilitygallery.ui.view.ServiceFromAppView;
import com.huawei.abilitygallery.util.ActionAnimationManager;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NetworkUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.abilitygallery.util.SystemSettingUtil;
import com.huawei.ohos.melnenix.AbilityCenterApplication;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Pager adapter for the main view of AbilityCenter.
 */
public class MainViewPagerAdapter extends HwPagerAdapter
        implements HwSubTabListener, HwViewPager.OnPageChangeListener {
    private static final String TAG = "MainViewPagerAdapter";

    /**
     * Delay in milliseconds (2000) before the exposure report runs when a swipe-selected page is
     * not the my-service page and the first discovery exposure has not yet been reported.
     */
    private static final int PAGE_SELECTED_REPORT_WAIT_TIME = 2 * 1000;

    /**
     * Page views in pager order, so a pager position is an index here; it is the caller's list,
     * and addSubTab appends to it.
     */
    private List<View> mViewList;

    private HwSubTabWidget mHwSubTabWidget;

    public com.huawei.uikit.phone.hwviewpager.widget.HwViewPager mViewPager;

    /**
     * Set by addSubTab when a MyAddedView is added; reportPageExposes reads this field, not the
     * view it is passed.
     */
    private MyAddedView mMyAddedView;

    /**
     * Stays null until addSubTab receives a ServiceDiscoveryView, so each method that uses it
     * checks for null first.
     */
    private ServiceDiscoveryView mDiscoveryView;

    /**
     * Written by reportPageSwitch on the calling thread and read later by its pooled tasks, so a
     * quick second switch can change it before an earlier task reads it.
     */
    private String mMode = "NA";

    /**
     * True from the start of a drag (scroll state 1) until the pager goes idle (state 0);
     * onPageSelected passes it to reportPageSwitch as the manual flag.
     */
    private boolean isManualDragging;

    private AbilityCenterMainView mAbilityCenterMainView;

    /**
     * Cleared only inside the delayed runnable, so each swipe selection made before that runnable
     * runs, and not on the my-service page, posts its own delayed report.
     */
    private boolean isFirstEnterDiscoveryPage = true;

    /**
     * This builder is reused for every page-stay report. startTime is written at construction and
     * after each report, and endTime only in reportPageSwitchTimeDelay, so each stay is measured
     * from the previous page switch.
     */
    private ReportEventData.BannerInfo2 sBuilder;

    /**
     * MainViewPagerAdapter initialization method
     *
     * @param viewList To-be-displayed View List
     * @param tabWidget TabWidget view control
     * @param abilityCenterMainView AbilityCenterMainView card view
     */
    public MainViewPagerAdapter(@NonNull List<View> viewList, @NonNull HwSubTabWidget tabWidget, AbilityCenterMainView abilityCenterMainView) {
        this.mViewList = viewList;
        this.mHwSubTabWidget = tabWidget;
        this.mAbilityCenterMainView = abilityCenterMainView;
        this.sBuilder = new ReportEventData.BannerInfo2();
        // Seeds the first stay interval, so the first page-stay report measures from the moment
        // this adapter was created.
        this.sBuilder.startTime = System.currentTimeMillis();
    }

    /**
     * Refresh the logic after view switching.
     *
     * @param view Current View
     */
    private void refreshViewState(View view) {
        // A MyAddedView only stops the banner; any other view, not only the discovery view,
        // refreshes the discovery list and restarts its banner.
        if (view instanceof MyAddedView) {
            FaLog.info(TAG, "refreshViewState MyAddedView");
            MyAddedView myAddedView = (MyAddedView) view;
            if (mDiscoveryView != null) {
                mDiscoveryView.stopBannerAutoPlay();
            } else {
                FaLog.info(TAG, "mDiscoveryView is null myAddedView is not");
            }
            return;
        }
        if (mDiscoveryView != null) {
            FaLog.info("ServiceDiscoveryView", "refreshViewDiscovery");
            // The refresh action runs only when the discovery adapter exists, but the banner
            // restart below runs either way.
            Optional.ofNullable(mDiscoveryView.discoveryAdapter).ifPresent(DiscoveryRefreshAction.INSTANCE);
            mDiscoveryView.restartBannerAutoPlay();
        } else {
            FaLog.info(TAG, "mDiscoveryView is null");
        }
    }

    /**
     * Add subclass view
     *
     * @param subTab Tab Item
     * @param view Tab SubView
     * @param isSelected False if not selected
     */
    public void addSubTab(HwSubTab subTab, View view, boolean isSelected) {
        if (subTab == null || view == null) {
            return;
        }
        // An existing callback on the tab is kept; this adapter becomes the listener only when
        // none is set.
        if (subTab.getCallback() == null) {
            subTab.setSubTabListener(this);
        }
        // Appending the view in the same call that adds its tab keeps tab order and list order in
        // step, so a tab position can index mViewList.
        mViewList.add(view);
        // childId is local to this call, so it is nonzero only when this same view is a
        // MyAddedView with a set id.
        int childId = 0;
        if (view instanceof MyAddedView) {
            mMyAddedView = (MyAddedView) view;
            childId = view.getId();
        }
        if (view instanceof ServiceDiscoveryView) {
            mDiscoveryView = (ServiceDiscoveryView) view;
            if (childId != 0) {
                mDiscoveryView.setAccessibilityTraversalAfter(childId);
            }
        }
        mHwSubTabWidget.addSubTab(subTab, isSelected);
    }

    /**
     * Binding view
     *
     * @param viewPager ViewPager
     * @param position Show location
     */
    public void bindViewPager(com.huawei.uikit.phone.hwviewpager.widget.HwViewPager viewPager, int position) {
        if (viewPager == null) {
            return;
        }
        mViewPager = viewPager;
        // The adapter must be set before setCurrentItem, because the pager needs the page count
        // from getCount to accept the position.
        mViewPager.setAdapter(this);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(position);
        if (mHwSubTabWidget != null) {
            // The tab is selected directly because setCurrentItem may not trigger onPageSelected,
            // for example when the position is already current.
            mHwSubTabWidget.setSubTabSelected(position);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Detaches the view that instantiateItem attached; the view stays in mViewList, so the
        // same object is added again when the page returns.
        super.destroyItem(container, position, object);
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        if (mViewList == null) {
            return 0;
        }
        return mViewList.size();
    }

    /**
     * Obtains the current View object in the ViewPager.
     * @return View
     */
    public View getCurrentView() {
        // Returns a new empty View rather than null, so callers can use the result without a null
        // check even before bindViewPager.
        if (mViewList == null || mViewPager == null) {
            FaLog.error(TAG, "getCurrentView: mViewList or mViewPager is null");
            return new View(EnvironmentUtil.getThemeContext());
        }
        int current = mViewPager.getCurrentItem();
        // For example, with two pages a current item of 2 or -1 falls here.
        if (current >= mViewList.size() || current < 0) {
            FaLog.error(TAG, "getCurrentView: invalid position");
            return new View(EnvironmentUtil.getThemeContext());
        }
        return mViewList.get(current);
    }

    /**
     * Obtains the item number of the ViewPager.
     * @return Index
     */
    public int getViewPagerItem() {
        // Gives 0 before bindViewPager has set the pager.
        if (mViewPager == null) {
            return 0;
        }
        return mViewPager.getCurrentItem();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // For an invalid position nothing is added and the container itself is returned as the
        // page key.
        if (mViewList == null || mViewList.isEmpty() || position >= mViewList.size() || position <= -1) {
            FaLog.error(TAG, "destroyItem: invalid mViews or position");
            return container;
        }
        View view = mViewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the tab indicator only for appearance 1, only for a swipe rather than a tab tap,
        // and only while between pages; halfway from page 0 to page 1 gives position 0 and offset
        // 0.5.
        if (mHwSubTabWidget.getSubTabAppearance() == 1
                && !mHwSubTabWidget.isSubTabClicked() && positionOffset > 0) {
            mHwSubTabWidget.setIsViewPagerScroll(true);
            mHwSubTabWidget.setSubTabScrollingOffsets(position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        FaLog.debug(TAG, "onPageSelected");
        // Forcibly update the selected position.
        if (mHwSubTabWidget != null) {
            // Runs before validation, so the tab strip follows the pager even when the position is
            // out of range.
            mHwSubTabWidget.setSubTabSelected(position);
        }
        if (mViewList == null || mViewList.isEmpty() || position >= mViewList.size() || position <= -1) {
            FaLog.error(TAG, "onPageSelected: invalid mViews or position");
            return;
        }
        View view = mViewList.get(position);
        if (view == null) {
            FaLog.error(TAG, "onPageSelected: view is null");
            return;
        }
        // Publishes the selected index to ActivityLifecycleTracker as a static field.
        ActivityLifecycleTracker.melnenixIndex = position;
        mAbilityCenterMainView.cancelAnimators();
        refreshViewState(view);
        // The page-stay report is sent for every valid selection, both swipes and tab taps.
        reportPageSwitchTimeDelay(view);
        // While the tab-click flag is set, onSubTabSelected sends the switch and exposure reports
        // itself, so skipping them here avoids sending them twice.
        if (!mHwSubTabWidget.isSubTabClicked()) {
            reportPageSwitch(view, isManualDragging);
            // Reports at once on the my-service page or once the first delayed report has run;
            // otherwise waits PAGE_SELECTED_REPORT_WAIT_TIME before reporting.
            if (mAbilityCenterMainView.isMyServicePage() || !isFirstEnterDiscoveryPage) {
                reportPageExposes(view);
            } else {
                final Runnable runnable = () -> {
                    FaLog.info(TAG, "onPageSelected run");
                    reportPageExposes(view);
                    isFirstEnterDiscoveryPage = false;
                };
                // new Handler() binds to the calling thread's Looper, so the runnable later runs
                // on the thread that selected the page.
                Handler handler = new Handler();
                handler.postDelayed(runnable, PAGE_SELECTED_REPORT_WAIT_TIME);
            }
        }
        // Show the Ability space Guide Dialog in the discovery tab interface.
        if (position == 1) {
            AbilityCenterMainView mainView = mAbilityCenterMainView;
            // The visit count is raised and stored on every selection of this index, even when the
            // network is down and no dialog can show.
            int selectCount = SharedPrefsUtil.getPreferenceInt(mainView.context, "select_discovery_page_count", 0)
                    + 1;
            SharedPrefsUtil.storePreferenceInt(mainView.context, "select_discovery_page_count", selectCount);
            if (!NetworkUtils.isNetworkAvailable(EnvironmentUtil.getPackageContext())) {
                FaLog.info("AbilityCenterMainView", "handleGuideDialog network is notAvailable ");
            } else if (SharedPrefsUtil.getPreferenceInt(mainView.context, "select_discovery_page_count", 0) >= 3) {
                boolean isLaunchedEnough;
                // The launch count is read while holding the AbilityCenterApplication class lock.
                synchronized (AbilityCenterApplication.class) {
                    isLaunchedEnough = SharedPrefsUtil.getPreferenceInt(mainView.context,
                            "launch_ability_center_count", 0) >= 3;
                }
                // The dialog needs at least three launches and a guide flag other than 1 under the
                // guide key.
                if (isLaunchedEnough
                        && SharedPrefsUtil.getPreferenceInt(mainView.context, "guide_1.0_ability_space", 0) != 1) {
                    // The checks run in order; the first one that fails logs a message and no
                    // dialog is shown.
                    if (DeviceManagerUtil.isPcMode()) {
                        FaLog.info("AbilityCenterMainView", "handleGuideDialog AbilitySpaceView is not support PC");
                    } else if (ResourceUtil.getSimpleMode(mainView.context)) {
                        FaLog.info("AbilityCenterMainView",
                                "handleGuideDialog Simple mode detected, ability space view is hidden");
                    } else if (!AbilitySpacePresenter.getInstance().isAddOnePageSupported(mainView.context, 0)) {
                        FaLog.info("AbilityCenterMainView", "handleGuideDialog not support abilitySpace");
                    } else if (!AbilitySpacePresenter.getInstance().isReady) {
                        FaLog.info("AbilityCenterMainView", "handleGuideDialog abilitySpaceView is not visible");
                    } else {
                        FaLog.info("AbilityCenterMainView", "show ability space dialog");
                        // The dialog is stored on the main view's field before it is shown; its
                        // report task then runs on the priority thread pool.
                        mainView.mDeviceTypeAdapter = new GuideDialog(mainView.context, "guide_1.0_ability_space",
                                new AbilityCenterListener(mainView));
                        mainView.mDeviceTypeAdapter.showDialog();
                        PriorityThreadPoolUtil.executor(new AbilityCenterGuideReportTask(mainView));
                    }
                }
            }
            FaLog.info(TAG, "select discovery page");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Idle (state 0) ends the gesture, so the drag flag and both tab-strip flags are cleared
        // here and the next change starts fresh; other states leave them as they are.
        if (state == 0) {
            isManualDragging = false;
            mHwSubTabWidget.setIsViewPagerScroll(false);
            mHwSubTabWidget.setSubTabClicked(false);
        }
        if (state == 1) {
            isManualDragging = true;
            // A drag start cancels any running down and up animations.
            ActionAnimationManager.getInstance().cancelDownAnimation();
            ActionAnimationManager.getInstance().cancelUpAnimation();
        }
    }

    @Override
    public void onSubTabSelected(HwSubTab hwSubTab, FragmentTransaction ft) {
        FaLog.debug(TAG, "onSubTabSelected");
        if (hwSubTab == null || mViewPager == null) {
            return;
        }
        int position = hwSubTab.getPosition();
        // If this changes the page, onPageSelected also runs; it skips the switch and exposure
        // reports while the tab-click flag is set, so they are sent here instead.
        mViewPager.setCurrentItem(position);
        if (mViewList == null || mViewList.isEmpty() || position >= mViewList.size() || position <= -1) {
            FaLog.error(TAG, "onSubTabSelected: invalid position");
            return;
        }
        // A tab tap always counts as a manual switch, whatever isManualDragging holds.
        reportPageSwitch(mViewList.get(position), true);
        reportPageExposes(mViewList.get(position));
    }

    @Override
    public void onSubTabUnselected(HwSubTab hwSubTab, FragmentTransaction ft) {
        // no implementation
    }

    @Override
    public void onSubTabReselected(HwSubTab hwSubTab, FragmentTransaction ft) {
        // no implementation
    }

    /**
     * Reporting exposure events.
     *
     * @param view Current view.
     */
    private void reportPageExposes(View view) {
        FaLog.debug(TAG, "reportPageExposes");
        // Both the passed view's type and the stored field must match, and the stored field is the
        // one reported.
        if (view instanceof MyAddedView && mMyAddedView != null) {
            FaLog.info(TAG, "current view is MyAddedView");
            if (mMyAddedView.mRecentlyUseView != null) {
                FaLog.info("MyAddedView", "reportAddedViewExposes");
            }
            // Exposure timing starts for the added-view item and, when present, the recently-used
            // item before reportExposeData runs.
            ExposureUtil.setExposureStart(mMyAddedView.mExposeReportItem);
            RecentlyUseView recentlyUseView = mMyAddedView.mRecentlyUseView;
            if (recentlyUseView == null) {
                FaLog.info("MyAddedView", "setMyAddedExposureStart recentlyUseView is null");
            } else {
                ExposureUtil.setExposureStart(recentlyUseView.exposeReportItem);
            }
            mMyAddedView.reportExposeData();
        } else if (view instanceof ServiceDiscoveryView && mDiscoveryView != null) {
            FaLog.info(TAG, "current view is ServiceDiscoveryView");
            if (mDiscoveryView.discoveryContainer != null && mDiscoveryView.discoveryLayoutManager != null) {
                if (!NetworkUtils.isNetworkAvailable(EnvironmentUtil.getPackageContext())) {
                    FaLog.warn("ServiceDiscoveryView", "network unavailable");
                } else {
                    try {
                        // With no visible items both positions are -1, so the loop makes one pass
                        // at -1 and finds no holder.
                        int firstPosition = mDiscoveryView.discoveryLayoutManager.findFirstVisibleItemPosition();
                        int lastPosition = mDiscoveryView.discoveryLayoutManager.findLastVisibleItemPosition();
                        // Check every visible item of the discovery list
                        for (int index = firstPosition; index <= lastPosition; index++) {
                            RecyclerView.ViewHolder holder =
                                    mDiscoveryView.discoveryContainer.findViewHolderForAdapterPosition(index);
                            // Recommend and from-app holders are only checked for their child view
                            // and logged when it is missing.
                            if (holder instanceof ServiceDiscoveryAdapter.RecommendViewHolder
                                    && (RecommendCombinationView) holder.itemView.findViewById(
                                    ViewIds.recommend_combination_view) == null) {
                                FaLog.error("ServiceDiscoveryView", "recommendCombinationView is null");
                            } else if (holder instanceof ServiceDiscoveryAdapter.ServiceFromAppViewHolder
                                    && (ServiceFromAppView) holder.itemView.findViewById(
                                    ViewIds.service_form_app_view) == null) {
                                FaLog.error("ServiceDiscoveryView", "serviceFromAppView is null");
                            } else if (holder instanceof ServiceDiscoveryAdapter.ServiceClassificationViewHolder) {
                                ServiceClassificationView classificationView = (ServiceClassificationView)
                                        holder.itemView.findViewById(ViewIds.service_classification_view);
                                if (classificationView == null) {
                                    FaLog.error("ServiceDiscoveryView", "serviceClassificationView is null");
                                } else if (classificationView.mFaAdapter != null) {
                                    FaLog.info("ServiceClassificationView", "reportClassificationExposes");
                                    // Takes at most the first 10 items of the classification
                                    // adapter.
                                    List list = ((List<?>) classificationView.mFaAdapter.mItems)
                                            .stream().limit(10L).collect(Collectors.toList());
                                }
                            }
                        }
                    } catch (NullPointerException e) {
                        FaLog.error("ServiceDiscoveryView", "NullPointerException from android api");
                    }
                }
            } else {
                FaLog.warn("ServiceDiscoveryView", "discoveryContainer or discoveryLayoutManager is null");
            }
            // Runs whatever the network or list state, so visible banners are exposed even when
            // the item checks were skipped.
            mDiscoveryView.exposeAllInScreenBanners();
            if (!mAbilityCenterMainView.isMyServicePage() && isFirstEnterDiscoveryPage) {
                FaLog.info(TAG, "first enter discovery page by code, no need to report my page data");
            }
        } else {
            FaLog.error(TAG, "report params is error");
        }
    }

    /**
     * Report the switchTo event when the page is switched.
     *
     * @param view Current view
     * @param isManual Slide or not.
     */
    private void reportPageSwitch(View view, boolean isManual) {
        FaLog.debug(TAG, "reportPageSwitch");
        // The mode is set on the calling thread before the task is queued, so the task reads the
        // latest value at the time it runs.
        if (isManual) {
            mMode = "manual";
        } else {
            mMode = "auto";
        }
        // Filled later on a pool thread; the two records made from it take the same field values.
        ClickRecord.Builder builder = new ClickRecord.Builder();
        if (view instanceof MyAddedView) {
            // Both branches fill the same fields and differ only in the type and url strings; the
            // other branch also calls SystemSettingUtil.usedAbilityCenter first.
            PriorityThreadPoolUtil.executor(new PriorityRunnable() {
                @Override
                public void run() {
                    IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
                    builder.type = "services discovery";
                    // The page uuid is read before updatePageUuid below, so this record carries
                    // the id of the page being left.
                    builder.name = ReportUtil.getPageUuid();
                    builder.url = "my services";
                    builder.iconUrl = mMode;
                    builder.sortIndex = 991680010;
                    builder.title = ReportUtil.getSessionId();
                    hiViewReport.onListScroll(new ClickRecord(builder));
                    HiAnalyticsSyncOperationsStrategy.getInstance().reportSwitchTabEvent(
                            new ClickRecord(builder));
                    // Renews the uuid only after both records are sent and on the pool thread, so
                    // a page-stay report made on the UI thread before this task runs still sees
                    // the old uuid.
                    ReportUtil.updatePageUuid();
                }
            });
        } else {
            FaLog.info(TAG, "current view is not MyAddedView");
            SystemSettingUtil.usedAbilityCenter();
            PriorityThreadPoolUtil.executor(new PriorityRunnable() {
                @Override
                public void run() {
                    IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
                    builder.type = "my services";
                    builder.name = ReportUtil.getPageUuid();
                    builder.url = "services discovery";
                    builder.iconUrl = mMode;
                    builder.sortIndex = 991680010;
                    builder.title = ReportUtil.getSessionId();
                    hiViewReport.onListScroll(new ClickRecord(builder));
                    HiAnalyticsSyncOperationsStrategy.getInstance().reportSwitchTabEvent(
                            new ClickRecord(builder));
                    ReportUtil.updatePageUuid();
                }
            });
        }
    }

    /**
     * Report the default 790002 event when the page is switched.
     *
     * @param view Current view
     */
    private void reportPageSwitchTimeDelay(View view) {
        FaLog.debug(TAG, "reportPageSwitchTimeDelay");
        // Only tabTitle differs between the branches, and it names the view just selected.
        if (view instanceof MyAddedView) {
            sBuilder.endTime = System.currentTimeMillis();
            sBuilder.pageStayId = ReportUtil.getPageUuid();
            sBuilder.tabTitle = "MyFavorite";
        } else {
            sBuilder.endTime = System.currentTimeMillis();
            sBuilder.pageStayId = ReportUtil.getPageUuid();
            sBuilder.tabTitle = "ServicesDiscovery";
        }
        MaintenanceReportStrategy.getInstance().reportEvent(790002, 1, new ReportEventData(sBuilder));
        // For example, with startTime 1000 and a switch at 6000, the report covers 1000 to 6000
        // and the next stay then starts at 6000.
        sBuilder.startTime = sBuilder.endTime;
    }
}
