/*
 * Sends a batch of receipts to the cloud client on a pool thread, with no callback. A
 * JSONException during reporting is only logged, and the receipts are not resent.
 */
package app.presenter;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.List;

import org.json.JSONException;

public class ReceiptTask extends PriorityRunnable {
    public final CloudPresenter presenter;
    public final List receipts;

    public ReceiptTask(CloudPresenter presenter, int priority, List receipts) {
        super(priority);
        this.presenter = presenter;
        this.receipts = receipts;
    }

    @Override
    public void run() {
        try {
            presenter.cloudClient.reportReceipt(receipts);
        } catch (JSONException e) {
            FaLog.error("CloudPresenter", "receiptBusiness JSONException");
        }
    }
}
