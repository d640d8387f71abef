/*
 * Runs the full-screen service-center page that opens while a finger gesture is still in progress,
 * fades in with the finger, and fades out to close. onCreate checks whether the page may open,
 * reads the deep link or extras into page-index and source fields, builds the wrapper view, and
 * captures a blurred screenshot as its background. Finger positions arrive as Messages on
 * mPositionHandler, either forwarded by TouchPositionService or simulated once after the first
 * resume. Each position becomes an alpha value that drives the fade-in, the reveal of the main
 * view, or the dismissal animator. The dismissal animator calls finish when it ends or is
 * cancelled. lastY, isNeedOpenMainActivity and isMainActivityCompleteDisplay carry gesture state
 * between messages, while launch, guide and latency reports run on the priority thread pool.
 */
package com.huawei.abilitygallery.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.common.data.FaTableHelper;
import app.cache.service.FormInstanceManager;
import app.presenter.DeepLinkController;
import app.presenter.PresenterSingleton;
import app.presenter.SetMelneNixInfoTask;
import app.expose.report.ActivityLifecycleTracker;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.LaunchReportEvent;
import app.expose.report.model.ThreeFieldRecord;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.report.event.MaintenanceReportStrategy;
import app.report.event.ReportEventData;
import app.ui.bottomindicate.BottomFloatIndicateWindow;
import app.popup.PopUtils;
import app.guide.dialog.GuideDialog;
import ability.resource.ColorIds;
import ability.resource.DimenRes;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.broadcast.SearchAppInstallUninstallBroadcast;
import com.huawei.abilitygallery.service.TouchPositionService;
import com.huawei.abilitygallery.support.expose.entities.event.HomeKeyBroadcastReceiverEvent;
import com.huawei.abilitygallery.support.expose.entities.event.MainActivityFinishEvent;
import com.huawei.abilitygallery.support.expose.entities.event.UserCenterAccountInfoEvent;
import com.huawei.abilitygallery.support.strategy.deviceservice.DsStrategy;
import com.huawei.abilitygallery.ui.adapter.ServiceDiscoveryAdapter;
import com.huawei.abilitygallery.ui.view.AbilityCenterBaseView;
import com.huawei.abilitygallery.ui.view.AbilityCenterMainView;
import com.huawei.abilitygallery.ui.view.AbilityCenterWrapperView;
import com.huawei.abilitygallery.ui.view.FaBannerView;
import com.huawei.abilitygallery.ui.view.ServiceDiscoveryView;
import com.huawei.abilitygallery.util.AbilityCenterConstants;
import com.huawei.abilitygallery.util.ActionAnimationManager;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.BottomPromptShowUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.EntOptimizationSettingUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.GrsConfigUtil;
import com.huawei.abilitygallery.util.MainViewUtil;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.OobeStatusUtil;
import com.huawei.abilitygallery.util.PermissionUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScheduledThreadPoolUtils;
import com.huawei.abilitygallery.util.ScreenUiUtil;
import com.huawei.abilitygallery.util.ScreenUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.abilitygallery.util.SystemSettingUtil;
import com.huawei.abilitygallery.util.TerminalUtil;
import com.huawei.abilitygallery.util.Utilities;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.VersionUtil;
import com.huawei.abilitygallery.util.ViewExposeUtil;
import com.huawei.ohos.melnenix.AbilityCenterApplication;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import java.io.File;
import java.util.Optional;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务中心主Activity
 */
public class AbilityGalleryActivity extends BaseActivity {
    private static final String TAG = "AbilityGalleryActivity";
    /**
     * Used as the data scheme of the install filter, because package-added and package-replaced
     * broadcasts carry package: URIs and a filter without a matching scheme would not receive
     * them.
     */
    private static final String SCHEME = "package";
    /**
     * Lowest ROM version for which isNeedShowGuidedActivity hands over to OperateGuidedActivity;
     * older ROMs go straight to the main page even on a first open.
     */
    private static final String SETTINGS_MIN_SUPPORT_GESTURE_STUDY_VERSION = "102.0.0.120";
    /**
     * Timings in milliseconds for the dismissal animator; setBackAlphaAnimProperties picks a 60 ms
     * delay with a 400 ms run for a back press, or a 100 ms run after a pull down, and uses a 400
     * ms delay whenever the main view had been fully shown.
     */
    private static final int PULL_DOWN_ANIMATOR_DELAY = 400;
    private static final int BACK_PRESS_ANIMATOR_DELAY = 60;
    private static final int BACK_PRESS_ANIMATOR_DURATION = 400;
    private static final int PULL_DOWN_ANIMATOR_DURATION = 100;
    /**
     * Delay in milliseconds before firstResumeGalleryActivity posts the simulated finger-up
     * message.
     */
    private static final int PULL_UP_DELAY_TIME = 20;
    /**
     * Passed unchanged as the scale argument of ResourceUtil.systemScreenShot in getScreenShot.
     */
    private static final int SCREEN_SHOT_SCALE = 20;
    /**
     * Hysteresis for calWhetherNeedOpenMainActivity, in the same units as the y value in
     * Message.arg1; an upward move counts after more than 10, a downward move only after more than
     * 50, so small backward jitter does not flip the open or close decision.
     */
    private static final float THRESHOLD_UP = 10;
    private static final float THRESHOLD_DOWN = 50;

    /**
     * Used as a multiplier in calFingerMovingAlpha: alpha reaches 1 once the finger is one eighth
     * of the screen height above the bottom edge, and it climbs to 8 at the top.
     */
    private static final float BLUR_HOT_ZONE_DENOMINATOR = 8;
    /**
     * Radius and saturation factor handed to ResourceUtil.blurEffect and
     * ResourceUtil.getSaturationBitMap when the background screenshot is built.
     */
    private static final int BLUR_RADIUS = 13;
    private static final float BLUR_SATURATION = 1.5f;
    private static final String LAUNCH_ABILITY_CENTER_COUNT = "launch_ability_center_count";
    /**
     * Root view set by setContentView in initWrapperView; it holds the mask and the content view
     * and is faded by every alpha path. onDestroy sets it to null, so the callbacks check it
     * before use.
     */
    public AbilityCenterWrapperView mWrapperView;
    /**
     * True until the first onResume has run firstResumeGalleryActivity; later resumes refresh the
     * content instead of starting the gesture handling again.
     */
    private boolean isFirstResumed = true;
    /**
     * Dismissal animator made anew by each dismissWindowAlpha call; onBackPressed reads its
     * running state to ignore repeated back presses.
     */
    private ValueAnimator mBackAlphaAnimator;
    /**
     * Set only while a guide dialog is showing; the dialog callbacks set it back to null, so
     * onConfigurationChanged adapts a dialog only when one is open.
     */
    private GuideDialog mGuideDialog;
    /**
     * Full-opacity alpha of the mask, read from resources in initWrapperView; every mask alpha is
     * this value multiplied by the current fade fraction.
     */
    private float mMaskAlpha = 0;
    /**
     * Page content found in the wrapper view; many paths check for AbilityCenterMainView before
     * calling methods that only that subclass has.
     */
    private AbilityCenterBaseView mContentView;
    /**
     * Page to show first: 0 leads reports to name "my services", 1 marks service discovery as the
     * home page, and -1 from the intent is replaced by checkBundleViewPagerIndex.
     */
    private int mBundleViewPagerIndex;
    private LinearLayout mMainMask;
    /**
     * Deep-link source and column index default to an empty string, but getStringExtra in
     * setDeepLinkPage can set them to null when the extras are absent.
     */
    private String mDeepLinkSource = "";
    private String mDeepLinkColumnIndex = "";
    /**
     * Screen height, used both as the divisor for finger alpha and as the y value of the simulated
     * finger-up message.
     */
    private final int mDeviceHeight = ResourceUtil.getDeviceHeight(EnvironmentUtil.getPackageContext());
    /**
     * Blurred background for the wrapper view, first taken from the ResourceUtil cache and rebuilt
     * by getScreenShot when missing; finish sets it to null.
     */
    private Drawable mAfterBlurBitmap = ResourceUtil.getMaskBlurBitmap();
    /**
     * True once the main view has been revealed by the gesture; it decides whether a later drag
     * downward hides the view again and whether dismissal waits 400 ms.
     */
    private boolean isMainActivityCompleteDisplay = false;
    /**
     * onNewIntent clears this when another activity is in the foreground; the next onResume then
     * skips the refresh once and sets it back to true.
     */
    private boolean isNeedRefreshView = true;
    /**
     * Set to true only by setBasicModeDeepLink during onCreate. onResume restarts the page when
     * the current basic-mode state no longer matches it.
     */
    private volatile boolean isBasicModeAgree = false;

    private static final String DEEP_LINK_SOURCE = "source";

    /**
     * Static, so the deep-link source checked by the last instance is what
     * reportLaunchTypeToHiView sends for deep-link launches, even though it runs on a background
     * thread.
     */
    private static String mDefaultDeeplinkDatasource;

    /**
     * Foreground-app details for the launch report; they keep "NA" unless the launch type is
     * "android", where BottomPromptShowUtil values replace them.
     */
    private String mInfo = "NA";

    private String mPageInfo = "NA";

    private String mRule = "NA";

    private String mWay = "NA";

    private static final String INPUT_TYPE = "android";
    private static final String FA_PANEL = "faPanel";

    private static final String DEFAULT_SOURCE = "NA";

    /**
     * Launch-type codes sent in the launch report; reportLaunchTypeToHiView maps the calling_app
     * extra to one of 0 through 4.
     */
    private static final int LAUNCH_TYPE_DEFAULT = 0;

    private static final int LAUNCH_TYPE_XIAOYI = 1;

    private static final int LAUNCH_TYPE_DEEPLINK = 2;

    private static final int LAUNCH_TYPE_FORM_MANAGER = 3;

    private static final int LAUNCH_TYPE_FORM_FA_PANEL = 4;

    private static final int INDEX_FALLBACK = -1;

    private static final String ANIM_PROPERTY_ALPHA = "alpha";

    private static final float MAX_ALPHA = 1.0f;

    /**
     * 上一次记录的手指y坐标，初始位于屏幕下方
     */
    private float lastY = mDeviceHeight + THRESHOLD_DOWN;

    /**
     * Direction decision used when the finger lifts: true after the last significant move was
     * upward. It starts true, so a lift with no prior move opens the page.
     */
    private boolean isNeedOpenMainActivity = true;

    /**
     * Set by onBackPressed so that dispatchTouchEvent swallows all touches while the exit
     * animation runs.
     */
    private boolean isFinishing;

    /**
     * Runs on the main looper, so gesture messages from TouchPositionService or from the simulated
     * lift touch views on the UI thread; what is the event type and arg1 is the finger y.
     */
    private final Handler mPositionHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message == null) {
                FaLog.error(TAG, "handleMessage message is null");
                return;
            }
            // Messages can still arrive after onDestroy has set the views to null, or before
            // initWrapperView has run, so those messages are dropped.
            if (mWrapperView == null || mContentView == null) {
                FaLog.error(TAG, "wrapperView or contentView is null");
                return;
            }
            // 根据message中的手指移动y距离，计算手指移动距离的比例
            float alpha = calFingerMovingAlpha(message.arg1);
            // 设置默认背景
            setWrapperViewBg();
            // 根据服务中心中的tag 判断是点击事件还是上拉下拉事件
            respondTouchEvent(message, alpha);
            // Runs after respondTouchEvent, so a finger-up uses the direction from earlier moves,
            // and the lift position itself cannot flip the decision.
            calWhetherNeedOpenMainActivity(message.arg1);
        }
    };

    /**
     * A -1 index means no page was requested; the page kept from a recent visit wins, and
     * otherwise the stored "page_order" preference is used, which defaults to 0.
     */
    private void checkBundleViewPagerIndex() {
        FaLog.info(TAG, "setDeepLinkPage bundleViewPagerIndex is :" + mBundleViewPagerIndex);
        if (mBundleViewPagerIndex == -1) {
            // 若最近有停留记录，则使用上次停留的页面
            int lastSelectedIndex = MainViewUtil.checkLastRetain(this);
            if (lastSelectedIndex != -1) {
                mBundleViewPagerIndex = lastSelectedIndex;
                return;
            }
            mBundleViewPagerIndex = SharedPrefsUtil.getPreferenceInt(this, "page_order", 0);
            FaLog.info(TAG, "onCreate: bundleViewPagerIndex value from Intent was -1, "
                    + "and last retain duration is expired acquired value from SP is: " + mBundleViewPagerIndex);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true consumes the event, so nothing under the page reacts while it animates
        // out.
        if (isFinishing) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        // Stops content animations before finishing so they do not keep running on views that are
        // about to go away.
        if (mContentView != null) {
            mContentView.cancelAnimators();
        }
        // Tells EventBus subscribers the main page is closing, then drops the cached screenshot
        // and blur bitmaps so the next open captures a new background.
        EventBus.getDefault().post(new MainActivityFinishEvent());
        ResourceUtil.cleanScreenShot();
        ResourceUtil.setMaskBlurBitmap(null);
        mAfterBlurBitmap = null;
        super.finish();
    }

    /**
     * The home key is handled like back, so both exits play the same fade-out animation and finish
     * every collected activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homeKeyRegisterResponse(HomeKeyBroadcastReceiverEvent event) {

        // 按下home键时主动调用onBackPressed方法
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        FaLog.info(TAG, "AbilityGalleryActivity onBackPressed");
        // Set before the fast-click check, so touches are blocked even when this press is ignored.
        isFinishing = true;
        // A second press while the dismissal animator runs would start a new animator and a second
        // finish, so it is ignored.
        if (mBackAlphaAnimator != null && mBackAlphaAnimator.isRunning()) {
            FaLog.warn(TAG, "fast click back press");
            return;
        }
        // Clears the shared blur bitmaps so the next launch does not reuse this session's
        // background.
        ResourceUtil.setMaskBlurBitmap(null);
        ResourceUtil.setViewBlurBitmap(null);

        // 判断主页面是否init
        if (!mContentView.isMainViewInitialized) {
            // The exit animations below act on the main view, so it is created here if the gesture
            // never revealed it.
            mContentView.initMainView();
            mContentView.isMainViewInitialized = true;
        }

        // 更改主页面背景相关动画，动画结束时finish activity
        mContentView.cancelAnimators();
        // Reverses the main view's alpha and translation and plays the background animation
        // alongside the wrapper fade-out below.
        mContentView.setMainViewAlphaAnim(false);
        mContentView.setMainViewTranslationAnim(false, true);
        mContentView.startBackgroundAnimation();
        // With no popup the popup is marked disabled; with one it is dismissed and the bubble is
        // recorded as shown, the same handling onStop uses.
        if (mContentView instanceof AbilityCenterMainView) {
            AbilityCenterMainView abilityCenterMainView = ((AbilityCenterMainView) mContentView);
            if (abilityCenterMainView.mPopupWindow == null) {
                abilityCenterMainView.mIsPopupDisabled = true;
            } else {
                abilityCenterMainView.mIsPopupDisabled = false;
                abilityCenterMainView.mPopupWindow.dismiss();
                SystemSettingUtil.setBubblePopShownStatus(true);
            }
        }
        // Fades from full opacity with a 60 ms delay over 400 ms; the animator's end listener
        // calls finish.
        dismissWindowAlpha(1.0f, false, true);
        FaLog.info("TAG", "activity all finish");
        // Finishes every activity tracked by ActivityCollector, not only this one.
        ActivityCollector.finishAll();
    }

    /**
     * 登录设置按钮，同步更新UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userCenterAccountInfo(UserCenterAccountInfoEvent event) {
        // Two account-event codes are handled: a user-center success reloads the avatar, and a
        // message-count success redraws the bubbles; any other value is ignored.
        String getAccountInfo = event.getAccountInfo();
        if (getAccountInfo != null && mContentView != null) {
            if ("USER_CENTER_EVENTBUS_SUCCESS".equals(getAccountInfo)) {
                mContentView.setAccountAvatarInfo(1);
            }
            if ("GET_MESSAGES_COUNT_EVENTBUS_SUCCESS".equals(getAccountInfo)) {
                mContentView.refreshBubbles();
            }
        } else {
            FaLog.error(TAG, "The getAccountInfo variable or mContentView view is null. ");
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The guide dialog adapts even when the page itself is not ready yet.
        if (mGuideDialog != null) {
            mGuideDialog.adaptToDeviceChange();
        }
        // Before inflation finishes there is nothing to relayout, so the change is only flagged in
        // ResourceUtil for later handling.
        if (mContentView == null || !mContentView.isInflated) {
            FaLog.info(TAG, "onConfigurationChanged return,cause contentView is null or not init finished");
            // 标记配置变更异常
            ResourceUtil.setIsConfigurationChangedError(true);
            return;
        }
        FaLog.info(TAG, "onConfigurationChanged begin");
        // Orientation and notch settings are read again, in the same order as initConfigurations,
        // before the content adapts to the new device type.
        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
        mContentView.adaptDeviceType();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both early exits run before EventBus registration and view setup, so a finish from here
        // leaves no subscriber or receiver to release.
        if (BottomPromptShowUtil.isInBlackList()) {
            FaLog.info(TAG, "in blacklist finish");
            finish();
            return;
        }
        // 底部悬浮提示窗显示时，直接退出
        if (BottomFloatIndicateWindow.getInstance().isShowing) {
            FaLog.info(TAG, "bottomFloatIndicateWindow show finish");
            finish();
            return;
        }
        // Marks the main page as showing for BottomPromptShowUtil before any check below can still
        // finish the page.
        BottomPromptShowUtil.setMainPageIsShowing(true);
        // Registered before the checks that can end onCreate early; onDestroy unregisters in every
        // case.
        EventBus.getDefault().register(this);
        initBetaVersionLogging();
        // Parsed before the support checks because showPrivacyConfirm forwards the page index,
        // source and column index to the privacy page.
        setDeepLinkPage(getIntent());
        // Returns false when the page must not open, and that method or its helpers call finish or
        // hand over to another activity.
        if (!isSupportAbilityCenter()) {
            return;
        }
        // On tablets and expanded screens a first open hands over to the guide activity, which
        // ends this page.
        if (isNeedShowGuidedActivity()) {
            return;
        }
        FaLog.info(TAG, "follow finger AbilityGalleryActivity on create start");
        // Order matters: configuration must be read before initView lays out the window, and the
        // screenshot needs the wrapper view that initView creates.
        initConfigurations();
        initView();
        initScreenShotForMainMask();
        saveLaunchAbilityCenterCount();
        registerSearchInstallUninstallBroadCast();
    }

    @Override
    public void onDestroy() {
        FaLog.info(TAG, "onDestroy");

        // 销毁主页面内容
        if (mContentView != null) {
            // Stores the banner position and clears the banner's context and main view pager so
            // the adapter no longer refers to this activity.
            mContentView.destroyMainView();
            if (mContentView instanceof AbilityCenterMainView) {
                ServiceDiscoveryView serviceDiscoveryView =
                        ((AbilityCenterMainView) mContentView).mServiceDiscoveryView;
                // Each link in the chain can be missing, depending on whether discovery content
                // was ever built.
                if (serviceDiscoveryView != null && serviceDiscoveryView.discoveryAdapter != null
                        && serviceDiscoveryView.discoveryAdapter.faBannerView != null) {
                    ServiceDiscoveryAdapter discoveryAdapter = serviceDiscoveryView.discoveryAdapter;
                    FaBannerView faBannerView = discoveryAdapter.faBannerView;
                    // 保存当前banner位置并释放引用
                    if (faBannerView.mBannerViewPage == null) {
                        FaLog.info("FaBannerView", "banner view pager is null, can not store banner index");
                    } else {
                        FaLog.info("FaBannerView", "store current banner index when activity destroy, current index is "
                                + faBannerView.mBannerViewPage.getCurrentItem());
                        SharedPrefsUtil.storePreferenceInt(faBannerView.mContext, "current_banner_index",
                                faBannerView.mBannerViewPage.getCurrentItem());
                    }
                    discoveryAdapter.faBannerView.mContext = null;
                    discoveryAdapter.faBannerView.mMainViewPager = null;
                }
            }
        }
        // Tells the application the main page no longer exists.
        AbilityCenterApplication.isAppCreated = false;

        // 每天最多清理一次超过90天未修改的文件
        long cleanTime = SharedPrefsUtil.getPreferenceLong(this, "ability_space_clean_time", 0L);
        long currentTimeMillis = System.currentTimeMillis();
        if (cleanTime == 0L) {
            FaLog.info("AbilitySpacePresenter", "clean time is null, put current time");
            SharedPrefsUtil.storePreferenceLong(this, "ability_space_clean_time", currentTimeMillis);
        } else if (currentTimeMillis - cleanTime < 86400000L) {
            FaLog.info("AbilitySpacePresenter", "less than 1 day, not clean");
        } else {
            // listFiles returns null when the folder does not exist, which counts as empty here.
            File[] files = new File(getFilesDir(), "abilityspace").listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    // 7,776,000,000 ms is 90 days; a file last modified 30 days ago is kept, one
                    // from 100 days ago is deleted, and a failed delete is only logged.
                    if (currentTimeMillis - file.lastModified() < 7776000000L) {
                        FaLog.info("AbilitySpacePresenter", "no more than 90 days, continue");
                    } else {
                        FaLog.info("AbilitySpacePresenter", "more than 90 days, clean file");
                        if (!file.delete()) {
                            FaLog.error("AbilitySpacePresenter",
                                    "delete file error, file name = " + file.getName());
                        }
                    }
                }
            } else {
                FaLog.info("AbilitySpacePresenter", "parentFile contains no files, not clean");
            }
        }

        // sdk释放
        DsStrategy.releaseSdk();
        if (Utilities.isBetaVersion()) {
            FaLog.info(TAG, "is betaVersion");
            FaLog.info("BetaController", "stopLogging");
        }
        // Clearing the views lets late handler messages and animator callbacks hit their null
        // checks instead of touching destroyed views.
        mContentView = null;
        mWrapperView = null;
        mBackAlphaAnimator = null;
        mMainMask = null;
        // Removes all pending messages, including a simulated finger-up that was posted but has
        // not yet run.
        mPositionHandler.removeCallbacksAndMessages(null);
        ViewExposeUtil.clear();
        ScheduledThreadPoolUtils.clearThreadPool();
        EventBus.getDefault().unregister(this);
        // The receiver exists only when onCreate got past every early exit, so it is unregistered
        // only if it was created.
        if (installBroadcast != null) {
            unregisterReceiver(installBroadcast);
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Compares this class with the foreground activity that ActivityCollector reports; when
        // another activity is on top, the next onResume skips its refresh once.
        isNeedRefreshView = !getClass().getName().equals(ActivityCollector.getForegroundActivity());
    }

    @Override
    public void onPause() {
        FaLog.debug(TAG, "onPause");
        super.onPause();
        // 暂停策略
        ViewExposeUtil.stop();
        // An open pop view is destroyed rather than left to outlive the paused page.
        if (PopUtils.isShow() && PopUtils.popView != null) {
            PopUtils.popView.destroy();
        }
        if (mContentView != null && isDynamicExposeEnable()) {
            mContentView.resetMainView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FaLog.info(TAG, "onRequestPermissionsFromUserResult");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The wrapper view is null when onCreate ended early, so nothing is restored.
        if (mWrapperView == null) {
            return;
        }
        // After an abnormal return from an FA, the cached blurred background is put back and the
        // flag is cleared so this happens only once.
        if (ResourceUtil.isEnterFaAbnormal) {
            mWrapperView.setBackground(ResourceUtil.getMaskBlurBitmap());
            ResourceUtil.isEnterFaAbnormal = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FaLog.info(TAG, "follow finger AbilityGalleryActivity on resume start");
        // 统计app使用停留事件的开始
        ViewExposeUtil.start(this);
        // The cached blur can be cleared while the page is away, for example by onBackPressed; a
        // new screenshot is taken and applied before the page shows.
        if (ResourceUtil.getMaskBlurBitmap() == null) {
            ResourceUtil.setScreenShot(getApplicationContext());
            mWrapperView.setBackground(ResourceUtil.getMaskBlurBitmap());
        }
        // 基础模式同意状态变化时，重新启动页面
        if (BasicModeUtil.isAgreeBasicMode(this) != isBasicModeAgree) {
            // The basic-mode state seen at creation no longer matches, so the page restarts with
            // the same intent and a custom transition to rebuild under the new mode.
            Intent intent = getIntent();
            if (intent != null) {
                finish();
                overridePendingTransition(34209800, 34209808);
                intent.setClass(this, AbilityGalleryActivity.class);
                ActivityCollector.startActivity(this, intent);
            }
        }
        // Page-index tracking and the language check apply only when basic mode is not agreed.
        if (!BasicModeUtil.isAgreeBasicMode(this)) {
            setCurrentPageIndex();
            // FA中设置语言，重进服务中心后立即生效
            refreshFormOnLanguageChange();
        }
        if (!isFirstResumed) {
            // A resume after onNewIntent found another activity in front skips the refresh, and
            // the flag is set again for the next resume.
            if (!isNeedRefreshView) {
                isNeedRefreshView = true;
                FaLog.warn(TAG, "insight resume, return");
                return;
            }
            if (mContentView != null) {
                // 唤醒既刷新
                mContentView.refreshMainView();
                // Refreshes the main view and logs in to the user center again on every later
                // resume.
                mContentView.loginUserCenter(true);
            }
            // 取消全屏手势抬手动画
            ActionAnimationManager.getInstance().cancelDownAnimation();
            // Stops any gesture animations left from the launch so they do not replay on a later
            // resume.
            ActionAnimationManager.getInstance().cancelUpAnimation();
        } else {
            // 首次resume执行手势抬手动画
            firstResumeGalleryActivity();
        }
        FaLog.info(TAG, "follow finger AbilityGalleryActivity on resume end");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the content again each time the page becomes visible.
        mContentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Same popup handling as onBackPressed: a missing popup is marked disabled, and an
        // existing one is dismissed and recorded as shown.
        if (mContentView != null && mContentView instanceof AbilityCenterMainView) {
            AbilityCenterMainView abilityCenterMainView = (AbilityCenterMainView) mContentView;
            if (abilityCenterMainView.mPopupWindow == null) {
                abilityCenterMainView.mIsPopupDisabled = true;
            } else {
                abilityCenterMainView.mIsPopupDisabled = false;
                abilityCenterMainView.mPopupWindow.dismiss();
                SystemSettingUtil.setBubblePopShownStatus(true);
            }
        }
    }

    @Override
    public void smoothScrollToTop() {
        // Delegates to the content view's onStopView when the page is asked to scroll to top, and
        // does nothing before the content exists.
        if (mContentView == null) {
            return;
        }
        mContentView.onStopView();
    }

    /**
     * 更新SharedPreferences中launch_ability_center_count值，记录用户进入服务中心的次数
     */
    private void saveLaunchAbilityCenterCount() {
        // The count is updated off the main thread at priority 2.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                // Read, increment and write happen under the application class lock, so two of
                // these tasks cannot interleave and drop a count.
                synchronized (AbilityCenterApplication.class) {
                    int launchCount = SharedPrefsUtil.getPreferenceInt(AbilityGalleryActivity.this,
                            LAUNCH_ABILITY_CENTER_COUNT, 0);
                    launchCount++;
                    SharedPrefsUtil.storePreferenceInt(AbilityGalleryActivity.this,
                            LAUNCH_ABILITY_CENTER_COUNT, launchCount);
                }
            }
        });
    }

    /**
     * 注册应用安装与替换广播
     */
    private SearchAppInstallUninstallBroadcast installBroadcast;

    /**
     * Listens for package added and replaced broadcasts while the page exists; onDestroy
     * unregisters the receiver.
     */
    private void registerSearchInstallUninstallBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addDataScheme(SCHEME);
        installBroadcast = new SearchAppInstallUninstallBroadcast();
        registerReceiver(installBroadcast, intentFilter);
    }

    /**
     * Basic mode shows no dialog. Overseas builds show only the guide and skip the permission
     * check. Other builds show the guide first and check permissions when it closes, or check
     * permissions at once if the guide was already handled.
     */
    private void handleDialog(Intent intent) {
        if (BasicModeUtil.isAgreeBasicMode(this)) {
            return;
        }
        if (VersionUtil.isOversea()) {
            FaLog.info(TAG, "oversea rom, not check permission");
            showGuideDialogInOversea();
            return;
        }

        // 国内版本1.0弹窗升级拦截
        if (isNewFeatureGuideDialogNeedShow()) {
            showNewFeatureGuideDialog(intent);
        } else {
            checkRequirePermission(intent);
        }
    }

    /**
     * The permission check is chained into the guide's callback so the permission page cannot
     * cover the guide dialog.
     */
    private void showNewFeatureGuideDialog(Intent intent) {
        if (intent == null) {
            FaLog.error(TAG, "showNewFeatureGuideDialog intent is null");
            return;
        }
        FaLog.info(TAG, "show new feature dialog");
        // The callback also sets the field to null so onConfigurationChanged stops adapting a
        // dialog that is gone.
        mGuideDialog = new GuideDialog(this, "guide_1.0_card_and_tab", () -> {
            checkRequirePermission(intent);
            mGuideDialog = null;
        });
        mGuideDialog.showDialog();
        reportNewGuideDialogShow();
    }

    /**
     * A "require_permission" extra equal to "NEEDLESS" skips the request; a missing extra or an
     * unreadable parcel leaves permission null, so the request still happens.
     */
    private void checkRequirePermission(Intent intent) {
        if (intent == null) {
            FaLog.error(TAG, "checkRequirePermission intent is null");
            return;
        }
        String permission = null;
        try {
            // A malformed extras bundle throws when read; it is treated like a missing extra.
            permission = intent.getStringExtra("require_permission");
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "require_permission getStringExtra BadParcelableException");
        }
        if (!"NEEDLESS".equals(permission)) {
            requestLocationPermission();
        }
    }

    /**
     * Unlike showNewFeatureGuideDialog, the callback only clears the field and never checks
     * permissions.
     */
    private void showGuideDialogInOversea() {
        if (isNewFeatureGuideDialogNeedShow()) {
            FaLog.info(TAG, "show new feature dialog in oversea");
            mGuideDialog = new GuideDialog(this, "guide_1.0_card_and_tab", () -> {
                mGuideDialog = null;
            });
            mGuideDialog.showDialog();
            reportNewGuideDialogShow();
        }
    }

    /**
     * Opens RunningPermissionsActivity only when at least one required permission is still
     * missing; an empty Optional stops here without opening anything.
     */
    private void requestLocationPermission() {
        FaLog.info(TAG, "requestLocationPermission");
        Optional<String[]> needGrantedPermissions = PermissionUtils.getNeedGrantedPermissions(
                this, AbilityCenterConstants.REQUIRED_PERMISSIONS);
        // orElse(null) turns an empty Optional into the null branch below, which is kept apart
        // from an empty array that means all permissions are granted.
        String[] needGrantedStrings = needGrantedPermissions.orElse(null);
        if (needGrantedStrings == null) {
            FaLog.error(TAG, "needGrantedPermissions is null");
            return;
        }
        if (needGrantedStrings.length > 0) {
            Intent intent = new Intent();
            intent.setClass(this, RunningPermissionsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 服务中心主页面生命周期开始
     */
    private void initView() {
        // The window is set up before the content view is attached, and the dialogs come last so
        // they show above the finished layout.
        ScreenUtil.initWindow(this, true);
        initWrapperView();
        handleDialog(getIntent());
    }

    /**
     * 设置打开FA管理界面手势截图预览图的毛玻璃效果控件和背景
     */
    private void initScreenShotForMainMask() {
        // A new screenshot is needed when there is no cached blur or ResourceUtil reports the
        // default state.
        if (mAfterBlurBitmap == null || ResourceUtil.getIsDefaultState()) {
            getScreenShot();
        }
    }

    /**
     * Builds the wrapper, sets it as the activity content, finds the mask and content views, and
     * passes them the deep-link values parsed in onCreate.
     */
    private void initWrapperView() {
        FaLog.info(TAG, "follow finger init wrapper view start");
        // Read before any fade runs, because every mask alpha is scaled by it.
        mMaskAlpha = getResources().getFloat(DimenRes.mask_alpha);
        mWrapperView = new AbilityCenterWrapperView(this);
        setContentView(mWrapperView);
        mMainMask = mWrapperView.findViewById(ViewIds.ability_center_mask);
        mContentView = mWrapperView.findViewById(ViewIds.ability_center_wrapper);
        if (mContentView instanceof AbilityCenterMainView) {
            ((AbilityCenterMainView) mContentView).setViewPagerIndex(mBundleViewPagerIndex);
            ((AbilityCenterMainView) mContentView).setDeepLinkColumnIndex(mDeepLinkColumnIndex);
            // Index 1 marks service discovery as the home page; any other index, including 0,
            // clears that mark.
            Utils.setIsServiceDiscoveryHomePage(mBundleViewPagerIndex == 1);
        }
        // Translation is reset to 0 so the content starts in place; the gesture controls only
        // alpha.
        mContentView.setDeepLinkSource(mDeepLinkSource);
        mContentView.setTranslationY(0);
        FaLog.info(TAG, "follow finger init wrapper view end");
    }

    /**
     * Only tablets and expanded screens can hand over to the guide activity; all other devices
     * return false at once.
     */
    private boolean isNeedShowGuidedActivity() {
        if (!DeviceManagerUtil.isTahitiExpand() && !DeviceManagerUtil.isTablet()) {
            return false;
        }

        FaLog.info(TAG, "tablet or expand tahiti need confirm if opened first time.");
        // Both a first open and a ROM at or above the minimum version are needed before the guide
        // is shown.
        if (SystemSettingUtil.isFirstTimeOpen() && VersionUtil.checkHigherVersionEqual(
                DeviceManagerUtil.getRomVersion(), SETTINGS_MIN_SUPPORT_GESTURE_STUDY_VERSION)) {
            showGuided();
            return true;
        }
        return false;
    }

    /**
     * Starts the guide activity and ends this page, so onCreate must return without building
     * views.
     */
    private void showGuided() {
        Intent intent = new Intent();
        intent.setClass(this, OperateGuidedActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The guide shows unless the preference under the guide's key holds exactly 1; a missing value
     * reads as 0, so it shows.
     */
    private boolean isNewFeatureGuideDialogNeedShow() {
        int isSkip = SharedPrefsUtil.getPreferenceInt(this, "guide_1.0_card_and_tab", 0);
        return isSkip != 1;
    }

    /**
     * Runs on the thread pool; the same builder feeds two separate ThreeFieldRecord objects, one
     * for the page-start report and one for the guide-shown event.
     */
    private void reportNewGuideDialogShow() {
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String sessionId = ReportUtil.getSessionId();
                String pageStayId = ReportUtil.getPageUuid();
                ThreeFieldRecord.Builder builder = new ThreeFieldRecord.Builder();
                IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
                builder.name = "guide_1.0_card_and_tab";
                builder.value = "NA";
                builder.extra = pageStayId;
                builder.sessionId = sessionId;
                builder.eventId = 991680062;
                hiViewReport.onPageStart(new ThreeFieldRecord(builder));

                HiAnalyticsSyncOperationsStrategy.getInstance().reportNewFeatureGuideDialogShow(
                        new ThreeFieldRecord(builder));
            }
        });
    }

    /**
     * 启动1次手势截屏，模糊处理，添加随主页面下滑与alpha变化，消失与回到前台时动画
     */
    private void getScreenShot() {
        FaLog.info(TAG, "follow finger getScreenShot begin");
        // 优化截屏
        Bitmap fullScreenShot = ResourceUtil.systemScreenShot(this,
                SCREEN_SHOT_SCALE);

        // A null, recycled or empty capture means there is nothing to blur, so the page keeps its
        // current background.
        if (fullScreenShot == null || fullScreenShot.isRecycled() || fullScreenShot.getByteCount() <= 0) {
            FaLog.error(TAG, "CenterWrapperView fullScreenShot is invalid");
            return;
        }
        // Three stages run in turn: blur, raise saturation, then paint the mask colors onto the
        // saturated bitmap; each stage's output is checked before the next uses it.
        Bitmap bitmap = ResourceUtil.blurEffect(fullScreenShot, BLUR_RADIUS);
        if (bitmap == null || bitmap.isRecycled()) {
            FaLog.error(TAG, "CenterWrapperView saturation bitmap is invalid");
            return;
        }
        final Bitmap saturationBitmap = ResourceUtil.getSaturationBitMap(bitmap, BLUR_SATURATION);
        if (saturationBitmap == null || saturationBitmap.isRecycled()) {
            FaLog.error(TAG, "CenterWrapperView saturation bitmap is invalid");
            return;
        }
        // The Canvas draws straight into saturationBitmap, so both later copies include the mask
        // colors.
        Canvas canvas = new Canvas(saturationBitmap);
        // 绘制蒙层背景
        int colorAlpha = getColor(ColorIds.color_mask_color);
        canvas.drawColor(colorAlpha);
        // The isolated overlay color is used only when ResourceUtil says isolation is needed and
        // dark mode is off; every other case uses the normal overlay.
        if (ResourceUtil.isNeedIsolated(getApplicationContext()) && !Utils.isDarkMode(getApplicationContext())) {
            colorAlpha = getColor(ColorIds.superimpose_color_isolated);
            canvas.drawColor(colorAlpha);
        } else {
            colorAlpha = getColor(ColorIds.superimpose_color);
            canvas.drawColor(colorAlpha);
        }
        // The activity's own drawable is built at once on the main thread; a recycled source
        // throws, which is caught, and the previous mAfterBlurBitmap is kept.
        try {
            mAfterBlurBitmap = new BitmapDrawable(getResources(), Bitmap.createBitmap(saturationBitmap, 0, 0,
                    saturationBitmap.getWidth(), saturationBitmap.getHeight()));
        } catch (RuntimeException e) {
            FaLog.error(TAG, "trying to use a recycled bitmap");
        }

        // The shared cache gets its own drawable built later on a worker thread, so the source can
        // be recycled by then; the check below and the catch cover that case.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                if (saturationBitmap == null || saturationBitmap.isRecycled()) {
                    FaLog.error(TAG, "CenterWrapperView saturation bitmap is invalid");
                    return;
                }
                try {
                    ResourceUtil.setMaskBlurBitmap(
                            new BitmapDrawable(
                                    getResources(),
                                    Bitmap.createBitmap(saturationBitmap, 0, 0,
                                            saturationBitmap.getWidth(), saturationBitmap.getHeight())));
                } catch (RuntimeException e) {
                    FaLog.error(TAG, "trying to use a recycled bitmap on new thread");
                }
            }
        });
        FaLog.info(TAG, "follow finger getScreenShot end");
    }

    /**
     * 滑动时蒙版渐变
     *
     * @param alpha alpha
     */
    private void changeFingerMovingAlpha(float alpha) {
        // Below 1 the wrapper and mask fade in together in proportion to alpha; from 1 up both
        // stay at full opacity. For example, alpha 0.5 with mask alpha 0.6 gives wrapper 0.5 and
        // mask 0.3.
        if (alpha < 1.0f) {
            mMainMask.setAlpha(mMaskAlpha * alpha);
            mWrapperView.setAlpha(alpha);
        } else {
            mWrapperView.setAlpha(1.0f);
            mMainMask.setAlpha(mMaskAlpha);
        }
    }

    /**
     * 根据手指移动方向判断是否需要打开主页面
     *
     * @param instance 手指当前y坐标
     */
    private void calWhetherNeedOpenMainActivity(float instance) {
        // The decision changes only beyond the hysteresis. With lastY 1000, y 985 (up 15) sets
        // open to true and lastY to 985; y 1030 (down 45) changes nothing; y 1040 (down 55) sets
        // open to false.
        if (lastY - instance > THRESHOLD_UP || instance - lastY > THRESHOLD_DOWN) {
            isNeedOpenMainActivity = lastY - instance > 0;
            lastY = instance;
        }
    }

    /**
     * 自动打开主页面
     *
     * @param movingPosition 当前透明度
     */
    private void autoOpenWindow(float movingPosition) {
        // Called from the finger-up path, which can run after onDestroy has cleared these views.
        if (mMainMask == null || mWrapperView == null || mContentView == null) {
            FaLog.error(TAG, "autoOpenWindow wrapperView or contentView is null");
            return;
        }
        // A partial fade finishes with a 100 ms animation from the current alpha, and the main
        // view appears in the animation's listener. A full alpha sets everything at once and shows
        // the main view right away.
        if (movingPosition < 1) {
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mWrapperView, ANIM_PROPERTY_ALPHA, movingPosition,
                    MAX_ALPHA);
            ObjectAnimator maskAlphaAnimator = ObjectAnimator.ofFloat(mMainMask, ANIM_PROPERTY_ALPHA,
                    movingPosition * mMaskAlpha, MAX_ALPHA * mMaskAlpha);

            AnimatorSet alphaSet = new AnimatorSet();
            addAlphaSetAnimatorListener(alphaSet);
            alphaSet.setDuration(PULL_DOWN_ANIMATOR_DURATION);
            alphaSet.playTogether(alphaAnimator, maskAlphaAnimator);
            alphaSet.start();
        } else {
            mWrapperView.setAlpha(1.0f);
            // In PC mode the blurred background is removed when the page opens instantly.
            if (DeviceManagerUtil.isPcMode()) {
                mWrapperView.setBackground(null);
            }
            mMainMask.setAlpha(mMaskAlpha * MAX_ALPHA);
            FaLog.info(TAG, "fast openWindow");
            mContentView.setMainViewAnimator(true);
            initPcDiscoveryView();
        }
    }

    /**
     * 获取手指移动alpha变化的幅度
     *
     * @param position 手指移动y坐标
     * @return 手指移动alpha变化的幅度
     */
    private float calFingerMovingAlpha(float position) {
        // 根据position计算透明度
        FaLog.info(TAG, "handle message: " + position);
        // Alpha = (1 - y / height) * 8. With height 2400: y 2400 gives 0, y 2250 gives 0.5, y 2100
        // gives 1.0 and y 1200 gives 4.0; callers clamp values above 1.
        return (1 - position / mDeviceHeight) * BLUR_HOT_ZONE_DENOMINATOR;
    }


    /**
     * 根据postion的变化设置打开主页面和关闭主页面不同的alpha变化
     *
     * @param alpha 手指移动alpha变化的幅度
     */
    private void dealFingerMoving(float alpha) {
        // Drags back below the threshold after a reveal hide the main view once and clear the
        // flag; below the threshold without a reveal they fade the page; above it they set full
        // opacity and reveal the main view once.
        if (alpha <= 1 && isMainActivityCompleteDisplay) {
            mContentView.setMainViewAnimator(false);
            isMainActivityCompleteDisplay = false;
        } else if (alpha <= 1 && !isMainActivityCompleteDisplay) {
            // 滑动时蒙版渐变
            changeFingerMovingAlpha(alpha);
        } else {
            // Both alphas are pinned to full, and the main view animator runs only on the first
            // crossing while the flag is still false.
            mWrapperView.setAlpha(1.0f);
            mMainMask.setAlpha(mMaskAlpha);
            if (!isMainActivityCompleteDisplay) {
                mContentView.setMainViewAnimator(true);
                isMainActivityCompleteDisplay = true;
            }
        }
    }

    /**
     * 根据不同的alpha调用不同的处理逻辑
     *
     * @param alpha 手指移动alpha变化的幅度
     * @param isNeedOpenMainActivity 根据阀值确定手指上拉还是下拉
     */
    private void dealFingerLeaveScreen(float alpha, boolean isNeedOpenMainActivity) {
        // Handles the end of a gesture. An upward gesture opens or finishes opening the page, and
        // any other gesture fades the page out and finishes.
        FaLog.info(TAG, "follow finger action up or cancel, isNeedOpenMainActivity: " + isNeedOpenMainActivity);
        // Stops TouchPositionService from forwarding further positions to this page once the
        // finger has lifted.
        TouchPositionService.positionHandler = null;
        // 如果向上拉，则显示主界面
        if (isNeedOpenMainActivity && !isMainActivityCompleteDisplay) {
            // The flag is set at once, not after the animation, so a second lift before the
            // fade-in ends takes the already-open branch.
            autoOpenWindow(alpha);
            isMainActivityCompleteDisplay = true;
            return;
        }
        // Already open from dragging, so only the PC-mode second view may still need to be built.
        if (isNeedOpenMainActivity && isMainActivityCompleteDisplay) {
            initPcDiscoveryView();
            return;
        }
        // Reached on a downward gesture; a revealed main view is hidden first, and the 400 ms
        // delay in setBackAlphaAnimProperties gives its animation time to run.
        if (isMainActivityCompleteDisplay) {
            mContentView.setMainViewAnimator(false);
        }
        // The dismissal animator ends in finish, so the shared blur bitmaps are dropped now and
        // not reused by the next open.
        dismissWindowAlpha(alpha, isMainActivityCompleteDisplay, false);
        ResourceUtil.setMaskBlurBitmap(null);
        ResourceUtil.setViewBlurBitmap(null);
    }

    /**
     * Builds the discovery view only in PC mode and only when the content is
     * AbilityCenterMainView.
     */
    private void initPcDiscoveryView() {
        if (!DeviceManagerUtil.isPcMode()) {
            return;
        }
        if (mContentView instanceof AbilityCenterMainView) {
            ((AbilityCenterMainView) mContentView).initSecondView();
        }
    }

    private void setWrapperViewBg() {
        // The blurred drawable is applied only over an existing, different background; a null
        // background, such as after PC mode cleared it, stays null.
        if (mAfterBlurBitmap != null && mWrapperView.getBackground() != null &&
                !mWrapperView.getBackground().getConstantState()
                        .equals(mAfterBlurBitmap.getConstantState())) {
            mWrapperView.setBackground(mAfterBlurBitmap);
        }
    }

    /**
     * 根据不同的touch事件调用不同的功能
     *
     * @param message Message
     * @param alpha float
     */
    private void respondTouchEvent(Message message, float alpha) {
        // Event types 1 and 3 both count as the finger leaving the screen, 2 is a move, and any
        // other value is only logged.
        switch (message.what) {
            case 1:
            case 3:
                dealFingerLeaveScreen(alpha, isNeedOpenMainActivity);
                break;
            case 2:
                dealFingerMoving(alpha);
                break;
            default:
                FaLog.warn(TAG, "touch event error: " + message.what);
                break;
        }
    }

    /**
     * 首次resume手势抬手动画
     */
    private void firstResumeGalleryActivity() {
        // PC mode has no finger to follow, so it acts as if the finger lifted at the top: alpha 1
        // with open true shows the page at once.
        if (DeviceManagerUtil.isPcMode()) {
            FaLog.info(TAG, "PC mode, followHandOverAnim directly");
            dealFingerLeaveScreen(1, true);
        } else {
            FaLog.info(TAG, "follow finger pull up delay task");
            // When the main ability has not started, a lift at the bottom edge is simulated. Alpha
            // = (1 - 1) * 8 = 0, and open is still true, so autoOpenWindow fades the page in from
            // 0 over 100 ms.
            if (!TouchPositionService.mainAbilityStarted) {
                // The simulated message goes through the same handler, so it gets the same null
                // checks and alpha handling as a real lift.
                mPositionHandler.postDelayed(() -> {
                    FaLog.info(TAG, "follow finger fast pull up, auto start");
                    // 以屏幕高度模拟一次抬手事件
                    Message message = mPositionHandler.obtainMessage();
                    message.what = 1;
                    message.arg1 = mDeviceHeight;
                    mPositionHandler.sendMessage(message);
                },
                        PULL_UP_DELAY_TIME);
            } else {
                // 由服务转发手指位置到当前页面
                TouchPositionService.positionHandler = mPositionHandler;
            }
        }
        // Cleared here so onResume uses the refresh path from now on.
        isFirstResumed = false;
        // Reports the time from the gesture start to this first resume.
        reportFollowUpDelay();
    }

    /**
     * Each dismissal creates a new animator, so both listeners must be added again to each new
     * one.
     */
    private void addBackAlphaAnimatorListeners() {
        addUpdateListener();
        addAnimatorListener();
    }

    private void setBackAlphaAnimProperties(boolean isMainActivityCompleteDisplay, boolean isBackPressed) {
        // A back press waits 60 ms and runs 400 ms, and a pull-down runs 100 ms with no delay of
        // its own.
        if (isBackPressed) {
            mBackAlphaAnimator.setStartDelay(BACK_PRESS_ANIMATOR_DELAY);
            mBackAlphaAnimator.setDuration(BACK_PRESS_ANIMATOR_DURATION);
        } else {
            mBackAlphaAnimator.setDuration(PULL_DOWN_ANIMATOR_DURATION);
        }
        // 如果从抬手点击服务中心，则从主Activity加载完成后消失
        if (isMainActivityCompleteDisplay) {
            // When the main view was fully shown, the delay becomes 400 ms for either source so
            // the main view's own hide animation runs first. onBackPressed passes false, so back
            // presses keep 60 ms.
            mBackAlphaAnimator.setStartDelay(PULL_DOWN_ANIMATOR_DELAY);
        }
    }

    /**
     * 滑动终止后动画加速消失
     *
     * @param alpha float alpha
     * @param isMainActivityCompleteDisplay boolean isMainActivityCompleteDisplay
     * @param isBackPressed boolean isBackPressed
     */
    private void dismissWindowAlpha(float alpha, boolean isMainActivityCompleteDisplay, boolean isBackPressed) {
        // The start is clamped to 1 because finger alpha can reach 8. For example, alpha 3.2 fades
        // 1 to 0, and alpha 0.4 fades 0.4 to 0.
        mBackAlphaAnimator = ValueAnimator.ofFloat(Math.min(alpha, 1), 0);
        setBackAlphaAnimProperties(isMainActivityCompleteDisplay, isBackPressed);
        addBackAlphaAnimatorListeners();
        mBackAlphaAnimator.start();
    }

    private void addAnimatorListener() {
        mBackAlphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                FaLog.info(TAG, "dismissWindowAlpha onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel both clear the background, stop gesture animations and finish, so
                // an interrupted fade still closes the page.
                if (mWrapperView != null) {
                    mWrapperView.setBackground(null);
                }
                ActionAnimationManager.getInstance().cancelDownAnimation();
                ActionAnimationManager.getInstance().cancelUpAnimation();
                finish();
            }

            // Cancel must also finish, or a cancelled fade would leave a half-transparent page
            // that ignores touches because isFinishing is set.
            @Override
            public void onAnimationCancel(Animator animation) {
                if (mWrapperView != null) {
                    mWrapperView.setBackground(null);
                }
                ActionAnimationManager.getInstance().cancelDownAnimation();
                ActionAnimationManager.getInstance().cancelUpAnimation();
                finish();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private void addUpdateListener() {
        mBackAlphaAnimator.addUpdateListener(animation -> {
            Object value = animation.getAnimatedValue();
            // The animator is built with ofFloat, so every value should be a Float; any other
            // value is logged and the frame is skipped.
            if (!(value instanceof Float)) {
                FaLog.error(TAG, "dismissWindowAlpha animation value is null");
                return;
            }
            float alpha = (Float) value;
            // Each frame sets the wrapper to the value and the mask to value times mMaskAlpha,
            // with null checks because onDestroy can clear the views mid-animation.
            if (mWrapperView != null) {
                mWrapperView.setAlpha(alpha);
            }
            if (mMainMask != null) {
                mMainMask.setAlpha(alpha * mMaskAlpha);
            }
        });
    }

    /**
     * 自动打开主页面的透明度动画监听
     *
     * @param alphaSet AnimatorSet
     */
    private void addAlphaSetAnimatorListener(AnimatorSet alphaSet) {
        // Whether the fade-in ends or is cancelled, the main view is revealed, so an interrupted
        // open never leaves the content hidden.
        alphaSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                FaLog.info(TAG, "autoOpenWindow onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                FaLog.info(TAG, "autoOpenWindow onAnimationEnd");
                if (mWrapperView == null || mContentView == null) {
                    FaLog.error(TAG, "autoOpenWindow onAnimationEnd wrapperView or contentView is null");
                    return;
                }
                mContentView.setMainViewAnimator(true);
                initPcDiscoveryView();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                FaLog.info(TAG, "autoOpenWindow onAnimationCancel");
                if (mWrapperView == null || mContentView == null) {
                    FaLog.error(TAG, "autoOpenWindow onAnimationCancel wrapperView or contentView is null");
                    return;
                }
                mContentView.setMainViewAnimator(true);
                initPcDiscoveryView();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private void setDeepLinkPage(Intent intent) {
        FaLog.info(TAG, "onCreate: setDeepLinkPage");
        // In basic mode the basic-mode parser runs instead, and it also sets isBasicModeAgree,
        // which onResume compares against.
        if (BasicModeUtil.isAgreeBasicMode(this)) {
            setBasicModeDeepLink(intent);
            return;
        }
        // Without a URI the values come from intent extras; with one they come from the bundle
        // DeepLinkController builds from the URI.
        Uri uri = intent.getData();
        if (uri == null) {
            FaLog.info(TAG, "setDeepLinkPage uri is null");
            try {
                // A missing index extra becomes -1, and checkBundleViewPagerIndex turns it into a
                // real page.
                mBundleViewPagerIndex = intent.getIntExtra("request_viewpager_index", -1);
                checkBundleViewPagerIndex();
                mDeepLinkColumnIndex = intent.getStringExtra("URI_SERVICES_DISCOVERY_COLUMN_INDEX");
                mDeepLinkSource = intent.getStringExtra("uri_main_page_source_key");
            } catch (BadParcelableException e) {
                FaLog.error(TAG, "setDeepLinkPage getStringExtra BadParcelableException");
            }
        } else {
            FaLog.info(TAG, "setDeepLinkPage uri is valid");
            Bundle bundle = DeepLinkController.parseMainPageBundle(uri);
            // Bundle.getInt returns 0 when the key is absent, so a URI with no index lands on page
            // 0 unless the parser stores -1.
            mBundleViewPagerIndex = bundle.getInt("request_viewpager_index");
            checkBundleViewPagerIndex();
            mDeepLinkColumnIndex = bundle.getString("URI_SERVICES_DISCOVERY_COLUMN_INDEX", "");
            mDeepLinkSource = bundle.getString("uri_main_page_source_key", "");
        }
    }

    /**
     * An explicit SOURCE_ENTER_TYPE extra wins and leaves the page index unchanged. A URI sets the
     * index, and a source flag too unless the index is -1.
     */
    private void setBasicModeDeepLink(Intent intent) {
        // 基础模式协议已同意
        isBasicModeAgree = true;
        try {
            String enterType = intent.getStringExtra("SOURCE_ENTER_TYPE");
            if (!TextUtils.isEmpty(enterType)) {
                FaLog.info(TAG, "deeplink basic source is: " + enterType);
                mDeepLinkSource = intent.getStringExtra("SOURCE_ENTER_TYPE");
                return;
            }
            Uri uri = intent.getData();
            if (uri == null) {
                FaLog.info(TAG, "setDeepLinkPage uri is null");
            } else {
                Bundle bundle = DeepLinkController.parseMainPageBundle(uri);
                mBundleViewPagerIndex = bundle.getInt("request_viewpager_index");
                // An index of -1 here is kept as it stands and the source stays empty; unlike
                // setDeepLinkPage, no fallback page is chosen.
                if (mBundleViewPagerIndex == -1) {
                    return;
                }
                mDeepLinkSource = "ENTER_INTACT_ORDINARY_FLAG";
            }
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "setDeepLinkPage getStringExtra BadParcelableException");
        }
    }

    /**
     * Checks run in this order: entrance validity, safe mode, a present intent, the deep-link
     * source, then privacy consent. The first failure returns false, and every path except a
     * missing intent also finishes or hands over the page.
     */
    private boolean isSupportAbilityCenter() {
        if (!SystemSettingUtil.checkValidEntranceOfMelnenix()) {
            finish();
            return false;
        }
        if (isSaveMode()) {
            return false;
        }

        Intent intent = getIntent();
        if (intent == null) {
            FaLog.error(TAG, "get intent is null");
            return false;
        }

        // A deep-link launch without a non-blank source query parameter is refused and the page
        // closes.
        if (!checkValidDeepLink(intent.getData())) {
            FaLog.error(TAG, "deeplink launch service center，uri source is necessary, check not pass");
            finish();
            return false;
        }

        if (isPrivacyDisagree()) {
            return false;
        }
        return true;
    }
    /**
     * Only deep-link launches are checked; a launch without a URI passes.
     */
    private boolean checkValidDeepLink(Uri uri) {
        // 非deeplink启动fa，不用对参数进行校验
        if (uri == null) {
            return true;
        }
        FaLog.info(TAG, "check illegal of deep link");
        String dataSource;
        try {
            // getQueryParameter throws UnsupportedOperationException for opaque URIs, which cannot
            // carry query parameters, so such a link is refused.
            dataSource = uri.getQueryParameter(DEEP_LINK_SOURCE);
            // Stored even when blank; reportLaunchTypeToHiView reads it later for deep-link
            // launches.
            mDefaultDeeplinkDatasource = dataSource;
        } catch (UnsupportedOperationException e) {
            FaLog.error(TAG, "This isn't a hierarchical URI.");
            return false;
        }
        // Whitespace-only sources are refused as well as null, for example a URI with source=%20.
        if (dataSource == null || TextUtils.isEmpty(dataSource.trim())) {
            FaLog.error(TAG, "dataSource is null");
            return false;
        }
        return true;
    }

    /**
     * Basic mode needs no extra consent. Without the setup consent at the current version the
     * privacy page opens and this returns true. With consent, overseas builds also update the
     * country code before returning false.
     */
    private boolean isPrivacyDisagree() {
        if (BasicModeUtil.isAgreeBasicMode(this)) {
            return false;
        }
        if (!OobeStatusUtil.isOobeAgreeAndVersionEqual(this)) {
            showPrivacyConfirm();
            return true;
        } else if (VersionUtil.isOversea()) {
            FaLog.info(TAG, "privacy is agree, update oversea country code");
            GrsConfigUtil.updateOverseaCountryCode();
        }
        return false;
    }

    /**
     * Forwards the parsed page values so the privacy page can reopen the same page later;
     * CLEAR_TOP removes activities above an existing privacy page.
     */
    private void showPrivacyConfirm() {
        Intent intent = new Intent(this, PrivacyConfirmActivity.class);
        intent.putExtra("request_viewpager_index", mBundleViewPagerIndex);
        intent.putExtra("uri_main_page_source_key", mDeepLinkSource);
        intent.putExtra("URI_SERVICES_DISCOVERY_COLUMN_INDEX", mDeepLinkColumnIndex);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Finishes the page and returns true when the device runs in safe mode.
     */
    private boolean isSaveMode() {
        if (getPackageManager().isSafeMode()) {
            FaLog.error(TAG, "Safe mode detected, Ability Center is disabled");
            finish();
            return true;
        }
        return false;
    }

    /**
     * Records the pager's current page for lifecycle tracking, or the requested index when the
     * pager is not created yet.
     */
    private void setCurrentPageIndex() {
        if (!(mContentView instanceof AbilityCenterMainView)) {
            return;
        }
        HwViewPager viewPager = ((AbilityCenterMainView) mContentView).getViewPager();
        if (viewPager != null) {
            ActivityLifecycleTracker.melnenixIndex = viewPager.getCurrentItem();
        } else {
            ActivityLifecycleTracker.melnenixIndex = mBundleViewPagerIndex;
        }
    }

    /**
     * Copies the app's preference flag into secure settings, with 0 when the flag was never set.
     * Writing secure settings needs a permission the app may lack, so SecurityException is logged
     * and not raised.
     */
    private void syncFirstAddedTime() {
        FaLog.info(TAG, "sync first time flag to settings");
        int firstTimeFlag = SharedPrefsUtil.getPreferenceInt(getApplicationContext(),
                "subscribe_add_to_home_flag", 0);
        FaLog.debug(TAG, "first time flag is " + firstTimeFlag);
        try {
            Settings.Secure.putInt(getApplicationContext().getContentResolver(),
                    "subscribe_add_to_home_flag", firstTimeFlag);
        } catch (SecurityException e) {
            FaLog.error(TAG, "syncFirstAddedTime SecurityException");
        }
    }

    /**
     * Writes the fixed panel version "1.0" into secure settings, catching SecurityException for
     * the same reason as syncFirstAddedTime.
     */
    private void writeFaPanelVersion() {
        FaLog.debug(TAG, "fa panel version is 1.0");
        try {
            Settings.Secure.putString(getApplicationContext().getContentResolver(),
                    "fa_manager_panel",
                    "1.0");
        } catch (SecurityException e) {
            FaLog.error(TAG, "writeFaPanelVersion SecurityException");
        }
    }

    /**
     * 上报fa启动类型
     *
     * @param intent intent
     * @param launchType launchType
     * @param timeStart timeStart
     */
    private void reportLaunchTypeToHiView(Intent intent, String launchType, long timeStart) {
        int launchTypeCode;
        String dataSource = mDefaultDeeplinkDatasource;
        // No calling_app extra counts as a deep-link launch, with the source from the last checked
        // deep link.
        if (TextUtils.isEmpty(launchType)) {
            launchTypeCode = LAUNCH_TYPE_DEEPLINK;
        } else {
            FaLog.info(TAG, "calling_app :" + launchType + "timeStart :" + timeStart);
            switch (launchType) {
                // FA-panel launches report the source as ability, bundle and module names joined
                // by "|"; missing extras appear as "null" in that text.
                case FA_PANEL:
                    launchTypeCode = LAUNCH_TYPE_FORM_FA_PANEL;
                    String abilityName = intent.getStringExtra("abilityName");
                    String bundleName = intent.getStringExtra("bundleName");
                    String modeName = intent.getStringExtra("moduleName");
                    dataSource = abilityName + "|" + bundleName + "|" + modeName;
                    break;
                case "form_manager_container":
                    launchTypeCode = LAUNCH_TYPE_FORM_MANAGER;
                    dataSource = DEFAULT_SOURCE;
                    break;
                // Only the "android" type fills the foreground-app fields; other types keep "NA"
                // for them.
                case INPUT_TYPE:
                    launchTypeCode = LAUNCH_TYPE_DEFAULT;
                    mInfo = BottomPromptShowUtil.getFrontendPackageName();
                    mPageInfo = BottomPromptShowUtil.getFrontendClassName();
                    mRule = BottomPromptShowUtil.getRule();
                    mWay = BottomPromptShowUtil.getSceneType();
                    dataSource = DEFAULT_SOURCE;
                    break;
                // Any other non-empty caller gets code 1 and the default source.
                default:
                    launchTypeCode = LAUNCH_TYPE_XIAOYI;
                    dataSource = DEFAULT_SOURCE;
                    break;
            }
        }

        // Deep-link launches in basic mode are not reported.
        if (launchTypeCode == LAUNCH_TYPE_DEEPLINK && BasicModeUtil.isAgreeBasicMode(this)) {
            return;
        }
        int displayRotate = ScreenUtil.getDisplayRotate(EnvironmentUtil.getPackageContext());
        reportLaunchData(timeStart, launchTypeCode, dataSource, displayRotate);
    }

    /**
     * 事件上报
     */
    private void reportLaunchData(long timeStart, int launchType, String dataSource, int displayRotate) {
        // Fills one builder and sends two separate LaunchReportEvent objects built from it, one to
        // each reporting channel.
        LaunchReportEvent.ReportEventBuilder  builder = new LaunchReportEvent.ReportEventBuilder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();

        builder.launchType = launchType;
        builder.timeStart = String.valueOf(timeStart);
        // Index 0 reports as "my services", and every other value, including -1, reports as
        // "services discovery".
        builder.pageName = (mBundleViewPagerIndex == 0)
                ? "my services" : "services discovery";
        builder.dataSource = dataSource;
        builder.remark = "NA";
        builder.packageName = mInfo;
        builder.className = mPageInfo;
        builder.rule = mRule;
        builder.way = mWay;
        // 旋转角度为1或3时为横屏
        boolean isLandscape = displayRotate == Surface.ROTATION_90 || displayRotate == Surface.ROTATION_270;
        // Rotation 90 or 270 is landscape and reported as "0"; rotation 0 or 180 is reported as
        // "1".
        builder.openType = isLandscape
                ? "0" : "1";
        // "0" means a navigation bar exists and "1" means none, the reverse of how a true/false
        // flag might read.
        builder.navigationBarFlag = ScreenUiUtil.isNavigationBarExist(EnvironmentUtil.getPackageContext())
                ? "0" : "1";
        builder.eventId = 991680024;
        builder.sessionId = ReportUtil.getSessionId();

        hiViewReport.onSearchStart(new LaunchReportEvent(builder));
        HiAnalyticsSyncOperationsStrategy.getInstance().reportLaunchTypeEvent(
                991680024, new LaunchReportEvent(builder));
    }

    /**
     * Reports how long it took from the gesture start in the "time_start" extra to this first
     * resume, on a background thread.
     */
    private void reportFollowUpDelay() {
        if (getIntent() == null) {
            FaLog.error(TAG, "getIntent is null");
            return;
        }
        long startTime;
        long endTime;
        long timeDuration;
        try {
            // 手势起始时间
            startTime = getIntent().getLongExtra("time_start", System.currentTimeMillis());
            endTime = System.currentTimeMillis();
            // A missing extra defaults to the current time, so the duration is about 0 and is
            // dropped with the other outliers. For example, start 1000 and end 1350 give 350 ms,
            // which is reported, while anything over 5000 ms is not.
            timeDuration = endTime - startTime;
            // 过滤异常耗时
            if (timeDuration == 0 || timeDuration > 5000) {
                FaLog.info(TAG, "fingerOff duration time exception: " + timeDuration);
                return;
            }
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "intent BadParcelableException");
            return;
        }
        ReportEventData.StartupInfo startupInfo = new ReportEventData.StartupInfo();
        startupInfo.startTime = startTime;
        startupInfo.endTime = endTime;
        startupInfo.pageStayId = ReportUtil.getPageUuid();
        startupInfo.latencyType = "fingerOff";
        // startMode is "0" when the ReportUtil switch is on and "1" otherwise.
        if (ReportUtil.sSwitchHiAnalytics) {
            startupInfo.startMode = "0";
        } else {
            startupInfo.startMode = "1";
        }
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                MaintenanceReportStrategy.getInstance().reportEvent(790001,
                        1,
                        new ReportEventData(startupInfo));
            }
        });
    }

    /**
     * Reads calling_app and time_start from the intent; on an unreadable parcel both keep their
     * defaults (null and 0), which report as a deep-link launch with start time 0.
     */
    private void parseIntentToReportLaunchType() {
        // 上报启动方式事件
        FaLog.info(TAG, "parseIntentToReportLaunchType");
        Intent intent = getIntent();
        if (intent == null) {
            FaLog.error(TAG, "intent is null, return");
            return;
        }
        String launchType = null;
        long timeStart = 0L;
        try {
            launchType = intent.getStringExtra("calling_app");
            timeStart = intent.getLongExtra("time_start", 0L);
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "parseIntentToReportLaunchType BadParcelableException");
        }
        reportLaunchTypeToHiView(intent, launchType, timeStart);
    }

    /**
     * Orientation and notch flags are set on the calling thread before the views are built. The
     * remaining tasks go to the priority pool and may run in any order after onCreate returns.
     */
    private void initConfigurations() {
        EntOptimizationSettingUtil.getInstance().initEntOptSizeToSetting();
        // 获取横竖屏及刘海屏配置
        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);

        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                syncFirstAddedTime();
            }
        });
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                writeFaPanelVersion();
            }
        });
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                parseIntentToReportLaunchType();
            }
        });
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                // The SDK is created only when personalized recommendation is "1"; onDestroy
                // releases it in every case.
                if ("1".equals(TerminalUtil.getPersonalizedRecommend())) {
                    FaLog.info(TAG, "recommend support DS");
                    // 完成sdk的创建工作
                    DsStrategy.createSdk(EnvironmentUtil.getPackageContext());
                }
            }
        });

        FaLog.info(TAG, "follow finger AbilityGalleryActivity on create end");

        PriorityThreadPoolUtil.executor(new SetMelneNixInfoTask(PresenterSingleton.getInstance()));
    }

    /**
     * Only logs that beta logging has started; onDestroy logs the matching stop.
     */
    private void initBetaVersionLogging() {
        if (Utilities.isBetaVersion()) {
            FaLog.info(TAG, "is betaVersion");
            FaLog.info("BetaController", "startLogging");
        }
    }

    /**
     * Compares the stored locale with the current language. On a change it stores the new language
     * and clears all form instances and cached cloud data, so forms are rebuilt in the new
     * language.
     */
    private void refreshFormOnLanguageChange() {
        String languageLocale = SharedPrefsUtil.getPreferenceString(this,
                getPackageName() + "_preferences",
                "LanguageLocaleSpKey", "");
        String savedLanguage = TerminalUtil.getLanguage();
        // The first run has an empty stored value, so any current language counts as a change and
        // the caches are cleared once.
        if (savedLanguage.equals(languageLocale)) {
            return;
        }
        SharedPrefsUtil.storePreferenceStr(this, "LanguageLocaleSpKey", savedLanguage);
        FormInstanceManager.getInstance().deleteAllInstances();

        FaTableHelper.deleteAllCloudCache(this);
    }

}
