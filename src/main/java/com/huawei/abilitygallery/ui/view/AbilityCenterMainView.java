/*
 * Builds and drives a two-page main screen: a header with title, search box and more button, and a
 * view pager whose page 0 is the added-services view and page 1 the service-discovery view.
 * initMainView inflates the layout, asks the presenter for cloud data when online, wires the pager
 * adapter and loads only the page picked by mViewPagerIndex. initSecondView later loads the other
 * page, marks the view inflated and re-adapts if the device state changed. Header and current page
 * start transparent, and the alpha and translation animators move those same four views in a
 * staggered set. Pause, resume, stop and destroy hooks forward to both page views, and
 * configuration changes rebuild a hint bubble over the discovery tab.
 */
package com.huawei.abilitygallery.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.presenter.UserMsgHistoryManager;
import app.presenter.MessageBubbleEventTask;
import app.presenter.UiListResultCallback;
import app.presenter.MainPagePresenter;
import app.presenter.NewMessageController;
import app.cache.service.FormInstanceManager;
import app.gallery.ui.callbacks.AbilityCenterClickListener;
import app.gallery.ui.callbacks.AbilityCenterTransListener;
import app.gallery.ui.callbacks.DiscoveryViewAlphaListener;
import app.gallery.ui.callbacks.AbilityCenterAnimListener;
import app.guide.dialog.GuideDialog;
import ability.resource.DimenRes;
import ability.resource.ViewIds;
import ability.resource.GridConfigIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;

import com.bumptech.glide.Priority;
import com.huawei.abilitygallery.support.expose.entities.DataVersion;
import com.huawei.abilitygallery.ui.adapter.MainViewPagerAdapter;
import com.huawei.abilitygallery.util.CheckUtils;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.MainViewUtil;
import com.huawei.abilitygallery.util.NetworkUtils;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PackageUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.abilitygallery.util.SystemSettingUtil;
import com.huawei.abilitygallery.util.TalkBackUtil;
import com.huawei.abilitygallery.util.UserCenterManager;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabViewContainer;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 主容器view，包含搜索区、我的服务、发现服务
 *
 */
public class AbilityCenterMainView extends AbilityCenterBaseView {
    /**
     * 默认index
     */
    public static final int DEFAULT_PAGE_INDEX = 0;

    private static final String TAG = "AbilityCenterMainView";

    /**
     * Pager holding the two pages; it is only assigned in initMainView, so it is null before that
     * runs.
     */
    public CustomScrollViewPager mViewPager;

    public RelativeLayout mSearchLayout;

    /**
     * Page list handed to MainViewPagerAdapter in initMainView, created with room for the two
     * pages added there.
     */
    public List<View> mPageViews;

    public RelativeLayout mTabLayout;

    public HwSubTabWidget mSubTabWidget;

    public MainViewPagerAdapter mViewPagerAdapter;

    public MyAddedView mMyAddedView;

    public ServiceDiscoveryView mServiceDiscoveryView;

    /**
     * Hint bubble popup; any earlier popup is dismissed and this field replaced each time
     * initBubble's idle handler runs.
     */
    public PopupWindow mPopupWindow;

    public ViewGroup mMessageTipView;

    public NewMessageController mNewMessageController;

    /**
     * Not assigned in this class; adaptDeviceType calls adaptToDeviceChange on it only when it is
     * non-null.
     */
    public GuideDialog mDeviceTypeAdapter;

    public HiSearchView mTabletSearchView;

    /**
     * Requested page, where 0 means My Service and anything else means discovery; read by
     * initMainView, so it must be set before that call.
     */
    public int mViewPagerIndex = 0;

    /**
     * Passed as the argument of the cloud main-page request in initMainView.
     */
    public ArrayList<DataVersion> mDataVersions = new ArrayList<>();

    /**
     * Copied into the discovery view's bundle under URI_SERVICES_DISCOVERY_COLUMN_INDEX when
     * initMainView builds that view.
     */
    public String mDeepLinkColumnIndex;

    public ShadowBubbleLayout mShadowBubbleLayout;

    /**
     * When true, the bubble's idle handler logs and returns without creating or showing a popup.
     */
    public boolean mIsPopupDisabled = false;

    /**
     * 构造方法
     *
     * @param context 上下文对象
     */
    public AbilityCenterMainView(Context context) {
        super(context);
    }

    /**
     * 构造方法
     *
     * @param context 上下文对象
     * @param attrs 属性
     */
    public AbilityCenterMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造方法
     *
     * @param context 上下文对象
     * @param attrs 属性
     * @param defStyle 默认样式
     */
    public AbilityCenterMainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Walks the sub tab hierarchy for the tab at currentTabIndex: its item layout, the container
     * found by id, that container's first child (which must be the sliding strip), then the
     * strip's first child, and sends that view an accessibility hover event. Every unexpected type
     * or empty child count logs and returns, so a changed widget layout only loses the focus hint.
     * The index must be below the widget's child count.
     */
    private void setDefaultDropFocus(int currentTabIndex) {
        LinearLayout subTabWidget = mSubTabWidget;
        if (subTabWidget == null) {
            FaLog.error(TAG, "setDefaultDropFocus mSubTabWidget is null");
            return;
        }
        if (subTabWidget.getChildCount() <= currentTabIndex) {
            FaLog.error(TAG, "setDefaultDropFocus mSubTabWidget childCount is illegal");
            return;
        }
        View subTabWidgetSubView = mSubTabWidget.getChildAt(currentTabIndex);
        if (subTabWidgetSubView != null) {
            // The layout request is made before the type check, so it still happens when the child
            // is not a LinearLayout.
            subTabWidgetSubView.requestLayout();
        }
        if (!(subTabWidgetSubView instanceof LinearLayout)) {
            FaLog.error(TAG, "setDefaultDropFocus subTabWidgetSubView is not instance of LinearLayout");
            return;
        }

        LinearLayout subTabItemLayout = (LinearLayout) subTabWidgetSubView;
        View subtabViewContainer =
            subTabItemLayout.findViewById(com.huawei.uikit.hwsubtab.R.id.hwsubtab_view_container);
        if (!(subtabViewContainer instanceof HwSubTabViewContainer)) {
            FaLog.error(TAG, "setDefaultDropFocus hwSubTabView is not instance of HwSubTabViewContainer");
            return;
        }

        HwSubTabViewContainer hwSubTabViewContainer = (HwSubTabViewContainer) subtabViewContainer;
        if (hwSubTabViewContainer.getChildCount() <= 0) {
            FaLog.error(TAG, "setDefaultDropFocus hwSubTabViewContainer childCount is illegal");
            return;
        }

        View slidingTabStripView = hwSubTabViewContainer.getChildAt(0);
        if (!(slidingTabStripView instanceof HwSubTabViewContainer.SlidingTabStrip)) {
            FaLog.error(TAG, "setDefaultDropFocus slidingTabStripView is not instance of "
                + "HwSubTabViewContainer.SlidingTabStrip");
            return;
        }

        HwSubTabViewContainer.SlidingTabStrip slidingTabStrip =
            (HwSubTabViewContainer.SlidingTabStrip) slidingTabStripView;
        if (slidingTabStrip.getChildCount() <= 0) {
            FaLog.error(TAG, "setDefaultDropFocus slidingTabStrip childCount is illegal");
            return;
        }

        // The strip's first child is used whatever value currentTabIndex had.
        View view = slidingTabStrip.getChildAt(0);
        TalkBackUtil.handleAccessibilityHoverEvent(context, view);
    }

    /**
     * Tears down in a fixed order: the recent-use adapter is released, its form cache is stored in
     * FormInstanceManager under the key RecentlyUseView, then the adapter, the recycler's adapter,
     * contexts and the recent-use view reference are cleared. The message controller object is
     * kept but loses its context, parent, target and popup. Afterwards context and mMyAddedView
     * are null, so branches elsewhere that check mMyAddedView are skipped.
     */
    @Override
    public void destroyMainView() {
        if (mMyAddedView != null) {
            if (mMyAddedView.getRecentlyUseView() != null) {
                if (mMyAddedView.getRecentlyUseView().getRecentlyAdapter() != null) {
                    mMyAddedView.getRecentlyUseView().getRecentlyAdapter().release();
                    FormInstanceManager.getInstance().putFormInstances("RecentlyUseView",
                        mMyAddedView.getRecentlyUseView().getRecentlyAdapter().getFormCache());
                    mMyAddedView.getRecentlyUseView().setRecentlyAdapter(null);
                }
                if (mMyAddedView.getRecentlyUseView().getRecyclerView() != null) {
                    mMyAddedView.getRecentlyUseView().getRecyclerView().setAdapter(null);
                }
                mMyAddedView.getRecentlyUseView().setContext(null);
                mMyAddedView.setRecentlyUseView(null);
            }
            mMyAddedView.setContext(null);
            mMyAddedView = null;
        }
        if (mNewMessageController != null) {
            mNewMessageController.setContext(null);
            mNewMessageController.setNewMsgParent(null);
            mNewMessageController.setTargetView(null);
            mNewMessageController.setPopupWindow(null);
        }
        context = null;
        FaLog.info(TAG, "destroyMainView ");
        // Resetting the presenter's static response code to 0 means the next main view does not
        // see the previous one's cloud response code.
        MainPagePresenter.sLastResponseCode = 0;
    }

    /**
     * Needs setViewPagerIndex and setDeepLinkColumnIndex to have been called first:
     * mViewPagerIndex picks the page built and selected now, and mDeepLinkColumnIndex is copied
     * into the discovery view's bundle here.
     */
    @Override
    public void initMainView() {
        FaLog.info(TAG, "follow finger init wrapper main view start");
        LayoutInflater.from(context).inflate(LayoutResources.ability_center_main_view, this);
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(EnvironmentUtil.getPackageContext());
        if (isNetworkAvailable) {
            // When offline, no cloud request is made from this method.
            MainPagePresenter.getInstance().askMainPageFromCloud(mDataVersions);
        }
        // 获取主页面需要初始化展示的所有子控件
        contentLayout = findViewById(ViewIds.main_page_layout);
        mSearchLayout = findViewById(ViewIds.search_layout);
        mTabLayout = findViewById(ViewIds.tab_layout);
        searchView = findViewById(ViewIds.phone_search);
        mTabletSearchView = findViewById(ViewIds.tablet_search);
        moreLayout = findViewById(ViewIds.more_layout);
        moreIcon = findViewById(ViewIds.MoreIcon);
        bubbleLocationView = findViewById(ViewIds.BubbleLocationView);
        mMessageTipView = findViewById(ViewIds.new_msg_layout);

        FaLog.info("AbilityCenterBaseView", "title Layout Adapt Ring");
        titleLayout = findViewById(ViewIds.ability_center_title);
        // The title starts invisible; the fade-in from setMainViewAlphaAnim brings it to 1.
        titleLayout.setAlpha(0);
        if (titleLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
            // Start and end margins both use the ring left safe distance, so the title is inset
            // equally on both sides.
            titleLayoutParams.setMarginStart(ResourceUtil.getRingLeftSafeDistance());
            titleLayoutParams.setMarginEnd(ResourceUtil.getRingLeftSafeDistance());
            titleLayout.setLayoutParams(titleLayoutParams);
        }
        if (titleLayout == null) {
            FaLog.error(TAG, "adaptSubTab titleLayout is null");
        } else if (DeviceManagerUtil.isTablet()) {
            // On tablets the start padding grows by the vertical margin dimension and top and
            // bottom padding become 0; for example 16 px start padding plus a 12 px dimension
            // gives 28 px, while end padding is kept.
            int paddingStart = titleLayout.getPaddingStart();
            int titlePaddingStart =
                ResourceUtil.getDimensionPixelSize(DimenRes.elementMarginVerticalM) + paddingStart;
            int paddingEnd = titleLayout.getPaddingEnd();
            titleLayout.setPaddingRelative(titlePaddingStart, 0, paddingEnd, 0);
        }

        // Must follow the lookups above, because adaptSearchLayout uses searchView,
        // mTabletSearchView, mSearchLayout and mTabLayout directly.
        adaptSearchLayout();
        Utils.setIsRtl(Utils.isMirrorLanguage());
        // In PC mode the content layout keeps its own top margin.
        if (!DeviceManagerUtil.isPcMode()) {
            adjustLayoutTopMargin(contentLayout);
        }
        mViewPager = findViewById(ViewIds.main_content_viewpager);
        mPageViews = new ArrayList<>(2);
        mSubTabWidget = findViewById(ViewIds.sub_tab);

        mViewPagerAdapter = new MainViewPagerAdapter(mPageViews, mSubTabWidget, this);
        mMyAddedView = new MyAddedView(context, this, mViewPagerAdapter);
        mMyAddedView.setMainView(AbilityCenterMainView.this);
        Bundle bundle = new Bundle();
        bundle.putString("uri_main_page_source_key", deepLinkSource);
        bundle.putString("URI_SERVICES_DISCOVERY_COLUMN_INDEX", mDeepLinkColumnIndex);
        mServiceDiscoveryView = new ServiceDiscoveryView(context, this, mViewPager, bundle);
        // Only the selected page loads now; initSecondView later loads exactly the page skipped
        // here.
        if (isMyServicePage()) {
            mMyAddedView.initView();
        } else {
            mServiceDiscoveryView.loadData();
        }
        // 设置AbilityCenter TabLayout
        HwSubTab serviceDiscoverTab = mSubTabWidget.newSubTab(context.getString(StringResources.service_discovery_title));
        HwSubTab myServiceTab = mSubTabWidget.newSubTab(context.getString(StringResources.service_main_title));
        // 设置滑动
        mViewPagerAdapter.addSubTab(myServiceTab, mMyAddedView, isMyServicePage());
        mViewPagerAdapter.addSubTab(serviceDiscoverTab, mServiceDiscoveryView, !isMyServicePage());
        // TabLayout绑定ViewPager
        mViewPagerAdapter.bindViewPager(mViewPager, mViewPagerIndex);
        setDefaultDropFocus(mViewPagerIndex);

        // 设置更多按钮点击事件
        moreLayout.setAccessibilityDelegate(TalkBackUtil.weightButtonTypeAnnounce());
        moreLayout.setOnClickListener(new AbilityCenterClickListener(AbilityCenterMainView.this));
        loginUserCenter(true);
        NotchUtil.setScreenAdaptationListener(context, contentLayout, true);
        // getRootWindowInsets is null while the view is not attached, so insets are applied here
        // only if it already is.
        if (getRootWindowInsets() != null) {
            dispatchApplyWindowInsets(getRootWindowInsets());
        }
        // 动作开始前透明度设为0
        titleLayout.setAlpha(0);
        searchView.setAlpha(0);
        mMessageTipView.setAlpha(0);
        if (isMyServicePage()) {
            mMyAddedView.setAlpha(0);
        } else {
            mServiceDiscoveryView.setAlpha(0);
        }
        FaLog.info(TAG, "follow finger init wrapper main view end");

        // The controller ties the message tip view to the more button as its target.
        mNewMessageController = new NewMessageController(context, mMessageTipView, moreLayout);
        // The preference defaults to true, so unless it was set to false the bubble task runs on
        // the thread pool and the pop view is shown.
        if (SharedPrefsUtil.getPreferenceBoolean(mNewMessageController.getContext(),
            "show_message_pop_key", true)) {
            PriorityThreadPoolUtil.executor(new MessageBubbleEventTask(mNewMessageController));
            mNewMessageController.showPopView();
        }
        // Message history is queried only for a logged-in user, and the callback hands results to
        // the controller.
        if (new UserCenterManager().getUserLoginStatus()) {
            UserMsgHistoryManager.getInstance().queryMsgHistory(new UiListResultCallback(mNewMessageController));
        } else {
            FaLog.info("NewMessageController", "hw account no login");
        }
    }

    /**
     * Pauses work when leaving the screen: banner autoplay, the added view and both search hint
     * animations, then saves the page on screen as SERVICE_DISCOVER for pager item 1 and
     * MY_SERVICE otherwise. A null discovery view stops everything; a null added view stops right
     * after the banner pause, so the page state is then not saved.
     */
    @Override
    public void resetMainView() {
        if (mServiceDiscoveryView == null) {
            FaLog.error(TAG, "mServiceDiscoveryView is null");
            return;
        }
        mServiceDiscoveryView.pauseBannerAutoPlay();
        if (mMyAddedView == null) {
            FaLog.error(TAG, "mMyAddedView is null");
            return;
        }
        mMyAddedView.onPause();
        if (searchView != null) {
            searchView.stopEditTextHintAnim();
        }
        if (mTabletSearchView != null) {
            mTabletSearchView.stopEditTextHintAnim();
        }
        if (mViewPagerAdapter.getViewPagerItem() == 1) {
            FaLog.info(TAG, "Service discover");
            MainViewUtil.setPageRetainState(context, "SERVICE_DISCOVER");
        } else {
            FaLog.info(TAG, "My Service");
            MainViewUtil.setPageRetainState(context, "MY_SERVICE");
        }
    }

    /**
     * Counterpart of resetMainView for resuming: each page view and search hint animation is
     * restarted when present, and accessibility focus is set again on the pager's current tab.
     * Without a pager nothing is resumed.
     */
    @Override
    public void refreshMainView() {
        if (mViewPager == null) {
            FaLog.error(TAG, "the viewPager is null");
            return;
        }
        if (mServiceDiscoveryView != null) {
            mServiceDiscoveryView.resumeDiscoveryView();
        } else {
            FaLog.info(TAG, "refreshMainView mServiceDiscoveryView is null");
        }
        if (mMyAddedView != null) {
            mMyAddedView.refreshAddedView();
        } else {
            FaLog.info(TAG, "refreshMainView mMyAddedView is null");
        }
        if (searchView != null) {
            searchView.startEditTextHintAnim(false);
        }
        if (mTabletSearchView != null) {
            mTabletSearchView.startEditTextHintAnim(false);
        }
        setDefaultDropFocus(mViewPager.getCurrentItem());
    }

    /**
     * 获取viewPager
     *
     * @return ViewPager
     */
    public CustomScrollViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * The value is ignored here.
     */
    @Override
    public void setDataSource(String value) {}

    /**
     * Moves title, search, message tip and the current page together, each over 260 ms and through
     * a rebound point at 2% of deviceHeight. With deviceHeight 2000 px, entering goes 200 to 40 to
     * 0 px and leaving goes 0 to 40 to 200 px. Entering delays search by 30 ms and the page by 60
     * ms; leaving delays search by 30 ms and the title by 60 ms; the message tip never waits.
     * During a swipe refresh no AbilityCenterAnimListener is attached, so its callbacks do not
     * run.
     */
    @Override
    public void setMainViewTranslationAnim(boolean isTranslationAnim, boolean isSwipeRefreshing) {
        // 下滑手势距离
        float swipeDistance = deviceHeight * 0.1F;
        // 回弹距离
        float rebackDistance = deviceHeight * 0.02F;
        ObjectAnimator upMessage;
        ObjectAnimator upMainView;
        ObjectAnimator upTitle;
        ObjectAnimator upSearch;
        // Chosen from mViewPagerIndex, not from the pager's current item.
        LinearLayout pageAbilityCenterMainView =
            isMyServicePage() ? mMyAddedView : mServiceDiscoveryView;

        if (isTranslationAnim) {
            upTitle = ObjectAnimator.ofFloat(titleLayout, "translationY",
                swipeDistance, rebackDistance, 0);
            upSearch = ObjectAnimator.ofFloat(searchView, "translationY",
                swipeDistance, rebackDistance, 0);
            upMessage = ObjectAnimator.ofFloat(mMessageTipView, "translationY",
                swipeDistance, rebackDistance, 0);
            upMainView = ObjectAnimator.ofFloat(pageAbilityCenterMainView, "translationY",
                swipeDistance, rebackDistance, 0);
            upSearch.setStartDelay(30L);
            upMainView.setStartDelay(60L);
        } else {
            upTitle = ObjectAnimator.ofFloat(titleLayout, "translationY",
                0, rebackDistance, swipeDistance);
            upSearch = ObjectAnimator.ofFloat(searchView, "translationY", 0, rebackDistance,
                swipeDistance);
            upMessage = ObjectAnimator.ofFloat(mMessageTipView, "translationY", 0, rebackDistance,
                swipeDistance);
            upMainView = ObjectAnimator.ofFloat(pageAbilityCenterMainView, "translationY", 0,
                rebackDistance, swipeDistance);
            upSearch.setStartDelay(30L);
            upTitle.setStartDelay(60L);
        }
        translationAnimatorSet = new AnimatorSet();
        // 向上滑动收齐，渐显的都是向下回弹，渐隐的都是向上消失
        if (!isSwipeRefreshing) {
            translationAnimatorSet.addListener(new AbilityCenterAnimListener(this, isTranslationAnim));
        }
        // The set's duration is applied to every child animator, so each runs 260 ms, and their
        // start delays add on top.
        translationAnimatorSet.setDuration(260L);
        translationAnimatorSet.playTogether(upTitle, upSearch, upMainView, upMessage);
        translationAnimatorSet.start();
    }

    /**
     * Page 0 is told to stop and page 1 scrolls back to top; for any other current item, or when
     * that page view is null, nothing happens.
     */
    @Override
    public void onStopView() {
        if (mViewPager == null) {
            FaLog.info(TAG, "main view pager is null, can not scroll to top");
            return;
        }
        if (mViewPager.getCurrentItem() == 0 && mMyAddedView != null) {
            mMyAddedView.onStop();
            return;
        }
        if (mViewPager.getCurrentItem() == 1 && mServiceDiscoveryView != null) {
            mServiceDiscoveryView.scrollToTop();
        }
    }

    /**
     * Runs two 260 ms ValueAnimators at once: alpha from 1 through 0.2 to 0, and an offset from 0
     * through 2% to 10% of deviceHeight, the same path as the leaving translation; the listeners
     * apply each frame's value.
     */
    @Override
    public void startBackgroundAnimation() {
        ValueAnimator alpha = ValueAnimator.ofFloat(1.0F, 0.2F, 0.0F);
        alpha.setDuration(260L);
        alpha.addUpdateListener(new DiscoveryViewAlphaListener(this));
        alpha.start();
        ValueAnimator translation = ValueAnimator.ofFloat(0.0F,
            deviceHeight * 0.02F, deviceHeight * 0.1F);
        translation.setDuration(260L);
        translation.addUpdateListener(new AbilityCenterTransListener(this));
        translation.start();
    }

    /**
     * The priority is ignored here.
     */
    @Override
    public void setPriority(Priority priority) {}

    /**
     * Reapplies layout rules after a device change: top margin except in PC mode, the search
     * layout, both pages, the form manager container when found, the guide dialog and message
     * margins. A null contentLayout means initMainView has not run, and everything is skipped; the
     * two page views are used without checks, so both must still exist.
     */
    @Override
    public void adaptDeviceType() {
        if (contentLayout == null) {
            FaLog.error(TAG, "adaptDeviceType titleContentLayout is null");
            return;
        }
        if (!DeviceManagerUtil.isPcMode()) {
            adjustLayoutTopMargin(contentLayout);
        }
        adaptSearchLayout();
        mMyAddedView.adaptDeviceType();
        mServiceDiscoveryView.adaptDeviceType();
        FormManagerContainer formManagerContainer = findViewById(ViewIds.formManagerContainer);
        if (formManagerContainer != null) {
            formManagerContainer.adaptDeviceType();
        }
        if (mDeviceTypeAdapter != null) {
            mDeviceTypeAdapter.adaptToDeviceChange();
        }
        if (mNewMessageController != null) {
            mNewMessageController.updateMargins();
        }
    }

    /**
     * Chooses one of two search boxes. Without search-jump support both are hidden. Tablets,
     * isTahitiExpand and landscape phones show the tablet box beside the tabs; other devices show
     * the phone box with L2 horizontal padding. The hidden box's hint animation is stopped and the
     * shown box's is started, so only one animates.
     */
    public final void adaptSearchLayout() {
        if (!PackageUtil.isSupportJumpHiSearch(context)) {
            searchView.setVisibility(View.GONE);
            mTabletSearchView.setVisibility(View.GONE);
            return;
        }
        if (DeviceManagerUtil.isTablet() || DeviceManagerUtil.isTahitiExpand()
            || PhoneScreenUiUtil.isCellPhoneLandscape()) {
            searchView.setVisibility(View.GONE);
            searchView.stopEditTextHintAnim();
            RelativeLayout searchLayout = mTabletSearchView.findViewById(ViewIds.search_layout);
            searchLayout.setPadding(0, 0, 0, 0);
            mTabletSearchView.setVisibility(View.VISIBLE);
            mTabletSearchView.startEditTextHintAnim(false);
            RelativeLayout.LayoutParams searchLayoutParams =
                CheckUtils.uncheckedCast(mSearchLayout.getLayoutParams());
            RelativeLayout.LayoutParams tabLayoutParams =
                CheckUtils.uncheckedCast(mTabLayout.getLayoutParams());
            // The header row is split by grid columns: search takes search_column_size columns and
            // the tabs take the rest, minus one gutter. With 12 total columns and 4 for search,
            // the tab layout gets the width of 8 columns less one gutter.
            int searchColumnSize = context.getResources().getInteger(GridConfigIds.search_column_size);
            int tabColumnSize = ResourceUtil.getTotalColumnCount(context) - searchColumnSize;
            searchLayoutParams.width = ResourceUtil.getColumnSize(context, 3, searchColumnSize);
            mSearchLayout.setLayoutParams(searchLayoutParams);
            tabLayoutParams.width = ResourceUtil.getColumnSize(context, 3, tabColumnSize)
                - ResourceUtil.getColumnGutter(context, 3);
            mTabLayout.setLayoutParams(tabLayoutParams);
        } else {
            mTabletSearchView.setVisibility(View.GONE);
            mTabletSearchView.stopEditTextHintAnim();
            int margin = getResources().getDimensionPixelSize(DimenRes.elementMarginHorizontalL2);
            searchView.setPadding(margin, 0, margin, 0);
            searchView.setVisibility(View.VISIBLE);
            searchView.startEditTextHintAnim(false);
        }
    }

    /**
     * Re-adapts only when the orientation or isTahitiExpand differs from the value recorded at
     * start, or the configuration-change error flag is set. With an Activity context it first
     * calls disableOrientationType and sets the notch flag. The error flag is cleared afterwards,
     * so one error causes one re-adapt.
     */
    public final void checkDeviceStateChange() {
        if (DeviceManagerUtil.getScreenOrientation(context) != ResourceUtil.getInitialScreenOrientation()
            || DeviceManagerUtil.isTahitiExpand() != ResourceUtil.isTahitiInitiallyExpand()
            || ResourceUtil.isIsConfigurationChangedError()) {
            FaLog.info(TAG, "device states change adaptDeviceType");
            if (context instanceof Activity) {
                ResourceUtil.disableOrientationType((Activity) context);
                NotchUtil.setNotchFlag((Activity) context);
            }
            adaptDeviceType();
            ResourceUtil.setIsConfigurationChangedError(false);
        }
    }

    /**
     * 判断是否是我的服务页
     *
     * @return 是否是我的服务页
     */
    public boolean isMyServicePage() {
        // Index 0 is My Service because that tab is added first in initMainView; this reads the
        // requested index, not the pager's live position.
        return mViewPagerIndex == 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HwSubTabWidget subTabWidget = mSubTabWidget;
        if (subTabWidget != null) {
            // Sub tab view 1 is the discovery tab, so after a configuration change the bubble is
            // rebuilt against that tab.
            initBubble(subTabWidget.getSubTabViewAt(1));
        }
    }

    /**
     * When this view becomes visible and the tip view is present and not GONE, the tip is hidden
     * unless show_main_view_msg_tips_key is true. That preference defaults to false, so while it
     * is unset the tip is hidden on every such change.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != View.VISIBLE) {
            FaLog.info(TAG, "current view invisibility");
            return;
        }
        if (mMessageTipView == null) {
            FaLog.error(TAG, "mMessageTipView is null");
            return;
        }
        if (mMessageTipView.getVisibility() == View.GONE) {
            FaLog.error(TAG, "mMessageTipView is GONE");
            return;
        }
        boolean hasReadMessageTips = SharedPrefsUtil
            .getPreferenceBoolean(context, "show_main_view_msg_tips_key", false);
        if (!hasReadMessageTips) {
            mMessageTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a hint bubble under anchorView only while the shown status is false and isInflated is
     * true, which initSecondView sets. Any shown popup is dismissed first; the new one is created
     * when the looper's queue next goes idle, and mIsPopupDisabled is checked at that moment, so
     * setting it before then prevents the popup.
     */
    public final void initBubble(View anchorView) {
        FaLog.info(TAG, "initBubble" + SystemSettingUtil.isBubblePopShown() + isInflated);
        if (!SystemSettingUtil.isBubblePopShown() && isInflated) {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
            View bubbleView = LayoutInflater.from(context).inflate(LayoutResources.bubble_layout, null);
            mShadowBubbleLayout = bubbleView.findViewById(ViewIds.Bubble_Pop);
            mShadowBubbleLayout.setLookPosition(ResourceUtil.specailDpToPx(context, 33.0F));
            int columnSize = context.getResources().getInteger(GridConfigIds.bubble_column_size);
            int width = ResourceUtil.getColumnSize(context, -1, columnSize);
            // Returning false from queueIdle removes the handler, so it runs once for each
            // initBubble call.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    FaLog.info(TAG, "Bubble shown");
                    if (mIsPopupDisabled) {
                        FaLog.error(TAG, "no PopWindow");
                        return false;
                    }
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                    // The popup is focusable and offset by -10 dp horizontally and -12 dp
                    // vertically from where showAsDropDown would place it under the anchor.
                    mPopupWindow = new PopupWindow(bubbleView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    mPopupWindow.showAsDropDown(anchorView, ResourceUtil.specailDpToPx(context, -10.0F),
                        ResourceUtil.specailDpToPx(context, -12.0F));
                    // The interceptor returns false, so touches still reach the popup; the first
                    // ACTION_DOWN dismisses it and records the bubble as shown, which makes later
                    // initBubble calls do nothing.
                    mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                                FaLog.info(TAG, "onTouch");
                                mPopupWindow.dismiss();
                                SystemSettingUtil.setBubblePopShownStatus(true);
                            }
                            return false;
                        }
                    });
                    return false;
                }
            });
        }
    }

    /**
     * Loads whichever page initMainView skipped, then sets isInflated so initBubble may show, and
     * checks for device changes since startup. isInflated is reset to false first, so when that
     * page view is null it stays false and the bubble is suppressed.
     */
    public void initSecondView() {
        FaLog.info(TAG, "initSecondView begin");
        isInflated = false;
        if (isMyServicePage()) {
            if (mServiceDiscoveryView == null) {
                return;
            }
            mServiceDiscoveryView.loadData();
            isInflated = true;
            checkDeviceStateChange();
            return;
        }
        if (mMyAddedView != null) {
            mMyAddedView.initView();
            isInflated = true;
            checkDeviceStateChange();
        }
        FaLog.info(TAG, "initSecondView end");
    }

    /**
     * Only takes effect if called before initMainView, which copies this value into the discovery
     * view's bundle.
     */
    public void setDeepLinkColumnIndex(String deepLinkIndex) {
        mDeepLinkColumnIndex = deepLinkIndex;
    }

    /**
     * Fades title, search, message tip and the page chosen by mViewPagerIndex in (0 to 0.2 to 1)
     * or out (1 to 0.2 to 0) over 260 ms, with the same 30 ms and 60 ms staggering as the
     * translation animation. On fade out, a showing message popup is dismissed first, so it does
     * not remain over the faded screen.
     */
    @Override
    public void setMainViewAlphaAnim(boolean isAlphaAnim) {
        ObjectAnimator upMessage;
        ObjectAnimator upMainView;
        ObjectAnimator upTitle;
        ObjectAnimator upSearch;

        LinearLayout pageAbilityCenterMainView =
            isMyServicePage() ? mMyAddedView : mServiceDiscoveryView;

        if (isAlphaAnim) {
            upTitle =
                ObjectAnimator.ofFloat(titleLayout, "alpha", 0.0F, 0.2F,
                    1.0F);
            upSearch = ObjectAnimator
                .ofFloat(searchView, "alpha", 0.0F, 0.2F,
                    1.0F);
            upMessage = ObjectAnimator
                .ofFloat(mMessageTipView, "alpha", 0.0F, 0.2F,
                    1.0F);
            upMainView = ObjectAnimator
                .ofFloat(pageAbilityCenterMainView, "alpha", 0.0F,
                        0.2F,
                        1.0F);
            upSearch.setStartDelay(30L);
            upMainView.setStartDelay(60L);
        } else {
            upTitle =
                ObjectAnimator.ofFloat(titleLayout, "alpha", 1.0F,
                    0.2F, 0.0F);
            upSearch = ObjectAnimator
                .ofFloat(searchView, "alpha", 1.0F,
                    0.2F, 0.0F);
            upMessage = ObjectAnimator
                .ofFloat(mMessageTipView, "alpha", 1.0F,
                    0.2F, 0.0F);
            upMainView = ObjectAnimator
                .ofFloat(pageAbilityCenterMainView, "alpha", 1.0F,
                        0.2F,
                        0.0F);
            upSearch.setStartDelay(30L);
            upTitle.setStartDelay(60L);
        }
        // 透明回弹消失时关闭弹框
        if (!isAlphaAnim && mNewMessageController != null && mNewMessageController.getPopupWindow() != null && mNewMessageController.getPopupWindow().isShowing()) {
            mNewMessageController.getPopupWindow().dismiss();
        }
        alphaAnimatorSet = new AnimatorSet();
        alphaAnimatorSet.setDuration(260L);
        alphaAnimatorSet.playTogether(upTitle, upSearch, upMainView, upMessage);
        alphaAnimatorSet.start();
    }

    /**
     * Read by isMyServicePage and initMainView; changing it after initMainView changes which page
     * the animations target without moving the pager.
     */
    public void setViewPagerIndex(int index) {
        mViewPagerIndex = index;
    }
}
