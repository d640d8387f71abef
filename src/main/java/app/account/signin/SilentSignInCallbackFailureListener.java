package app.account.signin;

import app.cloud.callback.ResultCallback;
import tasks.OnFailureListener;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.hms.common.ApiException;

import java.util.concurrent.CountDownLatch;

/**
 * Listener that will be called when silent sign in failure
 *
 */
public class SilentSignInCallbackFailureListener implements OnFailureListener {
    public final CountDownLatch latch;
    public final ResultCallback callback;

    /**
     * Constructor
     *
     * @param latch the current thread will wait until countdown is equal to 0
     * @param callback callback that will be called with null
     */
    public SilentSignInCallbackFailureListener(CountDownLatch latch, ResultCallback callback) {
        this.latch = latch;
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception exception) {
        // Only an ApiException carries a status code to log; any failure releases the latch and
        // gives the callback null.
        if (exception instanceof ApiException) {
            FaLog.error(
                    "AccessHwAccountStrategy",
                    "silent sign in failed status code: " + ((ApiException) exception).getStatusCode());
        }
        // The latch is released before the callback receives null, so a waiting thread may
        // resume before onResult runs.
        latch.countDown();
        callback.onResult(null);
    }
}
