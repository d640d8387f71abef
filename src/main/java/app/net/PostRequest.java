/*
 * Sends one JSON POST through okhttp and reports each outcome twice: to the caller's
 * DetailedResultCallback as (body, code, message, traceId), and as a maintenance event built from
 * a ServiceTypeInfo timing record. buildRequest derives request, traceId and logPrefix from the
 * headers, and enqueue reads them back. Codes are 200 on success and the HTTP status for non-200
 * replies. Missing response or body gives -100, I/O and client failures give -200, no network
 * gives -400, and build errors give -500.
 */
package app.net;

import android.text.TextUtils;

import app.util.LogHelper;
import ability.form.callback.DetailedResultCallback;
import app.report.event.MaintenanceReportStrategy;
import app.report.event.ReportEventData;

import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.GrsUtil;
import com.huawei.abilitygallery.util.HttpUtil;
import com.huawei.abilitygallery.util.NetworkUtils;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Mutable holder for one JSON POST: set headers, path and jsonBody, call buildRequest, then
 * enqueue. Build problems are recorded in errorMessage, not thrown.
 */
public class PostRequest {
    private static final String TAG = "PostBuilder";

    private static final String APPLICATION_CONTENT_TYPE = "application/json; charset=utf-8";

    /**
     * Stays null until buildRequest passes every check. enqueue hands it to okhttp, so
     * buildRequest has to run first.
     */
    public Request request;

    public String path;

    /**
     * A non-empty value makes enqueue fail with -500 instead of sending.
     */
    public String errorMessage;

    public OkHttpClient client;

    public String jsonBody;

    public Headers headers;

    /**
     * Copied from the x-hag-trace-id header. It is null when the build stopped early, and it is
     * passed as is to every callback.
     */
    public String traceId;

    public String logPrefix;

    /**
     * constructor
     */
    public PostRequest() {
        // Each instance takes its client from HttpUtil. enqueue checks it for null before use.
        client = HttpUtil.getSecureOkHttpClient();
    }

    /**
     * An IllegalStateException from close is logged and swallowed, so every exit path can call
     * this without extra handling.
     */
    public static void closeResponse(PostRequest postRequest, Response response) {
        FaLog.debug(TAG, postRequest.logPrefix + "closeResponse");
        try {
            response.close();
        } catch (IllegalStateException exception) {
            FaLog.error(TAG, postRequest.logPrefix + "close exception response fail");
        }
    }

    /**
     * Checks run in this order: headers, path, url scheme, body. The first failure returns early,
     * leaving request, traceId and logPrefix unset; enqueue then reports errorMessage instead of
     * sending.
     */
    public PostRequest buildRequest() {
        Request.Builder requestBuilder = new Request.Builder();

        if (headers == null) {
            errorMessage = "buildPostRequest url is illegal";
            return this;
        }

        requestBuilder.headers(headers);

        if (TextUtils.isEmpty(path)) {
            errorMessage = "url is null or empty";
            return this;
        }

        // path is appended as is, e.g. "/feedback" yields the GrsUtil base plus
        // "/user-service-center/v1/feedback".
        String url = GrsUtil.getGrsUrl() + "/user-service-center/v1" + path;

        // This is only a prefix check: any url beginning with http passes.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            errorMessage = "buildPostRequest url is illegal";
            return this;
        }

        requestBuilder.url(url);

        if (TextUtils.isEmpty(jsonBody)) {
            errorMessage = "jsonObject is null";
            return this;
        }

        MediaType mediaType = MediaType.parse(APPLICATION_CONTENT_TYPE);

        // The media type declares UTF-8, so the JSON string is encoded that way.
        RequestBody requestBody = RequestBody.create(mediaType, jsonBody);
        requestBuilder.post(requestBody);

        // Read back from the supplied headers, so a header set without this name leaves traceId
        // null.
        traceId = headers.get("x-hag-trace-id");
        logPrefix = "url = " + path + ", traceId = " + traceId + ", ";
        request = requestBuilder.build();

        return this;
    }

    public void enqueue(DetailedResultCallback<String> callback) {
        boolean isReportFail = false;

        // The timing record starts before any check, so every failure report carries the start
        // time and the path as service type.
        ReportEventData.ServiceTypeInfo info = new ReportEventData.ServiceTypeInfo();
        info.internetType = LogHelper.getInternetType();
        info.startTime = System.currentTimeMillis();
        info.serviceType = path;

        // Network is checked first, so no network takes precedence over a build error. This branch
        // calls back with -400 but sends no maintenance event.
        if (!NetworkUtils.isNetworkAvailable(EnvironmentUtil.getPackageContext())) {
            callback.onDetailedResult(null, -400, ", finish enqueue, Reason : no network.", traceId);
            isReportFail = true;
            FaLog.info(TAG, logPrefix + ", finish enqueue, Reason : no network.");
        } else if (!TextUtils.isEmpty(errorMessage)) {
            String msg = errorMessage;
            callback.onDetailedResult(null, -500, msg, traceId);
            reportEvent(info, -500, msg, traceId, "1");
            isReportFail = true;
            FaLog.info(TAG, logPrefix + ", finish enqueue, Build request failed reason :" + msg);
        } else if (client == null) {
            callback.onDetailedResult(null, -200, "client is null", traceId);
            reportEvent(info, -200, "client is null", traceId, "1");
            isReportFail = true;
            FaLog.error(TAG, logPrefix + ", finish enqueue, Reason : client is null.");
        }

        if (isReportFail) {
            return;
        }

        // Every failing branch above has returned, so only a built request with a non-null client
        // reaches okhttp. Both callbacks run on okhttp's dispatcher threads.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                PostRequest postRequest = PostRequest.this;
                DetailedResultCallback<String> resultCallback = callback;
                ReportEventData.ServiceTypeInfo serviceInfo = info;
                String msg;

                // The first matching type wins. Every failure reports -200 with result flag "1",
                // and the exception text goes only to the debug log.
                if (exception instanceof UnknownHostException) {
                    msg = "executePostRequest on failure is UnknownHost";
                } else if (exception instanceof UnknownServiceException) {
                    msg = "executePostRequest on failure is unknown service";
                } else if (exception instanceof BindException) {
                    msg = "executePostRequest on failure is bind";
                } else if (exception instanceof SocketTimeoutException) {
                    msg = "executePostRequest on failure is socket time out";
                } else if (exception instanceof ConnectException) {
                    msg = "executePostRequest on failure is connect";
                } else if (exception instanceof ConnectTimeoutException) {
                    msg = "executePostRequest on failure is connect time out";
                } else {
                    msg = "executePostRequest on failure other io exception";
                }

                FaLog.error(TAG, postRequest.logPrefix + msg);
                FaLog.debug(TAG, "executePostRequest onFailure: IOException message " + exception.getMessage());

                resultCallback.onDetailedResult(null, -200, msg, postRequest.traceId);
                postRequest.reportEvent(serviceInfo, -200, msg, postRequest.traceId, "1");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A null response has nothing to close, so this is the only failure path that
                // skips closeResponse.
                if (response == null) {
                    FaLog.error(TAG, logPrefix + "response is null");
                    callback.onDetailedResult(null, -100, "response is null", traceId);
                    reportEvent(info, -100, "response is null", traceId, "1");
                    return;
                }

                int responseCode = response.code();
                if (responseCode != 200) {
                    FaLog.error(TAG, logPrefix + "result code is " + responseCode);
                    callback.onDetailedResult(null, responseCode, "result code isn't 200", traceId);
                    reportEvent(info, responseCode, "result code isn't 200", traceId, "1");
                    closeResponse(PostRequest.this, response);
                    return;
                }

                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    callback.onDetailedResult(null, -100,
                            "responseBody is null", traceId);
                    reportEvent(info, -100, "responseBody is null", traceId, "1");
                    closeResponse(PostRequest.this, response);
                    return;
                }

                String result;
                try {
                    // string() reads the whole body into memory. A read error reports -200, not
                    // -100.
                    result = responseBody.string();
                } catch (IOException exception) {
                    FaLog.error(TAG, logPrefix + "read body fail");
                    callback.onDetailedResult(null, -200, "read body fail", traceId);
                    reportEvent(info, -200, "read body fail", traceId, "1");
                    closeResponse(PostRequest.this, response);
                    return;
                }
                // An empty body counts as a failure even with HTTP 200.
                if (TextUtils.isEmpty(result)) {
                    callback.onDetailedResult(null, -100,
                            "body string is null", traceId);
                    reportEvent(info, -100, "body string is null", traceId, "1");
                    closeResponse(PostRequest.this, response);
                    return;
                }

                // Only this path reports result flag "0".
                callback.onDetailedResult(result, 200, "success", traceId);
                reportEvent(info, 200, "success", traceId, "0");
                closeResponse(PostRequest.this, response);
            }
        });
    }

    /**
     * Fills in the shared timing record with the outcome and end time, then sends it as
     * maintenance event 790003 with 1 as second argument. failCode is stored as a string, e.g.
     * -100 becomes "-100".
     */
    public final void reportEvent(ReportEventData.ServiceTypeInfo info, int failCode, String errorDesc, String traceID, String isResult) {
        info.detailResult = String.valueOf(failCode);
        info.failureDetails = errorDesc;
        info.result = isResult;
        info.traceId = traceID;
        info.endTime = System.currentTimeMillis();
        ReportEventData report = new ReportEventData(info);
        MaintenanceReportStrategy.getInstance().reportEvent(790003, 1, report);
    }
}
