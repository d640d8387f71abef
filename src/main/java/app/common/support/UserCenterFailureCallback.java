/*
 * A shared failure listener for a user center task. For an HMS ApiException it logs the status
 * code and resets the stored account type to null; any other exception is ignored without logging.
 */
package app.common.support;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.UserCenterConstants;
import com.huawei.hms.common.ApiException;

import app.util.LogHelper;

import tasks.OnFailureListener;

public final class UserCenterFailureCallback implements OnFailureListener {
    public static final UserCenterFailureCallback INSTANCE = new UserCenterFailureCallback();

    @Override
    public final void onFailure(Exception exception) {
        if (exception instanceof ApiException) {
            FaLog.error("UserCenterPresenter", LogHelper.newBuilder("exception code :").append(((ApiException) exception).getStatusCode()).toString());
            UserCenterConstants.setAccountType(null);
        }
    }
}
