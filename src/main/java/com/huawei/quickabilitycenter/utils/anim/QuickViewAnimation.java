/*
 * Holds the state shared by the show and dismiss animations: a list of animators and an
 * AnimatorSet to play them. It also keeps the config, view holder, listener and layout helper,
 * each taken once from a QuickAnimDataProvider in the constructor. cancel empties the list and
 * stops the set.
 */
package com.huawei.quickabilitycenter.utils.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画基类
 *
 */
public abstract class QuickViewAnimation {
    private static final String TAG = "QuickViewAnimation";

    /**
     * ALPHA_BEZIER
     */
    public static final float ALPHA_BEZIER = 0.2f;

    /**
     * MAX_ALPHA
     */
    public static final float MAX_ALPHA = 1.0f;

    /**
     * MIN_ALPHA
     */
    public static final float MIN_ALPHA = 0.0f;

    /**
     * PROPERTY_ALPHA
     */
    public static final String PROPERTY_ALPHA = "alpha";

    /**
     * PROPERTY_TRANSLATION_Y
     */
    public static final String PROPERTY_TRANSLATION_Y = "translationY";

    /**
     * STATE_ANIM_IN
     */
    public static final int STATE_ANIM_IN = 0;

    /**
     * STATE_ANIM_OUT
     */
    public static final int STATE_ANIM_OUT = 1;

    /**
     * animations
     */
    public List<Animator> animations;

    /**
     * mAnimationListener
     */
    public TorriFenAnim.AnimationListener mAnimationListener;

    /**
     * mAnimatorSet
     */
    public AnimatorSet mAnimatorSet;

    /**
     * final Context
     */
    public final Context mContext;

    /**
     * mConfig
     */
    public final TorriFenAnim.Config mConfig;

    /**
     * mViewHolder
     */
    public final TorriFenAnim.ViewHolder mViewHolder;

    /**
     * mLayoutAbility
     */
    public final QuickAdapterLayoutAbility mLayoutAbility;

    /**
     * 构造函数
     */
    public QuickViewAnimation(Context context, QuickAnimDataProvider animDataProvider) {
        mContext = context;

        // Each instance starts with its own empty list and a new set.
        animations = new ArrayList<>();
        mAnimatorSet = new AnimatorSet();

        // The Config and ViewHolder are the provider's own objects, so later setter calls on the
        // provider are seen here; the listener is whatever object the provider returns at this
        // moment.
        mConfig = animDataProvider.getConfig();
        mViewHolder = animDataProvider.getViewHolder();
        mAnimationListener = animDataProvider.getAnimationListener();
        mLayoutAbility = animDataProvider.getAdapterLayoutAbility();
    }

    /**
     * 取消动画
     */
    public void cancel() {
        // Leaves mAnimatorSet null, so an instance is not reused. TorriFenAnim builds a new
        // animation for each show and dismiss.
        animations.clear();
        mAnimatorSet.cancel();
        mAnimatorSet = null;
    }
}
