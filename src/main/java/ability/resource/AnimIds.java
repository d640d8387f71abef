/*
 * Aliases for animation resource IDs taken from R. Each int names an animation to load, for
 * example with AnimationUtils.loadAnimation or overridePendingTransition, and is not itself an
 * animation.
 */
package ability.resource;

import com.huawei.ohos.melnenix.R;

/**
 * Animation resource IDs, one per name, as R gives them.
 */
public final class AnimIds {
    public static final int act_close = R.anim.act_close;
    public static final int act_start = R.anim.act_start;
    public static final int anim_card_landscape_in = R.anim.anim_card_landscape_in;
    public static final int anim_fade_in = R.anim.anim_fade_in;
    public static final int anim_fade_out = R.anim.anim_fade_out;
}
