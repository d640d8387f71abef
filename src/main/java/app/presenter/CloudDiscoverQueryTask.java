/*
 * Runs one discover-page content query against the cloud on a pool thread. It builds fresh request
 * headers, has the presenter's cloud client wrap the url and body into the query JSON, and posts
 * it to /content/query. The response is handed to CloudPresenter.handleConfigResponse together
 * with the caller's callback.
 */
package app.presenter;

import ability.form.callback.ResultCallback;
import app.net.HeaderHelper;
import app.net.PostRequest;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.HttpUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;

import okhttp3.Headers;

import org.json.JSONException;

/**
 * Discover cloud query task
 */
public class CloudDiscoverQueryTask extends PriorityRunnable {
    public final ResultCallback callback;

    public final String requestBody;

    public final String url;

    public final CloudPresenter presenter;

    public CloudDiscoverQueryTask(CloudPresenter presenter, int priority, String url,
        String requestBody, ResultCallback callback) {
        super(priority);
        this.presenter = presenter;
        this.url = url;
        this.requestBody = requestBody;
        this.callback = callback;
    }

    @Override
    public void run() {
        Headers headers = HeaderHelper.createRequestHeaders();
        // The trace id from these same headers goes into a log prefix that is passed to the
        // response handler, so its logs can be matched to this request.
        String headerStr = "url = /content/query, tractId = "
            + headers.get("x-hag-trace-id") + ", ";
        String json = null;
        try {
            json = presenter.cloudClient.buildItemQueryBody(url, requestBody).toString();
        } catch (JSONException exception) {
            FaLog.error("CloudPresenter", "fetchDiscoverPageDataFromCloud exception");
            // -300 tells the caller that the request body could not be built. Nothing is sent.
            callback.onResult(null, -300);
            return;
        }
        ResultCallback resultCallback = callback;
        FaLog.info("CloudPresenter", "ABC json is " + json);
        PostRequest request = HttpUtil.post();
        request.headers = headers;
        request.path = "/content/query";
        request.jsonBody = json;
        request.buildRequest();
        // enqueue returns at once. The lambda captures the callback and log prefix so the handler
        // can finish the work when the response arrives.
        request.enqueue((data, code, message, responseHeaders) -> CloudPresenter.handleConfigResponse(
            resultCallback, headerStr, data, code, message, responseHeaders));
    }
}
