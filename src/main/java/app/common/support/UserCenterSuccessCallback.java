/*
 * A shared success listener that takes the signed-in AuthAccount, logs its age range and stores
 * that value as the account type in UserCenterConstants.
 */
package app.common.support;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.UserCenterConstants;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.feature.result.AbstractAuthAccount;

import app.util.LogHelper;

import tasks.OnSuccessListener;

public final class UserCenterSuccessCallback implements OnSuccessListener {
    public static final UserCenterSuccessCallback INSTANCE = new UserCenterSuccessCallback();

    @Override
    public final void onSuccess(Object o) {
        // The result must be an AuthAccount, or the cast throws; getAgeRange is read through the
        // AbstractAuthAccount type.
        AbstractAuthAccount account = (AuthAccount) o;
        FaLog.info("UserCenterPresenter", LogHelper.newBuilder("silentSignIn ageRange: ").append(account.getAgeRange()).toString());
        UserCenterConstants.setAccountType(account.getAgeRange());
    }
}
