/*
 * Started service that receives the captured background bitmap for the quick center and warms
 * caches before the main activity appears. onStartCommand marks the service running and decodes
 * the intent's bitmap extras on the thread pool into ResourceUtil and TorriFenDataManager.
 * onCreate refreshes prefetched data and may request a data connection when the network is down.
 * It also schedules a check one second later that stops the service and clears the background
 * bitmap if TorriFenMainActivity has not started. The static running flag is set in onStartCommand
 * and cleared in onDestroy.
 */
package com.huawei.quickabilitycenter.component;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaHandlerThreadUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NetworkUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.ohos.melnenix.AbilityCenterApplication;
import com.huawei.quickabilitycenter.ui.TorriFenMainActivity;
import com.huawei.quickabilitycenter.utils.TorriFenUtils;
import com.huawei.quickabilitycenter.utils.manager.PowerKitManager;
import com.huawei.quickabilitycenter.utils.manager.TorriFenDataManager;

/**
 * TorriFenService reports the time cost and stops itself when the main activity is not started.
 */
public class TorriFenService extends Service {
    private static final String TAG = "TorriFenService";
    private static final long SERVICE_BITMAP_RECYCLER_DELAY = 1000;
    /**
     * Static, so other classes can ask whether the service is alive; written only on start and on
     * destroy.
     */
    private static boolean isServiceRunning = false;
    private long mStartTime;

    /**
     * isServiceRunning
     *
     * @return whether service is running
     */
    public static boolean isServiceRunning() {
        return isServiceRunning;
    }

    private void setQuickBitmap(Intent intent) {
        if (intent == null) {
            FaLog.error(TAG, "intent is null");
            return;
        }
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                try {
                    byte[] bitmap = intent.getByteArrayExtra("bitmap");
                    // The start time defaults to 0 when the extra is missing and is used to report
                    // the delay up to the current time.
                    mStartTime = intent.getLongExtra("startTime", 0);
                    TorriFenUtils.reportTorriFenTimeDelay(
                        mStartTime, 790018, System.currentTimeMillis());
                    // A missing or empty full bitmap falls back to the distinctBitmap extra, which
                    // is flagged as compressed; a full bitmap is flagged as not compressed.
                    if (bitmap == null || bitmap.length <= 0) {
                        bitmap = intent.getByteArrayExtra("distinctBitmap");
                        ResourceUtil.setIsCompressionBitmap(true);
                    } else {
                        ResourceUtil.setIsCompressionBitmap(false);
                    }
                    ResourceUtil.setQuickBitmap(bitmap);
                    // The colour type is prefetched from the same bytes stored as the background.
                    TorriFenDataManager.getInstance().prefetchMainColorType(bitmap);
                } catch (BadParcelableException e) {
                    FaLog.error(TAG, "BadParcelableException");
                }
            }
        });
    }

    private void stopServiceDelay() {
        FaHandlerThreadUtil.postTaskDelay(() -> {
            // If the main activity has started within the delay, the service and the bitmap are
            // kept.
            Activity activity = ActivityCollector.getActivity(TorriFenMainActivity.class.getName()).orElse(null);
            if (activity != null) {
                FaLog.info(TAG, "activity is started, return");
                return;
            }
            FaLog.info(TAG, "activity is not started");
            // The running flag is read when the task runs, one second after onCreate; for a
            // started service, onStartCommand, which sets the flag, follows onCreate.
            if (EnvironmentUtil.getPackageContext() != null && isServiceRunning) {
                stopService(new Intent(EnvironmentUtil.getPackageContext(), TorriFenService.class));
            }
            // Cleared even when the service was not stopped, so the background bitmap is dropped
            // whenever the activity is absent.
            ResourceUtil.setQuickBgBitmap(null);
        }, SERVICE_BITMAP_RECYCLER_DELAY);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        FaLog.info(TAG, "onBind");
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FaLog.info(TAG, "onCreate");
        // When the flag is false, the cached form list is cleared and reloaded on the thread pool
        // from the database, the whitelist and the service form data.
        if (!AbilityCenterApplication.isTorriFenProcess) {
            FaLog.info(TAG, "hot launch,prefetch from database again");
            TorriFenDataManager.getInstance().clearPrefetchedFormList();
            PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
                @Override
                public void run() {
                    TorriFenDataManager.getInstance().prefetchFromDatabase();
                    TorriFenDataManager.getInstance().prefetchWhiteListData();
                    TorriFenDataManager.getInstance().acquireServiceFormAppData();
                }
            });
        }
        // Resetting the flag means a later onCreate in this process takes the reload path, unless
        // the flag is set true again.
        AbilityCenterApplication.isTorriFenProcess = false;
        TorriFenDataManager.getInstance().prefetchRecDataFromXiaoYi();
        // With no network, the power kit is initialised and a data connection is requested.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            FaLog.info(TAG, "network is unavailable, init connection");
            PowerKitManager.getInstance().init();
            PowerKitManager.getInstance().applyForDateConnectionUse();
        }
        // Scheduled after the prefetch work has been started; the check runs one second later on
        // the handler thread.
        stopServiceDelay();
    }

    @Override
    public void onDestroy() {
        FaLog.info(TAG, "onDestroy");
        isServiceRunning = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FaLog.info(TAG, "onStartCommand");
        isServiceRunning = true;
        setQuickBitmap(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean stopService(Intent name) {
        FaLog.info(TAG, "stopService");
        return super.stopService(name);
    }
}
