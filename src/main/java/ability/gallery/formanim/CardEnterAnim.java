/*
 * Moves a card view between parents during an enter animation, and fades a separate view once the
 * card's vertical translation passes a threshold. The constructor records the card's measured
 * size, loads interpolators and reads an enter type from the form manager data. offsets,
 * threshold, fadeView and originParentView are not set by the constructor, so they must be
 * assigned before onAnimationUpdate, startFadeOut or releaseSourceView use them. As an update
 * listener, onAnimationUpdate starts the fade a single time. finishEnterAnim reparents the card so
 * it fills the container, and releaseSourceView later returns the card to originParentView.
 */
package ability.gallery.formanim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import ability.resource.ViewIds;

import com.huawei.abilitygallery.support.expose.entities.FormManagerData;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.ui.view.FrameInterceptLayout;
import com.huawei.abilitygallery.ui.view.HiSearchView;
import com.huawei.abilitygallery.ui.view.RelativeInterceptLayout;
import com.huawei.abilitygallery.util.FaLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls the card enter animation.
 */
public class CardEnterAnim implements ValueAnimator.AnimatorUpdateListener {

    private static final String TAG = "CardEnterAnimController";
    private static final int FADE_OUT_DURATION = 400;

    /**
     * Played together with alphaAnimatorSet; isAnimating reports either of them running.
     */
    public AnimatorSet enterAnimatorSet = new AnimatorSet();
    /**
     * Set only at the end of releaseSourceView, and nothing here clears it again.
     */
    public boolean released;
    public List<Animator> pendingAnimators = new ArrayList<>();
    public ObjectAnimator translationAnimator;
    public ViewGroup sourceView;
    public ViewGroup originParentView;
    public ViewGroup fadeView;
    public Context context;
    public Interpolator alphaInterpolator;
    public AnimatorSet fadeAnimatorSet = new AnimatorSet();
    public ViewGroup titleView;
    public HiSearchView searchView;
    /**
     * The fade begins once translationY plus offsets[1] exceeds this value.
     */
    public int threshold;
    /**
     * Guards startFadeOut so the fade runs at most once per instance; it is set before the fade
     * starts.
     */
    public volatile boolean fadeStarted = false;
    /**
     * Only index 1 is read, as a vertical offset added to translationY.
     */
    public int[] offsets;
    public FrameInterceptLayout interceptLayout;
    public boolean withSearch;
    public FormManagerContainer formManagerContainer;
    public ViewGroup targetParent;
    public AnimatorSet alphaAnimatorSet = new AnimatorSet();
    public int cardWidth;
    public int cardHeight;
    public Interpolator interpolator;
    /**
     * True only when the form manager data reports an enter type of 1. It stays false when the
     * container or its data is null.
     */
    public boolean isBaliEnter;

    public CardEnterAnim(Context context, ViewGroup sourceView, ViewGroup targetParent,
        FormManagerContainer formManagerContainer, boolean withSearch) {
        this.sourceView = sourceView;
        this.targetParent = targetParent;
        this.formManagerContainer = formManagerContainer;
        this.context = context;
        this.withSearch = withSearch;
        // The sizes are captured once here, so sourceView should already be measured; an
        // unmeasured view gives 0 for both.
        cardWidth = sourceView.getMeasuredWidth();
        cardHeight = sourceView.getMeasuredHeight();
        interpolator = AnimationUtils.loadInterpolator(context, 34078724);
        // Title and search views are looked up only with search; otherwise they and
        // alphaInterpolator stay null.
        if (withSearch) {
            titleView = targetParent.findViewById(ViewIds.ability_center_title);
            searchView = targetParent.findViewById(ViewIds.phone_search);
            alphaInterpolator = AnimationUtils.loadInterpolator(context, 34078724);
        }
        // The early returns only leave isBaliEnter false; the fields assigned above are already
        // set.
        if (formManagerContainer == null) {
            FaLog.error(TAG, "formManagerContainer is null");
            return;
        }
        FormManagerData formManagerData = formManagerContainer.getFormManagerData();
        if (formManagerData == null) {
            FaLog.error(TAG, "formManagerData is null");
            return;
        }
        if (formManagerData.getEnterBaliType() == 1) {
            isBaliEnter = true;
        }
    }

    /**
     * Moves targetView from its current parent into mgrContainer with the given params.
     * Translation is cleared so the new params alone place the view. Nothing moves when the view
     * has no parent or its parent is not a ViewGroup.
     */
    public final void reparentView(ViewGroup targetView, ViewGroup mgrContainer,
            FrameLayout.LayoutParams layoutParams) {
        if (targetView.getParent() == null) {
            FaLog.error(TAG, "targetView getParent is null");
            return;
        }
        if (targetView.getParent() instanceof ViewGroup) {
            ((ViewGroup) targetView.getParent()).removeView(targetView);
            targetView.setTranslationX(0.0F);
            targetView.setTranslationY(0.0F);
            mgrContainer.addView(targetView, layoutParams);
        }
    }

    /**
     * Calling this also cancels translationAnimator when one is set, which fires its cancel and
     * end callbacks. fadeAnimatorSet is not counted.
     */
    public boolean isAnimating() {
        if (translationAnimator != null) {
            translationAnimator.cancel();
        }
        return enterAnimatorSet.isRunning() || alphaAnimatorSet.isRunning();
    }

    /**
     * Puts sourceView back under originParentView with translation and scale reset. released
     * makes repeat calls no-ops, but only after both views are non-null.
     */
    public void releaseSourceView() {
        FaLog.info(TAG, "animator finish, release sourceView");
        if (sourceView == null || originParentView == null) {
            FaLog.error(TAG, "sourceView or originParentView is null");
            return;
        }
        if (released) {
            FaLog.info(TAG, "sourceView had release");
            return;
        }
        // fadeView is detached from whatever parent holds it before sourceView is moved.
        if (fadeView != null && fadeView.getParent() != null && fadeView.getParent() instanceof ViewGroup) {
            ((ViewGroup) fadeView.getParent()).removeView(fadeView);
        }

        if (sourceView.getParent() != null && sourceView.getParent() instanceof ViewGroup) {
            ((ViewGroup) sourceView.getParent()).removeView(sourceView);
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(sourceView.getMeasuredWidth(), sourceView.getMeasuredHeight());
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = 0;
            // Translation and scale left by the enter animation are reset, so the card sits at its
            // plain layout position in originParentView.
            sourceView.setTranslationX(0.0F);
            sourceView.setTranslationY(0.0F);
            sourceView.setScaleX(1.0F);
            sourceView.setScaleY(1.0F);
            originParentView.addView(sourceView);
        }
        // This is set even when sourceView had no ViewGroup parent and was not moved, so later
        // calls still return early.
        released = true;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // getAnimatedValue gives null when the animator has no property named translationY; that
        // fails this check, and the update is only logged.
        if (!(valueAnimator.getAnimatedValue("translationY") instanceof Float)) {
            FaLog.error(TAG, "animation translationY float type error");
            return;
        }
        float trans = (Float) valueAnimator.getAnimatedValue("translationY");
        // Fades once the translated position passes threshold. With offsets[1] at 200 and
        // threshold at 900, the fade starts when translationY exceeds 700.
        if (!fadeStarted && trans + offsets[1] > threshold) {
            fadeStarted = true;
            startFadeOut(FADE_OUT_DURATION);
        }
    }

    /**
     * Fades fadeView from alpha 1 to 0 over duration milliseconds through the shared
     * fadeAnimatorSet.
     */
    public final void startFadeOut(int duration) {
        // When withSearch is false, alphaInterpolator is null, and a null interpolator makes the
        // ObjectAnimator run linearly.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofPropertyValuesHolder(fadeView, alpha);
        fadeOutAnimator.setInterpolator(alphaInterpolator);
        List<Animator> fadeAnimators = new ArrayList<>();
        fadeAnimators.add(fadeOutAnimator);
        fadeAnimatorSet.playTogether(fadeAnimators);
        // The duration set on the AnimatorSet overrides the duration of each animator it plays.
        fadeAnimatorSet.setDuration(duration);
        fadeAnimatorSet.start();
    }

    /**
     * Ends the enter animation: the card fills mgrContainer, touch interception is turned off, and
     * interceptLayout is removed when both it and the container exist.
     */
    public static void finishEnterAnim(CardEnterAnim poplayerAnim, ViewGroup cardViewPara,
            ViewGroup mgrContainer, RelativeInterceptLayout interceptLayout) {
        // MATCH_PARENT in both directions makes the card fill mgrContainer.
        poplayerAnim.reparentView(cardViewPara, mgrContainer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This is the RelativeInterceptLayout parameter, not the FrameInterceptLayout field
        // removed below, and it must be non-null.
        interceptLayout.setIsIntercept(false);
        if (poplayerAnim.formManagerContainer != null && poplayerAnim.interceptLayout != null) {
            poplayerAnim.formManagerContainer.removeView(poplayerAnim.interceptLayout);
        }
    }
}
