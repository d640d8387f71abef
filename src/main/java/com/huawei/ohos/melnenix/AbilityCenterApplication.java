/*
 * Application entry point that sets up per-process state when the process starts and tears it down
 * when it ends. onCreate checks which process it is running in. The TorriFen process syncs OOBE
 * and basic-mode status into its KV store and starts inflate and prefetch tasks. The main process
 * migrates the melnenix agreement state and clears the cloud cache after an upgrade, and both
 * processes register package-removal, network and home-key listeners. The language and night-mode
 * values recorded at the end of onCreate let onConfigurationChanged decide when cached views and
 * form instances must be dropped, while onTerminate and the memory callbacks release what was
 * registered or cached.
 */
package com.huawei.ohos.melnenix;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.common.data.FaTableHelper;
import app.presenter.DiscoverCachePresenter;
import app.presenter.cache.AddedDataCache;
import app.torrifen.cache.TorriFenDataCacheManager;
import app.cache.service.FormInstanceManager;
import ability.awareness.CommonUtil;
import app.util.LogHelper;
import app.torrifen.startup.HotLaunchListener;
import app.torrifen.startup.DataPrefetchTask;
import app.torrifen.startup.HomeKeyReceiver;
import app.torrifen.startup.CloseDialogReceiverRegistrar;
import app.torrifen.startup.OobeSettingsClearTask;
import app.torrifen.startup.NetworkStateCallback;
import app.torrifen.pc.PcAdapterHolder;
import app.torrifen.pc.PcModeAdapterImpl;
import app.torrifen.pc.PcWindowLifecycleCallback;
import ability.resource.AbilityGallerySubscriberIndex;

import com.huawei.abilitygallery.broadcast.AppInstallUninstallBroadcast;
import com.huawei.abilitygallery.support.expose.entities.event.HomeKeyBroadcastReceiverEvent;
import com.huawei.abilitygallery.support.expose.entities.event.NightModeChangeEvent;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.bumptech.glide.Glide;
import com.huawei.abilitygallery.util.NetworkUtils;
import com.huawei.abilitygallery.util.OobeStatusUtil;
import com.huawei.abilitygallery.util.OobeUtil;
import com.huawei.abilitygallery.util.PackageUtil;
import com.huawei.abilitygallery.util.PcShadowUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ProcessUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.SearchUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.abilitygallery.util.TerminalUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.torrifen.TorriFenKvUtil;
import com.huawei.quickabilitycenter.broadcast.QuickCenterDataChangedReceiver;
import com.huawei.quickabilitycenter.utils.AsyncInflateUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;

import ohos.abilityshell.HarmonyApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AbilityCenterApplication extends HarmonyApplication {
    private static final String TAG = "AbilityCenterApplication";

    /**
     * Data scheme added to the removal filter, because ACTION_PACKAGE_REMOVED intents carry
     * package: data URIs and a filter without a matching scheme would not receive them.
     */
    private static final String PKG_REMOVED_SCHEME = "package";

    /**
     * App 是否存活
     */
    public static boolean isAppCreated = false;

    /**
     * Set in onCreate only when ProcessUtil reports the TorriFen process; being static, it
     * describes the process this class is loaded in.
     */
    public static boolean isTorriFenProcess = false;

    /**
     * 是否是夜间模式
     */
    public boolean isNightMode;

    /**
     * 接收应用卸载的广播
     */
    public AppInstallUninstallBroadcast appInstallUninstallReceiver;

    /**
     * Assigned at most once, by onCreate in the main or TorriFen process, and used by onTerminate
     * to unregister networkCallback.
     */
    public ConnectivityManager connectivityManager;

    public ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Connectivity snapshot read from NetworkUtils during onCreate.
     */
    public boolean isNetworkAvailable;

    /**
     * Guards the upgrade check in onCreate so it runs at most once per instance.
     */
    public boolean needVersionCheck = true;

    /**
     * Created only in the TorriFen process and only while still null; onTerminate calls its
     * unregisterReceiver.
     */
    public QuickCenterDataChangedReceiver torriFenDataChangedReceiver;

    /**
     * HomeKeyReceiver built in onCreate; onTerminate unregisters it through the package context on
     * the thread pool.
     */
    public BroadcastReceiver broadcastReceiver;

    /**
     * Language seen at the last check; onConfigurationChanged compares it with the current one to
     * detect a switch.
     */
    public String language;

    /**
     * 注册后接收到返回广播的操作
     *
     * @param event 注册接收广播后返回的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homeKeyRegisterResponse(HomeKeyBroadcastReceiverEvent event) {
        // Drops the cached blur and background bitmaps before finishing every tracked activity, so
        // none of them outlive those activities.
        ResourceUtil.setMaskBlurBitmap(null);
        ResourceUtil.setViewBlurBitmap(null);
        ResourceUtil.setQuickBgBitmap(null);
        ActivityCollector.finishAll();

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FaLog.info(TAG, "onConfigurationChanged");
        // TextUtils.equals treats two nulls as equal; on a change, the added-data cache, TorriFen
        // cache and all form instances are released so views are rebuilt with the new language.
        if (!TextUtils.equals(language, TerminalUtil.getLanguage())) {
            FaLog.info(TAG, "mLanguage has changed, clear cache view");
            language = TerminalUtil.getLanguage();
            AddedDataCache.getInstance().releaseAll();
            TorriFenDataCacheManager.SingletonHolder.INSTANCE.clearAll();
            FormInstanceManager.getInstance().deleteAllInstances();
        }
        // True exactly when the stored flag and the current dark mode differ, for example
        // isNightMode true while isDarkMode is false; the flag is then flipped so the next switch
        // is detected.
        if ((isNightMode && !Utils.isDarkMode(this)) || (!isNightMode && Utils.isDarkMode(this))) {
            FaLog.info(TAG, "onConfigurationChanged isNightModeSwitch");
            isNightMode = !isNightMode;
            AddedDataCache.getInstance().releaseAll();
            FormInstanceManager.getInstance().deleteAllInstances();

            NightModeChangeEvent nightModeChangeEvent = new NightModeChangeEvent();
            // Only the night bits of uiMode are passed on, so the event carries the YES, NO or
            // UNDEFINED night value and nothing else from the configuration.
            nightModeChangeEvent.setNightMode(newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK);
            EventBus.getDefault().post(nightModeChangeEvent);
            PcShadowUtil.clearShadowBackground();
            SearchUtil.noticeSearchDepthModeSwitching(newConfig);
            ResourceUtil.clearPcBackground();
            ResourceUtil.setMaskBlurBitmap(null);
            ResourceUtil.cleanScreenShot();
            // In PC mode every activity is force-finished, except while a permissions activity is
            // showing.
            if (DeviceManagerUtil.isPcMode() && !ActivityCollector.isRunningPermissionsActivityOnShow()) {
                ActivityCollector.forceFinishAll();
            }
        }
    }

    @Override
    public void onCreate() {
        FaLog.info(TAG, "follow finger AbilityCenterApplication on create");
        super.onCreate();
        EventBus.builder().addIndex(new AbilityGallerySubscriberIndex()).build();
        EnvironmentUtil.setPackageContext(this);
        ProcessUtil.setDataDirectorySuffix();
        isAppCreated = true;
        // Becomes true if either the KV privacy version is not "2.0" or the basic-mode status is
        // empty; one sync call then covers both cases.
        boolean isNeedSyncOobeStatusForTorriFen = false;
        if (ProcessUtil.isTorriFenProcess()) {
            isTorriFenProcess = true;
            FaLog.info(TAG, "it is quick center process, check and sync oobe status from main process");
            if (!"2.0".equals(TorriFenKvUtil.getPrivacyVersionFromKv())) {
                FaLog.info(TAG,
                        "oobe and version are not equal, need query oobe switch from main process and store it in KV table");
                isNeedSyncOobeStatusForTorriFen = true;
            }
            if (TextUtils.isEmpty(TorriFenKvUtil.getBasicModeAgreeStatus())) {
                FaLog.info(TAG,
                        "basic mode is empty, need query oobe switch from main process and store it in KV table");
                isNeedSyncOobeStatusForTorriFen = true;
            }
            if (isNeedSyncOobeStatusForTorriFen) {
                // The sync result is only logged, so a failed call does not stop startup.
                LogHelper.logBoolStatus("checkAndSyncOobeStatus isCallSuccess: ",
                        TorriFenKvUtil.getAndStoreOobeAndBasicSwitch(), TAG);
            } else {
                FaLog.info(TAG, "oobe version and basic mode status need not update to quick center");
            }
            AsyncInflateUtil.startTask(this);
            PriorityThreadPoolUtil.executor(new DataPrefetchTask(this, 2));

            // The null check keeps a repeated onCreate from creating a second receiver.
            if (torriFenDataChangedReceiver == null) {
                torriFenDataChangedReceiver = new QuickCenterDataChangedReceiver(this,
                        HotLaunchListener.INSTANCE);
            }
        }

        if (ProcessUtil.isMainProcess()) {
            // Runs the screenshot on the priority pool instead of the main thread during startup.
            PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
                @Override
                public void run() {
                    ResourceUtil.systemScreenShot(AbilityCenterApplication.this, 20);
                }
            });
            SearchUtil.searchSetPackageContext(this);

            // If SharedPreferences has no melnenix state but Settings has one, the Settings copy
            // is moved into SharedPreferences and Settings is cleared. If SharedPreferences
            // already has a state, OobeSettingsClearTask runs on the pool instead. A null Bundle
            // from either source is only logged.
            Bundle agreementInfoFromSp = OobeUtil.getAgreementChangeInfo(EnvironmentUtil.getPackageContext());
            if (agreementInfoFromSp == null) {
                FaLog.error(TAG, "checkMelneNixStatus getAgreementChangeinfo is null");
            } else {
                // A missing or empty key_melnenix_state means SharedPreferences holds no state
                // yet.
                if (TextUtils.isEmpty(agreementInfoFromSp.getString("key_melnenix_state", ""))) {
                    FaLog.info(TAG, "checkMelneNixStatus agreementStatus is empty");
                    Bundle agreementInfoFromSettings = OobeStatusUtil.getAgreementInfoFromSettings(
                            EnvironmentUtil.getPackageContext());

                    if (agreementInfoFromSettings == null) {
                        FaLog.error(TAG, "checkMelneNixStatus getAgreementInfoFormSettings is null");
                    } else {
                        // Only a non-empty Settings state is moved; the copy runs before the
                        // clear, so Settings is emptied only after its state has been handed over.
                        if (!TextUtils.isEmpty(agreementInfoFromSettings.getString("key_melnenix_state",
                                ""))) {
                            FaLog.info(TAG, "checkMelneNixStatus settingsStatus is empty");
                            OobeStatusUtil.copySettingsToSp(agreementInfoFromSettings);
                            OobeStatusUtil.clearSettings(EnvironmentUtil.getPackageContext());
                        }
                    }
                } else {
                    PriorityThreadPoolUtil.executor(new OobeSettingsClearTask(this, 2));
                }
            }
            if (needVersionCheck) {
                int currentVersionCode = PackageUtil.getAppVersionCode(this,
                        EnvironmentUtil.getPackageContext().getPackageName());
                // The default of 0 makes a first run count as an upgrade, for example current 100
                // against old 0.
                int oldVersionCode = SharedPrefsUtil.getPreferenceInt(this, "app_version_code", 0);
                FaLog.info(TAG, "current appVersionCode:" + currentVersionCode + ";old appVersionCode:"
                        + oldVersionCode);
                // An equal or lower version code leaves the cache and the stored code untouched;
                // after an upgrade, the new code is stored so the next start skips the deletion.
                if (currentVersionCode > oldVersionCode) {
                    // Throws NullPointerException before any cache is deleted if the presenter
                    // instance is null.
                    Objects.requireNonNull(DiscoverCachePresenter.getInstance());
                    FaTableHelper.deleteAllCloudCache(this);
                    SharedPrefsUtil.storePreferenceInt(this, "app_version_code", currentVersionCode);
                }
                // 只需要做一次检测
                needVersionCheck = false;
            }
        }
        // Registered in every process so homeKeyRegisterResponse receives events; onTerminate
        // unregisters it.
        EventBus.getDefault().register(this);
        if (ProcessUtil.isMainProcess() || ProcessUtil.isTorriFenProcess()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            intentFilter.addDataScheme(PKG_REMOVED_SCHEME);
            appInstallUninstallReceiver = new AppInstallUninstallBroadcast();
            registerReceiver(appInstallUninstallReceiver, intentFilter);
            FaLog.info(TAG, "registerEvent called");

            isNetworkAvailable = NetworkUtils.isNetworkAvailable(EnvironmentUtil.getPackageContext());
            if (networkCallback == null) {
                networkCallback = new NetworkStateCallback(this);
            }

            // The null check ensures the default network callback is registered only once per
            // instance.
            if (connectivityManager == null) {
                connectivityManager = getSystemService(ConnectivityManager.class);
                connectivityManager.registerDefaultNetworkCallback(networkCallback);
            }

            broadcastReceiver = new HomeKeyReceiver(this);
            PriorityThreadPoolUtil.executor(new CloseDialogReceiverRegistrar(this, 2));
            // Lets ActivityCollector track activities, which its finishAll and forceFinishAll
            // calls act on.
            registerActivityLifecycleCallbacks(ActivityCollector.getActivityLifecycle());
        }
        // Baselines for onConfigurationChanged, recorded in every process after the
        // process-specific setup.
        language = TerminalUtil.getLanguage();
        isNightMode = Utils.isDarkMode(this);

        // A failure in the reflective setup is only logged, and startup continues with the PC
        // adapter wiring.
        try {
            CommonUtil.initActivityThread();
            CommonUtil.hookInstrumentation();
        } catch (InvocationTargetException
                | NoSuchMethodException
                | IllegalAccessException
                | NoSuchFieldException
                | ClassNotFoundException e) {
            FaLog.error(TAG, "start hook engine fail!");
        }
        // The cast throws ClassCastException if ADAPTER is another adapter type, and
        // requireNonNull rejects null.
        PcModeAdapterImpl pcModeAdapter = (PcModeAdapterImpl) PcAdapterHolder.ADAPTER;
        Objects.requireNonNull(pcModeAdapter);
        // The PC adapter is wrapped in a window lifecycle callback handed to ActivityCollector.
        ActivityCollector.setCallback(new PcWindowLifecycleCallback(pcModeAdapter));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only Glide's memory cache is cleared here; the data caches are released in onTrimMemory
        // at TRIM_MEMORY_MODERATE.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTerminate() {
        // Null checks are needed because the receivers and callbacks are created only in the main
        // or TorriFen process.
        if (appInstallUninstallReceiver != null) {
            unregisterReceiver(appInstallUninstallReceiver);
        }
        if (torriFenDataChangedReceiver != null) {
            torriFenDataChangedReceiver.unregisterReceiver();
        }
        if (connectivityManager != null && networkCallback != null) {
            if (networkCallback == null) {
                FaLog.warn(TAG, "unRegisterEvent networkCallback is null");
            } else if (connectivityManager == null) {
                FaLog.warn(TAG, "unRegisterEvent connectivityManager is null");
            } else {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        }
        if (broadcastReceiver != null) {
            // Unregistration runs on the pool through the package context, not through this
            // instance.
            PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
                @Override
                public void run() {
                    EnvironmentUtil.getPackageContext().unregisterReceiver(broadcastReceiver);
                }
            });
        }

        EventBus.getDefault().unregister(this);
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // At TRIM_MEMORY_MODERATE, images, added data, the TorriFen cache and form instances are
        // all dropped; at every level Glide is then trimmed by that level.
        if (level == TRIM_MEMORY_MODERATE) {
            Glide.get(this).clearMemory();
            AddedDataCache.getInstance().releaseAll();
            TorriFenDataCacheManager.SingletonHolder.INSTANCE.clearAll();
            FormInstanceManager.getInstance().deleteAllInstances();
        }
        Glide.get(this).trimMemory(level);
    }
}
