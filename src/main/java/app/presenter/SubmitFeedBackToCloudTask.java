/*
 * Priority task that posts a feedback bean to the cloud client as JSON and reports how the request
 * went. run converts the bean with Gson into a JSONObject and calls postFeedback with the tag. The
 * detailed callback passes the result and code to the caller's callback, then reports through
 * CloudPresenter.reportRequestFailure with a flag. A JSON parse failure instead calls back with
 * null and -2 and reports a parse error.
 */
package app.presenter;

import app.report.event.ReportEventData.ServiceTypeInfo;
import app.util.LogHelper;

import com.huawei.abilitygallery.support.strategy.cloud.bean.SubmitFeedBackQueryBean;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import ability.form.callback.DetailedResultCallback;
import ability.form.callback.ResultCallback;

/**
 * 提交反馈到云侧任务
 */
public class SubmitFeedBackToCloudTask extends PriorityRunnable {
    private final SubmitFeedBackQueryBean bean;

    private final String tag;

    private final ResultCallback callback;

    /**
     * Service type info passed to both report calls, the request report and the parse-error
     * report.
     */
    private final ServiceTypeInfo reporter;

    private final CloudPresenter cloudPresenter;

    public SubmitFeedBackToCloudTask(CloudPresenter cloudPresenter, int priority, SubmitFeedBackQueryBean bean,
        String tag, ResultCallback callback, ServiceTypeInfo reporter) {
        super(priority);
        this.cloudPresenter = cloudPresenter;
        this.bean = bean;
        this.tag = tag;
        this.callback = callback;
        this.reporter = reporter;
    }

    @Override
    public void run() {
        JSONObject submitFeedBackData;
        String jsonString = new Gson().toJson(bean);
        try {
            submitFeedBackData = new JSONObject(jsonString);
            cloudPresenter.cloudClient.postFeedback(submitFeedBackData, tag, new DetailedResultCallback() {
                // The flag is "0" for a 200 response and "1" for any other code. It is a field of
                // this callback object, so once set to "1" it stays "1" if the same callback fires
                // again.
                public String flag = "0";

                @Override
                public void onDetailedResult(Object obj, int reCode, String reMessage, String reTag) {
                    String result = (String) obj;
                    LogHelper.infoWithCode("fetchSubMitFeedBackDataToCloud reCode is ", reCode, "CloudPresenter");
                    // The caller's callback runs before the report, for every code including 200.
                    callback.onResult(result, reCode);
                    if (reCode != 200) {
                        flag = "1";
                    }
                    // Also called on success; the flag tells the report whether the code was 200.
                    CloudPresenter.reportRequestFailure(cloudPresenter, reporter, reCode, reMessage, reTag, flag);
                }
            });
        } catch (JSONException e) {
            FaLog.error("CloudPresenter", "json parse exception");
            callback.onResult(null, -2);
            CloudPresenter.reportParseError(cloudPresenter, reporter);
        }
    }
}
