/*
 * Success listener for a silent account sign-in that logs the returned age range and stores it as
 * the account type in UserCenterConstants. It holds no state, so a single shared instance serves
 * all calls.
 */
package app.listener;

import tasks.OnSuccessListener;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.UserCenterConstants;
import com.huawei.hms.support.account.result.AuthAccount;

/**
 * the callback of account age range
 *
 */
public final class AccountAgeRangeCallback implements OnSuccessListener {
    public static final AccountAgeRangeCallback instance = new AccountAgeRangeCallback();

    @Override
    public void onSuccess(Object obj) {
        // The result must be an AuthAccount; any other type throws ClassCastException here.
        AuthAccount loginResult = (AuthAccount) obj;
        FaLog.info("UserCenterActivity", "silentSignIn ageRange: " + loginResult.getAgeRange());
        UserCenterConstants.setAccountType(loginResult.getAgeRange());
    }
}
