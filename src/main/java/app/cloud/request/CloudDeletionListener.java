/*
 * Turns the raw HTTP response of a cloud deletion request into one DetailedResultCallback call
 * tagged with requestTag, carrying either the body text or an error code. Once a non-null response
 * has arrived, each path passes it to the CloudStrategy's closeResponse after the result is
 * delivered.
 */
package app.cloud.request;

import android.text.TextUtils;

import ability.form.callback.DetailedResultCallback;

import com.huawei.abilitygallery.util.FaLog;

import java.io.IOException;

import okhttp3.Response;

public class CloudDeletionListener implements CloudStrategy.ResponseCallback {
    public final CloudStrategy resultCallback;
    public final String requestTag;
    public final DetailedResultCallback repository;

    public CloudDeletionListener(CloudStrategy resultCallback, DetailedResultCallback repository, String requestTag) {
        this.resultCallback = resultCallback;
        this.repository = repository;
        this.requestTag = requestTag;
    }

    @Override
    public void onRequestResponse(Response response, String requestId) throws IOException {
        FaLog.info("CloudStrategy", "loadCloudDataDeletion onRequestSuccess invoked");
        // A null response ends early with -100, and there is nothing to close.
        if (response == null) {
            FaLog.error("CloudStrategy", "loadCloudDataDeletion response is null");
            repository.onDetailedResult(null, -100, "response is null", requestTag);
            return;
        }

        int statusCode = response.code();
        String responseResultStr;
        try {
            // The body is read before the status check, so even a non-200 reply is read and logged
            // at debug level.
            responseResultStr = response.body().string();
        } catch (IOException e) {
            FaLog.error("CloudStrategy", "loadCloudDataDeletion read body fail");
            repository.onDetailedResult(null, -200, "read body fail", requestTag);
            resultCallback.closeResponse(response);
            return;
        }
        FaLog.debug("CloudStrategy", "loadCloudDataDeletion is " + responseResultStr);

        // A non-200 status is passed on as the code, with null as the third argument and no body.
        if (statusCode != 200) {
            FaLog.error("CloudStrategy", "loadCloudDataDeletion get result code is " + statusCode);
            repository.onDetailedResult(null, statusCode, null, requestTag);
            resultCallback.closeResponse(response);
            return;
        }

        if (TextUtils.isEmpty(responseResultStr)) {
            FaLog.error("CloudStrategy", "loadCloudDataDeletion responseResultStr is null");
            repository.onDetailedResult(null, -100, "body string is empty", requestTag);
            resultCallback.closeResponse(response);
            return;
        }
        // Success passes the raw body string unparsed, together with the status and request id.
        repository.onDetailedResult(responseResultStr, statusCode, requestId, requestTag);
        resultCallback.closeResponse(response);
    }

    @Override
    public void onRequestFailure(int error, String requestId) {
        FaLog.debug("CloudStrategy", "loadCloudDataDeletion onRequestFail code is: " + error);
        // The incoming error code is only logged; the callback always receives -200, with the
        // request id as its third argument.
        repository.onDetailedResult(null, -200, requestId, requestTag);
    }
}
