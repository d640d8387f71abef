/*
 * Hosts the edit-mode screen. On creation it reads the launch intent, and it may relaunch itself
 * in split screen or hand off to the gallery or privacy screen before it builds a TorriFenEditView
 * as its content. Lifecycle callbacks, configuration changes and EventBus events (app uninstall,
 * pop-up dialog clicks) are forwarded to that view. The view stays null until onCreate gets past
 * intent handling, so each forwarder checks it first. Suggestion exposure data is copied into a
 * shared concurrent map on pause and on finish.
 */
package com.huawei.quickabilitycenter.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.event.AppUninstallEvent;
import com.huawei.abilitygallery.ui.AbilityGalleryActivity;
import com.huawei.abilitygallery.ui.BaseActivity;
import com.huawei.abilitygallery.ui.PrivacyConfirmActivity;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.ConfigurationUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.OobeStatusUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.ViewExposeUtil;
import com.huawei.abilitygallery.util.torrifen.TorriFenKvUtil;
import com.huawei.quickabilitycenter.component.TorriFenEditView;
import com.huawei.quickabilitycenter.utils.HwAnimationReflection;
import com.huawei.quickabilitycenter.utils.TorriFenUtils;
import com.huawei.quickabilitycenter.utils.manager.ActivityHolder;
import com.huawei.quickabilitycenter.utils.manager.TorriFenDataManager;
import com.huawei.quickabilitycenter.utils.manager.QuickFaCardEvent;
import com.huawei.quickabilitycenter.xiaoyirecommender.entity.SuggestionExposeData;
import com.huawei.quickabilitycenter.xiaoyirecommender.utils.RecommendFormHelper;

import app.expose.report.ReportUtil;
import app.torrifen.cache.TorriFenDataCacheManager;
import ability.resource.ViewIds;
import app.torrifen.callbacks.EditListConsumer;

import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑态页面
 */
public class TorriFenEditActivity extends BaseActivity {
    /**
     * The default value
     */
    public static final int DEFAULT_VALUE = 0;

    private static final String TAG = "TorriFenEditActivity";

    /**
     * Shared with other components through getXiaoYiExposeData and filled by
     * TorriFenUtils.copyComposedInputInfoToExposeData in both onPause and finish; the concurrent
     * map allows access from threads other than the main one.
     */
    private ConcurrentHashMap<Long, SuggestionExposeData> mXiaoYiExposeData = new ConcurrentHashMap<>();

    private TorriFenEditView mContentView;

    /**
     * Action of the launch intent, read in handleIntentData; finish and onCreate compare it with
     * the settings action to choose the transition animation.
     */
    private String mAction;

    /**
     * Only called when the intent carries no enter type. In split screen on a tablet held in
     * portrait, it finishes this instance and starts a new one from the same intent with its class
     * set back to this activity.
     */
    private void adaptSplitMode(@NonNull Intent intent) {
        if (DeviceManagerUtil.isSplit(TorriFenEditActivity.this)) {
            if (PhoneScreenUiUtil.isTabletPortrait()) {
                FaLog.info(TAG, "in tablet portrait, should not show in split screen");
                finish();
                overridePendingTransition(34209800, 34209808);
                intent.setClass(TorriFenEditActivity.this, TorriFenEditActivity.class);
                ActivityCollector.startActivity(TorriFenEditActivity.this, intent);
            }
        }
    }

    /**
     * Agreement to basic mode always redirects to the gallery. Otherwise the screen stays only
     * when the privacy agreement is accepted for the current version, and in every other case it
     * redirects to the privacy confirmation. A redirect clears the task above the target, passes
     * the enter type along and finishes this activity.
     */
    private void checkOobeStatus(String enterType) {
        Class targetClass;
        if (BasicModeUtil.isAgreeBasicMode(this)) {
            targetClass = AbilityGalleryActivity.class;
        } else {
            if (OobeStatusUtil.isOobeAgreeAndVersionEqual(this)) {
                FaLog.info(TAG, "the privacy agreed and not under basic mode");
                return;
            }
            targetClass = PrivacyConfirmActivity.class;
        }
        Intent launchIntent = new Intent(this, targetClass);
        launchIntent.putExtra("SOURCE_ENTER_TYPE", "QUICK_CENTER_EDIT_INTENT");
        launchIntent.putExtra("INTENT_ENTER_TYPE", enterType);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityCollector.startActivity(this, launchIntent);
        finish();
    }

    /**
     * Returns false only for a null intent. It returns true even when checkOobeStatus has
     * redirected and finished, so onCreate still builds the view in that case.
     */
    private boolean handleIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            FaLog.error(TAG, "intent is null");
            finish();
            return false;
        }

        mAction = intent.getAction();
        String enterType = "";
        // A malformed parcel makes the extras unreadable; enterType then stays empty and falls
        // through to the default below.
        try {
            enterType = intent.getStringExtra("INTENT_ENTER_TYPE");
            // Stores the session id in a static field, so it can be null when the extra is absent.
            ReportUtil.sessionId = intent.getStringExtra("QUICK_CENTER_SESSION_ID");
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "intent BadParcelableException");
        }
        // TextUtils.isEmpty covers both a null extra and the empty value left after a parcel
        // error, so either case takes the split-screen check and the "deskpaper" default.
        if (TextUtils.isEmpty(enterType)) {
            adaptSplitMode(intent);
            enterType = "deskpaper";
        }
        LogHelper.logConcat("enterType = ", enterType, TAG);
        checkOobeStatus(enterType);

        return true;
    }

    /**
     * A null current data list is skipped by Optional.ofNullable; otherwise
     * EditListConsumer.INSTANCE is applied to the whole list.
     */
    private void restoreXiaoYiRemoveParent() {
        if (mContentView == null) {
            FaLog.error(TAG, "mContentView is null");
            return;
        }

        // Restore the XiaoYi items of the current data list
        Optional.ofNullable(mContentView.getCurrentDataList()).ifPresent(EditListConsumer.INSTANCE);
    }

    /**
     * 清理缓存数据
     */
    public void clearCache() {
        // Marks the cached recommendation data as invalid in the key-value store before the child
        // forms and in-memory caches are dropped.
        TorriFenKvUtil.storeOrUpdateValue(EnvironmentUtil.getPackageContext(),
                "isRecDataInCacheValid", "invalid");

        RecommendFormHelper.deleteAllChildAbilityForm();
        restoreXiaoYiRemoveParent();
        TorriFenDataManager.getInstance().clearDataCache();
        TorriFenDataCacheManager.SingletonHolder.INSTANCE.clearAll();
    }

    /**
     * The exit animation is chosen after super.finish: the settings action uses the reflected
     * transition and every other action uses the fixed pending transition.
     */
    @Override
    public void finish() {
        super.finish();
        FaLog.info(TAG, this + " is finish()");
        if ("com.android.settings.action.EXTRA_APP_SETTINGS".equals(mAction)) {
            new HwAnimationReflection(TorriFenEditActivity.this).overrideTransition(2);
        } else {
            overridePendingTransition(34209803, 34209805);
        }

        // 保存联想数据
        TorriFenUtils.copyComposedInputInfoToExposeData(mXiaoYiExposeData);
    }

    /**
     * Returns the live map rather than a copy, so callers see later updates made on pause and
     * finish.
     */
    public ConcurrentHashMap<Long, SuggestionExposeData> getXiaoYiExposeData() {
        return mXiaoYiExposeData;
    }

    /**
     * Sets the full-screen system UI flags and a transparent status bar.
     */
    public void initWindowFeature() {
        // For example, a phone in landscape gets IMMERSIVE_STICKY | LAYOUT_FULLSCREEN |
        // LAYOUT_STABLE | FULLSCREEN, which hides the status bar; other devices keep the bar but
        // let the layout extend under it.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (PhoneScreenUiUtil.isCellPhoneLandscape()) {
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // The second setSystemUiVisibility call replaces the first one with the same flags plus
        // LIGHT_STATUS_BAR, so dark icons are only used outside dark mode.
        if (!Utils.isDarkMode(this)) {
            // Light status bar for the light theme
            getWindow().getDecorView().setSystemUiVisibility(uiOptions | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * EventBus delivers this on the main thread while the activity is registered, which is from
     * onCreate to onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppUninstallEvent(AppUninstallEvent uninstallEvent) {
        if (uninstallEvent == null) {
            FaLog.error(TAG, "onAppUninstallEvent uninstallEvent is null");
            return;
        }

        if (mContentView == null) {
            FaLog.error(TAG, "onAppUninstallEvent mContentView or mPresenter is null");
            return;
        }

        FaLog.info(TAG, "onAppUninstallEvent package name = " + uninstallEvent.getPackageName());
        mContentView.onAppUninstallEvent(uninstallEvent);
    }

    /**
     * Orientation and notch settings are reapplied before the view re-adapts to the new device
     * type.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration config) {
        super.onConfigurationChanged(config);
        ResourceUtil.disableOrientationType(TorriFenEditActivity.this);
        NotchUtil.setNotchFlag(TorriFenEditActivity.this);

        FaLog.info(TAG, "onConfigurationChanged()");
        if (mContentView != null) {
            mContentView.adaptDeviceType();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before intent handling, so the removal in onDestroy still matches when
        // onCreate returns early.
        ActivityHolder.addHostActivity(this);
        FaLog.info(TAG, this + " is onCreate()");
        if (!handleIntentData()) {
            return;
        }

        Utils.modifyWindowBackground(this);
        initWindowFeature();
        // The settings action gets no entry animation override here, which matches the separate
        // exit handling in finish.
        if (!"com.android.settings.action.EXTRA_APP_SETTINGS".equals(mAction)) {
            overridePendingTransition(34209800, 34209808);
        }

        // The content view must be set before findViewById can find the root frame layout used for
        // notch adaptation.
        mContentView = new TorriFenEditView(this);
        setContentView(mContentView);

        NotchUtil.setNotchFlag(TorriFenEditActivity.this);
        ResourceUtil.disableOrientationType(TorriFenEditActivity.this);
        NotchUtil.setScreenAdaptationListener(TorriFenEditActivity.this,
                mContentView.findViewById(ViewIds.root_frame_layout), false);

        // The isRegistered guard avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mContentView.handleReportEnterTorriFenEdit(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityHolder.removeHostActivity(this);
        FaLog.info(TAG, this + " is onDestroy()");
        // Unregistering stops the two subscriber methods from receiving events after the activity
        // is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mContentView != null) {
            mContentView.detachView();
        }
        ViewExposeUtil.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button acts like back, but the superclass result is still returned for every
        // item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        FaLog.info(TAG, this + " is onPause()");

        // Copies the exposure data on pause as well as on finish, so the map is current whenever
        // the screen leaves the foreground.
        TorriFenUtils.copyComposedInputInfoToExposeData(mXiaoYiExposeData);

        if (mContentView != null) {
            mContentView.onPause();
        }

        // Stops the exposure tracking that onResume starts.
        ViewExposeUtil.checkActivity(this);
        ViewExposeUtil.stop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPopDialogClickEvent(QuickFaCardEvent quickFaCardEvent) {
        if (quickFaCardEvent == null) {
            FaLog.error(TAG, "quickFaCardEvent is null");
            return;
        }
        if (mContentView == null) {
            FaLog.error(TAG, "mContentView is null");
            return;
        }

        mContentView.onPopDialogClickEvent(quickFaCardEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        FaLog.info(TAG, this + " is onResume()");

        // The non-short-circuit | evaluates all three checks every time, even after one of them
        // has returned true.
        if (ConfigurationUtil.isLanguageChange(this) | ConfigurationUtil.isDensityChange(this)
                | ConfigurationUtil.isFontScaleChange(this)) {
            FaLog.info(TAG, "configuration changes, form need refresh");
            // Clears the form cache before fetchDatabaseData runs below.
            TorriFenDataCacheManager.SingletonHolder.INSTANCE.clearAll();
        }
        initWindowFeature();
        if (mContentView != null) {
            // Reloads the edit list from the database on every resume, including the first one
            // after onCreate.
            mContentView.fetchDatabaseData();
        }

        ViewExposeUtil.start(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        FaLog.info(TAG, this + " is onStop()");
    }
}
