/*
 * Drives the quick center's main panel. It inflates its content into itself and shows one of three
 * states, each reached through a TorriFenMainPresenter callback: a card list, an empty page or a
 * guide page. Cards are shown in two passes: first with privacy switches off, then 800 ms later
 * with the privacy state set by the lock state, while a copy is saved to the content provider off
 * the main thread. Three main-thread handlers run a staged no-network indicator, and a screen-lock
 * receiver opens privacy switches after unlock. setActivityEvent and setToolBoxParams must come
 * before initViewAndData, and requestData after it.
 */
package com.huawei.quickabilitycenter.component;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ability.resource.DimenRes;
import ability.resource.DrawableIds;
import ability.resource.GridConfigIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.ViewIds;
import app.report.ActionCounter;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ServiceCenterRecord;
import ability.form.repository.store.TorriFenFaMapper;
import ability.form.repository.store.TorriFenFormDetailMapper;
import ability.form.repository.store.TorriFenFormDetailPresenter;
import app.gallery.ui.callbacks.ExposeCallback;
import torrifen.component.callbacks.DisablePrivacyConsumer;
import torrifen.component.callbacks.EnableLoadingConsumer;
import torrifen.component.callbacks.EnablePrivacyConsumer;
import torrifen.component.callbacks.MaskViewAttachConsumer;
import torrifen.component.callbacks.SyncLoadingWithPrivacyConsumer;
import torrifen.component.callbacks.VisibilityByViewConsumer;
import app.common.data.FaTableHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.bumptech.glide.Priority;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.TorriFenFaData;
import com.huawei.abilitygallery.support.expose.entities.TorriFenFormDetail;
import com.huawei.abilitygallery.support.expose.entities.event.AppUninstallEvent;
import com.huawei.abilitygallery.support.strategy.database.torrifen.TorriFenProvider;
import com.huawei.abilitygallery.ui.AbilityGalleryActivity;
import com.huawei.abilitygallery.ui.PrivacyConfirmActivity;
import com.huawei.abilitygallery.ui.TorriFenSectionActivity;
import com.huawei.abilitygallery.ui.adapter.AbilityCenterLayoutManager;
import com.huawei.abilitygallery.util.CloneUtils;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NetworkUtils;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUiUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.abilitygallery.util.torrifen.TorriFenKvUtil;
import com.huawei.abilitygallery.util.torrifen.TorriFenSpUtil;
import com.huawei.quickabilitycenter.adapter.TorriFenAdapter;
import com.huawei.quickabilitycenter.adapter.QuickMainAdapterDelegate;
import com.huawei.quickabilitycenter.adapter.XiaoYiMainAdapterDelegate;
import com.huawei.quickabilitycenter.broadcast.QuickCenterScreenLockReceiver;
import com.huawei.quickabilitycenter.ui.TorriFenEditActivity;
import com.huawei.quickabilitycenter.ui.presenter.TorriFenMainPresenter;
import com.huawei.quickabilitycenter.utils.TorriFenGridUtils;
import com.huawei.quickabilitycenter.utils.TorriFenKeyguardHelper;
import com.huawei.quickabilitycenter.utils.TorriFenUtils;
import com.huawei.quickabilitycenter.utils.manager.PowerKitManager;
import com.huawei.quickabilitycenter.utils.manager.TorriFenDataManager;
import com.huawei.quickabilitycenter.utils.manager.QuickFaCardEvent;
import com.huawei.quickabilitycenter.xiaoyirecommender.presenter.XiaoYiRecommenderPresenter;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.XiaoyiPrivacyMaskViewEvent;
import com.huawei.quickabilitycenter.xiaoyirecommender.utils.RecommendFormHelper;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;

/**
 * the view in quick ability center
 */
public class TorriFenMainView extends RelativeLayout implements ExposeCallback,
    TorriFenMainPresenter.TorriFenMainEvent {
    /**
     * Used both as the "not yet recorded" value of the cached heights and as the padding and
     * spacing reset value.
     */
    public static final int ZERO = 0;

    private static final String TAG = "TorriFenMainView";

    /**
     * Gap between the first card refresh and the second pass that sets privacy switches in
     * handleFaData.
     */
    private static final int DELAY_NOTIFY_REFRESH_TIME = 800;

    /**
     * Wait after the user-present broadcast before userUnLock opens the privacy switches.
     */
    private static final int DELAY_RECEIVER_REFRESH_TIME = 1300;

    /**
     * First stage of the no-network chain. With no network, the loading animation appears 1000 ms
     * after showCardLayoutView.
     */
    private static final int SHOW_NET_LOADING_DELAY_TIME = 1000;

    /**
     * Second stage, measured from the first. The error icon and toast appear at 1000 + 5000 = 6000
     * ms if the network is still down.
     */
    private static final int SHOW_NET_ABNORMAL_DELAY_TIME = 5000;

    /**
     * Third stage. The refresh icon and its retry click appear 2000 ms after the error, at 8000 ms
     * in total.
     */
    private static final int SHOW_NET_RETRY_DELAY_TIME = 2000;

    /**
     * Cap on the font scale given to ResourceUtil for the guide and empty texts and the guide
     * button.
     */
    private static final float MAX_FONT_SCALE = 2.0f;

    /**
     * Delay in finishByForm before it checks whether the page is still paused.
     */
    private static final int PULL_DOWN_ANIMATOR_DURATION = 400;

    /**
     * Number of entries handleFaEmptyData puts into mList when the presenter delivers no cards.
     */
    private static final int DEFAULT_FA_DETAILS_NUM = 4;

    private Context mContext;

    /**
     * the card layout
     */
    private View mCardLayout;

    /**
     * 卡片布局高度
     */
    private int mCardLayoutHeight;

    /**
     * recyclerview 高度
     */
    private int mRecycleViewHeight;

    /**
     * title bar
     */
    private View mTitleBar;

    /**
     * title bar 高度
     */
    private int mTitleBarHeight;

    /**
     * Either "auto" or "manual". It is sent with the network error report and then set back to
     * "auto"; a retry tap while offline sets it to "manual".
     */
    private String mNetworkReportType = "auto";

    /**
     * 取色器颜色
     */
    private int mPairColor;

    /**
     * top bar
     */
    private ImageView mBar;

    /**
     * Extra tap target around the top bar. Its exit click is installed only when the card layout
     * is shown.
     */
    private FrameLayout mBarHotLayout;

    /**
     * no net view
     */
    private View mLottieView;

    /**
     * Container of the loading animation. The first network stage shows it; later stages and
     * removeNetStatusCallbacks hide it.
     */
    private FrameLayout mLottieAnimationHotView;

    /**
     * Error icon that switches from the fail drawable (second stage) to the refresh drawable
     * (third stage).
     */
    private ImageView mNetErrorView;

    /**
     * Error container. Its click listener is installed only in the third network stage.
     */
    private FrameLayout mErrorNetHot;

    /**
     * edit view
     */
    private View mEdit;

    /**
     * Tinted with mPairColor in initNormalView.
     */
    private ImageView mIvEdit;

    /**
     * Title text, reset from resources on each configuration change.
     */
    private HwTextView mTvTitle;

    /**
     * recycle view
     */
    private TorriFenRecycleView mRecyclerView;

    /**
     * guide view
     */
    private View mGuideView;

    /**
     * This and the guide fields below stay null until showGuideView inflates the guide stub.
     */
    private ImageView mGuideTopArrow;

    /**
     * Tinted with mPairColor and font-capped once the guide is inflated.
     */
    private HwTextView mGuideDescriptionOne;

    /**
     * Same treatment as the first guide description.
     */
    private HwTextView mGuideDescriptionTwo;

    /**
     * Resized by adapterGuideButton, which skips it while it is null or GONE.
     */
    private HwButton mGuideButton;

    /**
     * empty view
     */
    private View mEmptyView;

    /**
     * Set only after showEmptyView inflates the empty stub; doubles as an exit button.
     */
    private ImageView mEmptyTopArrow;

    /**
     * Tap target that opens either the section page or the privacy confirm page.
     */
    private View mEmptyViewHot;

    /**
     * Description text, tinted and font-capped at inflation.
     */
    private HwTextView mEmptyViewDesc;

    /**
     * guide or empty card layout
     */
    private View mGuiOrEmptyCardLayout;

    /**
     * 现在页面所有的view
     */
    private List<View> mainViews = new ArrayList<>();

    /**
     * Replaced with a new instance after an orientation change; getLayoutManger returns the
     * current one.
     */
    private AbilityCenterLayoutManager mLayoutManager;

    /**
     * Each network stage has its own handler, so removeNetStatusCallbacks can clear all three
     * stages with removeCallbacksAndMessages(null).
     */
    private Handler mLoadingWidgetHandler = new Handler(Looper.getMainLooper());
    private Handler mPoorWidgetHandler = new Handler(Looper.getMainLooper());
    private Handler mRetryWidgetHandler = new Handler(Looper.getMainLooper());

    /**
     * Built over the same mList instance, so changing mList and then calling a notify method is
     * how the list on screen changes.
     */
    private TorriFenAdapter mQuickLockAdapter;

    /**
     * Handles show and hide for regular cards from the pop dialog.
     */
    private QuickMainAdapterDelegate mQuickAdapterDelegate;
    /**
     * Handles show, hide and dialog reports for XiaoYi recommender cards.
     */
    private XiaoYiMainAdapterDelegate mXiaoYiAdapterDelegate;

    /**
     * Live card list shared with the adapter and returned as is by getCurrentDataList.
     */
    private List<FaDetails> mList = new ArrayList<>();

    /**
     * Created in initViewAndData; it calls back into this view through the TorriFenMainEvent
     * methods.
     */
    private TorriFenMainPresenter mainPresenter;

    /**
     * Start time for the show-delay report. A value of zero or less means no report is sent.
     */
    private long mStartTime;

    /**
     * Used to start every activity launched from this view.
     */
    private TorriFenKeyguardHelper mKeyguardHelper;

    /**
     * Set from outside through setScreenOrientation. onMainConfigurationChanged reads it and
     * clears it.
     */
    private boolean isScreenOrientationChanged;

    /**
     * Read once in the constructor and used to push the card layout and title bar below the
     * screen.
     */
    private int mScreenHeight;

    /**
     * True once the guide or empty page is inflated, and false again when cards are shown. While
     * true, a configuration change adds no pre-draw height check.
     */
    private boolean isShowGuiOrEmpty;

    /**
     * Must be set before initViewAndData, because initRecyclerView passes its value at that moment
     * to the adapter.
     */
    private QuickMainActivityEvent mActivityEvent;

    /**
     * True while mList holds only the entries from handleFaEmptyData. retryQueryCloud reads it.
     */
    private boolean isFaEmptyData = false;

    /**
     * Set by onPause and cleared by onResume. The delayed check in finishByForm reads it.
     */
    private boolean isPause;

    /**
     * Holds the timer subscriptions. onStop clears it, which disposes pending timers and still
     * allows new ones to be added later.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Kept apart so that a later showCardLayoutView can cancel a pending second pass before it
     * runs on the refilled list.
     */
    private Disposable mSecondRefreshDisposable;

    /**
     * Created only while the screen is locked, and set to null by unRegisterReceiver.
     */
    private QuickCenterScreenLockReceiver mTorriFenScreenLockReceiver;

    public TorriFenMainView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TorriFenMainView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The screen height is captured once here and is not updated on later configuration
        // changes.
        mScreenHeight = PhoneScreenUiUtil.getRealScreenHeight();
    }


    /**
     * Does nothing in this view.
     */
    @Override
    public void adaptDeviceType() {

    }

    public void setDataSource(String dataSource) {

    }

    public void setPriority(Priority priority) {

    }

    /**
     * 绘制前记录各布局高度，并通知页面播放入场动画
     */
    private void startAnimationIn() {
        // Registers a one-shot listener on this view's tree, so the heights are captured right
        // before the next draw, after layout.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing a listener from a dead observer throws IllegalStateException, hence the
                // isAlive check. The listener is removed first so that it runs only once per
                // startAnimationIn call.
                if (getViewTreeObserver().isAlive()) {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // These recorded heights become the cached values that the getters return.
                mCardLayoutHeight = mCardLayout.getHeight();
                mRecycleViewHeight = mRecyclerView.getHeight();
                mTitleBarHeight = mTitleBar.getHeight();
                if (Objects.nonNull(mActivityEvent)) {
                    mActivityEvent.showViewWithAnim();
                }
                // Returning true lets the pending draw go ahead while the entry animation starts.
                return true;
            }
        });
    }

    /**
     * getCardLayout
     *
     * @return mCardLayout
     */
    public View getCardLayout() {
        return mCardLayout;
    }

    /**
     * getGuiOrEmptyCardLayout
     *
     * @return mGuiOrEmptyCardLayout
     */
    public View getGuiOrEmptyCardLayout() {
        return mGuiOrEmptyCardLayout;
    }

    /**
     * getCardLayoutHeight
     *
     * @return mCardLayoutHeight
     */
    public int getCardLayoutHeight() {
        // Zero means startAnimationIn has not yet recorded a height, so the live measured height
        // is returned instead. Before the first pre-draw, the result is mCardLayout.getHeight().
        return mCardLayoutHeight == ZERO && mCardLayout != null ? mCardLayout.getHeight() : mCardLayoutHeight;
    }

    /**
     * getRecycleViewHeight
     *
     * @return mRecycleViewHeight
     */
    public int getRecycleViewHeight() {
        // Same fallback as getCardLayoutHeight. onMainConfigurationChanged and adjustLayoutParams
        // also overwrite this cache.
        return mRecycleViewHeight == ZERO && mRecyclerView != null ? mRecyclerView.getHeight() : mRecycleViewHeight;
    }

    /**
     * getRecycleView
     *
     * @return mRecyclerView
     */
    public TorriFenRecycleView getRecycleView() {
        return mRecyclerView;
    }

    /**
     * getTitleBar
     *
     * @return mTitleBar
     */
    public View getTitleBar() {
        return mTitleBar;
    }

    /**
     * getTitleBarHeight
     *
     * @return title bar height from dimension resource
     */
    public int getTitleBarHeight() {
        // Reads the dimension resource on each call, so the value follows the current
        // configuration rather than the measured mTitleBarHeight.
        return (int) getResources().getDimension(DimenRes.ui_56_dp);
    }

    /**
     * this function is written to set the color of top bar and assignment view
     *
     * @param pairColor color
     */
    public void setToolBoxParams(int pairColor) {
        // initNormalView tints with this color, and so do the later network, guide and empty
        // stages, so it must be set before initViewAndData.
        mPairColor = pairColor;
    }

    /**
     * when the UI has been initialized, start request data
     */
    public void requestData() {
        // Needs the presenter created in initViewAndData. Results come back through
        // showCardLayoutView, showEmptyView or showGuideView.
        mainPresenter.init();
    }

    /**
     * initView
     *
     * @param helper KeyguardHelper
     */
    public void initViewAndData(TorriFenKeyguardHelper helper) {
        FaLog.info(TAG, "init quick center view start");
        mKeyguardHelper = helper;
        // Without a context nothing is inflated and no presenter is created, so later calls that
        // need them must not run.
        if (mContext == null) {
            FaLog.error(TAG, "context is null");
            return;
        }
        // Passing this as the root attaches the inflated content directly to this RelativeLayout.
        LayoutInflater.from(mContext).inflate(LayoutResources.quick_center_content_layout, this);
        // Keeps an existing presenter if initViewAndData is called again.
        if (mainPresenter == null) {
            mainPresenter = new TorriFenMainPresenter();
        }
        initNormalView();
        // The listener is set only after the views exist, so presenter callbacks never find them
        // unbound.
        mainPresenter.setTorriFenMainEventListener(this);
        FaLog.info(TAG, "init quick center view end");
    }

    /**
     * initNormalView
     */
    private void initNormalView() {
        mCardLayout = findViewById(ViewIds.card_layout);
        // mainViews lists the mutually exclusive pages; hideOtherMainView goes over it.
        mainViews.add(mCardLayout);
        mTitleBar = findViewById(ViewIds.title_bar);
        // The title bar stays hidden until resetViewTranslation shows it for the card layout.
        mTitleBar.setVisibility(GONE);
        mBar = findViewById(ViewIds.bar);
        mBarHotLayout = findViewById(ViewIds.bar_hot_layout);
        setExitClick(mBar);
        mLottieView = findViewById(ViewIds.lottie_animation_view);
        mLottieAnimationHotView = findViewById(ViewIds.lottie_animation_hot);
        mNetErrorView = findViewById(ViewIds.iv_error_network);
        mErrorNetHot = findViewById(ViewIds.error_network_hot);
        mEdit = findViewById(ViewIds.edit_view);
        mIvEdit = findViewById(ViewIds.iv_edit_view);
        mTvTitle = findViewById(ViewIds.tv_title);
        TorriFenMainView torriFenMainViewCache = this;
        mRecyclerView = findViewById(ViewIds.recyclerview);
        // A gesture on the list exits the panel the same way a tap on the bar does.
        mRecyclerView.setOnGestureExitListener(() -> torriFenMainViewCache.exit());
        // The bar, edit icon and title all take the color given by setToolBoxParams.
        mainPresenter.setMainColor(mContext, mBar, mPairColor);
        mainPresenter.setMainColor(mContext, mIvEdit, mPairColor);
        mainPresenter.setMainColor(mContext, mTvTitle, mPairColor);
        TorriFenGridUtils.adaptTitlebarPadding(mContext, mTitleBar);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The adapter shares mList and gets mActivityEvent as it is at this moment.
        mQuickLockAdapter = new TorriFenAdapter(mContext, mList, mActivityEvent);
        mQuickLockAdapter.setMainView(this);
        mQuickAdapterDelegate = new QuickMainAdapterDelegate(mContext, mKeyguardHelper);
        mXiaoYiAdapterDelegate = new XiaoYiMainAdapterDelegate(RecommendFormHelper.getActivityContext(mContext));
        // The regular card delegate is added before the XiaoYi delegate.
        mQuickLockAdapter.addDelegate(mQuickAdapterDelegate);
        mQuickLockAdapter.addDelegate(mXiaoYiAdapterDelegate);
        mRecyclerView.setAdapter(mQuickLockAdapter);
        TorriFenGridUtils.adaptRecyclerViewPadding(mContext, mRecyclerView);
        // The column count comes from the grid utilities for the current configuration; a rotation
        // rebuilds the layout manager with a new count.
        mLayoutManager = new AbilityCenterLayoutManager(TorriFenGridUtils.getRecycleItemCount(mContext));
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Asks the list's parent not to intercept touch events, so drags reach the RecyclerView.
        mRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        addScrollListenerForExpose();
    }

    private void initViewHeight() {
        // 获取view树的观察者
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 移除布局变化监听
                mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Clears the no-network stages only if the network is back; otherwise it reports
                // and leaves the chain running.
                removeNetStatusCallbacks();
                mainPresenter.queryDataFromCloud(true);
            }
        });
    }

    /**
     * add scroll listener to count manual drag actions
     */
    private void addScrollListenerForExpose() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only the start of a user drag counts as a manual action; settling and idle
                // changes are just logged.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ActionCounter.countManualAction("quick center main", "NA");
                } else {
                    FaLog.info(TAG, "TorriFenMainView onScroll other");
                }
            }
        });
    }

    /**
     * resetRecycleViewHeight
     */
    private void resetRecycleViewHeight() {
        if (mRecyclerView == null) {
            FaLog.info(TAG, "recycleView is null, no need to reset");
            return;
        }
        // Clears the vertical padding and the layout manager spacing so the root view lays the
        // list out again from zero after a rotation.
        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), ZERO,
            mRecyclerView.getPaddingRight(), ZERO);
        getLayoutManger().setTopSpace(ZERO);
        getLayoutManger().setBottomSpace(ZERO);
        ViewParent viewParent = getParent();
        if (viewParent instanceof TorriFenRootView) {
            TorriFenRootView rootView = (TorriFenRootView) viewParent;
            rootView.adapterRecycleViewLayout(mRecyclerView, true);
        }
    }

    private void setExitClick(View view) {
        view.setOnClickListener(clickedView -> {
            // Fast repeat taps are dropped, so a double tap sends only one exit.
            if (!Utils.isFastClick()) {
                exit();
            }
        });
    }

    /**
     * get mLayoutManager
     *
     * @return mLayoutManager
     */
    public AbilityCenterLayoutManager getLayoutManger() {
        return mLayoutManager;
    }

    private void exit() {
        if (mActivityEvent != null) {
            // Passes the current unlock state as the first argument of finishOnly.
            mActivityEvent.finishOnly(TorriFenUtils.isScreenUnlock(mContext), true);
        }
    }

    @Override
    public void onMainConfigurationChanged(Configuration config) {
        // The guide button width and the title bar padding depend on the current screen shape.
        adapterGuideButton(mGuideButton);
        TorriFenGridUtils.adaptTitlebarPadding(mContext, mTitleBar);
        FaLog.info(TAG, "home_page_column_count"
            + getResources().getInteger(GridConfigIds.home_page_column_count));
        if (mTvTitle != null) {
            mTvTitle.setText(mContext.getString(StringResources.quick_center_title));
        }
        // Without a rotation, a rebind of the items is enough.
        if (!isScreenOrientationChanged) {
            mQuickLockAdapter.notifyDataSetChanged();
            return;
        }
        resetRecycleViewHeight();
        if (mRecyclerView != null && mLayoutManager != null) {
            ViewTreeObserver viewTreeObserver = mRecyclerView.getViewTreeObserver();
            // 增加观察者
            viewTreeObserver.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            TorriFenGridUtils.adaptRecyclerViewPadding(mContext, mRecyclerView);
                            mLayoutManager = new AbilityCenterLayoutManager(
                                    TorriFenGridUtils.getRecycleItemCount(mContext));
                            mRecyclerView.setLayoutManager(mLayoutManager);
                            mRecyclerView.setAdapter(mQuickLockAdapter);
                            mQuickLockAdapter.notifyDataSetChanged();
                            mRecycleViewHeight = mRecyclerView.getHeight();
                        }
                    });

            // The full-screen spacing check applies only while the card layout is the visible
            // page.
            if (!isShowGuiOrEmpty) {
                addPreDrawListener(viewTreeObserver);
            }
        }
        // Cleared even when the list is missing, so the next configuration change is not taken as
        // a rotation.
        isScreenOrientationChanged = false;
    }

    private void adapterGuideButton(HwButton view) {
        Resources resources = mContext.getResources();
        if (resources == null) {
            FaLog.error(TAG, "resources is null");
            return;
        }
        // The guide button exists only after showGuideView, so configuration changes before then,
        // or while it is GONE, leave it alone.
        if (view == null || view.getVisibility() == GONE) {
            return;
        }
        int width;
        // Outside phone portrait, and on the expanded device, the width is one column: expanded
        // devices and tablet portrait use the single-bottom-button column count, and other cases
        // use the net-button count.
        if (!PhoneScreenUiUtil.isCellPhonePortrait() || DeviceManagerUtil.isTahitiExpand()) {
            if (DeviceManagerUtil.isTahitiExpand() || PhoneScreenUiUtil.isTabletPortrait()) {
                width = ResourceUtil.getColumnSize(mContext, 1, resources.getInteger(
                    GridConfigIds.single_bottom_button_column_count));
            } else if (PhoneScreenUiUtil.isTabletLandscape()) {
                width = ResourceUtil.getColumnSize(mContext, 1, resources.getInteger(
                    GridConfigIds.net_button_column_count));
            } else {
                width = ResourceUtil.getColumnSize(mContext, 1, resources.getInteger(
                    GridConfigIds.net_button_column_count));
            }
        } else {
            // In phone portrait, the button spans one net-button column plus one gutter.
            int size = ResourceUtil.getColumnSize(mContext, 1, resources.getInteger(
                GridConfigIds.net_button_column_count));
            int gutter = ResourceUtil.getColumnGutter(mContext, resources.getInteger(
                GridConfigIds.net_button_column_count));
            width = size + gutter;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    /**
     * adjustLayoutParams
     */
    private void adjustLayoutParams() {
        // Records the new list height first, so the pre-draw check compares against it next time.
        mRecycleViewHeight = mRecyclerView.getHeight();
        final ViewParent viewParent = getParent();
        if (viewParent instanceof TorriFenRootView) {
            TorriFenRootView rootView = (TorriFenRootView) viewParent;
            rootView.adjustRecycleLayout(true);
            rootView.adjustTitleBarLayout();
        }
    }

    /**
     * adjust full screen layout params
     */
    private void adjustFullScreenRecycleViewHeight() {
        final ViewParent viewParent = getParent();
        int toolboxHeight = 0;
        if (viewParent instanceof TorriFenRootView) {
            TorriFenRootView rootView = (TorriFenRootView) viewParent;
            toolboxHeight = rootView.getToolboxHeight();
        }
        int screenHeight = PhoneScreenUiUtil.getRealScreenHeight();
        // Acts only when the list fills the whole screen; any other cached height leaves the
        // spacing unchanged.
        if (screenHeight != mRecycleViewHeight) {
            return;
        }
        AbilityCenterLayoutManager layoutManager = getLayoutManger();
        final int topHeight = getTitleBarHeight();
        // Reserves space above for the status bar plus the title bar, and below for the navigation
        // bar plus the toolbox. A 96 px status bar and a 168 px title give a top space of 264 px.
        layoutManager.setTopSpace(ScreenUiUtil.getStatusBarHeight(mContext) + topHeight);
        layoutManager.setBottomSpace(ScreenUiUtil.getNavigationHeight(mContext) + toolboxHeight);
    }

    private void addPreDrawListener(ViewTreeObserver viewTreeObserver) {
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // While the height matches the cached one, the full-screen spacing is applied and
                // the listener stays registered; at the first mismatch it unregisters and adjusts
                // the layout once.
                if (mRecycleViewHeight == mRecyclerView.getHeight()) {
                    adjustFullScreenRecycleViewHeight();
                } else {
                    FaLog.info(TAG, "onPreDraw recycler list really height is " + mRecyclerView.getHeight());
                    ViewTreeObserver viewTreeObserver = mRecyclerView.getObserver();
                    // With no observer, the listener cannot be removed and stays for later frames,
                    // but the draw still goes ahead.
                    if (viewTreeObserver == null) {
                        return true;
                    }
                    if (viewTreeObserver.isAlive()) {
                        viewTreeObserver.removeOnPreDrawListener(this);
                    }
                    adjustLayoutParams();
                }
                return true;
            }
        });
    }

    private void editViewClickListener() {
        mEdit.setOnClickListener(view -> {
            // Throttled like the other buttons. A valid tap reports the edit click with the lock
            // state and then opens the edit page.
            if (Utils.isFastClick()) {
                FaLog.error(TAG, "initMainView click too often");
            } else {
                TorriFenUtils.reportTorriFenEditClick("quick center main",
                    TorriFenUtils.isScreenUnlock(mContext));
                startTorriFenEditActivity();
            }
        });
    }

    private void clickGuideButton() {
        mGuideButton.setOnClickListener(view -> {
            if (!Utils.isFastClick()) {
                long currentTime = System.currentTimeMillis();
                FaLog.info(TAG, "clickGuideButton currentTime = " + currentTime);
                // The experienced flag is stored before any branch, so it is saved even when a
                // pending cloud query stops further handling.
                TorriFenSpUtil.storePreferenceBoolean(mContext, "quick_center_experienced", true);
                // With the out-of-box status on and basic mode not agreed, the presenter handles
                // the tap, unless a cloud query is still pending; in every other case the privacy
                // confirm flow opens.
                if (TorriFenKvUtil.isOobeStatusOn() && !TorriFenKvUtil.isBasicModeAgree()) {
                    if (mainPresenter.isHasCloudQuery()) {
                        FaLog.info(TAG, "exist not end cloud query, do nothing");
                        return;
                    }
                    FaLog.info(TAG, "oobe status is on, handleCurrentViewState");
                    mainPresenter.handleCurrentViewState();
                } else {
                    FaLog.info(TAG, "oobe status is off, startPrivacyConfirm");
                    startPrivacyConfirmActivity("experience");
                }
            }
        });
    }

    /**
     * showCardLayoutView
     */
    @Override
    public void showCardLayoutView(List<FaDetails> list) {
        // Presenter callbacks may arrive off the main thread, so all view work is posted to the UI
        // thread.
        ViewUtils.runOnUiThread(() -> {
            FaLog.info(TAG, "showCardLayoutView");
            boolean isPresetAskSuccess = TorriFenDataManager.getInstance().isPresetAskSuccess();
            // With no successful preset request, the start time is dropped so
            // reportTorriFenRichFormShowDelay skips the report.
            if (!isPresetAskSuccess) {
                mStartTime = 0L;
            }
            // Places the card layout and title bar off screen before the entry animation.
            resetViewTranslation();
            // With no network at show time, the staged loading, error and retry chain starts.
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                startLoadingNetHandler();
            }
            isShowGuiOrEmpty = false;
            editViewClickListener();
            setExitClick(mBarHotLayout);
            // The cloud query waits for the list's next layout.
            initViewHeight();
            hideOtherMainView(mCardLayout);
            startAnimationIn();
            // CompositeDisposable.remove also disposes, so a second pass pending from an earlier
            // call never runs on the refilled list.
            if (mSecondRefreshDisposable != null) {
                mCompositeDisposable.remove(mSecondRefreshDisposable);
            }
            // The list is refilled from scratch; its identity is kept because the adapter holds
            // it.
            mList.clear();
            if (CollectionUtil.isEmpty(list)) {
                handleFaEmptyData();
            } else {
                FaLog.info(TAG, "showCardLayoutView faDetails size = " + list.size());
                handleFaData(list);
            }
        });
    }

    private void handleFaEmptyData() {
        FaLog.info(TAG, "not find fa list, show empty fa");
        isFaEmptyData = true;
        // The same FaDetails instance is added four times, so a change to one entry shows in all
        // four.
        FaDetails faDetails = new FaDetails();
        faDetails.setFormType(2);
        for (int i = 0; i < DEFAULT_FA_DETAILS_NUM; i++) {
            mList.add(faDetails);
        }
        mQuickLockAdapter.notifyDataSetChanged();
    }

    private void handleFaData(List<FaDetails> list) {
        FaLog.info(TAG, "find fa list, show normal fa");
        isFaEmptyData = false;
        // 深克隆一份，保留原始的隐私开关状态
        List<FaDetails> cloneList = CloneUtils.torriFenDeepCloneFaDetails(list);
        // The copy, not the shown list, goes to storage, so storage gets the original privacy
        // switch values.
        savePresetData(cloneList);
        // Unlocked, loading is enabled; locked, loading follows the privacy state. Privacy is then
        // disabled for every entry in this first pass.
        if (TorriFenUtils.isScreenUnlock(mContext)) {
            list.forEach(EnableLoadingConsumer.INSTANCE);
        } else {
            list.forEach(SyncLoadingWithPrivacyConsumer.INSTANCE);
        }

        list.forEach(DisablePrivacyConsumer.INSTANCE);
        mList.addAll(list);
        mQuickLockAdapter.notifyDataSetChanged();
        // 延迟800ms后进行二次刷新
        mSecondRefreshDisposable = (
                Observable.timer(DELAY_NOTIFY_REFRESH_TIME,
                        TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(tick -> {
                    // 首刷end, 开始二刷
                    reportTorriFenRichFormShowDelay();
                    if (TorriFenUtils.isScreenUnlock(mContext)) {
                        mList.forEach(EnablePrivacyConsumer.INSTANCE);
                        FaLog.info(TAG, "handleFaData isScreenUnlock refresh end");
                    } else {
                        // 当前处于非解锁状态时 恢复克隆时的隐私状态
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).setPrivacySwitch(cloneList.get(i).isPrivacySwitch());
                        }
                        FaLog.info(TAG, "handleFaData second refresh end");
                    }
                    // 通知遮蔽层控制
                    EventBus.getDefault().post(new MaskViewControlEvent(mList));
                });
        // Tracked so that onStop or the next showCardLayoutView can cancel it.
        mCompositeDisposable.add(mSecondRefreshDisposable);
    }

    private void notifyItem(View view, int position, FaDetails details) {
        // A null view means no fresh view was delivered, so an existing recommender view for this
        // form id is looked up and the mask is attached to it.
        if (view == null) {
            TorriFenDataManager.getInstance().getXiaoYiRecommenderView(details.getFormId())
                    .ifPresent(new MaskViewAttachConsumer(this, details));
        }
        // Callbacks may come from a worker thread, so the item update is posted to the UI thread.
        ViewUtils.runOnUiThread(() -> mQuickLockAdapter.notifyItemChanged(position));
    }

    private void refreshXiaoYiFormView() {
        XiaoYiRecommenderPresenter recommenderPresenter = new XiaoYiRecommenderPresenter();
        // Runs on a pool thread from updateAllXiaoYiFormView. Each suggestion-package card asks
        // for new data, with its index captured so the callback updates the right item.
        for (int i = 0; i < mList.size(); i++) {
            final int position = i;
            FaDetails faDetails = mList.get(i);
            if (TextUtils.equals("com.huawei.ohos.suggestion", faDetails.getPackageName())) {
                recommenderPresenter.requestDataAndView(faDetails.getFormId(), faDetails.getFormType(),
                        (view, type) -> notifyItem(view, position, faDetails));
            }
        }
    }

    /**
     * 缓存预置卡片数据
     */
    private void savePresetData(List<FaDetails> parseDetails) {
        // Runs at priority 2 off the main thread. It writes only when the form detail store is
        // empty and no preset request has succeeded, so the data is seeded once.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                int dbCacheFormCount = TorriFenFormDetailPresenter.getInstance().getCount();
                boolean isPresetAskSuccess = TorriFenDataManager.getInstance().isPresetAskSuccess();
                FaLog.info(TAG, "savePresetData dbCacheFormCount = " + dbCacheFormCount
                    + "; isPresetAskSuccess = " + isPresetAskSuccess);
                if (dbCacheFormCount <= 0 && !isPresetAskSuccess) {
                    FaLog.info(TAG, "need savePresetData");
                    // 插入卡片信息
                    if (CollectionUtil.isEmpty(parseDetails)) {
                        FaLog.error("TorriFenFaPresenter", "blurInsert fail list is null or size = 0");
                    } else {
                        // Each card is mapped to an fa row; null cards and failed mappings are
                        // dropped before bulkInsert.
                        List<TorriFenFaData> faDataList = parseDetails.stream().filter(Objects::nonNull)
                            .map(TorriFenFaMapper.INSTANCE).filter(Objects::nonNull)
                            .collect(Collectors.toList());
                        FaLog.info("TorriFenFaTable", "blurInsert start");
                        Context providerContext = EnvironmentUtil.getProviderContext();
                        if (providerContext != null && !CollectionUtil.isEmpty(faDataList)) {
                            ContentValues[] valuesArray = new ContentValues[faDataList.size()];
                            for (int i = 0; i < faDataList.size(); i++) {
                                Optional<ContentValues> contentValuesOpt =
                                    FaTableHelper.toTorriFenFaValues(faDataList.get(i));
                                if (!contentValuesOpt.isPresent()) {
                                    FaLog.error("TorriFenFaTable", "blurInsert contentValuesOpt is empty!");
                                } else {
                                    valuesArray[i] = contentValuesOpt.get();
                                }
                            }
                            try {
                                providerContext.getContentResolver()
                                    .bulkInsert(TorriFenProvider.torriFenFaUri, valuesArray);
                            } catch (SQLiteException e) {
                                FaLog.error("TorriFenFaTable", "blurInsert SQLiteException!");
                            }
                        } else {
                            FaLog.error("TorriFenFaTable", "blurInsert context is null or shuttleList is null");
                        }
                    }
                    // 插入排版信息
                    if (CollectionUtil.isEmpty(parseDetails)) {
                        FaLog.error("TorriFenFormDetailPresenter", "blurInsert fail list is null or size = 0");
                    } else {
                        // The sort flag is the list index: three cards get 0, 1 and 2, which
                        // records their order in the form detail rows.
                        for (int i = 0; i < parseDetails.size(); i++) {
                            parseDetails.get(i).setSortedFlag(i);
                        }
                        List<TorriFenFormDetail> formDetailList = parseDetails.stream().filter(Objects::nonNull)
                            .map(TorriFenFormDetailMapper.INSTANCE).filter(Objects::nonNull)
                            .collect(Collectors.toList());
                        FaLog.info("TorriFenFormDetailTable", "blurInsert start");
                        Context providerContext = EnvironmentUtil.getProviderContext();
                        if (providerContext != null && !CollectionUtil.isEmpty(formDetailList)) {
                            ContentValues[] valuesArray = new ContentValues[formDetailList.size()];
                            for (int i = 0; i < formDetailList.size(); i++) {
                                Optional<ContentValues> contentValuesOpt =
                                    FaTableHelper.toTorriFenFormValues(formDetailList.get(i));
                                if (!contentValuesOpt.isPresent()) {
                                    FaLog.error("TorriFenFormDetailTable", "blurInsert contentValuesOpt is null");
                                } else {
                                    valuesArray[i] = contentValuesOpt.get();
                                }
                            }
                            try {
                                providerContext.getContentResolver()
                                    .bulkInsert(TorriFenProvider.formDetailUri, valuesArray);
                            } catch (SQLiteException e) {
                                FaLog.error("TorriFenFormDetailTable", "blurInsert SQLiteException");
                            }
                        } else {
                            FaLog.error("TorriFenFormDetailTable",
                                "blurInsert context is null or shuttleList is null");
                        }
                    }
                    // 标记数据缓存成功
                    TorriFenSpUtil.storePreferenceBoolean(mContext, "quick_center_main_ask", true);
                }
            }
        });
    }

    private void reportTorriFenRichFormShowDelay() {
        FaLog.info(TAG, "reportTorriFenRichFormShowDelay mStartTime = " + mStartTime);
        // Zero or less means there is nothing to report: no start time, a failed preset request or
        // the guide page.
        if (mStartTime <= 0) {
            return;
        }
        TorriFenUtils.reportTorriFenTimeDelay(mStartTime, 790026, System.currentTimeMillis());
        // Cleared after reporting, so each start time is reported at most once.
        mStartTime = 0;
    }

    /**
     * reset view position
     */
    private void resetViewTranslation() {
        // Pushes the card layout below the screen by the screen height plus the title height (2400
        // + 168 = 2568 px), and the title bar by the screen height, then makes the title visible.
        mCardLayout.setTranslationY(mScreenHeight + getTitleBarHeight());
        mTitleBar.setTranslationY(mScreenHeight);
        mTitleBar.setVisibility(View.VISIBLE);
    }

    /**
     * 无网时延迟显示加载动画
     */
    private void startLoadingNetHandler() {
        // First stage: hides any old error, shows the tinted loading animation and schedules the
        // second stage.
        mLoadingWidgetHandler.postDelayed(() -> {
            mErrorNetHot.setVisibility(View.GONE);
            mLottieAnimationHotView.setVisibility(View.VISIBLE);
            mainPresenter.setMainColor(mContext, mLottieView, mPairColor);
            startPoorNetHandler();
        }, SHOW_NET_LOADING_DELAY_TIME);
    }

    private void startPoorNetHandler() {
        mPoorWidgetHandler.postDelayed(() -> {
            mLottieAnimationHotView.setVisibility(View.GONE);
            // If the network came back during the wait, the cards are rebound and the remaining
            // stages are cancelled.
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                FaLog.info(TAG, "startPoorNetHandler auto reconnect the network, refresh form");
                mQuickLockAdapter.notifyDataSetChanged();
                removeNetStatusCallbacks();
            } else {
                mErrorNetHot.setVisibility(View.VISIBLE);
                mNetErrorView.setImageResource(DrawableIds.ic_public_fail);
                mainPresenter.setMainColor(mContext, mNetErrorView, mPairColor);
                // The toast is shown only if one was created.
                KeyguardToast toast = KeyguardToast.makeText(EnvironmentUtil.getThemeContext(),
                    StringResources.quick_center_network_unstable_toast, 0);
                if (toast != null) {
                    toast.show();
                }
                startRetryNetHandler();
            }
        }, SHOW_NET_ABNORMAL_DELAY_TIME);
    }

    private void startRetryNetHandler() {
        mRetryWidgetHandler.postDelayed(() -> {
            mLottieAnimationHotView.setVisibility(View.GONE);
            // Same recovery check as the second stage, 2000 ms later.
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                FaLog.info(TAG, "startRetryNetHandler auto reconnect the network, refresh form");
                mQuickLockAdapter.notifyDataSetChanged();
                removeNetStatusCallbacks();
            } else {
                mNetErrorView.setImageResource(DrawableIds.ic_public_refresh);
                mainPresenter.setMainColor(mContext, mNetErrorView, mPairColor);
                FaLog.info(TAG, "startRetryNetHandler network is " + NetworkUtils.isNetworkAvailable(mContext));
                // Reports the network error with the current trigger type, then resets it to
                // "auto" for the next cycle.
                TorriFenUtils.reportTorriFenNetworkError("0", mNetworkReportType);
                mNetworkReportType = "auto";
                mErrorNetHot.setOnClickListener(view -> {
                    if (Utils.isFastClick()) {
                        FaLog.error(TAG, "mErrorNetHot click too often");
                        return;
                    }

                    // Online, a tap rebinds the cards and ends the chain. Offline, it sets up the
                    // power manager connection, marks the report as manual and restarts the chain
                    // from the first stage.
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        FaLog.info(TAG, "startRetryNetHandler user click to retry network, refresh form");
                        mQuickLockAdapter.notifyDataSetChanged();
                        removeNetStatusCallbacks();
                    } else {
                        FaLog.info(TAG, "network is unavailable or powerKit is not connected");
                        PowerKitManager.getInstance().init();
                        PowerKitManager.getInstance().applyForDateConnectionUse();
                        mNetworkReportType = "manual";
                        startLoadingNetHandler();
                    }
                });
            }
        }, SHOW_NET_RETRY_DELAY_TIME);
    }

    /**
     * 未解锁时注册屏幕状态监听
     */
    public void registerReceiver(Context context) {
        // Unlocked pages need no lock or screen-off handling, so nothing is registered.
        if (TorriFenUtils.isScreenUnlock(mContext)) {
            return;
        }
        // The receiver is reused across resumes until unRegisterReceiver sets it to null.
        if (mTorriFenScreenLockReceiver == null) {
            mTorriFenScreenLockReceiver = new QuickCenterScreenLockReceiver(context);
        }
        mTorriFenScreenLockReceiver.registerReceiver();
        // The listener is attached after registering.
        handleScreenReceiver();
    }

    /**
     * 卸载广播
     */
    public void unRegisterReceiver() {
        if (mTorriFenScreenLockReceiver != null) {
            mTorriFenScreenLockReceiver.unregisterReceiver();
            // Set to null so the next locked resume builds a fresh receiver.
            mTorriFenScreenLockReceiver = null;
        }
    }

    /**
     * 屏幕广播状态处理
     */
    private void handleScreenReceiver() {
        if (mTorriFenScreenLockReceiver == null) {
            FaLog.error(TAG, "handleScreenReceiver the receiver is null");
            return;
        }
        mTorriFenScreenLockReceiver.setScreenStateListener(new QuickCenterScreenLockReceiver.ScreenStateListener() {
            @Override
            public void onUserPresent() {
                FaLog.info(TAG, "handleScreenReceiver back, side, or face unlock");
                // The user-present handling waits until the content and adapter exist.
                if (mCardLayout == null) {
                    FaLog.error(TAG, "handleScreenReceiver mCardLayout is null");
                    return;
                }
                if (mQuickLockAdapter == null) {
                    FaLog.error(TAG, "handleScreenReceiver mQuickLockAdapter is null");
                    return;
                }
                // 解锁后通知重置小艺推荐卡片的遮蔽层
                EventBus.getDefault().post(new XiaoyiPrivacyMaskViewEvent());
                userUnLock();
            }

            @Override
            public void onScreenOff() {
                FaLog.info(TAG, "handleScreenReceiver screen off close activity");
                if (mActivityEvent != null) {
                    // Screen off closes the page, with false for both arguments.
                    mActivityEvent.finishOnly(false, false);
                }
            }
        });
    }

    /**
     * 解锁后延迟打开各卡片的隐私开关并刷新
     */
    private void userUnLock() {
        // After 1300 ms on the main thread, every card whose privacy switch is off is turned on
        // and rebound alone; a hidden card layout or an empty list skips this.
        mCompositeDisposable.add((
                Observable.timer(DELAY_RECEIVER_REFRESH_TIME,
                        TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(tick -> {
                    if (mCardLayout.getVisibility() != View.VISIBLE) {
                        FaLog.error(TAG, "handleScreenReceiver contentView is gone no need refresh");
                    } else if (CollectionUtil.isEmpty(mList)) {
                        FaLog.error(TAG, "handleScreenReceiver mList is null no need refresh");
                    } else {
                        FaLog.info(TAG, "handleScreenReceiver start refresh");
                        for (int i = 0; i < mList.size(); i++) {
                            FaDetails faDetails = mList.get(i);
                            if (!faDetails.isPrivacySwitch()) {
                                faDetails.setPrivacySwitch(true);
                                mQuickLockAdapter.notifyItemChanged(i);
                            }
                        }
                        FaLog.info(TAG, "handleScreenReceiver finish refresh");
                    }
                }));
        if (mQuickLockAdapter == null) {
            FaLog.error(TAG, "mQuickLockAdapter  is null");
            return;
        }
        // Unlocking may also end a page left by opening a card, through the delayed pause check.
        finishByForm();
    }

    /**
     * 显示空态页面
     */
    @Override
    public void showEmptyView() {
        // 切换到主线程更新界面
        ViewUtils.runOnUiThread(() -> {
            FaLog.info(TAG, "showEmptyView");
            // A ViewStub leaves the layout once inflated, so it is found only on the first call;
            // later calls just switch the page and animate.
            ViewStub emptyViewStub = findViewById(ViewIds.vs_empty);
            if (emptyViewStub != null) {
                mEmptyView = emptyViewStub.inflate();
                mainViews.add(mEmptyView);
                mGuiOrEmptyCardLayout = mEmptyView.findViewById(ViewIds.empty_view);
                // Starts transparent; the activity's entry animation is what reveals it.
                mGuiOrEmptyCardLayout.setAlpha(0f);
                isShowGuiOrEmpty = true;
                mEmptyTopArrow = mEmptyView.findViewById(ViewIds.empty_top_arrow);
                mainPresenter.setMainColor(mContext, mEmptyTopArrow, mPairColor);
                setExitClick(mEmptyTopArrow);
                mEmptyViewHot = mEmptyView.findViewById(ViewIds.empty_view_hot);
                mEmptyViewDesc = mEmptyView.findViewById(ViewIds.empty_desc);
                ResourceUtil.setMaxFontSize(mContext, MAX_FONT_SCALE, mEmptyViewDesc);
                mainPresenter.setMainColor(mContext, mEmptyViewDesc, mPairColor, true);
                mEmptyViewHot.setOnClickListener(view -> {
                    if (Utils.isFastClick()) {
                        FaLog.error(TAG, "initMainView click too often");
                    } else {
                        // Same condition as the guide button: the section page when the out-of-box
                        // status is on and basic mode not agreed, the privacy confirm page
                        // otherwise.
                        if (TorriFenKvUtil.isOobeStatusOn() && !TorriFenKvUtil.isBasicModeAgree()) {
                            startTorriFenSectionActivity("no_card");
                        } else {
                            startPrivacyConfirmActivity("no_card");
                        }
                    }
                });
            }
            hideOtherMainView(mEmptyView);
            startAnimationIn();
        });
    }

    /**
     * showGuideView
     */
    @Override
    public void showGuideView() {
        ViewUtils.runOnUiThread(() -> {
            FaLog.info(TAG, "showGuideView");
            // The guide page reports no show delay.
            mStartTime = 0;
            ViewStub guiViewStub = findViewById(ViewIds.vs_guide);
            if (guiViewStub != null) {
                mGuideView = guiViewStub.inflate();
                mGuideTopArrow = mGuideView.findViewById(ViewIds.top_pic);
                mGuiOrEmptyCardLayout = mGuideView.findViewById(ViewIds.guide_view);
                mGuiOrEmptyCardLayout.setAlpha(0f);
                isShowGuiOrEmpty = true;
                // The entry animation is only set up on the first inflation, unlike the empty
                // page, which sets it up on every call.
                startAnimationIn();
                setExitClick(mGuideTopArrow);
                mGuideDescriptionOne = mGuideView.findViewById(ViewIds.guide_description_one);
                mGuideDescriptionTwo = mGuideView.findViewById(ViewIds.guide_description_two);
                mainPresenter.setMainColor(mContext, mGuideTopArrow, mPairColor);
                mainPresenter.setMainColor(mContext, mGuideDescriptionOne, mPairColor);
                mainPresenter.setMainColor(mContext, mGuideDescriptionTwo, mPairColor);
                mGuideButton = mGuideView.findViewById(ViewIds.experience_now);
                adapterGuideButton(mGuideButton);
                mainViews.add(mGuideView);
                ResourceUtil.setMaxFontSize(mContext, MAX_FONT_SCALE, mGuideDescriptionOne);
                ResourceUtil.setMaxFontSize(mContext, MAX_FONT_SCALE, mGuideDescriptionTwo);
                ResourceUtil.setMaxFontSizeButton(mContext, MAX_FONT_SCALE, mGuideButton);
            }
            // Hidden and shown even when the stub was already inflated, after which the button
            // listener is set again.
            hideOtherMainView(mGuideView);
            // 设置体验按钮点击监听
            clickGuideButton();
        });
    }

    /**
     * hideOtherMainView
     *
     * @param view view
     */
    private void hideOtherMainView(View view) {
        if (CollectionUtil.isEmpty(mainViews)) {
            FaLog.info(TAG, "now has no view showed");
            return;
        }
        // Each registered page is handed to a VisibilityByViewConsumer built around the page to
        // keep.
        mainViews.forEach(new VisibilityByViewConsumer(view));
    }

    public void onPause() {
        // Set before finishByForm so that its delayed check sees the paused state.
        isPause = true;
        if (mQuickLockAdapter == null) {
            FaLog.error(TAG, "adapter is null");
            return;
        }
        // Ends the exposure statistics for the items on screen when the page pauses.
        TorriFenUtils.statSuggestionExposeEnd(mQuickLockAdapter.getItems());
        finishByForm();
    }

    /**
     * onResume
     */
    public void onResume() {
        // Clearing the flag here stops a pending finishByForm check from finishing the page after
        // a quick return.
        isPause = false;
        registerReceiver(mContext);
    }

    public void onStop() {
        unRegisterReceiver();
        // Disposes pending timers, the second pass and the unlock refresh, without blocking timers
        // added later.
        mCompositeDisposable.clear();
    }

    /**
     * 弹框点击事件处理：删除卡片或显示/隐藏卡片内容
     *
     * @param event 卡片弹框事件
     */
    public void onPopDialogClickEvent(QuickFaCardEvent event) {
        if (Objects.isNull(mQuickLockAdapter)) {
            FaLog.error(TAG, "onPopDialogClickEvent mQuickLockAdapter is null");
            return;
        }
        int position = event.getPosition();
        // Type 2 deletes a card: it is removed from the list and the store if the position is
        // valid, and once the last card is gone the empty page is shown.
        if (event.getType() == 2) {
            if (position >= 0 && position < mList.size()) {
                FaDetails faDetails = mList.get(position);
                mList.remove(position);
                mQuickLockAdapter.notifyItemRemoved(position);
                TorriFenFormDetailPresenter.getInstance().deleteFormDetail(faDetails);
            }
            if (mList.isEmpty()) {
                showEmptyView();
            }
            return;
        }
        // Without child view info, the regular card at that position is toggled; with it, the
        // XiaoYi delegate toggles the child view.
        if (Objects.isNull(event.getChildViewInfo())) {
            FaLog.info(TAG, "onPopDialogClickEvent position: " + position);
            mQuickAdapterDelegate.showOrHideFormContent(mQuickLockAdapter.getFaDetails(position));
        } else {
            mXiaoYiAdapterDelegate.showOrHideXiaoYiFormContent(event.getPosition(), event.getChildViewInfo());
        }
    }

    /**
     * 移除无网的状态机消息回调
     */
    public void removeNetStatusCallbacks() {
        FaLog.debug(TAG, "remove callbacks and messages of net status handlers");
        // Still offline: reports and leaves the chain running, so removal only happens once the
        // network is back.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            reportNoNetworkDataToHiView();
            FaLog.debug(TAG, "network still unavailable, do not need remove widgets");
            return;
        }
        // Cancels every pending stage, then hides both the loading and the error containers.
        mLoadingWidgetHandler.removeCallbacksAndMessages(null);
        mPoorWidgetHandler.removeCallbacksAndMessages(null);
        mRetryWidgetHandler.removeCallbacksAndMessages(null);
        mLottieAnimationHotView.setVisibility(View.GONE);
        mErrorNetHot.setVisibility(View.GONE);
    }

    @Override
    public void networkUnavailable() {
        reportNoNetworkDataToHiView();
    }

    public void reportTorriFenDialogOperate(QuickFaCardEvent event) {
        if (Objects.isNull(mQuickLockAdapter)) {
            FaLog.error(TAG, "onPopDialogClickEvent mQuickLockAdapter is null");
            return;
        }
        if (Objects.isNull(event.getChildViewInfo())) {
            // Reports on a deep copy of the adapter item at the event position, leaving the shown
            // entry unchanged.
            FaDetails detailsClone = CloneUtils.deepCloneFormEditExposure(mQuickLockAdapter.getItem(
                    event.getPosition()));
            TorriFenUtils.reportTorriFenDialogOperate(mContext, detailsClone, event.getPosition(),
                    "quick center main");
        } else {
            mXiaoYiAdapterDelegate.reportTorriFenDialogOperate(event);
        }
    }

    @Override
    public void reportExposeItem() {
        // Nothing is reported without a list, an adapter or items.
        if (mRecyclerView == null || mQuickLockAdapter == null || CollectionUtil.isEmpty(mQuickLockAdapter.getItems())) {
            FaLog.error(TAG, "mRecyclerView or mQuickLockAdapter is null");
            return;
        }
        TorriFenUtils.dynamicItemExpose("quick center main", mQuickLockAdapter.getItems(),
            TorriFenUtils.isScreenUnlock(mContext));
    }

    @Override
    public void addExposeTime(long time) {
        if (mQuickLockAdapter == null || CollectionUtil.isEmpty(mQuickLockAdapter.getItems())) {
            FaLog.error(TAG, "mRecyclerView or mQuickLockAdapter is null");
            return;
        }
        // Works out item visibility from the list's on-screen state; the time argument is not used
        // here.
        TorriFenUtils.calculateQuickViewVisibility(mRecyclerView, mQuickLockAdapter.getItems());
    }

    /**
     * 从卡片进入其他页面后，若当前页面处于暂停状态则延迟结束页面
     */
    private void finishByForm() {
        // The adapter records an enter type when a card opens another page. With none, or no
        // activity callback, nothing is scheduled.
        String enterFormType = mQuickLockAdapter.getEnterFormType();
        if (TextUtils.isEmpty(enterFormType) || mActivityEvent == null) {
            FaLog.error(TAG, "enterFormType or mActivityEvent is null");
            return;
        }
        ViewUtils.runOnUiThreadDelay(() -> {
            // Finishes only if the page is still paused 400 ms later, so a quick return does not
            // close it.
            if (isPause) {
                finish(enterFormType);
            }
        }, PULL_DOWN_ANIMATOR_DURATION);
    }

    /**
     * 页面已结束时重置进入类型；富卡片进入时重置后结束页面
     *
     * @param enterFormType 记录的类型
     */
    private void finish(String enterFormType) {
        PhoneViewUtils.getActivityFromContext(mContext).ifPresent(activity -> {
            // For a live activity, only a "richForm" entry resets the type and finishes after the
            // jump; other types are kept. A finishing or destroyed activity just has the type
            // reset.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                if ("richForm".equals(enterFormType)) {
                    mQuickLockAdapter.resetEnterFormType();
                    mActivityEvent.finishAfterJump();
                }
                return;
            }
            mQuickLockAdapter.resetEnterFormType();
            FaLog.error(TAG, "activity is finishing or already destroyed");
        });
    }

    private void reportNoNetworkDataToHiView() {
        // Off the main thread, builds one record and sends it both as a page-end report and as a
        // no-network event with the same event id.
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                ServiceCenterRecord.Builder builder = new ServiceCenterRecord.Builder();
                IHiViewReport iHiViewReport = ReportStrategyFactory.getHiViewReport();
                builder.name = "quick center main";
                builder.address = ReportUtil.getPageUuid();
                builder.centerType = "locking mode";
                builder.eventId = 991680006;
                builder.sessionId = ReportUtil.getSessionId();
                iHiViewReport.onPageEnd(new ServiceCenterRecord(builder));
                HiAnalyticsSyncOperationsStrategy
                    .getInstance()
                    .reportNoNetworkEvent(991680006,
                        new ServiceCenterRecord(builder));
            }
        });
    }

    /**
     * 联网后，空卡片状态下自动重新请求云端数据
     */
    public void retryQueryCloud() {
        // Re-queries only when the card layout is showing the empty entries. It passes false,
        // while the first query from initViewHeight passes true.
        if (isFaEmptyData && mCardLayout != null && mCardLayout.getVisibility() == View.VISIBLE) {
            FaLog.info(TAG, "network connect, auto request cloud data");
            mainPresenter.queryDataFromCloud(false);
        }
    }

    /**
     * 启动用户协议确认页面
     *
     * @param enterType 启动源类型
     */
    private void startPrivacyConfirmActivity(String enterType) {
        // 查看用户是否签署过协议
        Class toActivity = TorriFenKvUtil.isBasicModeAgree() ? AbilityGalleryActivity.class
            : PrivacyConfirmActivity.class;

        Intent intent = new Intent(mContext, toActivity);
        intent.putExtra("SOURCE_ENTER_TYPE", "QUICK_CENTER_INTENT");
        intent.putExtra("INTENT_ENTER_TYPE", enterType);
        intent.putExtra("QUICK_CENTER_SESSION_ID", ReportUtil.getSessionId());
        // NEW_TASK is required when starting from a non-activity context, and CLEAR_TASK clears
        // the task that the target activity starts in.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mKeyguardHelper.startActivity(mContext, intent);
    }

    /**
     * 启动快捷中心编辑页面
     */
    private void startTorriFenEditActivity() {
        Intent intent = new Intent(mContext, TorriFenEditActivity.class);
        intent.putExtra("INTENT_ENTER_TYPE", "0");
        intent.putExtra("QUICK_CENTER_SESSION_ID", ReportUtil.getSessionId());
        // Passes the joined content ids of the cards now shown.
        intent.putExtra("contentid", ReportUtil.joinFaContentIds(mList));
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mKeyguardHelper.startActivity(mContext, intent);
    }

    /**
     * 开启锁屏快捷中心服务页面
     *
     * @param enterType 进入方式
     */
    private void startTorriFenSectionActivity(String enterType) {
        Intent intent = new Intent(mContext, TorriFenSectionActivity.class);
        intent.putExtra("INTENT_ENTER_TYPE", enterType);
        intent.putExtra("QUICK_CENTER_SESSION_ID", ReportUtil.getSessionId());
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Like the other launches, this goes through the keyguard helper rather than the context.
        mKeyguardHelper.startActivity(mContext, intent);
    }

    public void updateAllXiaoYiFormView() {
        // Nothing to refresh without cards or an adapter. Otherwise the per-card requests start on
        // a pool thread at priority 2.
        if (CollectionUtil.isEmpty(mList) || mQuickLockAdapter == null) {
            FaLog.info(TAG, "updateAllXiaoYiFormView mList or mQuickLockAdapter is null");
            return;
        }
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                refreshXiaoYiFormView();
            }
        });
    }

    public void onAppUninstallEvent(AppUninstallEvent event) {
        if (mainPresenter != null) {
            // Handled only once initViewAndData has created the presenter.
            mainPresenter.onAppUninstallEvent(event);
        }
    }

    /**
     * 记录屏幕方向是否发生变化
     */
    public void setScreenOrientation(boolean screenOrientation) {
        // Read by the next onMainConfigurationChanged to choose a full rebuild over a simple
        // rebind.
        isScreenOrientationChanged = screenOrientation;
    }

    /**
     * 设置开屏耗时统计的起始时间
     *
     * @param startTime 开始时间
     */
    public void setStartTime(long startTime) {
        // A value of zero or less turns off the show-delay report.
        mStartTime = startTime;
    }

    public boolean isShowGuiOrEmpty() {
        return isShowGuiOrEmpty;
    }

    public void setActivityEvent(QuickMainActivityEvent event) {
        // Must be called before initViewAndData for the adapter to get this callback.
        mActivityEvent = event;
    }

    public List<FaDetails> getCurrentDataList() {
        // Returns the live list the adapter shows, so callers see and cause its changes directly.
        return mList;
    }
}
