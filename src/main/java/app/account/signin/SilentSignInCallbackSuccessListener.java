package app.account.signin;

import app.cloud.callback.ResultCallback;
import tasks.OnSuccessListener;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.hms.support.account.result.AuthAccount;

import java.util.concurrent.CountDownLatch;

/**
 * Listener that will be called when silent sign in success
 *
 */
public class SilentSignInCallbackSuccessListener implements OnSuccessListener<AuthAccount> {
    public final CountDownLatch latch;
    public final ResultCallback callback;

    /**
     * Constructor
     *
     * @param latch the current thread will wait until countdown is equal to 0
     * @param callback callback that will be called with authAccount
     */
    public SilentSignInCallbackSuccessListener(CountDownLatch latch, ResultCallback callback) {
        this.latch = latch;
        this.callback = callback;
    }

    @Override
    public void onSuccess(AuthAccount authAccount) {
        FaLog.info("AccessHwAccountStrategy", "silent sign in SUCCESS");
        // The latch is released before the callback runs, so a waiting thread may resume before
        // onResult has been called or finished.
        latch.countDown();
        // The account goes only to the callback; FaTableHelper is not updated here.
        callback.onResult(authAccount);
    }
}
