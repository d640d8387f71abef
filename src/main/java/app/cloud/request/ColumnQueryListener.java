/*
 * Handles the HTTP response of a column query: it checks the status, reads the body, parses it
 * with Gson into a ColumnQueryBean and reports the outcome through one DetailedResultCallback call
 * tagged with requestTag. A null response, empty body or bad JSON reports -100, and a non-200
 * reply reports its own status. A read error or request failure reports -200. Once a response
 * exists, it is closed through the CloudStrategy after reporting.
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

public class ColumnQueryListener implements CloudStrategy.ResponseCallback {
    public final CloudStrategy resultCallback;
    /**
     * Used only in log lines, to tie each result to the queried column.
     */
    public final String columnId;
    public final DetailedResultCallback repository;
    public final String requestTag;

    public ColumnQueryListener(CloudStrategy resultCallback, String columnId, DetailedResultCallback repository, String requestTag) {
        this.resultCallback = resultCallback;
        this.columnId = columnId;
        this.repository = repository;
        this.requestTag = requestTag;
    }

    @Override
    public void onRequestResponse(Response response, String requestId) throws IOException {
        FaLog.debug("CloudStrategy", "queryColumnAsync onRequestSuccess id is " + columnId);
        if (response == null) {
            FaLog.error("CloudStrategy", "queryColumnAsync response is null");
            repository.onDetailedResult(null, -100, "response is null", requestTag);
            return;
        }

        int statusCode = response.code();
        // The status is checked before reading, so the body of a non-200 reply is never read.
        if (statusCode != 200) {
            FaLog.error("CloudStrategy", "queryColumnAsync get result code is " + statusCode);
            repository.onDetailedResult(null, statusCode, null, requestTag);
            resultCallback.closeResponse(response);
            return;
        }

        String responseResultStr;
        try {
            responseResultStr = response.body().string();
        } catch (IOException e) {
            FaLog.error("CloudStrategy", "queryColumnAsync read body fail");
            repository.onDetailedResult(null, -200, "read body fail", requestTag);
            resultCallback.closeResponse(response);
            return;
        }
        if (TextUtils.isEmpty(responseResultStr)) {
            FaLog.error("CloudStrategy", "queryColumnAsync responseResultStr is null");
            repository.onDetailedResult(null, -100, "body string is null", requestTag);
            resultCallback.closeResponse(response);
            return;
        }

        Gson gson = new Gson();
        ColumnQueryBean resultBean;
        try {
            // Only a JsonSyntaxException becomes the -100 parse error result.
            resultBean = gson.fromJson(responseResultStr, ColumnQueryBean.class);
        } catch (JsonSyntaxException e) {
            repository.onDetailedResult(null, -100, "json parse error", requestTag);
            resultCallback.closeResponse(response);
            return;
        }
        // The reported code is the literal 200, which equals statusCode at this point.
        repository.onDetailedResult(resultBean, 200, requestId, requestTag);
        resultCallback.closeResponse(response);
    }

    @Override
    public void onRequestFailure(int errorId, String requestId) {
        FaLog.debug("CloudStrategy", "queryColumnAsync onRequestFail code is: " + errorId + "id is " + columnId);
        // errorId is only logged; the callback always gets -200 with the request id.
        repository.onDetailedResult(null, -200, requestId, requestTag);
    }
}
