/*
 * Prepares one ability space on a worker thread. It first fetches or reuses the space's resource
 * archive, then free-installs each module of the space that is not yet installed, and finally
 * turns the combined outcome into a result for the waiting caller. Both steps run one after the
 * other inside run, and each blocks on its own inner latch before it reports. The resource step
 * reports through ResourceSaveCallback and the install step through DownloadHapsCallback, and both
 * callbacks are built over the shared resultCodes array and latch. run then waits on that latch,
 * takes the caller's callback out of the manager's pending map, maps the codes to a caller result
 * and a statistics string, and on success may post a notification. The per-space progress in the
 * manager's progressEvents map is only touched here while holding DragStateHolder.LOCK.
 */
package app.presenter;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import ability.form.callback.SimpleResultCallback;
import ability.myadded.DragStateHolder;
import ability.myadded.NotificationHelper;
import ability.myadded.SpaceDownloadTask;
import ability.resource.DrawableIds;
import ability.resource.StringResources;
import app.report.event.ReportEventData.FileDownloadInfo;
import app.report.event.ReportEventData.ServiceCall;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.event.DownloadProgressEvent;
import com.huawei.abilitygallery.ui.PendingIntentActivity;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.DisplayResultUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaHandlerThreadUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.FaValidCheckUtil;
import com.huawei.abilitygallery.util.FileUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs as a prioritised task, so its priority decides its place in the pool queue; all work and
 * waiting happen inside run on the pool thread.
 */
public class AbilitySpaceInstallTask extends PriorityRunnable {
    public final AbilitySpacePresenter presenter;
    public final AbilitySpaceDetails details;
    /**
     * Shared with the two step callbacks; run compares resultCodes[1] against the very codes that
     * downloadAndInstallHap passes to its callback, and reads resultCodes[0] only in the success
     * check.
     */
    public final int[] resultCodes;
    /**
     * Counted down through the two step callbacks and awaited in run, so the same latch must be
     * the one handed to both callbacks.
     */
    public final CountDownLatch latch;
    /**
     * Handed to DownloadHapsCallback; run passes labels[0] back to the caller only for the codes
     * -7 to -10, which carry the label of the module that failed.
     */
    public final String[] labels;
    /**
     * Filled in here with a result string and an end time just before it is submitted in a
     * UsageRecordTask.
     */
    public final ServiceCall statistics;

    public AbilitySpaceInstallTask(AbilitySpacePresenter abilitySpacePresenter, int priority, AbilitySpaceDetails abilitySpaceDetails, int[] resultCodes, CountDownLatch latch, String[] labels, ServiceCall statistics) {
        super(priority);
        this.presenter = abilitySpacePresenter;
        this.details = abilitySpaceDetails;
        this.resultCodes = resultCodes;
        this.latch = latch;
        this.labels = labels;
        this.statistics = statistics;
    }

    /**
     * Drives the whole flow: resource first, modules second, then result mapping, usage record and
     * a delayed refresh. The two steps are called directly, so the install step does not start
     * until the resource step has returned, which can take up to its own 60 second wait.
     */
    @Override
    public void run() {
        downloadAndSaveResource(this.resultCodes, this.details, this.latch);
        downloadAndInstallHap(this.resultCodes, this.labels, this.details, this.latch);
        try {
            // Waits at most 300000 ms (five minutes); the logged flag is false on timeout, and the
            // code goes on to read resultCodes either way, so a late step leaves whatever value is
            // already in the array.
            FaLog.info("AbilitySpacePresenter", "isProcessSuccess: " + this.latch.await(300000, TimeUnit.MILLISECONDS));
        } catch (InterruptedException e) {
            FaLog.error("AbilitySpacePresenter", "InterruptedException");
        }
        DragStateHolder manager = this.presenter.abilitySpaceManager;
        String abilitySpaceId = this.details.getAbilitySpaceId();
        // Removing rather than reading means each space id's callback is answered at most once,
        // even if another task for the same id finishes later.
        SimpleResultCallback<String> dataCallBack = manager.pendingRequests.remove(abilitySpaceId);
        // With no waiting caller, the task only records result "115" and returns early, so the
        // refresh scheduled at the end of run is not posted on this path.
        if (dataCallBack == null) {
            FaLog.error("AbilitySpacePresenter", "dataCallBack from map is null");
            this.statistics.result = "115";
            AbilitySpacePresenter recordPresenter = this.presenter;
            Objects.requireNonNull(recordPresenter);
            this.statistics.endTime = System.currentTimeMillis();
            PriorityThreadPoolUtil.executor(new UsageRecordTask(recordPresenter, this.statistics));
            return;
        }
        DragStateHolder resultManager = this.presenter.abilitySpaceManager;
        String label = this.labels[0];
        Objects.requireNonNull(resultManager);
        // Each specific install failure maps to a caller code and a statistics string, for example
        // -7 becomes "123" and carries labels[0]; these branches are tested before the success
        // check, so a set failure code wins whatever resultCodes[0] holds.
        if (this.resultCodes[1] == -3) {
            FaLog.info("AbilitySpaceTaskManager", "processResultCode: jump to app store");
            dataCallBack.onItem("", -3);
            this.statistics.result = "120";
        } else if (this.resultCodes[1] == -4) {
            FaLog.info("AbilitySpaceTaskManager", "processResultCode: task is busy");
            dataCallBack.onItem("", -4);
            this.statistics.result = "121";
        } else if (this.resultCodes[1] == -6) {
            FaLog.info("AbilitySpaceTaskManager", "processResultCode: user cancel");
            dataCallBack.onItem("", -6);
            this.statistics.result = "122";
        } else if (this.resultCodes[1] == -7) {
            FaLog.info("AbilitySpaceTaskManager", "processResultCode: match service failed");
            dataCallBack.onItem(label, -7);
            this.statistics.result = "123";
        } else if (this.resultCodes[1] == -8) {
            FaLog.info("AbilitySpaceTaskManager", "processResultCode: service inner failed");
            dataCallBack.onItem(label, -8);
            this.statistics.result = "124";
        } else if (this.resultCodes[1] == -9) {
            FaLog.info("AbilitySpaceTaskManager", "processResultCode: not support free install");
            dataCallBack.onItem(label, -9);
            this.statistics.result = "125";
        } else if (this.resultCodes[1] == -10) {
            FaLog.info("AbilitySpaceTaskManager", "processResultCode: install failed");
            dataCallBack.onItem(label, -10);
            this.statistics.result = "126";
        } else if (this.resultCodes[0] == 0 && this.resultCodes[1] == 0) {
            FaLog.info("AbilitySpaceTaskManager", "processResultCode: success");
            dataCallBack.onItem("", 0);
            NotificationHelper notificationHelper = resultManager.settings;
            Objects.requireNonNull(notificationHelper);
            FaLog.info("NotificationHelper", "sendSuccessNotification: id = " + this.details.getAbilitySpaceId() + ", name = " + this.details.getName());
            // the success notification is only sent while the ability center is in the background
            if (ActivityCollector.getActivityLifecycle().resumedCount != 0) {
                FaLog.info("NotificationHelper", "ability center is not in background, do not send sendSuccessNotification");
            } else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(notificationHelper.context, "ability_space_notification_channel_id");
                Optional<PendingIntent> pendingIntent;
                // A context is needed to build the PendingIntent; without one the notification
                // action gets a null intent.
                if (notificationHelper.context != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("ability_space_details", this.details);
                    intent.putExtra("form_manager_bundle_data", bundle);
                    // NEW_TASK is required to start an activity from a notification outside an
                    // activity context, and CLEAR_TOP with EXCLUDE_FROM_RECENTS keeps the launched
                    // screen from stacking or showing in recents.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.setClassName("com.huawei.ohos.melnenix", PendingIntentActivity.class.getName());
                    intent.addCategory("com.huawei.abilitygallery.pendingactivity.addtolauncher");
                    // the notification id gives each space its own request code
                    pendingIntent = Optional.of(PendingIntent.getActivity(notificationHelper.context,
                            this.details.getNotificationId(), intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                } else {
                    FaLog.error("NotificationHelper", "jumpToPendingActivity context or abilitySpaceDetails is null");
                    pendingIntent = Optional.empty();
                }
                // Unwraps to null when no intent could be built, which addAction accepts as an
                // action with no target.
                PendingIntent addIntent = pendingIntent.orElse(null);
                // The localised template gets the space name through String.format with
                // Locale.ROOT, so the number and text formatting does not depend on the device
                // locale.
                builder.setContentText(String.format(Locale.ROOT,
                        notificationHelper.context.getString(StringResources.ability_space_prepared_success), this.details.getName()))
                        .addAction(DrawableIds.ic_pop_add_to_launcher,
                        notificationHelper.context.getString(StringResources.ability_space_add_to_launcher), addIntent);
                notificationHelper.showNotification(this.details, builder);
            }
            this.statistics.result = "0";
        } else if (this.resultCodes[1] == -2) {
            FaLog.info("AbilitySpaceTaskManager", "processResultCode: irrecoverable failed code");
            dataCallBack.onItem("", -2);
            resultManager.settings.sendFailedNotification(this.details);
            this.statistics.result = "118";
        } else {
            FaLog.info("AbilitySpaceTaskManager", "processResultCode: failed code");
            dataCallBack.onItem("", -1);
            resultManager.settings.sendFailedNotification(this.details);
            this.statistics.result = "119";
        }
        AbilitySpacePresenter recordPresenter = this.presenter;
        Objects.requireNonNull(recordPresenter);
        // The end time is stamped just before the record is submitted, so the recorded duration
        // covers the whole run, including both waits.
        this.statistics.endTime = System.currentTimeMillis();
        PriorityThreadPoolUtil.executor(new UsageRecordTask(recordPresenter, this.statistics));
        DragStateHolder refreshManager = this.presenter.abilitySpaceManager;
        // Removing before posting keeps at most one pending refresh: a refresh already queued by
        // an earlier task is pushed back to 5000 ms from now rather than doubled.
        FaHandlerThreadUtil.removeTask(refreshManager.refreshTask);
        FaHandlerThreadUtil.postTaskDelay(refreshManager.refreshTask, 5000);
    }

    /**
     * Reports through ResourceSaveCallback: -1 for a missing context or details, a rejected URL,
     * a folder creation failure or a canonical path failure; 0 for a valid cache; otherwise the
     * download result.
     */
    private void downloadAndSaveResource(int[] resultCodes, AbilitySpaceDetails abilitySpaceDetails, CountDownLatch latch) {
        String filePath;
        DragStateHolder manager = this.presenter.abilitySpaceManager;
        ResourceSaveCallback resourceSaveCallback = new ResourceSaveCallback(resultCodes, latch);
        Objects.requireNonNull(manager);
        FaLog.info("AbilitySpaceTaskManager", "downloadAndSaveAbilitySpaceResource");
        // Without the package context there is no files directory to save into, so the step fails
        // at once with -1.
        if (EnvironmentUtil.getPackageContext() == null || abilitySpaceDetails == null) {
            FaLog.error("AbilitySpaceTaskManager", "downloadAndSaveAbilitySpaceResource: context or abilitySpaceDetails is null");
            resourceSaveCallback.onItem("", -1);
            return;
        }
        FaLog.info("AbilitySpaceTaskManager", "downloadAndSaveAbilitySpaceResource: " + abilitySpaceDetails.getAbilitySpaceId());
        File file = new File(EnvironmentUtil.getPackageContext().getFilesDir(), "abilityspace");
        // mkdirs is only tried when the folder is missing; an existing folder goes straight to
        // path resolution.
        if (!file.exists() && !file.mkdirs()) {
            FaLog.error("AbilitySpaceTaskManager", "parentFolder mkdir error");
            resourceSaveCallback.onItem("", -1);
            filePath = "";
        } else {
            try {
                filePath = file.getCanonicalPath();
            } catch (IOException e) {
                FaLog.error("AbilitySpaceTaskManager", "file path getCanonicalPath error");
                resourceSaveCallback.onItem("", -1);
                filePath = "";
            }
        }
        // An empty path marks that the callback has already been sent -1 above, so the rest is
        // skipped to avoid reporting twice.
        if (!TextUtils.isEmpty(filePath)) {
            String abilitySpaceId = abilitySpaceDetails.getAbilitySpaceId();
            // The cache file is named by space id, e.g. id "s1" gives "<filesDir canonical
            // path>/s1.zip", so each space has at most one cached archive.
            String cacheFilePath = filePath + File.separator + abilitySpaceId + ".zip";
            // The file is only reused when it matches the space's resource package signature; a
            // stale or broken file falls through to a fresh download.
            if (FileUtil.isFileExistAndValid(cacheFilePath, abilitySpaceDetails.getResourcePkgSignature())) {
                FaLog.info("AbilitySpaceTaskManager", "resource has already existed");
                resourceSaveCallback.onItem("", 0);
                // A reused archive flips the resource-finished flag, which the install step reads
                // to decide between 90 and 100 percent; no event is posted on this path.
                synchronized (DragStateHolder.LOCK) {
                    DownloadProgressEvent progressData = manager.progressEvents.get(abilitySpaceId);
                    if (progressData != null) {
                        progressData.setResourceFinished(true);
                        manager.progressEvents.put(abilitySpaceId, progressData);
                    } else {
                        FaLog.error("AbilitySpaceTaskManager", "refreshProgressMap progressData is null and abilitySpaceId = " + abilitySpaceId);
                    }
                }
                return;
            }
            String resourceDownloadUrl = abilitySpaceDetails.getResourceDownloadUrl();
            // The URL is checked before any thread work is queued, so a rejected URL costs no
            // download task.
            if (!Utils.isUrlLegal(resourceDownloadUrl)) {
                FaLog.error("AbilitySpaceTaskManager", "illegal url");
                resourceSaveCallback.onItem("", -1);
                return;
            }
            ServiceCall callObject = new ServiceCall();
            callObject.startTime = System.currentTimeMillis();
            callObject.spaceId = abilitySpaceDetails.getAbilitySpaceId();
            CountDownLatch downloadLatch = new CountDownLatch(1);
            // Starts at -1 so a download that never writes its result, or times out, is reported
            // as a recoverable failure.
            int[] downloadResult = {-1};
            PriorityThreadPoolUtil.executor(new SpaceDownloadTask(manager, 2, resourceDownloadUrl, callObject, downloadResult, downloadLatch, abilitySpaceDetails, filePath, cacheFilePath));
            try {
                // Waits at most 60000 ms (one minute); the outcome is taken from downloadResult
                // whether the latch reached zero or not.
                FaLog.info("AbilitySpaceTaskManager", "isSuccess: " + downloadLatch.await(60000, TimeUnit.MILLISECONDS));
            } catch (InterruptedException e) {
                FaLog.error("AbilitySpaceTaskManager", "InterruptedException");
            }
            // Reports exactly once on the download path, passing on the code the download task
            // wrote.
            resourceSaveCallback.onItem("", downloadResult[0]);
        }
    }

    /**
     * Installs the space's modules one at a time and reports a single code through
     * DownloadHapsCallback; each early return reports its code first, so the callback hears
     * exactly once on every path through the method.
     */
    private void downloadAndInstallHap(int[] resultCodes, String[] labels, AbilitySpaceDetails abilitySpaceDetails, CountDownLatch latch) {
        boolean needInstall;
        DownloadHapsCallback downloadHapsCallback = new DownloadHapsCallback(resultCodes, labels, latch);
        DragStateHolder manager = this.presenter.abilitySpaceManager;
        Objects.requireNonNull(manager);
        FaLog.info("AbilitySpaceTaskManager", "downloadAndInstallHaps");
        if (abilitySpaceDetails == null) {
            FaLog.error("AbilitySpaceTaskManager", "downloadAndInstallHaps: abilitySpaceDetails is null");
            downloadHapsCallback.onItem("", -1);
            return;
        }
        FaLog.info("AbilitySpaceTaskManager", "downloadAndInstallHaps: " + abilitySpaceDetails.getAbilitySpaceId());
        List<FaDetails> faDetails = abilitySpaceDetails.getAbilityInfoList();
        // A space with no modules counts as irrecoverable (-2), not as already installed.
        if (CollectionUtil.isEmpty(faDetails)) {
            FaLog.warn("AbilitySpaceTaskManager", "faDetailsList is empty");
            downloadHapsCallback.onItem("", -2);
            return;
        }
        FaLog.info("AbilitySpaceTaskManager", "downloadAndInstallHaps: faDetailsList.size() is " + faDetails.size());
        ArrayList installList = new ArrayList();
        Iterator<FaDetails> iterator = faDetails.iterator();
        // Splits the modules in one pass: installed ones are skipped, non-OHOS_APP ones are queued
        // for free install, and a null entry or an uninstalled OHOS_APP stops the pass with -2,
        // since such a module cannot be free-installed here.
        while (true) {
            if (iterator.hasNext()) {
                FaDetails item = iterator.next();
                if (item == null) {
                    FaLog.warn("AbilitySpaceTaskManager", "filterFaNeedToFreeInstall: faDetails is null");
                    downloadHapsCallback.onItem("", -2);
                    needInstall = false;
                    break;
                } else if (FaValidCheckUtil.isModuleInstalled(item.getPackageName(), item.getModuleName())) {
                    FaLog.info("AbilitySpaceTaskManager", item.getModuleName() + " has been installed already");
                } else if (!"OHOS_APP".equals(item.getAppType())) {
                    installList.add(item);
                    FaLog.info("AbilitySpaceTaskManager", item.getModuleName() + " need to execute free install");
                } else {
                    FaLog.info("AbilitySpaceTaskManager", item.getModuleName() + " is OHOS_APP, and is not installed");
                    downloadHapsCallback.onItem("", -2);
                    needInstall = false;
                    break;
                }
            } else {
                needInstall = true;
                break;
            }
        }
        // needInstall is false only when the pass stopped early, and the callback has already been
        // sent -2 in that case.
        if (!needInstall) {
            FaLog.warn("AbilitySpaceTaskManager", "no need to continue to perform free install");
            return;
        }
        // Every module already installed counts as success with no install work to do.
        if (CollectionUtil.isEmpty(installList)) {
            FaLog.info("AbilitySpaceTaskManager", "checkFaDetailsList: resultList all have installed");
            String abilitySpaceId = abilitySpaceDetails.getAbilitySpaceId();
            downloadHapsCallback.onItem("", 0);
            synchronized (DragStateHolder.LOCK) {
                DownloadProgressEvent progressData = manager.progressEvents.get(abilitySpaceId);
                if (progressData != null) {
                    // Progress jumps straight to 100 when the resource step has finished,
                    // otherwise to 90, leaving the rest for the resource.
                    progressData.setInstalledProgress(progressData.isResourceFinished() ? 100 : 90);
                    manager.progressEvents.put(abilitySpaceId, progressData);
                    EventBus.getDefault().post(progressData);
                } else {
                    FaLog.error("AbilitySpaceTaskManager", "checkFaDetailsList: abilitySpaceId = " + abilitySpaceId + "progressData == null");
                }
            }
            return;
        }
        // The summed package sizes form the denominator for each module's share of the 90 percent.
        double totalSize = 0.0d;
        String abilitySpaceId = abilitySpaceDetails.getAbilitySpaceId();
        Iterator sizeIterator = installList.iterator();
        while (sizeIterator.hasNext()) {
            totalSize += ((FaDetails) sizeIterator.next()).getHapPkgSize();
        }
        // Modules are installed strictly in list order, and the first failure returns, so later
        // modules are never attempted after one fails.
        for (int i = 0; i < installList.size(); i++) {
            FaDetails installDetails = (FaDetails) installList.get(i);
            FreeInstallPresenter freeInstallPresenter = FreeInstallPresenter.getInstance();
            String packageName = installDetails.getPackageName();
            String moduleName = installDetails.getModuleName();
            String abilityName = installDetails.getAbilityName();
            Objects.requireNonNull(freeInstallPresenter);
            FaLog.info("FreeInstallPresenter", "freeInstallSync bundleName: " + packageName + ", moduleName: " + moduleName + ", abilityName: " + abilityName);
            // Each install gets a fresh latch and a result slot preset to -1, so a callback that
            // never writes, or answers after the 60 second wait, reads as -1 and is reported as -7
            // with the module label.
            CountDownLatch installLatch = new CountDownLatch(1);
            int[] installResult = {-1};
            FileDownloadInfo fileDownloadInfoData = new FileDownloadInfo();
            fileDownloadInfoData.abilityName = abilityName;
            fileDownloadInfoData.bundleName = packageName;
            fileDownloadInfoData.moduleName = moduleName;
            fileDownloadInfoData.startTime = System.currentTimeMillis();
            // freeInstall is handed request type 4 and the callback that fills installResult,
            // records the download info and counts down installLatch.
            freeInstallPresenter.dataManager.freeInstall(4, packageName, moduleName, abilityName, new FreeInstallCallback(freeInstallPresenter, installResult, fileDownloadInfoData, installLatch));
            try {
                FaLog.info("FreeInstallPresenter", "isFreeInstallSuccess: " + installLatch.await(60000, TimeUnit.MILLISECONDS));
            } catch (InterruptedException e) {
                FaLog.error("FreeInstallPresenter", "InterruptedException");
            }
            // The wait below does not check the await flag, so this read is the only thing that
            // decides the module's outcome.
            int resultCode = installResult[0];
            FaLog.info("AbilitySpaceTaskManager", "freeInstallFa: freeInstallSync abilityName is " + installDetails.getAbilityName() + ", resultCode is " + resultCode);
            // Install results are mapped to the codes run understands: -8 becomes -3, -6 becomes
            // -4, -7 becomes -6, and -1, -3, -10 and -5 become -7 to -10 carrying the module
            // label.
            if (resultCode == -8) {
                downloadHapsCallback.onItem("", -3);
                return;
            } else if (resultCode == -6) {
                downloadHapsCallback.onItem("", -4);
                return;
            } else if (resultCode == -7) {
                downloadHapsCallback.onItem("", -6);
                return;
            } else if (resultCode == -1) {
                downloadHapsCallback.onItem(installDetails.getFaLabel(), -7);
                return;
            } else if (resultCode == -3) {
                downloadHapsCallback.onItem(installDetails.getFaLabel(), -8);
                return;
            } else if (resultCode == -10) {
                downloadHapsCallback.onItem(installDetails.getFaLabel(), -9);
                return;
            } else if (resultCode == -5) {
                downloadHapsCallback.onItem(installDetails.getFaLabel(), -10);
                return;
            } else if (resultCode != 0) {
                downloadHapsCallback.onItem("", DisplayResultUtil.isRecoverableError(resultCode) ? -1 : -2);
                return;
            } else {
                double hapPkgSize = installDetails.getHapPkgSize();
                // A successful module adds its size share under the lock, so concurrent tasks for
                // other spaces cannot interleave with this read-modify-write on the shared map.
                synchronized (DragStateHolder.LOCK) {
                    DownloadProgressEvent progressData = manager.progressEvents.get(abilitySpaceId);
                    if (progressData != null) {
                        // installing the haps covers 90 percent, weighted by package size
                        int progress = progressData.getInstalledProgress() + (int) ((hapPkgSize / totalSize) * 90);
                        // The last module is forced to 100 when the resource is done, because
                        // truncation loses points: sizes 10 and 30 add (int)22.5 = 22 and
                        // (int)67.5 = 67, 89 in total. With a zero total size each share is NaN
                        // and casts to 0.
                        if (i == installList.size() - 1 && progressData.isResourceFinished()) {
                            progress = 100;
                        }
                        progressData.setInstalledProgress(progress);
                        manager.progressEvents.put(abilitySpaceId, progressData);
                        EventBus.getDefault().post(progressData);
                    } else {
                        FaLog.error("AbilitySpaceTaskManager", "freeInstallFa: abilitySpaceId = " + abilitySpaceId + "progressData == null");
                    }
                }
            }
        }
        // Reached only when every queued module returned 0, so success is reported once after the
        // last progress update.
        downloadHapsCallback.onItem("", 0);
    }
}
