/*
 * Priority task that serializes a batch-deletion request bean to JSON with Gson and rebuilds it as
 * a JSONObject. It then passes that object and the callback to
 * CloudPresenter.loadCloudDataDeletion. If the JSON cannot be parsed, the callback gets a null
 * result with code -2 and no deletion request is made.
 */
package app.presenter;

import com.huawei.abilitygallery.support.strategy.cloud.bean.SimultaneousDeletionRequestBean;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import ability.form.callback.ResultCallback;

/**
 * 云侧批量删除数据任务
 */
public class SimultaneousDeletionTask extends PriorityRunnable {
    private final ResultCallback callback;

    private final SimultaneousDeletionRequestBean bean;

    private final CloudPresenter cloudPresenter;

    public SimultaneousDeletionTask(CloudPresenter cloudPresenter, int priority,
        SimultaneousDeletionRequestBean bean, ResultCallback callback) {
        super(priority);
        this.cloudPresenter = cloudPresenter;
        this.bean = bean;
        this.callback = callback;
    }

    @Override
    public void run() {
        JSONObject simultaneousDeletionData;
        // For a null bean Gson produces "null", which JSONObject rejects, so that case also ends
        // in -2.
        String jsonString = new Gson().toJson(bean);
        try {
            simultaneousDeletionData = new JSONObject(jsonString);
            CloudPresenter.loadCloudDataDeletion(cloudPresenter, simultaneousDeletionData, callback);
        } catch (JSONException e) {
            FaLog.error("CloudPresenter", "json parse error");
            callback.onResult(null, -2);
        }
    }
}
