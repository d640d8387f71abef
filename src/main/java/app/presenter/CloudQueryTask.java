/*
 * Priority task that runs a column query by handing the stored parameters, items and callback to
 * CloudPresenter.postColumnQuery when the task is executed.
 */
package app.presenter;

import com.huawei.abilitygallery.support.expose.entities.ColumnQueryConditionParams;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.List;

import org.json.JSONException;

import ability.form.callback.ResultCallback;

/**
 * 查询栏目数据的任务处理类
 *
 */
public class CloudQueryTask extends PriorityRunnable {
    private static final String TAG = "CloudPresenter";

    public final ColumnQueryConditionParams queryParams;

    public final List items;

    public final ResultCallback callback;

    public final CloudPresenter presenter;

    public CloudQueryTask(CloudPresenter presenter, int priority, ColumnQueryConditionParams queryParams, List items,
        ResultCallback callback) {
        super(priority);
        this.presenter = presenter;
        this.queryParams = queryParams;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // A JSONException from postColumnQuery is only logged here, so in that case this task
            // never calls callback.
            CloudPresenter.postColumnQuery(presenter, queryParams, items, callback);
        } catch (JSONException je) {
            FaLog.error(TAG, "json exception");
        }
    }
}
