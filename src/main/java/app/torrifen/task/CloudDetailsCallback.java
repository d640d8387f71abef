/*
 * Receives ability details fetched from the cloud and copies the snapshot URL for one dimension
 * into the local details as its icon URL. The wrapped FutureTask is then run, so any code waiting
 * on that task continues once the callback has fired.
 */
package app.torrifen.task;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.SnapshotData;
import com.huawei.abilitygallery.util.FaLog;

import java.util.concurrent.FutureTask;

/**
 * Under this dimension, fetch the Form HD icon snapshot address from cloud
 */
public class CloudDetailsCallback implements ResultCallback {
    public final FutureTask task;
    public final String dimension;
    public final FaDetails details;

    public CloudDetailsCallback(FutureTask task, String dimension, FaDetails details) {
        this.task = task;
        this.dimension = dimension;
        this.details = details;
    }

    @Override
    public void onResult(Object result, int resultCode) {
        final FaDetails cloudFaDetails = (FaDetails) result;
        if (cloudFaDetails == null || cloudFaDetails.getSnapshotDataArrayList() == null) {
            FaLog.info("ProviderCallHandler", "cloud-fetched FaDetails data is null");
            // The task runs on this early-exit path as well, so waiters are never left blocked
            // when the cloud returns nothing.
            task.run();
            return;
        }

        for (SnapshotData snapshotData : cloudFaDetails.getSnapshotDataArrayList()) {
            // Only the first snapshot with a matching dimension is used. If none matches, the icon
            // URL keeps its previous value.
            if (dimension.equals(snapshotData.getDimension())) {
                details.setFaIconUrl(snapshotData.getSnapshotUrl());
                break;
            }
        }
        task.run();
    }
}
