/*
 * Re-exports the app's animation resource IDs from R as constants in this package.
 */
package app.pc.core;

import com.huawei.ohos.melnenix.R;

/**
 * Animation resource IDs, one per name, as R gives them.
 */
public final class AnimationResIds {
    public static final int act_close = R.anim.act_close;
    public static final int act_landscape_start = R.anim.act_landscape_start;
    public static final int act_start = R.anim.act_start;
}
