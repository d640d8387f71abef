package app.cloud.request;

import com.huawei.abilitygallery.util.FaLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * okhttp callback that forwards the request result to a response callback
 */
public class CloudCallback implements Callback {
    public final CloudStrategy.ResponseCallback listener;

    /**
     * CloudCallback with a response callback
     *
     * @param listener callback for the request result
     */
    public CloudCallback(CloudStrategy strategy, CloudStrategy.ResponseCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        FaLog.error("CloudStrategy", "executePostRequest onFailure: IOException");
        FaLog.debug("CloudStrategy", "executePostRequest onFailure: IOException" + exception.getMessage());
        // Transport failures reach the listener as -200, with the exception class name in the
        // request id slot. The exception message goes only to the debug log.
        listener.onRequestFailure(-200, exception.getClass().getName());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        FaLog.debug("CloudStrategy", "executePostRequest onResponse");
        // Every HTTP response is passed on as a success whatever its status, with a null request
        // id. Status checks and closing are left to the listener.
        listener.onRequestResponse(response, null);
    }
}
