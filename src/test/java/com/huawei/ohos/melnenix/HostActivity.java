/*
 * Makes a back press call the real activity's finishAfterTransition, so it ends in the activity's
 * own finish (and any app override of it) rather than in the shadow's finish.
 */
package com.huawei.ohos.melnenix;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's activity (named in robolectric.properties): the back press ends, as on a device, in the activity's
 * finishAfterTransition and so in its own finish. Robolectric's finishes the activity past an app's finish override.
 */
@Implements(Activity.class)
public class HostActivity extends ShadowActivity {
    @RealObject
    private Activity realActivity;

    @Implementation
    @Override
    protected void onBackPressed() {
        // Called on the real object rather than the shadow, so overrides in the app's activity
        // class run; when no return transition plays, the platform method goes on to finish.
        realActivity.finishAfterTransition();
    }
}
