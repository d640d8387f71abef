/*
 * Prioritized task that turns a list of items into JSON with the manager's builder and sends the
 * text through SearchPaUtil.receiptBusiness.
 */
package app.search.presenter;

import app.log.SearchLog;
import app.melnenix.util.PriorityTask;

import com.huawei.ohos.melnenix.search.kit.utils.SearchPaUtil;

import java.util.List;

import org.json.JSONException;

/**
 * 云侧反馈任务
 */
public class CloudReceiptRunnable extends PriorityTask {
    public final CloudPresenterManager presenter;

    public final List items;

    public CloudReceiptRunnable(CloudPresenterManager cloudPresenterManager, int priority, List list) {
        // The priority is handed to PriorityTask, which decides ordering against other queued
        // tasks.
        super(priority);
        this.presenter = cloudPresenterManager;
        this.items = list;
    }

    @Override
    public void run() {
        try {
            // The JSON is built on the thread that runs the task; a JSONException is logged and
            // that receipt is skipped.
            SearchPaUtil.receiptBusiness(presenter.dataPresenter.buildJson(items).toString());
        } catch (JSONException exception) {
            SearchLog.error("CloudPresenter", "receiptBusiness JSONException");
        }
    }
}
