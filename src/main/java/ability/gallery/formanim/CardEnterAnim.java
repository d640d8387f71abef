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
     * Played together with mChangeAnimatorSet; isAnimating reports either of them running.
     */
    public AnimatorSet mEnterAnimatorSet = new AnimatorSet();
    public boolean mReleased;
    public List<Animator> mPendingAnimators = new ArrayList<>();
    public ObjectAnimator mTranslationAnimator;
    public ViewGroup mSourceView;
    public ViewGroup mOriginParentView;
    public ViewGroup mFadeView;
    public Context mContext;
    public Interpolator mFadeInterpolator;
    public AnimatorSet mFadeAnimatorSet = new AnimatorSet();
    public ViewGroup mTitleView;
    public HiSearchView mSearchView;
    public int mThreshold;
    /**
     * Volatile and set before startFadeOut, so the fade starts once per instance however many
     * update frames follow.
     */
    public volatile boolean mFadeStarted = false;
    public int[] mOffsets;
    public FrameInterceptLayout mInterceptLayout;
    public boolean mWithSearch;
    public FormManagerContainer mFormManagerContainer;
    public ViewGroup mTargetParent;
    public AnimatorSet mChangeAnimatorSet = new AnimatorSet();
    public int mCardWidth;
    public int mCardHeight;
    public Interpolator mInterpolator;
    public boolean isBaliEnter;

    /**
     * Card width and height are read from the measured size here, so sourceView must already be
     * measured when this is constructed.
     */
    public CardEnterAnim(Context context, ViewGroup sourceView, ViewGroup targetParent,
        FormManagerContainer formManagerContainer, boolean withSearch) {
        mSourceView = sourceView;
        mTargetParent = targetParent;
        mFormManagerContainer = formManagerContainer;
        mContext = context;
        mWithSearch = withSearch;
        mCardWidth = sourceView.getMeasuredWidth();
        mCardHeight = sourceView.getMeasuredHeight();
        mInterpolator = AnimationUtils.loadInterpolator(mContext, 34078724);
        // Title and search views are looked up only with search; otherwise they and
        // mFadeInterpolator stay null.
        if (mWithSearch) {
            mTitleView = targetParent.findViewById(ViewIds.ability_center_title);
            mSearchView = targetParent.findViewById(ViewIds.phone_search);
            mFadeInterpolator = AnimationUtils.loadInterpolator(mContext, 34078724);
        }
        // A null container or null form data leaves isBaliEnter false; the fields set above are
        // kept.
        if (mFormManagerContainer == null) {
            FaLog.error(TAG, "mFormManagerContainer is null");
            return;
        }
        FormManagerData formManagerData = mFormManagerContainer.getFormManagerData();
        if (formManagerData == null) {
            FaLog.error(TAG, "formManagerData is null");
            return;
        }
        if (formManagerData.getEnterBaliType() == 1) {
            isBaliEnter = true;
        }
    }

    /**
     * Moves targetView into mgrContainer and clears its translation so the new parent's layout
     * alone sets its position. With no parent it only logs.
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
     * Besides reporting, this cancels any running translation animation, so calling it is not free
     * of effects.
     */
    public boolean isAnimating() {
        if (mTranslationAnimator != null) {
            mTranslationAnimator.cancel();
        }
        return mEnterAnimatorSet.isRunning() || mChangeAnimatorSet.isRunning();
    }

    /**
     * Puts sourceView back under mOriginParentView with translation and scale reset. mReleased
     * makes repeat calls no-ops, but only after both views are non-null.
     */
    public void releaseSourceView() {
        FaLog.info(TAG, "animator finish, release sourceView");
        if (mSourceView == null || mOriginParentView == null) {
            FaLog.error(TAG, "mSourceView or mOriginParentView is null");
            return;
        }
        if (mReleased) {
            FaLog.info(TAG, "sourceView had release");
            return;
        }
        // The fade overlay is detached first so it does not stay over the restored card.
        if (mFadeView != null && mFadeView.getParent() != null && mFadeView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mFadeView.getParent()).removeView(mFadeView);
        }

        if (mSourceView.getParent() != null && mSourceView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mSourceView.getParent()).removeView(mSourceView);
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(mSourceView.getMeasuredWidth(), mSourceView.getMeasuredHeight());
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = 0;
            mSourceView.setTranslationX(0.0F);
            mSourceView.setTranslationY(0.0F);
            mSourceView.setScaleX(1.0F);
            mSourceView.setScaleY(1.0F);
            mOriginParentView.addView(mSourceView);
        }
        mReleased = true;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Only animators that animate "translationY" drive the fade; other values are logged and
        // ignored.
        if (!(valueAnimator.getAnimatedValue("translationY") instanceof Float)) {
            FaLog.error(TAG, "animation translationY float type error");
            return;
        }
        float trans = (Float) valueAnimator.getAnimatedValue("translationY");
        // Fades once the translated position passes mThreshold. With mOffsets[1] at 200 and
        // mThreshold at 900, the fade starts when translationY exceeds 700.
        if (!mFadeStarted && trans + mOffsets[1] > mThreshold) {
            mFadeStarted = true;
            startFadeOut(FADE_OUT_DURATION);
        }
    }

    /**
     * Fades mFadeView from alpha 1 to 0 over duration milliseconds through the shared
     * mFadeAnimatorSet.
     */
    public final void startFadeOut(int duration) {
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofPropertyValuesHolder(mFadeView, alpha);
        fadeOutAnimator.setInterpolator(mFadeInterpolator);
        List<Animator> fadeAnimators = new ArrayList<>();
        fadeAnimators.add(fadeOutAnimator);
        mFadeAnimatorSet.playTogether(fadeAnimators);
        mFadeAnimatorSet.setDuration(duration);
        mFadeAnimatorSet.start();
    }

    /**
     * Ends the enter animation: the card fills mgrContainer, touch interception is turned off, and
     * mInterceptLayout is removed when both it and the container exist.
     */
    public static void finishEnterAnim(CardEnterAnim poplayerAnim, ViewGroup cardViewPara,
            ViewGroup mgrContainer, RelativeInterceptLayout interceptLayout) {
        poplayerAnim.reparentView(cardViewPara, mgrContainer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        interceptLayout.setIsIntercept(false);
        if (poplayerAnim.mFormManagerContainer != null && poplayerAnim.mInterceptLayout != null) {
            poplayerAnim.mFormManagerContainer.removeView(poplayerAnim.mInterceptLayout);
        }
    }
}
