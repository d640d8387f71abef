package com.huawei.ohos.localability;

import android.app.ActivityOptions;

/**
 * Stand-in for the local-ability host SDK's FormAnimation: the host's animation for an ability
 * that a card starts (see InstantProvider.startAbility and FormUtils.startAbility).
 */
public interface FormAnimation {
    /**
     * The animation for any ability.
     */
    ActivityOptions onGetAnimation();

    /**
     * The animation for an ability of the given bundle; unless a host says otherwise, the same as
     * for any ability.
     */
    default ActivityOptions onGetAnimation(String bundleName) {
        return onGetAnimation();
    }
}
