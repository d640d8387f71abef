/*
 * Posts a feedback request built from a FeedBackInitialBean to the given cloud path on a pool
 * thread, and reports the outcome. The bean is turned into JSON text by Gson and then into a
 * JSONObject for the presenter's cloud client. Each response is passed to the caller's callback as
 * String data with its code, and is then handed to CloudPresenter.reportRequestFailure along with
 * a flag.
 */
package app.presenter;

import com.huawei.abilitygallery.support.strategy.cloud.bean.FeedBackInitialBean;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.google.gson.Gson;

import ability.form.callback.DetailedResultCallback;
import ability.form.callback.ResultCallback;
import app.report.event.ReportEventData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed back fetch task
 */
public class FeedBackFetchTask extends PriorityRunnable {
    public final CloudPresenter presenter;

    public final FeedBackInitialBean bean;

    public final String path;

    public final ResultCallback callback;

    public final ReportEventData.ServiceTypeInfo reportData;

    public FeedBackFetchTask(CloudPresenter presenter, int priority, FeedBackInitialBean bean,
        String path, ResultCallback callback, ReportEventData.ServiceTypeInfo reportData) {
        super(priority);
        this.presenter = presenter;
        this.bean = bean;
        this.path = path;
        this.callback = callback;
        this.reportData = reportData;
    }

    @Override
    public void run() {
        String jsonString = new Gson().toJson(bean);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            presenter.cloudClient.postFeedback(jsonObject, path,
                new DetailedResultCallback() {
                    // Flag for the failure report: "0" after success, set to "1" by any non-200
                    // code. As a field of this callback object, once set it stays "1" for any
                    // later response on the same object.
                    public String flag = "0";

                    @Override
                    public void onDetailedResult(Object object, int code, String message,
                        String headers) {
                        // The cloud client delivers the body as an Object, which is cast to String
                        // here.
                        String data = (String) object;
                        FaLog.info("CloudPresenter", "fetchFeedBackInitialDataFromCloud reCode is "
                            + code + "|| data is " + data);
                        callback.onResult(data, code);

                        if (code != 200) {
                            flag = "1";
                        }
                        CloudPresenter.reportRequestFailure(presenter, reportData, code, message, headers, flag);
                    }
                });
        } catch (JSONException e) {
            FaLog.error("CloudPresenter", "json parse error");
            // -2 marks a local JSON failure. In that case a parse error is reported instead of a
            // request failure.
            callback.onResult(null, -2);
            CloudPresenter.reportParseError(presenter, reportData);
        }
    }
}
