/*
 * Handles the HTTP response of a lock screen column query in stages: status check, body read,
 * empty check and Gson parse into a ColumnQueryBean, ending in one DetailedResultCallback call
 * tagged with requestTag. A null response, empty body or bad JSON reports -100, and a non-200
 * reply reports its own status. Read errors and request failures report -200. After a non-null
 * response, every path closes it through the CloudStrategy once the result is delivered.
 */
package app.cloud.request;

import android.text.TextUtils;

import ability.form.callback.DetailedResultCallback;

import com.huawei.abilitygallery.support.strategy.cloud.bean.ColumnQueryBean;
import com.huawei.abilitygallery.util.FaLog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.Response;

public class LockScreenColumnListener implements CloudStrategy.ResponseCallback {
    public final CloudStrategy resultCallback;
    public final String requestTag;
    public final DetailedResultCallback repository;

    public LockScreenColumnListener(CloudStrategy resultCallback, DetailedResultCallback repository,  String requestTag) {
        this.resultCallback = resultCallback;
        this.repository = repository;
        this.requestTag = requestTag;
    }

    @Override
    public void onRequestResponse(Response response, String requestId) throws IOException {
        // No close is attempted for a null response, since there is nothing to release.
        if (response == null) {
            FaLog.error("CloudStrategy", "queryLockScreenColumnAsync response is null");
            repository.onDetailedResult(null, -100, "response is null", requestTag);
            return;
        }

        int statusCode = response.code();
        // Checked before the body is read, so an error reply's body stays unread and its status
        // becomes the result code.
        if (statusCode != 200) {
            FaLog.error("CloudStrategy", "queryLockScreenColumnAsync get result code is " + statusCode);
            repository.onDetailedResult(null, statusCode, null, requestTag);
            resultCallback.closeResponse(response);
            return;
        }

        String responseResultStr;
        try {
            responseResultStr = response.body().string();
        } catch (IOException e) {
            FaLog.error("CloudStrategy", "queryLockScreenColumnAsync read body fail");
            repository.onDetailedResult(null, -200, "read body fail", requestTag);
            resultCallback.closeResponse(response);
            return;
        }
        // TextUtils.isEmpty treats both a null and a zero-length string as empty.
        if (TextUtils.isEmpty(responseResultStr)) {
            FaLog.error("CloudStrategy", "queryLockScreenColumnAsync responseResultStr is null");
            repository.onDetailedResult(null, -100, "body string is null", requestTag);
            resultCallback.closeResponse(response);
            return;
        }

        Gson gson = new Gson();
        ColumnQueryBean resultBean;
        try {
            resultBean = gson.fromJson(responseResultStr, ColumnQueryBean.class);
        } catch (JsonSyntaxException e) {
            repository.onDetailedResult(null, -100, "json parse error", requestTag);
            resultCallback.closeResponse(response);
            return;
        }
        // On success, the parsed bean is delivered with code 200 and the request id, and the
        // response is closed right after.
        repository.onDetailedResult(resultBean, 200, requestId, requestTag);
        resultCallback.closeResponse(response);
    }

    @Override
    public void onRequestFailure(int errorId, String requestId) {
        FaLog.debug("CloudStrategy", "queryLockScreenColumnAsync onRequestFail code is: " + errorId);
        // The failure code from the request is only logged; callers always see -200.
        repository.onDetailedResult(null, -200, requestId, requestTag);
    }
}
