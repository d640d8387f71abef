/*
 * Replaces AnimationUtils.loadInterpolator. Ids in package 0x02 get a new LinearInterpolator.
 * Every other id goes to the unshadowed platform method through a Robolectric reflector, which
 * loads it from resources as usual.
 */
package com.huawei.ohos.melnenix;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Stand-in for the vendor framework's resources (package 0x02) in the host (named in robolectric.properties).
 * The app loads some interpolators by their numeric id in that package (e.g. 34078724), which a device's
 * framework holds and this host does not: such an id gets a plain linear interpolator. Every other id
 * loads as usual.
 */
@Implements(AnimationUtils.class)
public class HostAnimationUtils {
    private static final int VENDOR_PACKAGE_ID = 0x02;

    @Implementation
    protected static Interpolator loadInterpolator(Context context, int id) {
        // The top byte of a resource id is its package. For example, 0x02000001 >>> 24 is 2 and
        // takes this branch, while an app id such as 0x7f000001 >>> 24 is 127. The unsigned shift
        // keeps an id with its top bit set from turning negative.
        if ((id >>> 24) == VENDOR_PACKAGE_ID) {
            return new LinearInterpolator();
        }
        // @Direct reaches the real implementation rather than this shadow; a plain call would land
        // here again and recurse.
        return reflector(AnimationUtilsReflector.class).loadInterpolator(context, id);
    }

    @ForType(AnimationUtils.class)
    interface AnimationUtilsReflector {
        @Static
        @Direct
        Interpolator loadInterpolator(Context context, int id);
    }
}
