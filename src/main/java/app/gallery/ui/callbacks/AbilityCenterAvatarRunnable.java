/*
 * Refreshes the avatar in an ability-center view's more icon, using an avatar type fixed at
 * construction. Type 0 clears the cached user info and shows the default contact drawable. Type 1
 * loads the cached avatar photo URI into the icon. Any other value leaves the icon as it is.
 */
package app.gallery.ui.callbacks;

import ability.resource.DrawableIds;

import com.huawei.abilitygallery.ui.view.AbilityCenterBaseView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.UserCenterHelper;

public final class AbilityCenterAvatarRunnable implements Runnable {
    public final AbilityCenterBaseView centerView;
    public final int avatarType;

    public AbilityCenterAvatarRunnable(AbilityCenterBaseView centerView, int avatarType) {
        this.centerView = centerView;
        this.avatarType = avatarType;
    }

    @Override
    public final void run() {
        AbilityCenterBaseView centerView = this.centerView;
        int avatarType = this.avatarType;
        // The icon is initialised before the null check, so the check sees the icon as it stands
        // after initMoreIcon.
        centerView.initMoreIcon();
        if (centerView.moreIcon == null) {
            FaLog.error("AbilityCenterBaseView", "The mMoreIcon is null.");
        } else if (avatarType == 0) {
            centerView.userCenterManager.clearUserInfo();
            centerView.moreIcon.setImageResource(DrawableIds.ic_contact_default);
        } else if (avatarType == 1) {
            UserCenterHelper.loadImage(
                    centerView.userCenterManager.getCachedUserInfo("user_avatar_photo_uri_string"),
                    centerView.moreIcon);
        }
    }
}
