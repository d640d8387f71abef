/*
 * Builds a full page for one section. The page has a collapsing header with title, description and
 * images, a toolbar with back and edit buttons, a vertical list of DiscoveryMainPageData rows, and
 * an overlay for the loading or no-network state. The constructor registers with EventBus and
 * calls initView, which inflates the layout, creates the TorriFenSectionPresenter, and starts the
 * first cloud request through refreshData. For paging, the static recyclerViewScrolled checks for
 * the list bottom, shows a footer and calls getDataFromCloud. Network events reload the page while
 * the overlay is visible, and onDetachedFromWindow unregisters from EventBus.
 */
package com.huawei.abilitygallery.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.CloudPresenter;
import app.gallery.ui.callbacks.AddToLockClickListener;
import app.gallery.ui.callbacks.TorriFenEditClickListener;
import app.gallery.ui.callbacks.BackClickListener;
import app.gallery.ui.callbacks.BackPressClickListener;
import app.gallery.ui.callbacks.ExposeCallback;
import app.gallery.ui.callbacks.TorriFenNetworkErrorRunnable;
import app.gallery.ui.callbacks.TorriFenScrollListener;
import app.gallery.ui.callbacks.SectionDataCallback;
import ability.awareness.TorriFenDataCallback;
import ability.awareness.TorriFenSectionPresenter;
import ability.resource.ColorIds;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.bumptech.glide.Priority;
import com.google.android.material.appbar.AppBarLayout;
import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.support.expose.entities.DiscoveryMainPageData;
import com.huawei.abilitygallery.support.expose.entities.PageQueryConditionParams;
import com.huawei.abilitygallery.support.expose.entities.event.NetworkStatusBannerEvent;
import com.huawei.abilitygallery.ui.adapter.TorriFenSectionMainAdapter;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.CommonReportUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NetworkUtils;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.OobeStatusUtil;
import com.huawei.abilitygallery.util.QuickSectionLayoutUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.quickabilitycenter.ui.TorriFenEditActivity;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import huawei.android.widget.HwToolbar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TorriFenSectionView extends LinearLayout implements ExposeCallback,
        TorriFenSectionPresenter.TorriFenView {
    /**
     * Used as a scroll distance of zero in recyclerViewScrolled.
     */
    public static final int ZERO_VALUE = 0;

    private static final String TAG = "TorriFenSectionView";

    /**
     * Weak handle to the same context as mContext. The main adapter is built from it, and it is
     * cleared on detach.
     */
    public final WeakReference<Context> mWeakContext;

    public final Context mContext;

    public View mRootView;

    public TextView mTitleView;

    public RecyclerView mRecyclerView;

    public ImageView mBackgroundImage;

    public ImageView mCardImage;

    public HwTextView mQuickTitleView;

    public HwTextView mQuickDescriptionView;

    public Toolbar mTopToolbar;

    public ImageView mBackButton;

    public ImageView mEditButton;

    public ImageView mExceptionBackButton;

    public ImageView mExceptionEditButton;

    public TextView mExceptionTitleView;

    public TorriFenSectionMainAdapter mMainAdapter;

    public RelativeLayout mTopLayout;

    public TorriFenSectionPresenter mPresenter;

    public NoInternetFullView mNetworkUnavailableView;

    public FrameLayout mContentLayout;

    public FrameLayout mNoInternetWrapperView;

    public AppBarLayout mAppBarLayout;

    public TorriFenSectionView(Context context) {
        super(context);
        mWeakContext = new WeakReference<>(context);
        mContext = context;
        // EventBus throws if the same subscriber registers twice, hence the check.
        // onDetachedFromWindow removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    public final void initView() {
        if (mContext == null) {
            FaLog.error(TAG, "context is null");
            return;
        }
        // Inflating into this view as attached root returns this view, so mRootView is this, and
        // findViewById on either finds the same children.
        mRootView = LayoutInflater.from(mContext).inflate(LayoutResources.activity_quick_center_section, this);
        mNetworkUnavailableView = mRootView.findViewById(ViewIds.no_internet_full);
        mNoInternetWrapperView = mRootView.findViewById(ViewIds.no_internet_ll);
        mNoInternetWrapperView.setBackgroundColor(ContextCompat.getColor(mContext, ColorIds.color_transparent));
        mContentLayout = mRootView.findViewById(ViewIds.fl_layout);
        // Created before refreshData runs, because refreshData reads it.
        mPresenter = new TorriFenSectionPresenter(mContext, this);

        mQuickTitleView = mRootView.findViewById(ViewIds.tv_quick_title);
        mQuickDescriptionView = mRootView.findViewById(ViewIds.tv_quick_description);
        mBackgroundImage = mRootView.findViewById(ViewIds.background_image);
        mCardImage = mRootView.findViewById(ViewIds.card_img);
        mTitleView = mRootView.findViewById(ViewIds.tv_title);
        mTopLayout = mRootView.findViewById(ViewIds.rl_top);
        mTopToolbar = mRootView.findViewById(ViewIds.top_toolbar);
        mAppBarLayout = findViewById(ViewIds.layout_appbar);

        mBackButton = mRootView.findViewById(ViewIds.iv_back);
        mEditButton = mRootView.findViewById(ViewIds.iv_edit);
        mExceptionBackButton = mRootView.findViewById(ViewIds.iv_back_exception_page);
        mExceptionEditButton = mRootView.findViewById(ViewIds.iv_edit_exception_page);
        mExceptionTitleView = mRootView.findViewById(ViewIds.tv_title_exception_page);

        // Click listeners are set only when the context is an Activity; otherwise the four buttons
        // have no handler.
        if (!(mContext instanceof Activity)) {
            FaLog.error(TAG, "mContext is not Activity");
        } else {
            Activity activity = (Activity) mContext;
            mBackButton.setOnClickListener(new BackClickListener(activity));
            mEditButton.setOnClickListener(new TorriFenEditClickListener(this));
            mExceptionBackButton.setOnClickListener(new BackPressClickListener(activity));
            mExceptionEditButton.setOnClickListener(new AddToLockClickListener(this));
        }

        mRecyclerView = mRootView.findViewById(ViewIds.main_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The main adapter starts with an empty list.
        ArrayList<DiscoveryMainPageData> bannerList = new ArrayList<>();
        mMainAdapter = new TorriFenSectionMainAdapter(mWeakContext.get(), bannerList);
        mRecyclerView.setAdapter(mMainAdapter);

        mRecyclerView.addOnScrollListener(new TorriFenScrollListener(this));
        // refreshData runs before adaptViews, so the loading overlay is already set up when layout
        // adaptation, including the no-internet view's, takes place.
        refreshData();
        adaptViews();

        HwToolbar hwToolbar = mRootView.findViewById(ViewIds.hwToolBar);
        QuickSectionLayoutUtil.adaptHwToolbar(mContext, hwToolbar);
        QuickSectionLayoutUtil.adaptAppBarOffsetChange(mAppBarLayout, mTitleView, mBackgroundImage);
        ResourceUtil.setMaxFontSize(mContext, 1.5F, mQuickTitleView);
        ResourceUtil.setMaxFontSize(mContext, 1.5F, mQuickDescriptionView);
        ResourceUtil.setMaxFontSize(mContext, 1.5F, mTitleView);
        ResourceUtil.setMaxFontSize(mContext, 1.5F, mExceptionTitleView);
    }

    // Loads the next page once the list is scrolled to its bottom.
    public static void recyclerViewScrolled(TorriFenSectionView view, RecyclerView recyclerView) {
        // The list counts as at its bottom when visible extent plus offset reaches the full range.
        // For example, extent 800 and offset 1200 against range 2000 gives 2000 >= 2000. A null
        // list never triggers a load.
        boolean isScrollTo = false;
        if (recyclerView != null) {
            int rowExtent = recyclerView.computeVerticalScrollExtent();
            int rowOffset = recyclerView.computeVerticalScrollOffset();
            int totalRange = recyclerView.computeVerticalScrollRange();
            isScrollTo = (rowExtent + rowOffset) >= totalRange;
        }
        // Paging also needs the presenter's canLoadMore flag.
        boolean canLoadMore = isScrollTo && view.mPresenter.canLoadMore;
        if (canLoadMore) {
            if (view.mMainAdapter == null) {
                FaLog.error(TAG, "recycleViewScrolled mMainAdapter is null");
            } else if (NetworkUtils.isNetworkAvailable(view.mContext)) {
                view.mMainAdapter.setFooterVisible(true);
                // When footerNeedsReset is set, the list is moved by the footer height minus 72,
                // for example 150 - 72 = 78 px. It moves by 108 px when there is no footer holder,
                // item view or measured height. The flag is cleared only when a footer item view
                // exists.
                if (view.mMainAdapter.footerNeedsReset) {
                    RecyclerView.ViewHolder footerView = view.mMainAdapter.footViewHolder;
                    if (footerView == null) {
                        view.mRecyclerView.scrollBy(0, 108);
                    } else {
                        View holderItemView = footerView.itemView;
                        if (holderItemView == null) {
                            view.mRecyclerView.scrollBy(0, 108);
                        } else {
                            if (holderItemView.getHeight() != 0) {
                                view.mRecyclerView.scrollBy(0, footerView.itemView.getHeight() - 72);
                            } else {
                                view.mRecyclerView.scrollBy(0, 108);
                            }
                            view.mMainAdapter.footerNeedsReset = false;
                        }
                    }
                } else {
                    // scrollBy(0, 0) does not move the list.
                    view.mRecyclerView.scrollBy(0, ZERO_VALUE);
                }

                // The next page is requested only with a network. Without one, only a log line is
                // written and the footer visibility is left unchanged.
                view.getDataFromCloud();
            } else {
                FaLog.error(TAG, "recycleViewScrolled the network is unavailable");
            }
        }
    }

    public final void refreshData() {
        // Checked with the application context. When offline, the error state goes through
        // showNetworkUnavailable and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(mContext.getApplicationContext())) {
            showNetworkUnavailable("disconnected_network");
            return;
        }

        if (mNetworkUnavailableView == null || mPresenter == null || mNoInternetWrapperView == null) {
            FaLog.error(TAG, "mNetworkUnavailableView or presenter or mNoInternetWrapperView is null");
            return;
        }

        // The overlay wrapper covers the content and the toolbar is hidden while the request is in
        // progress.
        mNoInternetWrapperView.setVisibility(VISIBLE);
        mTopToolbar.setVisibility(INVISIBLE);
        // show only the loading state of the full screen network view
        mNetworkUnavailableView.progressBar.setVisibility(VISIBLE);
        mNetworkUnavailableView.errorLayout.setVisibility(GONE);
        mNetworkUnavailableView.retryButton.setVisibility(GONE);
        TorriFenSectionPresenter presenter = mPresenter;
        // The request needs basic mode not to be agreed and OOBE to be agreed for the current
        // version. Otherwise only a log line is written, and this method leaves the loading state
        // up.
        if (!BasicModeUtil.isAgreeBasicMode(presenter.context)
                && OobeStatusUtil.isOobeAgreeAndVersionEqual(presenter.context)) {
            FaLog.info("TorriFenSectionPresenter", "start pageQueryDataFromCloud");
            BannerData bannerData = new BannerData();
            ArrayList<PageQueryConditionParams> conditionParams = new ArrayList<>();
            // The single query condition selects the page by type, for the LOCK_SCREEN_SECTION
            // page.
            conditionParams.add(new PageQueryConditionParams.PageQueryConditionBuilder().setQueryType("BY_PAGE_TYPE")
                    .setPageType("LOCK_SCREEN_SECTION").build());
            // The result arrives through TorriFenDataCallback, which is given the presenter and
            // a new, empty BannerData.
            CloudPresenter.getInstance().fetchDiscoverPages(conditionParams, "torriFenSectionAsk", new ArrayList<>(),
                    new TorriFenDataCallback(presenter, bannerData));
        } else {
            FaLog.info("TorriFenSectionPresenter", "under basic mode or disagree privacy, cannot request data");
        }
    }

    public void setPriority(Priority priority) {
    }

    public void setDataSource(String key) {
    }

    @Override
    public void adaptDeviceType() {
        // Re-adapts the layout first, then rebinds every row.
        adaptViews();
        if (mMainAdapter != null) {
            mMainAdapter.notifyDataSetChanged();
        }
    }

    public final void adaptViews() {
        if (mNetworkUnavailableView != null) {
            mNetworkUnavailableView.adaptDeviceType();
        }
        QuickSectionLayoutUtil.adaptTitle(mContext, mRootView);
        QuickSectionLayoutUtil.adaptBackgroundImage(mBackgroundImage);
        QuickSectionLayoutUtil.adaptTabletAndTahiti(mContext, mRecyclerView, mTopLayout);
        QuickSectionLayoutUtil.adaptStatusBar(mContext, mTopLayout);
        NotchUtil.setScreenAdaptationListener(mContext, mRecyclerView, false);
        NotchUtil.setScreenAdaptationListener(mContext, mBackgroundImage, false);
    }

    private void getDataFromCloud() {
        // loadExtendContent on the presenter makes the request; results are delivered to a
        // SectionDataCallback built with this view.
        SectionDataCallback callback = new SectionDataCallback(this);
        mPresenter.loadExtendContent(callback);
    }

    public void showNetworkUnavailable(String type) {
        if (mNetworkUnavailableView == null) {
            FaLog.error(TAG, "showNetworkUnavailable mNetworkUnavailableView is null");
            return;
        }
        // The change is handed to ViewUtils.runOnUiThread rather than applied here, together with
        // the type string, for example disconnected_network.
        TorriFenNetworkErrorRunnable runnable = new TorriFenNetworkErrorRunnable(this, type);
        ViewUtils.runOnUiThread(runnable);
    }

    public final void startEditActivity() {
        Intent intent = new Intent();
        intent.setClass(mContext, TorriFenEditActivity.class);
        intent.putExtra("INTENT_ENTER_TYPE", "1");
        // FLAG_ACTIVITY_NEW_TASK lets the start work even when mContext is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityCollector.startActivity(mContext, intent);
    }

    /**
     * Reloads the section when the network is back while the no internet view is shown.
     *
     * @param event network status event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkStatusBanner(NetworkStatusBannerEvent event) {
        String getNetWorkStatus = event.getNetWorkStatus();
        FaLog.info(TAG, "getNetWorkStatus " + getNetWorkStatus);
        // A disconnect is only reported. Any other status reloads, but only while the overlay
        // wrapper is visible, for example after refreshData made it visible.
        if ("disconnected_network".equals(getNetWorkStatus)) {
            CommonReportUtil.reportNoNetworkDataToHiView("quick center section");
        } else if (mNoInternetWrapperView.getVisibility() == VISIBLE) {
            refreshData();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FaLog.info(TAG, "onDetachedFromWindow called");
        // Balances the constructor's registration, so the event bus no longer delivers events to
        // this view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mWeakContext != null) {
            FaLog.info(TAG, "mWeakContext detach");
            // After clear, mWeakContext.get() returns null; mContext itself is not affected.
            mWeakContext.clear();
        }
    }

    /**
     * dismiss popupWindow
     */
    public void dismissPopupWindow() {
        // Follows the chain adapter, then info view holder, then info view; a missing link only
        // logs and returns.
        if (mMainAdapter == null || mMainAdapter.infoViewHolder == null
                || mMainAdapter.infoViewHolder.getInfoView() == null) {
            FaLog.info(TAG, "mMainAdapter == null || mMainAdapter.getInfoViewHolder() == null"
                    + "|| mMainAdapter.getInfoViewHolder().getNeedAdaptView() == null");
            return;
        }
        // Reads the bubble popup held by the info view and dismisses it only while it is showing.
        PopupWindow bubblePopupWindow =  mMainAdapter.infoViewHolder.getInfoView().mBubblePopupWindow;
        if (bubblePopupWindow != null && bubblePopupWindow.isShowing()) {
            FaLog.info(TAG, "dismissPopupWindow");
            bubblePopupWindow.dismiss();
        }
    }
}
