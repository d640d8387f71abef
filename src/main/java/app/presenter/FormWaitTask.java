/*
 * A PriorityRunnable that blocks its thread on a CountDownLatch for at most timeoutMs
 * milliseconds. It then reports through the callback whether the latch reached zero in time.
 */
package app.presenter;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FormWaitTask extends PriorityRunnable {
    public final CountDownLatch latch;

    /**
     * Upper bound of the wait, in milliseconds, as passed to await.
     */
    public final long timeoutMs;
    public final ResultCallback callback;

    public FormWaitTask(FormManagerPresenter formManagerPresenter, int priority,
                        CountDownLatch latch, long timeoutMs, ResultCallback callback) {
        super(priority);
        this.latch = latch;
        this.timeoutMs = timeoutMs;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            FaLog.info("FormManagerPresenter", "countDownLatch.await()");
            boolean successDone = true;
            if (latch == null) {
                FaLog.warn("FormManagerPresenter", "countDownLatch is null");
                return;
            }
            // await returns false on timeout. The callback then gets false as the result but still
            // with code 0, so callers must check the Boolean, not the code.
            if (!latch.await(timeoutMs, TimeUnit.MILLISECONDS)) {
                FaLog.error("FormManagerPresenter", "acquire form Timeout");
                successDone = false;
            }
            if (callback != null) {
                callback.onResult(successDone, 0);
            }
        } catch (InterruptedException e) {
            FaLog.error("FormManagerPresenter", "countDownLatch InterruptedException");
        }
    }
}
