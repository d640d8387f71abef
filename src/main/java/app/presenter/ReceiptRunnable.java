/*
 * Pool task that sends a deletion-content request with the given params through the
 * CloudPresenter's cloud client. A JSONException is only logged, and since the task holds no
 * callback, nothing is reported back either way.
 */
package app.presenter;

import com.huawei.abilitygallery.support.expose.entities.HuaShanDeletionContentParams;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import org.json.JSONException;

public class ReceiptRunnable extends PriorityRunnable {
    public final HuaShanDeletionContentParams requestParam;
    public final CloudPresenter cloudPresenter;

    public ReceiptRunnable(CloudPresenter cloudPresenter, int priority,
        HuaShanDeletionContentParams requestParam) {
        super(priority);
        this.cloudPresenter = cloudPresenter;
        this.requestParam = requestParam;
    }

    @Override
    public void run() {
        try {
            cloudPresenter.cloudClient.requestHuaShanDeletionContent(requestParam);
        } catch (JSONException e) {
            FaLog.error("CloudPresenter", "receiptBusiness JSONException");
        }
    }
}
