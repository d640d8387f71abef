/*
 * Delivers the Integer from a refresh result to the user center's setAccountInfo on the thread
 * that calls it. The code argument is unused, and a payload of any other type fails the cast.
 */
package app.listener;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.ui.UserCenterActivity;

public final class UserCenterAccountRefreshCallback implements ResultCallback {
    public final UserCenterActivity activity;

    public UserCenterAccountRefreshCallback(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object obj, int i) {
        UserCenterActivity activity = this.activity;
        Integer num = (Integer) obj;
        activity.setAccountInfo(num);
    }
}
