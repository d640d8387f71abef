/*
 * Feeds the Integer state result into the user center's setAccountInfo on whichever thread calls
 * onResult. The result code is ignored, and a payload of another type fails the cast.
 */
package app.listener;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.ui.UserCenterActivity;

public final class UserCenterAccountStateCallback implements ResultCallback {
    public final UserCenterActivity activity;

    public UserCenterAccountStateCallback(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object obj, int i) {
        UserCenterActivity activity = this.activity;
        Integer num = (Integer) obj;
        activity.setAccountInfo(num);
    }
}
