package app.account.signin;

import app.common.data.FaTableHelper;
import tasks.OnFailureListener;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.hms.common.ApiException;

import java.util.concurrent.CountDownLatch;

/**
 * Listener that will be called when silent sign in failure
 *
 */
public class SilentSignInFailureListener implements OnFailureListener {
    public final CountDownLatch latch;

    /**
     * Constructor
     *
     * @param latch the current thread will wait until countdown is equal to 0
     */
    public SilentSignInFailureListener(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void onFailure(Exception exception) {
        // Any failure clears the account and releases the latch; only an ApiException carries a
        // status code to log.
        FaTableHelper.mAccount = null;
        latch.countDown();
        if (exception instanceof ApiException) {
            FaLog.error(
                    "AccessHwAccountStrategy",
                    "silent sign in failed status code: " + ((ApiException) exception).getStatusCode());
        }
    }
}
