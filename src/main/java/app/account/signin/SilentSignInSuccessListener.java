package app.account.signin;

import app.common.data.FaTableHelper;
import tasks.OnSuccessListener;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.hms.support.account.result.AuthAccount;

import java.util.concurrent.CountDownLatch;

/**
 * Listener that will be called when silent sign in success
 *
 */
public class SilentSignInSuccessListener implements OnSuccessListener<AuthAccount> {
    public final CountDownLatch latch;

    /**
     * Constructor
     *
     * @param latch the current thread will wait until countdown is equal to 0
     */
    public SilentSignInSuccessListener(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void onSuccess(AuthAccount authAccount) {
        FaLog.info("AccessHwAccountStrategy", "silent sign in SUCCESS");
        // Stores the account before counting down; a thread returning from await on this latch is
        // then guaranteed to see the new value.
        FaTableHelper.mAccount = authAccount;
        latch.countDown();
    }
}
