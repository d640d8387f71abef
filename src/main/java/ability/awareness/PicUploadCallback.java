/*
 * Counts and reports the outcome of one feedback picture upload. Each picture gets its own
 * callback carrying its index, so results reach the UI callback tagged with the picture they
 * belong to. A 200 response increments picSuccessCount on the shared presenter. A transport
 * failure or any other status increments picFailCount. A report event is sent in every case, with
 * -500 and the exception class name on transport failure.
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
 * 照片上传回调.
 *
 */
public class PicUploadCallback implements Callback {
    public final FeedBackPresenter presenter;
    public final UploadCallback<String> uiCallback;
    public final int picIndex;
    public final ReportEventData.ServiceTypeInfo uploadEvent;

    public PicUploadCallback(FeedBackPresenter presenter, UploadCallback<String> uiCallback, int picIndex, 
             ReportEventData.ServiceTypeInfo uploadEvent) {
        this.presenter = presenter;
        this.uiCallback = uiCallback;
        this.picIndex = picIndex;
        this.uploadEvent = uploadEvent;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        FaLog.info("FeedBackPresenter", LogHelper.newBuilder("putFeedBackCloudPicStream onFailure ").append(e.getMessage()).toString());
        // The counters are shared by every picture upload on the presenter. For example, three
        // pictures where one gets a 500 response end with picSuccessCount 2 and picFailCount 1.
        this.presenter.picFailCount++;
        this.uiCallback.onPicUploadResult(e.getMessage(), -500, "FEEDBACK_UPLOAD_PIC", this.picIndex);
        FeedBackPresenter.reportEvent(this.presenter, this.uploadEvent, -500, e.getMessage(), 
            e.getClass().getName(), "1");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        FaLog.info("FeedBackPresenter", "putFeedBackCloudPicStream onResponse invoked");
        int statusCode = response.code();
        String result;
        if (statusCode == 200) {
            this.presenter.picSuccessCount++;
            result = "0";
        } else {
            this.presenter.picFailCount++;
            result = "1";
        }

        this.uiCallback.onPicUploadResult(response.message(), statusCode, "FEEDBACK_UPLOAD_PIC", this.picIndex);
        FeedBackPresenter.reportEvent(this.presenter, this.uploadEvent, statusCode, response.message(), "NA", result);
        // Closed after the code and message have been read; the body itself is never read.
        response.close();
    }
}
