/*
 * Passes an asynchronous result to an ability-center view as its account avatar info. The result
 * object is cast to Integer, so any other type throws ClassCastException. The code argument is
 * ignored.
 */
package app.gallery.ui.callbacks;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.ui.view.AbilityCenterBaseView;

public final class AvatarInfoCallback implements ResultCallback {
    public final AbilityCenterBaseView centerView;

    public AvatarInfoCallback(AbilityCenterBaseView centerView) {
        this.centerView = centerView;
    }

    @Override
    public final void onResult(Object o, int code) {
        AbilityCenterBaseView centerView = this.centerView;
        Integer avatarInfo = (Integer) o;
        centerView.setAccountAvatarInfo(avatarInfo);
    }
}
