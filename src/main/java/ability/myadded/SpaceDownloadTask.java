/*
 * Runs on the priority thread pool and starts a cloud download for one ability space. It asks the
 * holder's CloudStrategy for the data of spaceId and passes the shared result array, latch, report
 * record and paths on to a DownloadResponseCallback, which writes the outcome and counts down the
 * latch.
 */
package ability.myadded;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.util.PriorityRunnable;

import app.report.event.ReportEventData;
import app.cloud.request.CloudStrategy;

import java.util.concurrent.CountDownLatch;

public class SpaceDownloadTask extends PriorityRunnable {
    public final int[] resultCodes;

    public final String savePath;

    public final DragStateHolder manager;

    public final ReportEventData.ServiceCall serviceCall;

    public final AbilitySpaceDetails details;

    public final String resourcePath;

    public final CountDownLatch latch;

    public final String spaceId;

    public SpaceDownloadTask(DragStateHolder manager, int priority, String spaceId,
            ReportEventData.ServiceCall serviceCall, int[] resultCodes, CountDownLatch latch,
            AbilitySpaceDetails details, String savePath, String resourcePath) {
        // The priority decides where this task sits in the thread pool queue.
        super(priority);
        this.manager = manager;
        this.spaceId = spaceId;
        this.serviceCall = serviceCall;
        this.resultCodes = resultCodes;
        this.latch = latch;
        this.details = details;
        this.savePath = savePath;
        this.resourcePath = resourcePath;
    }

    @Override
    public void run() {
        CloudStrategy strategy = this.manager.downloadTracker;
        strategy.getDataFromCloud(spaceId,
                new DownloadResponseCallback(this, serviceCall, resultCodes, latch, details, savePath, resourcePath));
    }
}
