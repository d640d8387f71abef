/*
 * Passes the Integer account state from an asynchronous result to the user center's setAccountInfo
 * on the calling thread, ignoring the result code. A non-Integer payload fails the cast.
 */
package app.listener;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.ui.UserCenterActivity;

public final class UserCenterAccountInfoCallback implements ResultCallback {
    public final UserCenterActivity activity;

    public UserCenterAccountInfoCallback(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object obj, int i) {
        UserCenterActivity activity = this.activity;
        Integer num = (Integer) obj;
        activity.setAccountInfo(num);
    }
}
