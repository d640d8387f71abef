/*
 * Builds and plays the entry animation of the quick center. handleShow queues a fade-in and a
 * slide into the inherited animations list, for either the GUI/empty layout or the card layout and
 * title bar. startAnimationIn then makes the main view fully opaque and plays all queued animators
 * together in the inherited animator set, forwarding start, end and cancel to the listener.
 * Screen, status bar and navigation heights come from the screen utilities; mConfig supplies only
 * the delay and duration. handleShow must run first, since startAnimationIn returns early when the
 * list is empty.
 */
package com.huawei.quickabilitycenter.utils.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import ability.resource.ViewIds;
import torrifen.ui.actions.HideViewActionConsumer;
import torrifen.ui.actions.ShowViewActionConsumer;

import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.ScreenUiUtil;
import com.huawei.quickabilitycenter.component.TorriFenMainView;

import java.util.Optional;

/**
 * quick center view display animator
 *
 */
public class QuickViewDisplayAnimation extends QuickViewAnimation {
    private static final String TAG = "QuickViewDisplayAnimation";

    /**
     * quick card translation radio
     */
    private static final float TRANSLATION_RADIO = 0.1f;

    /**
     * quick card bezier
     */
    private static final float TRANSLATION_BEZIER = 0.02f;

    public QuickViewDisplayAnimation(Context context, QuickAnimDataProvider quickAnimDataProvider) {
        super(context, quickAnimDataProvider);
    }

    /**
     * Card alpha animator
     *
     * @param valueViews view group
     * @param alpha      alpha value
     */
    private void toCardAlphaAnimator(TorriFenMainView valueViews, float... alpha) {
        View cardview = valueViews.getCardLayout();
        View titleBar = valueViews.getTitleBar();
        // alpha
        ObjectAnimator cardAnima = ObjectAnimator.ofFloat(cardview, "alpha", alpha);
        // The card layout and title bar get identical keyframes; both are queued, not started.
        ObjectAnimator titleAnima = ObjectAnimator.ofFloat(titleBar, "alpha", alpha);
        animations.add(cardAnima);
        animations.add(titleAnima);
    }

    /**
     * GUI or Empty alpha animator
     *
     * @param valueViews view group
     * @param alpha      alpha value
     */
    private void toGuiOrEmptyAlphaAnimator(TorriFenMainView valueViews, float... alpha) {
        // Has its own start delay, counted inside the set after the set's delay, so the GUI/empty
        // fade begins later than the slide.
        ValueAnimator cardAnima = ObjectAnimator.ofFloat(valueViews.getGuiOrEmptyCardLayout(), "alpha", alpha);
        cardAnima.setStartDelay(mConfig.getStartDelay());
        animations.add(cardAnima);
    }

    /**
     * GUI or Empty Translation Animator
     *
     * @param valueViews card view
     */
    private void toGuiOrEmptyTranslationAnimator(TorriFenMainView valueViews) {
        View cardView = valueViews.getGuiOrEmptyCardLayout();
        // Without a GUI/empty layout only the fade is queued.
        if (cardView == null) {
            return;
        }
        // Called before the heights are read, so they reflect whatever layout it applies.
        mLayoutAbility.adapterGuiOrEmptyLayout(cardView, mViewHolder.getToolBoxView(),
                ScreenUiUtil.getNavigationHeight(mContext));
        int toolBoxHeight = mViewHolder.getToolBoxView().getHeight();
        int cardHeight = cardView.getHeight() - ScreenUiUtil.getStatusBarHeight(mContext)
                - toolBoxHeight - ScreenUiUtil.getNavigationHeight(mContext);
        // Uses the same formulas as the dismiss animation with the keyframes reversed. Screen
        // 2400, card view 2000, status 100, tool box 400 and navigation 100 give cardTopHeight
        // 400, cardTopOffset 2000 and a move of 190 → 440 → 0.
        int cardTopHeight = PhoneScreenUiUtil.getRealScreenHeight() - cardHeight - toolBoxHeight
                - ScreenUiUtil.getStatusBarHeight(mContext) - ScreenUiUtil.getNavigationHeight(mContext);
        int cardTopOffset = PhoneScreenUiUtil.getRealScreenHeight() - cardTopHeight;
        float toolBoxStartY = (PhoneScreenUiUtil.getRealScreenHeight() - toolBoxHeight
                - ScreenUiUtil.getNavigationHeight(mContext)) * TRANSLATION_RADIO;

        ObjectAnimator cardAnima = ObjectAnimator.ofFloat(cardView, "translationY", toolBoxStartY,
                cardTopOffset * TRANSLATION_BEZIER + cardTopHeight, 0);

        animations.add(cardAnima);
    }

    /**
     * Show smart card Translation Animator
     *
     * @param torriFenMainView center view
     */
    private void toShowCardTranslationAnimator(TorriFenMainView torriFenMainView) {
        // A missing tool box skips the slide; the fade queued earlier still plays.
        if (mViewHolder.getToolBoxView() == null) {
            FaLog.error(TAG, "execVerticalTranslation toolBoxView is null");
            return;
        }
        mLayoutAbility.adjustRecycleLayout(torriFenMainView, mViewHolder.getToolBoxView(),
                ScreenUiUtil.getNavigationHeight(mContext), false);
        int toolBoxHeight = mViewHolder.getToolBoxView().getHeight();
        int realHeight = torriFenMainView.getCardLayoutHeight() - ScreenUiUtil.getStatusBarHeight(mContext)
                - toolBoxHeight - ScreenUiUtil.getNavigationHeight(mContext);
        int screenHeight = PhoneScreenUiUtil.getRealScreenHeight();
        int cardAnimHeight = screenHeight - realHeight - toolBoxHeight - ScreenUiUtil.getStatusBarHeight(mContext)
                - ScreenUiUtil.getNavigationHeight(mContext);
        // Example: screen 2400, card layout 1600, status 100, tool box 400 and navigation 100 give
        // realHeight 1000, cardAnimHeight 800, applyY 90 and bezierApplyY 832. The title bar then
        // moves 90 → 832 → 800.
        float applyY = (float) ((double) (PhoneScreenUiUtil.getRealScreenHeight()
                - toolBoxHeight - ScreenUiUtil.getNavigationHeight(mContext) - realHeight) * TRANSLATION_RADIO);
        float bezierApplyY = (float) (((double) (PhoneScreenUiUtil.getRealScreenHeight() - cardAnimHeight)
                * TRANSLATION_BEZIER) + cardAnimHeight);

        View titleBar = torriFenMainView.getTitleBar();
        ObjectAnimator topAnima = ObjectAnimator.ofFloat(titleBar, "translationY", applyY, bezierApplyY, cardAnimHeight);

        View topBlur = torriFenMainView.findViewById(ViewIds.top_blur);
        // Height left for the list between the status bar, title bar, tool box and navigation bar.
        int realAllHeight = PhoneScreenUiUtil.getRealScreenHeight() - ScreenUiUtil.getStatusBarHeight(mContext)
                - torriFenMainView.getTitleBarHeight() - toolBoxHeight
                - ScreenUiUtil.getNavigationHeight(mContext);
        // When the list is taller than that space, the title bar ends at the status bar height
        // instead of cardAnimHeight and the top blur view is shown. Otherwise the blur view is
        // hidden, and a missing blur view is ignored.
        if (torriFenMainView.getRecycleViewHeight() > realAllHeight) {
            mLayoutAbility.adapterTitleBarLayout(titleBar);
            topAnima = ObjectAnimator.ofFloat(titleBar, "translationY", applyY, bezierApplyY,
                    ScreenUiUtil.getStatusBarHeight(mContext));
            Optional.ofNullable(topBlur).ifPresent(new ShowViewActionConsumer(topBlur));
        } else {
            Optional.ofNullable(topBlur).ifPresent(new HideViewActionConsumer(topBlur));
        }
        // The card layout starts at 10% of the screen height minus tool box and navigation (190 in
        // the example), passes bezierApplyY and settles at 0.
        ObjectAnimator cardAnimator = ObjectAnimator.ofFloat(torriFenMainView.getCardLayout(), "translationY",
                (PhoneScreenUiUtil.getRealScreenHeight() - toolBoxHeight
                - ScreenUiUtil.getNavigationHeight(mContext)) * TRANSLATION_RADIO, bezierApplyY, 0);

        animations.add(topAnima);
        animations.add(cardAnimator);
    }

    /**
     * 出现逻辑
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

        // Uses the same layout branch as toAlphaAnimation.
        if (mainView.isShowGuiOrEmpty()) {
            toGuiOrEmptyTranslationAnimator(mainView);
        } else {
            toShowCardTranslationAnimator(mainView);
        }
    }

    /**
     * Handle animation settings
     */
    public void handleShow() {
        // Alpha keyframes 0 → 0.2 → 1: the content stays faint for the first half, then fades in
        // fully.
        toAlphaAnimation(0, 0.2f, 1);
        toTranslationAnimation();
    }

    /**
     * start open quick center
     */
    public void startAnimationIn() {
        // With an empty list it returns without starting anything or notifying the listener.
        if (CollectionUtil.isEmpty(animations)) {
            FaLog.error(TAG, "animations is empty");
            return;
        }
        // Child fades are multiplied by the parent's alpha, so the main view is set to 1 to let
        // them reach full opacity.
        mViewHolder.getMainView().setAlpha(1f);
        mAnimatorSet.playTogether(animations);
        mAnimatorSet.setStartDelay(mConfig.getStartDelay());
        mAnimatorSet.setDuration(mConfig.getDuration());
        // Each callback is forwarded only if a listener is set when it fires.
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
     * Public, and also checks mViewHolder for null. If any dependency is missing it logs and
     * queues nothing.
     */
    public void toAlphaAnimation(float... alpha) {
        if (mConfig == null || mViewHolder == null) {
            FaLog.error(TAG, "config is not initialized");
            return;
        }

        TorriFenMainView mainView = mViewHolder.getMainView();

        if (mainView == null) {
            FaLog.error(TAG, "mainView is null");
            return;
        }

        // The GUI/empty branch fades only the GUI/empty layout; otherwise both the card layout and
        // the title bar fade.
        if (mainView.isShowGuiOrEmpty()) {
            toGuiOrEmptyAlphaAnimator(mainView, alpha);
        } else {
            toCardAlphaAnimator(mainView, alpha);
        }
    }
}
