/*
 * Logs at debug level the return code and the string response of a cloud data deletion request;
 * the response must be a String or null, because it is cast before logging.
 */
package ability.awareness;

import com.huawei.abilitygallery.util.FaLog;

import ability.form.callback.ResultCallback;

public class DeletionRequestCallback implements ResultCallback {

    public DeletionRequestCallback(FeedBackPresenter feedBackPresenter) {
    }

    @Override
    public void onResult(Object response, int retCode) {
        String result = (String) response;
        FaLog.debug("CloudPresenter", "loadCloudDataDeletionRequest retCode = " + retCode);
        FaLog.debug("CloudPresenter", "loadCloudDataDeletionRequest result = " + result);
    }
}
