/*
 * Blocks a pool thread until a CountDownLatch reaches zero or a timeout passes, then reports
 * through the callback whether the latch opened in time.
 */
package app.presenter;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 等待CountDownLatch结束后回调结果的Task
 */
public class LatchWaitTask extends PriorityRunnable {
    private static final String TAG = "KitFormManagerPresenter";

    public final CountDownLatch latch;

    public final long timeoutMillis;

    public final ResultCallback callback;

    /**
     * The PlaceholderHolder argument is not kept.
     */
    public LatchWaitTask(PlaceholderHolder placeholderHolder, int priority, CountDownLatch latch,
                         long timeoutMillis,
                         ResultCallback callback) {
        super(priority);
        this.latch = latch;
        this.timeoutMillis = timeoutMillis;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            FaLog.info(TAG, "countDownLatch.await()");
            if (latch == null) {
                FaLog.warn(TAG, "countDownLatch is null");
                return;
            }
            // await returns false when timeoutMillis elapses before the count reaches zero; a
            // timeout of zero or less returns the current state immediately.
            boolean isSuccess = latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
            if (!isSuccess) {
                FaLog.error(TAG, "acquire form Timeout");
            }
            if (callback != null) {
                // The outcome travels as the Boolean result with code 0 in both cases, so
                // receivers read success from the data, not the code.
                callback.onResult(isSuccess, 0);
            }
        } catch (InterruptedException e) {
            // On interruption, as with a null latch, the callback is never invoked.
            FaLog.warn(TAG, "countDownLatch InterruptedException");
        }
    }
}
