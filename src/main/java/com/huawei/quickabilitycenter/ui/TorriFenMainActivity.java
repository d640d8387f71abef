/*
 * Runs the quick ability center main screen, which can show over the lock screen. onCreate checks
 * that the entry settings allow it and sets the window flags. It then inflates the content, reads
 * the pair color, start time and background bitmap from the intent, builds the views and asks the
 * main view for data. Two volatile flags gate main-view setup and the data request:
 * onWindowFocusChanged retries both, and onRestoreInstanceState re-arms them. EventBus events,
 * registered in onCreate and unregistered in onDestroy, are mostly forwarded to the main view.
 * finish and onDestroy tear down services, caches, forms and the window flag.
 */
package com.huawei.quickabilitycenter.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.LaunchReportEvent;
import app.torrifen.cache.TorriFenDataCacheManager;
import ability.resource.ColorIds;
import ability.resource.ViewIds;
import ability.resource.LayoutResources;
import app.torrifen.callbacks.MainListConsumer;

import com.huawei.abilitygallery.support.expose.entities.event.AppUninstallEvent;
import com.huawei.abilitygallery.support.expose.entities.event.HomeKeyBroadcastReceiverEvent;
import com.huawei.abilitygallery.support.expose.entities.event.NetworkStatusBannerEvent;
import com.huawei.abilitygallery.support.expose.entities.event.NightModeChangeEvent;
import com.huawei.abilitygallery.support.expose.entities.event.UpdateXiaoYiFormViewEvent;
import com.huawei.abilitygallery.ui.BaseActivity;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NetworkUtils;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUtil;
import com.huawei.abilitygallery.util.SystemSettingUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.ViewExposeUtil;
import com.huawei.abilitygallery.util.torrifen.TorriFenKvUtil;
import com.huawei.ohos.melnenix.AbilityCenterApplication;
import com.huawei.quickabilitycenter.component.TorriFenMainView;
import com.huawei.quickabilitycenter.component.TorriFenRootView;
import com.huawei.quickabilitycenter.component.TorriFenService;
import com.huawei.quickabilitycenter.component.QuickMainActivityEvent;
import com.huawei.quickabilitycenter.component.QuickToolBoxView;
import com.huawei.quickabilitycenter.utils.AsyncInflateUtil;
import com.huawei.quickabilitycenter.utils.TorriFenKeyguardHelper;
import com.huawei.quickabilitycenter.utils.TorriFenToolHelper;
import com.huawei.quickabilitycenter.utils.TorriFenUtils;
import com.huawei.quickabilitycenter.utils.manager.ActivityHolder;
import com.huawei.quickabilitycenter.utils.manager.PowerKitManager;
import com.huawei.quickabilitycenter.utils.manager.TorriFenDataManager;
import com.huawei.quickabilitycenter.utils.manager.QuickFaCardEvent;
import com.huawei.quickabilitycenter.utils.manager.QuickKeyguardServiceManager;
import com.huawei.quickabilitycenter.xiaoyirecommender.entity.SuggestionExposeData;
import com.huawei.quickabilitycenter.xiaoyirecommender.utils.RecommendFormHelper;

import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keyguard dismissal results, finish requests and show-animation requests arrive through the
 * overridden QuickMainActivityEvent-style callbacks below, mostly from the root layout bound in
 * initView.
 */
public class TorriFenMainActivity extends BaseActivity implements QuickMainActivityEvent {
    public static final String TAG = "TorriFenMainActivity";
    /**
     * Bundle key under which onResumeCount is saved in onSaveInstanceState and read back in
     * onRestoreInstanceState.
     */
    private static final String KEY_ON_RESUME_COUNT = "on_resume_count";
    /**
     * Factor passed to ResourceUtil.getSaturationBitMap, used only when the background came from
     * the compressed bitmap extra.
     */
    private static final float SATURATION = 1.5f;

    /**
     * Handed out through getXiaoYiExposeData, and filled by
     * TorriFenUtils.copyComposedInputInfoToExposeData in both onPause and finish.
     */
    private ConcurrentHashMap<Long, SuggestionExposeData> mXiaoYiExposeData = new ConcurrentHashMap<>();

    private TorriFenMainView mQuickMainView;

    private TorriFenRootView mQuickWrapperLayout;

    /**
     * Launch timestamp from the "startTime" extra, or 0 when absent. onResume reports the delay
     * from it, and finish reports the elapsed time; for example, 1000 and a finish at 4500 report
     * "3500".
     */
    private long mStartTime;

    /**
     * From the "pairColor" extra, default 0. It sets the tool box color, the tool color inversion
     * on attach, and the light or dark tint of the background.
     */
    private int mPairColor;

    private TorriFenKeyguardHelper mKeyguardHelper;

    private QuickKeyguardServiceManager mKeyguardServiceManager;

    private QuickToolBoxView quickToolBoxView;
    /**
     * Number of onResume calls, kept across recreation through saved state. onNewIntent calls
     * initMainView only once this is at least 1.
     */
    private int onResumeCount;

    /**
     * Once true, initMainView does nothing; only onRestoreInstanceState sets it back to false.
     */
    private volatile boolean isInitMainView = false;
    // whether activity is finished
    private volatile boolean isFinished = false;
    /**
     * True while a data request is still owed. onCreate clears it before its own request, so the
     * first focus gain does not request twice.
     */
    private volatile boolean isRequestData = true;
    /**
     * Last seen screenLayout and orientation, first captured at the end of onCreate and compared
     * in onConfigurationChanged.
     */
    private int mScreenLayout;
    private int mOrientation;

    private void adaptWindow() {
        // Lets the window show above the keyguard; onDestroy clears this flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        ScreenUtil.initWindow(this, true);
        NotchUtil.setNotchFlag(this);
    }

    /**
     * Returns the input unchanged unless handleIntent marked the bitmap as compressed. In that
     * case it makes a mutable ARGB_8888 copy, raises its saturation by 1.5, paints the light or
     * dark background color over the result with a Canvas, and wraps it in a new drawable.
     */
    private BitmapDrawable getBgBitmapDrawable(BitmapDrawable drawable) {
        FaLog.info(TAG, "getBgBitmapDrawable startTime: " + System.currentTimeMillis());
        if (ResourceUtil.isCompressionBitmap()) {
            final Bitmap btp = drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            Bitmap returnBitmap = ResourceUtil.getSaturationBitMap(btp, SATURATION);
            Canvas canvas = new Canvas(returnBitmap);
            canvas.drawColor(getMainBgColor(TorriFenToolHelper.getMainColorType(mPairColor)));
            drawable = new BitmapDrawable(getResources(), returnBitmap);
            FaLog.info(TAG, "getBgBitmapDrawable endTime: " + System.currentTimeMillis());
        }
        return drawable;
    }

    /**
     * Colour type 2 means light, as the inline note says; any other value, including an unknown
     * one, gives the black background.
     */
    private int getMainBgColor(int colorType) {
        if (colorType == 2) { // 2:light
            return getColor(ColorIds.main_center_background_white);
        }
        return getColor(ColorIds.main_center_background_black);
    }

    /**
     * Intent extras are unparcelled lazily on first access, so a malformed extra throws
     * BadParcelableException here. The error is logged, and any fields not yet read keep their
     * previous values.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            FaLog.error(TAG, "intent is null");
            return;
        }
        try {
            mPairColor = intent.getIntExtra("pairColor", 0);
            mStartTime = intent.getLongExtra("startTime", 0L);
            // The bitmap extras are read only when ResourceUtil has no blur bitmap cached yet, so
            // an existing cache wins over the intent.
            if (ResourceUtil.getQuickBlurBitmap() == null) {
                byte[] bitmapByteArray = intent.getByteArrayExtra("bitmap");
                // A missing or zero-length "bitmap" extra falls back to "distinctBitmap" and marks
                // the bitmap as compressed, which later triggers the saturation and tint pass in
                // getBgBitmapDrawable.
                if (bitmapByteArray == null || bitmapByteArray.length <= 0) {
                    bitmapByteArray = intent.getByteArrayExtra("distinctBitmap");
                    ResourceUtil.setIsCompressionBitmap(true);
                } else {
                    ResourceUtil.setIsCompressionBitmap(false);
                }
                ResourceUtil.setQuickBitmap(bitmapByteArray);
            }
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "BadParcelableException");
        }
    }

    /**
     * Needs mQuickMainView and mKeyguardHelper from initView. The tool box color and params are
     * set before initViewAndData, and the unlock state at start is recorded last.
     */
    private void initMainView() {
        if (!isInitMainView) {
            isInitMainView = true;
            TorriFenUtils.setToolBoxColor(mPairColor);
            mQuickMainView.setToolBoxParams(mPairColor);
            mQuickMainView.setStartTime(mStartTime);
            mQuickMainView.initViewAndData(mKeyguardHelper);
            TorriFenUtils.startScreenUnLock = TorriFenUtils.isScreenUnlock(this);
        }
    }

    /**
     * Builds the keyguard service manager first, because finishOnly and stopAllService use it. The
     * root layout's background is set from the cached blur bitmap, or from the overlay color when
     * there is none.
     */
    private void initView() {
        FaLog.info(TAG, "initView new QuickKeyguardServiceManager start");
        mKeyguardServiceManager = new QuickKeyguardServiceManager(this);
        FaLog.info(TAG, "initView new QuickKeyguardServiceManager end");
        mQuickWrapperLayout = findViewById(ViewIds.quick_root_layout);
        if (ResourceUtil.getQuickBlurBitmap() != null) {
            BitmapDrawable bgDrawable = getBgBitmapDrawable(ResourceUtil.getQuickBlurBitmap());
            mQuickWrapperLayout.setBackground(bgDrawable);
            // The processed drawable is also cached in ResourceUtil; finish resets it to null.
            ResourceUtil.setQuickBgBitmap(bgDrawable);
        } else {
            FaLog.error(TAG, "mBgBitmap is null");
            mQuickWrapperLayout.setBackgroundColor(
                    ContextCompat.getColor(
                            this,
                            ColorIds.overlay_dark_color_name
                    )
            );
        }
        mQuickMainView = findViewById(ViewIds.quick_mainView);
        // The main view starts fully transparent.
        mQuickMainView.setAlpha(0f);
        quickToolBoxView = findViewById(ViewIds.bottom_tool_box);
        // The root layout is bound to the main view, the tool box and this activity, so its
        // dismiss and show animations can call back into this class.
        mQuickWrapperLayout.bindView(mQuickMainView, quickToolBoxView, this);
        mKeyguardHelper = TorriFenKeyguardHelper.getInstance(this);
        quickToolBoxView.setKeyguardHelper(mKeyguardHelper);
        NotchUtil.setScreenAdaptationListener(this, mQuickWrapperLayout, false);
    }

    /**
     * True when either entry setting check fails, in which case onCreate finishes at once.
     */
    private boolean isNotSupportTorriFen() {
        return !SystemSettingUtil.checkValidEntranceOfMelnenix()
                || !SystemSettingUtil.checkValidEntranceOfTorriFen();
    }

    private void reportLaunchType() {
        // Runs off the main thread on the priority pool and returns early unless the OOBE status
        // is on.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(0) {
            @Override
            public void run() {
                FaLog.info(TAG, "reportLaunchType");
                if (!TorriFenKvUtil.isOobeStatusOn()) {
                    FaLog.info(TAG, "reportLaunchType, oobe is not agree, return");
                    return;
                }
                long curTime = System.currentTimeMillis();
                LaunchReportEvent.ReportEventBuilder builder = new LaunchReportEvent.ReportEventBuilder();
                IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
                builder.launchMode = 0;
                builder.launchTime = String.valueOf(curTime);
                builder.queryScene = "lock";
                builder.bizId = "NA";
                builder.divideId = "NA";
                builder.displayGuideType = "NA";
                builder.extraInfo = "NA";
                builder.eventId = 991680024;
                builder.queryId = ReportUtil.getSessionId();
                // each reporter gets its own event instance
                hiViewReport.onSearchStart(new LaunchReportEvent(builder));
                HiAnalyticsSyncOperationsStrategy.getInstance().reportLaunchTypeEvent(
                        991680024, new LaunchReportEvent(builder));
            }
        });
    }

    /**
     * Applies MainListConsumer.INSTANCE to the main view's current data list; a null view or null
     * list makes this a no-op.
     */
    private void restoreXiaoYiRemoveParent() {
        if (mQuickMainView == null) {
            FaLog.error(TAG, "mQuickMainView is null");
            return;
        }
        Optional.ofNullable(mQuickMainView.getCurrentDataList()).ifPresent(MainListConsumer.INSTANCE);
    }

    private void stopAllService() {
        // The service is stopped only if it reports itself running, and the keyguard service is
        // unbound only if its manager was created.
        if (TorriFenService.isServiceRunning()) {
            stopService(new Intent(this, TorriFenService.class));
        }
        if (mKeyguardServiceManager != null) {
            mKeyguardServiceManager.unBindService();
        }
    }

    /**
     * adapt Rtl feature from Utils
     */
    public void adaptRtl() {
        Utils.setIsRtl(Utils.isMirrorLanguage());
    }

    @Override
    public void finish() {
        // super.finish runs first, and the teardown follows. Because mKeyguardHelper is nulled at
        // the end, a repeated finish skips destroy on it.
        super.finish();
        stopAllService();
        isFinished = true;
        FaLog.info(TAG, "finish");
        ResourceUtil.setQuickBgBitmap(null);
        // Marks the cached recommendation data as invalid in the key-value store.
        TorriFenKvUtil.storeOrUpdateValue(EnvironmentUtil.getPackageContext(),
                "isRecDataInCacheValid",
                "invalid");
        TorriFenUtils.exposeQuickToolBox("quick center main",
                String.valueOf(System.currentTimeMillis() - mStartTime),
                TorriFenUtils.isScreenUnlock(this),
                Optional.ofNullable(quickToolBoxView).isPresent() ? quickToolBoxView.getEnterFlashLightEnable() : false);
        TorriFenUtils.copyComposedInputInfoToExposeData(mXiaoYiExposeData);
        TorriFenDataManager.getInstance().clearDataCache();
        if (mKeyguardHelper != null) {
            mKeyguardHelper.destroy();
            mKeyguardHelper = null;
        }
    }

    @Override
    public void finishAfterJump() {
        finish();
    }

    /**
     * Finish TorriFenMainActivity, and move out out of front after finish if screen is lock
     *
     * @param isScreenUnlock whether the screen is unlock
     * @param hasAnimation   show animation or not
     */
    @Override
    public void finishOnly(boolean isScreenUnlock, boolean hasAnimation) {
        // On an unlocked screen it finishes directly, or animates out when hasAnimation is true.
        // On a locked screen it first clears the occluded state through the keyguard service, then
        // animates out; with no service manager it just finishes. Example: a back press while
        // locked runs setOccluded(false, false) and then dismissWithAnim.
        FaLog.info(TAG, "finishOnly isScreenUnlock: " + isScreenUnlock + ", withAnim: " + hasAnimation);
        if (isScreenUnlock) {
            if (!hasAnimation) {
                finish();
                return;
            }
            mQuickWrapperLayout.dismissWithAnim();
            return;
        }

        if (mKeyguardServiceManager == null) {
            FaLog.error(TAG, "mKeyguardServiceManager is null");
            finish();
            return;
        }

        mKeyguardServiceManager.setOccluded(false, false);
        mQuickWrapperLayout.dismissWithAnim();
    }

    public ConcurrentHashMap<Long, SuggestionExposeData> getXiaoYiExposeData() {
        return mXiaoYiExposeData;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homeKeyRegisterResponse(HomeKeyBroadcastReceiverEvent event) {
        // A home key event always finishes the activity, without the dismiss animation.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkStatusBanner(NetworkStatusBannerEvent networkStatusBannerEvent) {
        String curNetWorkStatus = networkStatusBannerEvent.getNetWorkStatus();
        FaLog.info(TAG, "getNetWorkStatus " + curNetWorkStatus);
        // Only the "connected_network" status triggers a cloud retry; other statuses are only
        // logged. Subscription starts after initView, so mQuickMainView is already set.
        if ("connected_network".equals(curNetWorkStatus)) {
            mQuickMainView.removeNetStatusCallbacks();
            mQuickMainView.retryQueryCloud();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppUninstallEvent(AppUninstallEvent uninstallEvent) {
        if (uninstallEvent == null) {
            FaLog.error(TAG, "onAppUninstallEvent uninstallEvent is null");
            return;
        }
        if (mQuickMainView == null) {
            FaLog.error(TAG, "onAppUninstallEvent mContentView or mPresenter is null");
            return;
        }
        FaLog.info(TAG, "onAppUninstallEvent package name = " + uninstallEvent.getPackageName());
        // Passes the event to the main view after null checks on both the event and the view.
        mQuickMainView.onAppUninstallEvent(uninstallEvent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Depends on mQuickWrapperLayout from initView.
        mQuickWrapperLayout.invertToolColor(mPairColor);
    }

    @Override
    public void onBackPressed() {
        // Repeated presses in quick succession are ignored. The lock state is read at press time
        // and the dismissal is always animated.
        if (Utils.isFastClick()) {
            return;
        }
        finishOnly(TorriFenUtils.isScreenUnlock(this), true);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FaLog.info(TAG, "onConfigurationChanged");
        ResourceUtil.setLockConfigOrientation(this);
        if (mQuickMainView != null) {
            // The stored values are compared before they are overwritten below. Example: a turn
            // from portrait to landscape changes orientation and passes true. The stored values
            // are updated even when the main view is null.
            boolean isConfigurationChanged = mScreenLayout != newConfig.screenLayout
                    || mOrientation != newConfig.orientation;
            FaLog.info(TAG, "is configuration changed by screenLayout or orientation");
            mQuickMainView.setScreenOrientation(isConfigurationChanged);
            mQuickMainView.onMainConfigurationChanged(newConfig);
        }
        mScreenLayout = newConfig.screenLayout;
        mOrientation = newConfig.orientation;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters here: the support check precedes all setup, content must be set before
        // initView's findViewById calls, and isRequestData is cleared before requestData so focus
        // gain does not repeat it.
        FaLog.info(TAG, "onCreate start");
        super.onCreate(savedInstanceState);
        ActivityHolder.addHostActivity(this);
        isFinished = false;
        ResourceUtil.setLockConfigOrientation(this);
        if (isNotSupportTorriFen()) {
            finish();
            return;
        }
        AbilityCenterApplication.isTorriFenProcess = false;
        adaptRtl();
        adaptWindow();
        // try to get view which is inflated asynchronously
        Optional<View> inflateView = AsyncInflateUtil.getView(this, "torriFenRootView");
        if (inflateView.isPresent()) {
            setContentView(inflateView.get());
        } else {
            setContentView(LayoutResources.quick_center_main_layout);
        }
        handleIntent();
        initView();
        initMainView();
        isRequestData = false;
        mQuickMainView.requestData();
        // A TorriFenService still running at this point is stopped.
        if (TorriFenService.isServiceRunning()) {
            stopService(new Intent(this, TorriFenService.class));
        }
        // Without network and outside the PowerKit whitelist, it applies for data connection use;
        // onDestroy releases it with unApplyForDataConnectionUse.
        if (!NetworkUtils.isNetworkAvailable(this) && !PowerKitManager.getInstance().isInPowerKitWl()) {
            FaLog.info(TAG, "network is unavailable or powerKit is not connected in white list");
            PowerKitManager.getInstance().init();
            PowerKitManager.getInstance().applyForDateConnectionUse();
        }
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mOrientation = getResources().getConfiguration().orientation;
        mScreenLayout = getResources().getConfiguration().screenLayout;
        reportLaunchType();
        FaLog.info(TAG, "onCreate end");
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate's registrations and clears the form, data and cache singletons. A null
        // window returns before the lock-screen flag and the exposure tracker are cleared.
        super.onDestroy();
        ActivityHolder.removeHostActivity(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        RecommendFormHelper.deleteAllChildAbilityForm();
        TorriFenDataManager.getInstance().clearDataCache();
        restoreXiaoYiRemoveParent();
        TorriFenDataCacheManager.SingletonHolder.INSTANCE.clearAll();
        PowerKitManager.getInstance().unApplyForDataConnectionUse();
        Window window = getWindow();
        if (window == null) {
            FaLog.error(TAG, "onDestroy window is null");
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        ViewExposeUtil.clear();
    }

    @Override
    public void onDismissCancel() {
        // A cancelled dismissal makes the root layout visible again.
        if (mQuickWrapperLayout != null) {
            mQuickWrapperLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDismissSucceeded(boolean isKeyguardSecure) {
        if (Objects.isNull(mQuickWrapperLayout)) {
            return;
        }
        // A secure keyguard gets the delayed secure dismissal; otherwise the layout is simply made
        // visible again.
        if (isKeyguardSecure) {
            mQuickWrapperLayout.dismissSecureWithDelay();
            return;
        }
        mQuickWrapperLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Only the start time is re-read; the pair color and background bitmap from the first
            // intent stay. initMainView still does nothing while isInitMainView is true.
            mStartTime = intent.getLongExtra("startTime", 0L);
            if (onResumeCount >= 1) {
                initMainView();
            }
            isFinished = false;
        }
        FaLog.info(TAG, "onNewIntent mStartTime = " + mStartTime);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChangeEvent(NightModeChangeEvent nightModeChangeEvent) {
        if (Objects.isNull(nightModeChangeEvent)) {
            FaLog.error(TAG, "onNightModeChangeEvent nightModeChangeEvent is null");
            return;
        }
        FaLog.info(TAG, "night mode is changed to " + nightModeChangeEvent.getNightMode());
        // The color is chosen from the current dark-mode state, not from the event's value, which
        // is only logged.
        int color = Utils.isDarkMode(TorriFenMainActivity.this)
                ? ContextCompat.getColor(TorriFenMainActivity.this, ColorIds.color_xiaoyi_dark)
                : ContextCompat.getColor(TorriFenMainActivity.this, ColorIds.color_xiaoyi_light);
        TorriFenDataManager.getInstance().refreshXiaoYiRecommenderViewBg(color);
    }

    @Override
    public void onPause() {
        super.onPause();
        FaLog.info(TAG, "onPause start");
        // The instanceof check also covers a null service. The activity finishes when the screen
        // is not interactive during pause.
        if (getSystemService(Context.POWER_SERVICE) instanceof PowerManager) {
            boolean isScreenOn = ((PowerManager) getSystemService(Context.POWER_SERVICE)).isInteractive();
            FaLog.info(TAG, "onPause onResumeCount = " + onResumeCount + "; isScreenOn = " + isScreenOn);
            if (!isScreenOn) {
                finish();
            }
        }

        TorriFenUtils.copyComposedInputInfoToExposeData(mXiaoYiExposeData);
        if (mQuickMainView != null) {
            mQuickMainView.onPause();
        }
        // Stops exposure tracking; onResume starts it again.
        ViewExposeUtil.stop();
        FaLog.info(TAG, "onPause end");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPopDialogClickEvent(QuickFaCardEvent faCardEvent) {
        if (faCardEvent == null) {
            FaLog.error(TAG, "quickFaCardEvent is null");
            return;
        }
        if (mQuickMainView == null) {
            FaLog.error(TAG, "mContentView is null");
            return;
        }
        mQuickMainView.reportTorriFenDialogOperate(faCardEvent);
        // On a locked screen, click types 0 and 2 first request keyguard dismissal and run the
        // click handler in its callback. Any other type, or an unlocked screen, runs the handler
        // directly; for example, type 1 while locked runs at once. The operation is reported
        // before either path.
        if (!TorriFenUtils.isScreenUnlock(this)
                && (faCardEvent.getType() == 0
                || faCardEvent.getType() == 2)) {
            mKeyguardHelper.requestDismissKeyguard(this, false, () -> mQuickMainView.onPopDialogClickEvent(faCardEvent));
        } else {
            mQuickMainView.onPopDialogClickEvent(faCardEvent);
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the resume count and re-arms both flags, so the next focus gain sets up the
        // main view and requests data again.
        onResumeCount = savedInstanceState.getInt(KEY_ON_RESUME_COUNT);
        isInitMainView = false;
        isRequestData = true;
        FaLog.info(TAG, "onResumeCount after is: " + onResumeCount);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is increased before anything else, so onNewIntent sees 1 or more after the
        // first resume.
        ++onResumeCount;
        mQuickMainView.onResume();
        FaLog.info(TAG, "onResume start, onResumeCount: " + onResumeCount + " mStartTime = " + mStartTime);
        ViewExposeUtil.start(this);
        // Reports the delay from mStartTime to now under the code 790019.
        TorriFenUtils.reportTorriFenTimeDelay(
                mStartTime, 790019,
                System.currentTimeMillis());
        FaLog.info(TAG, "onResume end");
        FaLog.info(TAG, "network" + "："
                + NetworkUtils.isNetworkAvailable(this));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        FaLog.info(TAG, "onResumeCount before is: " + onResumeCount);
        // Saves the resume count so onRestoreInstanceState can restore it after recreation.
        outState.putInt(KEY_ON_RESUME_COUNT, onResumeCount);
    }

    @Override
    public void onStop() {
        super.onStop();
        FaLog.info(TAG, "onStop");
        // The prefetch white list is cleared on every stop. The child ability forms are deleted
        // only when finish has set isFinished, which onCreate and onNewIntent clear.
        TorriFenDataManager.getInstance().clearPrefetchWhiteList();
        if (mQuickMainView != null) {
            mQuickMainView.onStop();
        }
        if (isFinished) {
            RecommendFormHelper.deleteAllChildAbilityForm();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        FaLog.info(TAG, "onWindowFocusChanged hasFocus : " + hasFocus);
        // Only focus gain acts: it sets up the main view if needed, then requests data once if a
        // request is still owed.
        if (hasFocus) {
            initMainView();
            if (isInitMainView && isRequestData) {
                isRequestData = false;
                mQuickMainView.requestData();
            }
        }
    }

    @Override
    public void onShowKeyguard() {}

    @Override
    public void showViewWithAnim() {
        // Delegates the show animation to the root layout, if it exists.
        if (mQuickWrapperLayout != null) {
            mQuickWrapperLayout.showViewWithAnim();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAllXiaoYiFormView(UpdateXiaoYiFormViewEvent event) {
        if (event == null) {
            FaLog.info(TAG, "updateAllXiaoYiFormView event is null");
            return;
        }
        // The form id is only logged; every XiaoYi form view is refreshed regardless of which id
        // changed.
        FaLog.info(TAG, "updateAllXiaoYiFormView formId = " + event.getFormId());
        if (mQuickMainView != null) {
            mQuickMainView.updateAllXiaoYiFormView();
        }
    }

}
