/*
 * Receives the OkHttp outcome of the feedback log upload. Both paths set the presenter's
 * logUploaded flag, pass the message and code to the UI callback, and send a report event. A
 * transport failure is reported with -500 and the exception class name as the error code. A
 * response counts as success only when its status is 200, and its error code is then "NA".
 */
package ability.awareness;

import app.util.LogHelper;
import app.report.event.ReportEventData;
import app.cloud.callback.UploadCallback;

import com.huawei.abilitygallery.util.FaLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 日志上传回调.
 *
 */
public class LogUploadCallback implements Callback {
    public final FeedBackPresenter presenter;
    public final UploadCallback<String> uiCallback;
    public final ReportEventData.ServiceTypeInfo uploadEvent;

    public LogUploadCallback(FeedBackPresenter presenter, UploadCallback<String> uiCallback, 
            ReportEventData.ServiceTypeInfo uploadEvent) {
        this.presenter = presenter;
        this.uiCallback = uiCallback;
        this.uploadEvent = uploadEvent;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        FaLog.info("FeedBackPresenter", LogHelper.newBuilder("putFeedBackCloudLogStream onFailure").append(e.getMessage()).toString());
        // Cleared here too, so a successful upload earlier on the same presenter is not taken for
        // this one.
        this.presenter.logUploaded = false;
        this.uiCallback.onLogUploadResult(e.getMessage(), -500, "FEEDBACK_UPLOAD_LOG");
        FeedBackPresenter.reportEvent(this.presenter, this.uploadEvent, -500, e.getMessage(), 
            e.getClass().getName(), "1");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        FaLog.info("FeedBackPresenter", "putFeedBackCloudLogStream onResponse invoked");
        int statusCode = response.code();
        String result;
        if (statusCode == 200) {
            this.presenter.logUploaded = true;
            result = "0";
        } else {
            this.presenter.logUploaded = false;
            result = "1";
        }

        this.uiCallback.onLogUploadResult(response.message(), statusCode, "FEEDBACK_UPLOAD_LOG");
        FeedBackPresenter.reportEvent(this.presenter, this.uploadEvent, statusCode, response.message(), "NA", result);
        // Closed after the code and message have been read; the body itself is never read.
        response.close();
    }
}
