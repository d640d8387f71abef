/*
 * Finishes one resource download: it saves the response body, updates the shared progress event,
 * records the outcome in the service-call report and signals the waiting latch. The outcome goes
 * into index 0 of the shared array before countDown, so code waiting on the latch sees it.
 */
package ability.myadded;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.support.expose.entities.event.DownloadProgressEvent;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.FileLabelUtil;
import com.huawei.abilitygallery.util.FileUtil;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

import app.report.event.ReportEventData;
import ability.form.callback.ResultCallback;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public final class DownloadResponseCallback implements ResultCallback {
    public final String savePath;

    public final AbilitySpaceDetails details;

    public final CountDownLatch latch;

    public final ReportEventData.ServiceCall serviceCall;

    public final int[] resultCodes;

    public final String resourcePath;

    public final SpaceDownloadTask owner;

    public DownloadResponseCallback(SpaceDownloadTask owner, ReportEventData.ServiceCall serviceCall, int[] resultCodes,
            CountDownLatch latch, AbilitySpaceDetails details, String savePath, String resourcePath) {
        this.owner = owner;
        this.serviceCall = serviceCall;
        this.resultCodes = resultCodes;
        this.latch = latch;
        this.details = details;
        this.savePath = savePath;
        this.resourcePath = resourcePath;
    }

    @Override
    public final void onResult(Object result, int code) {
        SpaceDownloadTask task = this.owner;
        ReportEventData.ServiceCall serviceCallLocal = this.serviceCall;
        int[] codes = this.resultCodes;
        CountDownLatch countDownLatch = this.latch;
        AbilitySpaceDetails spaceDetails = this.details;
        String path = this.savePath;
        String resPath = this.resourcePath;
        ResponseBody body = (ResponseBody) result;
        File localFile;
        // A null body counts as failure: -1 is stored, the report gets the fixed result "115" with
        // the raw code as detail, and the latch is still released.
        if (body == null) {
            FaLog.error("AbilitySpaceTaskManager", "resource is null");
            serviceCallLocal.detailResult = String.valueOf(code);
            serviceCallLocal.result = "115";
            DragStateHolder holder = task.manager;
            serviceCallLocal.endTime = System.currentTimeMillis();
            PriorityThreadPoolUtil.executor(new StatisticsReportTask(holder, serviceCallLocal));
            codes[0] = -1;
            countDownLatch.countDown();
        } else {
            // saveFileToPath gets the package signature and a file name of the space id plus
            // ".zip"; true maps to 0 and false to -1.
            int resultCode = FileUtil.saveFileToPath(body, path, spaceDetails.getResourcePkgSignature(),
                    spaceDetails.getAbilitySpaceId() + ".zip") ? 0 : -1;
            DragStateHolder resourceInstallTracker = task.manager;
            if (resultCode == 0) {
                // Rebuilds the saved archive's path under the app data directory's
                // files/abilityspace folder, separately from the savePath argument.
                localFile = new File(EnvironmentUtil.getPackageContext().getDataDir().getPath(),
                        File.separator + "files" + File.separator + "abilityspace" + File.separator
                                + spaceDetails.getAbilitySpaceId() + ".zip");
                // Applies the S2 label only when FileLabelUtil reports the file does not already
                // have it.
                if (!FileLabelUtil.isLabelSecureLevel(localFile, "S2")) {
                    FaLog.info("AbilitySpaceTaskManager", "abilitySpaceFile not s2 label");
                    FileLabelUtil.setS2Label(localFile);
                }
                DownloadProgressEvent progressEvent;
                // The progress map is shared with other tasks, so the read, update and put happen
                // under DragStateHolder.LOCK.
                synchronized (DragStateHolder.LOCK) {
                    progressEvent = resourceInstallTracker.progressEvents.get(spaceDetails.getAbilitySpaceId());
                    if (progressEvent != null) {
                        progressEvent.setResourceFinished(true);
                        // Resource completion adds 10 to the installed progress, e.g. 40 becomes
                        // 50.
                        progressEvent.setInstalledProgress(progressEvent.getInstalledProgress() + 10);
                        resourceInstallTracker.progressEvents.put(spaceDetails.getAbilitySpaceId(), progressEvent);
                        EventBus.getDefault().post(progressEvent);
                    }
                }
                // The resource path is recorded only after a successful save.
                spaceDetails.setResourcePath(resPath);
            }
            codes[0] = resultCode;
            serviceCallLocal.detailResult = String.valueOf(code);
            serviceCallLocal.result = String.valueOf(resultCode);
            resourceInstallTracker = task.manager;
            serviceCallLocal.endTime = System.currentTimeMillis();
            // The report is sent on the thread pool, so this callback does not wait for it.
            PriorityThreadPoolUtil.executor(new StatisticsReportTask(resourceInstallTracker, serviceCallLocal));
            countDownLatch.countDown();
        }

    }
}
