/*
 * Supplies the activity transition used when a form opens from the given view.
 */
package ability.gallery.formanim;

import android.app.ActivityOptions;
import android.content.Context;
import android.view.View;

import ability.resource.AnimIds;

import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.ScreenUtil;
import com.huawei.ohos.localability.FormAnimation;

/**
 * form enter animation
 */
public class FormEnterAnimation implements FormAnimation {
    public View view;

    public FormEnterAnimation(View view) {
        this.view = view;
    }

    @Override
    public ActivityOptions onGetAnimation() {
        Context context = EnvironmentUtil.getPackageContext();
        // Portrait orientation, non-phone devices and the isTahitiExpand case all get a clip
        // reveal growing from the view's top-left corner to its full width and height. Only a
        // phone in landscape uses the custom card-in and fade-out resources.
        if (ScreenUtil.isScreenOrientationPortrait(context)
                || !DeviceManagerUtil.isCellPhone()
                || DeviceManagerUtil.isTahitiExpand()) {
            return ActivityOptions.makeClipRevealAnimation(view, 0, 0, view.getWidth(), view.getHeight());
        }
        return ActivityOptions.makeCustomAnimation(context,
                AnimIds.anim_card_landscape_in,
                AnimIds.anim_fade_out);
    }
}
