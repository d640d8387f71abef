/*
 * Free-install callback for a waiting caller. The final result code is written into slot 0 of a
 * shared array and a CountDownLatch is released, so a thread blocked in await can read the code
 * once it returns. Download progress only updates the report record's fileSize, and each final
 * result is also reported through FreeInstallPresenter.
 */
package app.presenter;

import app.report.event.ReportEventData.FileDownloadInfo;
import app.util.LogHelper;

import com.huawei.ohos.melnenix.support.IFreeInstallCallback;

import java.util.concurrent.CountDownLatch;

public class FreeInstallCallback extends IFreeInstallCallback.Stub {

    /**
     * Caller-owned array of length at least one; only index 0 is written.
     */
    public final int[] resultCodes;

    public final FileDownloadInfo details;

    public final CountDownLatch latch;

    public final FreeInstallPresenter presenter;

    public FreeInstallCallback(FreeInstallPresenter presenter,
                               int[] resultCodes, FileDownloadInfo details, CountDownLatch latch) {
        this.presenter = presenter;
        this.resultCodes = resultCodes;
        this.details = details;
        this.latch = latch;
    }

    @Override
    public void onDownloadProgress(int totalSize, int downloadedSize) {
        // Keeps the latest downloaded size as text, e.g. 2048 of 4096 gives "2048"; totalSize is
        // not recorded.
        details.fileSize = String.valueOf(downloadedSize);
    }

    @Override
    public void onResult(int resultCode) {
        LogHelper.logWithValue("freeInstall onFinished resultCode: ",
                resultCode, "FreeInstallPresenter");
        resultCodes[0] = resultCode;
        FreeInstallPresenter.reportFreeInstall(presenter, resultCode, details);
        // countDown comes last, so a waiter that wakes sees resultCodes[0] already set and the
        // report already sent.
        latch.countDown();
    }
}
