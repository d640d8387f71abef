/*
 * Builds and plays the exit animation of the quick center. handleDismiss queues a fade of the
 * visible content and a downward slide of the content views into the inherited animations list. It
 * also starts the tool box slide-and-fade at once, on its own. startAnimationOut then plays the
 * queued animators together in the inherited animator set and forwards start, end and cancel to
 * the registered listener. It plays only what was queued, so handleDismiss has to run first.
 * startSecureAnimationOut is a separate path: it hides the main and tool box views immediately and
 * runs one short alpha animator.
 */
package com.huawei.quickabilitycenter.utils.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import torrifen.ui.actions.DismissAlphaListener;
import torrifen.ui.actions.DismissCardAlphaListener;

import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ScreenUiUtil;
import com.huawei.quickabilitycenter.component.TorriFenMainView;

/**
 * dismiss quick center view animator
 *
 */
public class QuickViewDismissAnimation extends QuickViewAnimation {
    private static final String TAG = "QuickViewDismissAnimation";

    /**
     * Dismiss animation duration time
     */
    private static final int SECURE_PULL_DOWN_ANIMATOR_DURATION = 250;

    /**
     * Inner keyframes of the secure fade. The alpha runs 1 → 0.98 → 0.8 → 0 in evenly spaced steps
     * over 250 ms, so most of the drop happens in the last third.
     */
    private static final float SECURE_ALPHA_BEZIER_FIRST_SECTION = 0.98f;

    private static final float SECURE_ALPHA_BEZIER_SECOND_SECTION = 0.8f;

    /**
     * Serves as the middle alpha keyframe (1 → 0.02 → 0, nearly transparent halfway) and as the
     * fraction of height for the middle translation keyframe.
     */
    private static final float TRANSLATION_BEZIER = 0.02f;

    /**
     * quick card translation radio
     */
    private static final float TRANSLATION_RADIO = 0.1f;

    public QuickViewDismissAnimation(Context context, QuickAnimDataProvider quickAnimDataProvider) {
        super(context, quickAnimDataProvider);
    }

    /**
     * dismiss alpha animation
     *
     * @param floatValue alpha values
     */
    private void dismissWindowAlpha(float... floatValue) {
        TorriFenMainView mainView = mViewHolder.getMainView();
        // Fades whichever layout the main view is showing: the GUI/empty layout when
        // isShowGuiOrEmpty is true, else the card layout.
        View view = mainView.isShowGuiOrEmpty() ? mainView.getGuiOrEmptyCardLayout() : mainView.getCardLayout();
        View titleBar = mainView.getTitleBar();
        // No duration is set here; the animator takes the duration the set applies to all its
        // children in startAnimationOut.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(floatValue);
        DismissCardAlphaListener dismissCardAlphaListener = new DismissCardAlphaListener(this, view, mainView,
                titleBar);
        alphaAnimator.addUpdateListener(dismissCardAlphaListener);
        // Only queued here; it plays when startAnimationOut runs the set.
        animations.add(alphaAnimator);
    }

    /**
     * quick center start alpha animation settings
     */
    private void toAlphaAnimation() {
        // A missing dependency skips only the fade; handleDismiss still runs its other steps.
        if (mConfig == null) {
            FaLog.error(TAG, "config is not initialized");
            return;
        }

        if (mViewHolder.getMainView() == null) {
            FaLog.error(TAG, "mainView is null");
            return;
        }
        // Alpha keyframes 1 → 0.02 → 0: the content is almost gone by the halfway point.
        dismissWindowAlpha(1, TRANSLATION_BEZIER, 0);
    }

    /**
     * Dismiss Card Translation Animator
     *
     * @param torriFenMainView source view
     */
    private void toDismissCardTranslationAnimator(TorriFenMainView torriFenMainView) {
        // mConfig and the main view were already checked by toTranslationAnimation, the only
        // caller.
        int screenHeight = mConfig.getScreenHeight();

        int toolBoxHeight = mViewHolder.getToolBoxView().getHeight();
        int screenStatusBarHeight = ScreenUiUtil.getStatusBarHeight(mContext);
        int navigationHeight = mConfig.getNavigationHeight();
        float startTranslationY = 0f;
        // Example: screen 2400, tool box 400, status bar 100 and navigation 100 give realHeight
        // 1800, topBezier 36 and endTranslationY 180, so each view moves down 0 → 36 → 180 px.
        int realHeight = screenHeight - toolBoxHeight - screenStatusBarHeight - navigationHeight;
        float topBezier = realHeight * TRANSLATION_BEZIER;
        float endTranslationY = realHeight * TRANSLATION_RADIO;

        View cardView = torriFenMainView.getCardLayout();
        View titlebar = torriFenMainView.getTitleBar();
        ObjectAnimator cardAnima = ObjectAnimator.ofFloat(cardView, "translationY", startTranslationY, topBezier,
                endTranslationY);
        ObjectAnimator titleAnima = ObjectAnimator.ofFloat(titlebar, "translationY", startTranslationY, topBezier,
                endTranslationY);
        ObjectAnimator mainAnima = ObjectAnimator.ofFloat(torriFenMainView, "translationY", startTranslationY,
                topBezier, endTranslationY);
        animations.add(cardAnima);
        animations.add(titleAnima);
        // All three animators share the same keyframes and are queued for playTogether.
        animations.add(mainAnima);
    }

    /**
     * GUI or Empty Translation Animator
     *
     * @param torriFenMainView center view
     */
    private void toGuiOrEmptyTranslationAnimator(TorriFenMainView torriFenMainView) {
        View cardView = torriFenMainView.getGuiOrEmptyCardLayout();
        // With no GUI/empty layout no translation is queued, but the fade from toAlphaAnimation
        // still plays.
        if (cardView == null) {
            return;
        }
        // Called before any height is read, so the heights below see whatever layout it applies.
        mLayoutAbility.adapterGuiOrEmptyLayout(cardView, mViewHolder.getToolBoxView(), mConfig.getNavigationHeight());
        int toolBoxHeight = mViewHolder.getToolBoxView().getHeight();
        // Example: card view 2000, status 100, tool box 400, navigation 100 and screen 2400 give
        // cardHeight 1400, cardTopHeight 400 and cardTopOffset 2000.
        int cardHeight = cardView.getHeight() - mConfig.getStatusBarHeight() - toolBoxHeight
                - mConfig.getNavigationHeight();
        int cardTopHeight = mConfig.getScreenHeight() - cardHeight - toolBoxHeight - mConfig.getStatusBarHeight()
                - mConfig.getNavigationHeight();
        int cardTopOffset = mConfig.getScreenHeight() - cardTopHeight;

        float toolBoxEndY = (mConfig.getScreenHeight() - toolBoxHeight - mConfig.getNavigationHeight())
                * TRANSLATION_RADIO;

        // With those numbers the layout moves 0 → 440 (2000 × 0.02 + 400) → 190 ((2400 − 400 −
        // 100) × 0.1).
        ObjectAnimator cardAnima = ObjectAnimator.ofFloat(cardView, "translationY", 0, cardTopOffset * TRANSLATION_BEZIER + cardTopHeight, toolBoxEndY);

        animations.add(cardAnima);
    }

    /**
     * tool box animation
     *
     * @param floatValue alpha values
     */
    private void toToolBoxAnimation(float... floatValue) {
        // A missing tool box view skips only this step.
        if (mViewHolder.getToolBoxView() == null) {
            FaLog.error(TAG, "execVerticalTranslation mToolBoxView is null");
            return;
        }

        int toolBoxHeight = mViewHolder.getToolBoxView().getHeight();
        // realHeight and cardAnimHeight both subtract the tool box, status bar and navigation
        // heights; when the root view is as tall as the screen, cardAnimHeight comes out 0.
        int realHeight = mViewHolder.getRootView().getHeight() - toolBoxHeight - ScreenUiUtil.getStatusBarHeight(
                mContext) - mConfig.getNavigationHeight();
        int screenHeight = mConfig.getScreenHeight();
        int cardAnimHeight = screenHeight - realHeight - toolBoxHeight - ScreenUiUtil.getStatusBarHeight(mContext)
                - mConfig.getNavigationHeight();
        float applyY = (float) ((double) (mConfig.getScreenHeight() - toolBoxHeight
                - mConfig.getNavigationHeight()) * TRANSLATION_RADIO);
        // Example: screen 2400, root 2400, tool box 400, status 100 and navigation 100 give
        // cardAnimHeight 0, bezierApplyY 48 and applyY 190. The tool box slides 0 → 48 → 190 while
        // fading 1 → 0.02 → 0.
        float bezierApplyY = (float) (((double) (mConfig.getScreenHeight() - cardAnimHeight) * TRANSLATION_BEZIER)
                + cardAnimHeight);

        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", floatValue);
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", 0, bezierApplyY, applyY);
        ObjectAnimator toolBoxAnim = ObjectAnimator.ofPropertyValuesHolder(mViewHolder.getToolBoxView(), translationY,
                alpha);
        // Starts at once with its own duration from mConfig, outside the animator set. It
        // therefore gets neither the set's start delay nor its listener callbacks.
        toolBoxAnim.setDuration(mConfig.getToolBoxDuration());
        toolBoxAnim.start();
    }

    /**
     * 退出逻辑
     */
    private void toTranslationAnimation() {
        if (mConfig == null) {
            FaLog.error(TAG, "config is not initialized");
            return;
        }

        TorriFenMainView mainView = mViewHolder.getMainView();
        if (mainView == null) {
            FaLog.error(TAG, "mainView is null");
            return;
        }

        // Chooses the same layout that dismissWindowAlpha chose for the fade.
        if (mainView.isShowGuiOrEmpty()) {
            toGuiOrEmptyTranslationAnimator(mainView);
        } else {
            toDismissCardTranslationAnimator(mainView);
        }
    }

    /**
     * Handle animation settings
     */
    public void handleDismiss() {
        // The fade is queued, the tool box animation starts immediately and the translations are
        // queued. The queued animators wait for startAnimationOut.
        toAlphaAnimation();
        toToolBoxAnimation(1, TRANSLATION_BEZIER, 0);
        toTranslationAnimation();
    }

    /**
     * start animation for close quick center
     */
    public void startAnimationOut() {
        // Returns without calling any listener callback, so a caller waiting for onAnimationEnd
        // gets no signal.
        if (CollectionUtil.isEmpty(animations)) {
            FaLog.error(TAG, "animations is empty");
            return;
        }
        // Delay and duration are set on the whole set; setDuration on an AnimatorSet overrides
        // each child's own duration.
        mAnimatorSet.setStartDelay(mConfig.getStartDelay());
        mAnimatorSet.setDuration(mConfig.getDuration());
        mAnimatorSet.playTogether(animations);

        // Each callback is forwarded only if a listener is set when the callback fires.
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mAnimationListener != null) {
                    mAnimationListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimationListener != null) {
                    mAnimationListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (mAnimationListener != null) {
                    mAnimationListener.onAnimationCancel();
                }
            }
        });
        mAnimatorSet.start();
    }

    /**
     * security scenes animation
     */
    public void startSecureAnimationOut() {
        // With no root view there is nothing to fade, so onAnimationEnd is reported at once and
        // the caller can finish the dismiss.
        if (mViewHolder.getRootView() == null) {
            if (mAnimationListener != null) {
                mAnimationListener.onAnimationEnd();
            }
            return;
        }
        // The main view and tool box vanish immediately; only the fade driven by
        // DismissAlphaListener stays visible.
        mViewHolder.getMainView().setVisibility(View.GONE);
        mViewHolder.getToolBoxView().setVisibility(View.GONE);

        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1f, SECURE_ALPHA_BEZIER_FIRST_SECTION,
                SECURE_ALPHA_BEZIER_SECOND_SECTION, 0f);
        // Uses the fixed 250 ms rather than the duration from mConfig.
        alphaAnimator.setDuration(SECURE_PULL_DOWN_ANIMATOR_DURATION);
        DismissAlphaListener dismissAlphaListener = new DismissAlphaListener(this);
        alphaAnimator.addUpdateListener(dismissAlphaListener);
        // Forwards callbacks the same way as startAnimationOut, but for this single animator.
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mAnimationListener != null) {
                    mAnimationListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimationListener != null) {
                    mAnimationListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (mAnimationListener != null) {
                    mAnimationListener.onAnimationCancel();
                }
            }
        });
        alphaAnimator.start();
    }
}
