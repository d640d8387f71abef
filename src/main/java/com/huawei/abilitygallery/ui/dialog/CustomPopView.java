/*
 * Shows a popup menu beside a card: it blurs and masks the root view, lifts the card into a
 * highlight copy on top, then places the popup next to it and scales it in. popAndShow drives the
 * opening. It calls the subclass's initComponent, sizes the popup from getItemCount and
 * getMaxItemWidth, and places the highlight card, animating it to a clamped spot if it crosses the
 * safe band. After the first global layout it computes, clamps and applies the popup position,
 * then animates it open. The placement helpers share isNeedShowUp, isNeedShowLeft, mAnchorPoX,
 * mAnchorPoY and the dialog sizes as mutable state, so their call order matters. destroy,
 * destroyOnDrag and dismissNow undo this, reset the static PopUtils flags and put the anchor view
 * back into its parent; a back key, a configuration change, or detaching while open all lead to
 * destroy.
 */
package com.huawei.abilitygallery.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import app.popup.BlurViewClickListener;
import app.popup.BlurLongClickListener;
import app.popup.BlurRightClickListener;
import app.popup.PopUtils;
import app.torrifen.pc.PcAdapterHolder;
import app.torrifen.pc.PcModeAdapterImpl;
import ability.resource.ColorIds;
import ability.resource.DimenRes;
import ability.resource.GridConfigIds;
import ability.resource.LayoutResources;

import com.huawei.abilitygallery.ui.component.AbilityCardView;
import com.huawei.abilitygallery.util.ActionAnimationManager;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PcShadowUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUiUtil;
import com.huawei.abilitygallery.util.TalkBackUtil;
import com.huawei.abilitygallery.util.Utils;

import java.lang.ref.WeakReference;

/**
 * card pop window.
 *
 */
public abstract class CustomPopView extends LinearLayout {
    private static final String TAG = "CustomPopDialog";

    /**
     * Corner radius in dp for the highlight card; buildHighLightView converts it to pixels with
     * dpToPx.
     */
    private static final float FORM_VIEW_RADIUS = 16.0F;

    /**
     * Milliseconds used for the highlight card translate/scale, the popup's close scale, and the
     * delay before destroy removes its views.
     */
    private static final int TRANSLATE_DURIATION = 250;

    /**
     * Milliseconds for the popup's alpha on open and for fading the blur and mask layers in and
     * out.
     */
    private static final int POP_ALPHA_DURIATION = 250;

    /**
     * Tension of the open-scale curve below; a larger value gives a larger bump past full size.
     */
    private static final float SCALE_INIT_TENSION = 0.15F;

    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator() {
        @Override
        public float getInterpolation(float input) {
            // Traced values: input 0 gives offset -1 and (1.15*-1+0.15)*1+1 = 0; input 1 gives
            // offset 0 and result 1; input 0.5 gives offset -0.5 and (1.15*-0.03125+0.15)*0.25+1 ≈
            // 1.0285. The scale therefore climbs slightly past 1 before settling at 1.
            float offset = input - 1.0F;
            return ((SCALE_INIT_TENSION + 1.0F) * offset * offset * offset * offset * offset + SCALE_INIT_TENSION)
                    * (offset * offset) + 1.0F;
        }
    };

    /**
     * Height in dp of one menu row; setFinalDialogHeight multiplies it by getItemCount.
     */
    private static final int POP_ITEM_HEIGHT = 56;

    /**
     * Length of every x/y array here; index 0 holds x and index 1 holds y, as the two index
     * constants below define.
     */
    private static final int DIALOG_LOC_SIZE = 2;

    /**
     * Milliseconds for the open scale animation; the close scale uses TRANSLATE_DURIATION instead.
     */
    private static final int SCALE_DURATION = 500;

    // framework sharp curve interpolator resource
    private static final Interpolator SHARP_CURVE_INTERPOLATOR = AnimationUtils
            .loadInterpolator(EnvironmentUtil.getPackageContext(), 34078724);

    private static final int ABILITY_FORM_X_INDEX = 0;

    private static final int ABILITY_FORM_Y_INDEX = 1;

    /**
     * Fewest grid columns the popup may span; getMinColumnSize turns it into the minimum popup
     * width.
     */
    private static final int MIN_COLUMN_COUNT = 2;

    /**
     * Divisor used to find a view's centre and the screen's middle when choosing which side the
     * popup opens on.
     */
    private static final int HALF = 2;

    /**
     * Property names handed to ObjectAnimator, which drives the view's setAlpha, setScaleX and
     * setScaleY through them.
     */
    private static final String ALPHA = "alpha";

    private static final String SCALE_X = "scaleX";

    private static final String SCALE_Y = "scaleY";

    /**
     * Delay for the first teardown step of destroyOnDrag; 0 runs it on the next message-loop turn,
     * not inline.
     */
    private static final int DRAG_CLOSE_DURATION = 0;

    /**
     * Coordinate returned for both x and y when there is no anchor view to measure.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Real screen size, read once in each constructor and not refreshed; it feeds the screen-half
     * tests, the bottom and end baselines, and RTL mirroring.
     */
    private int mScreenHeight;

    private int mScreenWidth;

    /**
     * Holds the bundle given to the four-argument constructor; it stays null when null is passed.
     */
    private Bundle mBundle;

    private Context mContext;

    /**
     * Result of inflating with attachToRoot true, which LayoutInflater returns as the root, so
     * this refers to the popup itself.
     */
    private View mContentView;

    /**
     * Card content the popup belongs to; buildHighLightView moves it into the highlight card and
     * restoreOperation puts it back into mParentView.
     */
    private View mAnchorView;

    /**
     * Original container of the anchor view; its on-screen location and size drive the highlight
     * card's placement and the popup's overflow checks.
     */
    private ViewGroup mParentView;

    /**
     * Container that receives the blur, mask, highlight card and popup, in that order; it is set
     * in popAndShow.
     */
    private ViewGroup mRootView;

    private CardView mHighlightView;

    /**
     * Full-size layer drawn with the blurred bitmap; it also catches the taps, long presses and
     * right clicks outside the popup.
     */
    private View mBlurView;

    private View mMaskView;

    /**
     * This variable represents the measured height of the pop dialog.
     */
    private int mDialogHeight;

    /**
     * This variable represents the measured width of the pop dialog.
     */
    private int mDialogWidth;

    /**
     * Popup height derived from the row count (setFinalDialogHeight); unlike mDialogHeight it is
     * known before the popup is measured.
     */
    private int mDialogFinalHeight;

    /**
     * Popup width clamped between the min and max column widths (setFinalDialogWidth); it is also
     * written into the popup's layout params.
     */
    private int mDialogFinalWidth;

    /**
     * True when the anchor centre lies below the screen middle, so the popup opens upward; every
     * position calculation rewrites it, and the pivot and bottom-overflow checks read it.
     */
    private boolean isNeedShowUp;

    /**
     * True when the anchor centre lies right of the screen middle, so the popup grows leftward.
     */
    private boolean isNeedShowLeft;

    /**
     * Set once in popAndShow; it selects side-by-side placement, ring-safe-distance offsets,
     * horizontal clamping and card scaling.
     */
    private boolean isCellPhoneLandscape;

    /**
     * Guards animateClose so that repeated close requests run the close animation and reset
     * PopUtils only once.
     */
    private boolean mIsOpen;

    /**
     * Highlight card animation, kept so the next animation cancels it and closing can reverse it.
     */
    private AnimatorSet mValueAnimatorSet;

    /**
     * Target top margin of the highlight card; it starts at the card's original y and
     * judgeIsOverSafe may clamp it.
     */
    private int mAnchorPoY;

    /**
     * Target x of the highlight card in landscape; it starts at the card's original x and
     * judgeIsOverSafe may clamp it.
     */
    private int mAnchorPoX;

    private PopViewCallback popViewCallback;

    /**
     * Weak handle through which the blur, mask and highlight views are created.
     */
    public WeakReference<Context> mContextReference;

    /**
     * Constructor
     *
     * @param context context
     */
    public CustomPopView(Context context) {
        // This constructor only caches the screen size and does not inflate; the other
        // constructors call init themselves.
        super(context);
        mScreenWidth = PhoneScreenUiUtil.getRealScreenWidth();
        mScreenHeight = PhoneScreenUiUtil.getRealScreenHeight();
    }

    /**
     * Constructor
     *
     * @param context context
     * @param attrs attrs
     */
    public CustomPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScreenWidth = PhoneScreenUiUtil.getRealScreenWidth();
        mScreenHeight = PhoneScreenUiUtil.getRealScreenHeight();
        init(context);
    }

    /**
     * Constructor
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public CustomPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScreenWidth = PhoneScreenUiUtil.getRealScreenWidth();
        mScreenHeight = PhoneScreenUiUtil.getRealScreenHeight();
        init(context);
    }

    /**
     * Constructor
     *
     * @param context context
     * @param anchorView anchorView
     * @param rootView parent view of the anchor view
     * @param bundle bundle
     */
    public CustomPopView(Context context, View anchorView, ViewGroup rootView, Bundle bundle) {
        // Chaining here caches the screen size; init then runs once on either branch below.
        this(context);
        mAnchorView = anchorView;
        mParentView = rootView;
        // With a null bundle mBundle stays null, but init still runs.
        if (bundle == null) {
            FaLog.warn(TAG, "intent is null");
            init(context);
            return;
        }
        mBundle = bundle;
        init(context);
    }

    /**
     * addBlurView
     */
    private void addBlurView() {
        // Needs mRootView to be laid out already, because the blur and mask take its current width
        // and height. The mask is added right after the blur so that it draws above it, and both
        // are faded in together. Clicks, long presses and generic motion on the blur go to
        // PopUtils listeners that receive this popup, and the right-click listener wraps the
        // long-click one.
        mBlurView = new View(mContextReference.get());
        BitmapDrawable bitmapDrawable = ResourceUtil.getsViewBlurBitmap();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mRootView.getWidth(), mRootView.getHeight());
        mBlurView.setBackground(bitmapDrawable);
        mBlurView.setLayoutParams(params);
        mRootView.addView(mBlurView);
        addMaskView();
        openBlurAlphaAnim();
        mBlurView.setOnClickListener(new BlurViewClickListener(this));
        BlurLongClickListener blurLongClickListener = new BlurLongClickListener(this);
        mBlurView.setOnLongClickListener(blurLongClickListener);
        BlurRightClickListener blurRightClickListener = new BlurRightClickListener(blurLongClickListener);
        mBlurView.setOnGenericMotionListener(blurRightClickListener);
    }

    private void addHighLightView() {
        // The card is created, then buildHighLightView copies mParentView's size and background
        // and moves the anchor into it, before it is added above the blur and mask.
        mHighlightView = new AbilityCardView(mContextReference.get());
        buildHighLightView();
        mRootView.addView(mHighlightView);
        // Hides the root's content from TalkBack while the popup is up; each teardown path
        // restores it.
        TalkBackUtil.setViewNoAccessibility(mContext, mRootView);
        if (mParentView == null) {
            FaLog.error(TAG, "mParentView is null");
            return;
        }
        int[] location = new int[2];
        ((PcModeAdapterImpl) PcAdapterHolder.ADAPTER).getPcLocation(mParentView, location);
        if (!(mHighlightView.getLayoutParams() instanceof MarginLayoutParams)) {
            FaLog.error(TAG, "mHighlightView layout params is error");
            return;
        }
        MarginLayoutParams params = (MarginLayoutParams) mHighlightView.getLayoutParams();
        // Sets the card's horizontal start from the parent's original x; the vertical position is
        // decided below.
        setHighlightViewOriginMargin(location, params);
        // Starting targets are the original location; judgeIsOverSafe may overwrite them with
        // clamped values and returns true when it did.
        mAnchorPoY = location[ABILITY_FORM_Y_INDEX];
        mAnchorPoX = location[ABILITY_FORM_X_INDEX];
        // When clamped, the card animates from its original spot to the target; otherwise it is
        // placed directly. In phone landscape it is lifted by the ring safe distance, the same
        // lift calculateAdjustPopWindowPos applies to the popup.
        if (judgeIsOverSafe(location)) {
            overSafeStrategy(location, mAnchorPoX, mAnchorPoY);
        } else if (!isCellPhoneLandscape) {
            params.topMargin = mAnchorPoY;
        } else {
            params.topMargin = mAnchorPoY - ResourceUtil.getRingSafeDistance();
        }
        mHighlightView.requestLayout();
        ActionAnimationManager.getInstance().startActionUpAnimation(mHighlightView);
    }

    private void addMaskView() {
        mMaskView = new View(mContextReference.get());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mRootView.getWidth(), mRootView.getHeight());
        mMaskView.setLayoutParams(params);
        mMaskView.setBackgroundColor(mContext.getColor(ColorIds.color_mask_color));
        mRootView.addView(mMaskView);
    }

    private void adjustHorWindowPos(int[] dialogLoc, boolean isXOverLeft, boolean isXOverRight) {
        // Landscape only: a popup past the left line snaps to the 16dp start line, and one past
        // the right line is placed so its right edge sits on the end line. With a 2400px screen at
        // density 3 and a 600px popup, x becomes 2352 - 600 = 1752.
        if (isXOverLeft && isCellPhoneLandscape) {
            dialogLoc[ABILITY_FORM_X_INDEX] = getSafetyBaseLine(Gravity.START);
        }
        if (isXOverRight && isCellPhoneLandscape) {
            dialogLoc[ABILITY_FORM_X_INDEX] = getSafetyBaseLine(Gravity.END) - getWidth();
        }
    }

    private boolean adjustNormalPos(final int[] location, boolean isSafe, final int[] dialogLoc) {
        // Portrait: recomputes the popup spot with final sizes, then moves the card target so the
        // popup fits. If the popup would start above the 24dp top line, the card top becomes top
        // line + 8dp + popup height, leaving room for the popup above it (at density 3 with a
        // 528px popup: 72 + 24 + 528 = 624). isSafe is a copy, so the updated value is returned.
        calculateOriginNormalPopPosition(location, mParentView.getMeasuredHeight(), mParentView.getMeasuredWidth(),
                dialogLoc);
        if (calcOverTopSafetyLocation(dialogLoc[ABILITY_FORM_Y_INDEX])) {
            int value = getSafetyBaseLine(Gravity.TOP);
            mAnchorPoY = value + getResources().getDimensionPixelSize(DimenRes.ui_8_dp) + mDialogFinalHeight;
            isSafe = true;
        }
        // Only applies when opening downward; the card is raised so that its bottom, the 8dp gap
        // and the popup all end at the bottom line, adjusted by the anchor's bottom margin.
        if (calcDialogOverBottomSafetyLocation(dialogLoc[ABILITY_FORM_Y_INDEX], mDialogFinalHeight)) {
            if (mAnchorView.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams params = (MarginLayoutParams) mAnchorView.getLayoutParams();
                int value = getSafetyBaseLine(Gravity.BOTTOM) - getResources().getDimensionPixelSize(DimenRes.ui_8_dp);
                mAnchorPoY = value - mDialogFinalHeight - mParentView.getHeight() + params.bottomMargin;
            }
            isSafe = true;
        }
        return isSafe;
    }

    private void adjustVerWindowPosByCard(int[] dialogLoc, boolean isYOverTop, boolean isYOverBottom) {
        // First vertical pass, driven by whether the card itself crosses a line. In portrait the
        // card was clamped to the line, so the popup goes just past it: top line + anchor height +
        // 8dp below the card, or mirrored above it. In landscape the popup snaps straight to the
        // line, because it sits beside the card.
        int gapSize = getResources().getDimensionPixelSize(DimenRes.ui_8_dp);
        if (isYOverTop) {
            if (isCellPhoneLandscape) {
                dialogLoc[ABILITY_FORM_Y_INDEX] = getSafetyBaseLine(Gravity.TOP);
            } else {
                int middleValue = getSafetyBaseLine(Gravity.TOP) + mAnchorView.getHeight();
                dialogLoc[ABILITY_FORM_Y_INDEX] = middleValue + gapSize;
            }
        }
        if (isYOverBottom) {
            if (isCellPhoneLandscape) {
                dialogLoc[ABILITY_FORM_Y_INDEX] = getSafetyBaseLine(Gravity.BOTTOM) - getHeight();
            } else {
                int middleValue = getSafetyBaseLine(Gravity.BOTTOM) - mAnchorView.getHeight();
                dialogLoc[ABILITY_FORM_Y_INDEX] = middleValue - getHeight() - gapSize;
            }
        }
    }

    private void adjustVerWindowPosByPop(int[] dialogLoc, boolean isYOverTop, boolean isYOverBottom) {
        // Second pass, using the popup's own position: it pins the popup to the top line, or ends
        // it at the bottom line using the final height.
        if (isYOverTop) {
            dialogLoc[ABILITY_FORM_Y_INDEX] = getSafetyBaseLine(Gravity.TOP);
        }
        if (isYOverBottom) {
            dialogLoc[ABILITY_FORM_Y_INDEX] = getSafetyBaseLine(Gravity.BOTTOM) - mDialogFinalHeight;
        }
    }

    private void animHighLightView(final View view, int fromY, int toY, int fromX, int toX) {
        // Any running card animation is cancelled and replaced. The Y animator writes topMargin
        // and the X animator writes leftMargin, or the mirrored start margin in RTL, calling
        // requestLayout on each frame. Both animators are played without ordering, so they start
        // together.
        if (view == null) {
            FaLog.error(TAG, "startTranslateYAnimation view is null");
            return;
        }
        if (mValueAnimatorSet != null) {
            mValueAnimatorSet.cancel();
            mValueAnimatorSet = null;
        }
        mValueAnimatorSet = new AnimatorSet();
        ValueAnimator valueAnimatorY = ValueAnimator.ofInt(fromY, toY);
        valueAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
                    FaLog.error(TAG, "view is error");
                    return;
                }
                MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
                params.topMargin = (int) animator.getAnimatedValue();
                view.requestLayout();
            }
        });
        ValueAnimator valueAnimatorX = ValueAnimator.ofInt(fromX, toX);
        valueAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
                    FaLog.error(TAG, "view is error");
                    return;
                }
                MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
                if (!Utils.getIsRtl()) {
                    params.leftMargin = (int) animator.getAnimatedValue();
                } else {
                    // RTL mirrors x into a start margin: on a 1080px screen a card at x 100 and
                    // 400px wide gets 1080 - 100 - 400 = 580.
                    params.setMarginStart(mScreenWidth - (int) animator.getAnimatedValue() - mParentView.getWidth());
                }
                view.requestLayout();
            }
        });
        mValueAnimatorSet.play(valueAnimatorY);
        mValueAnimatorSet.play(valueAnimatorX);
        // scaleBigCard adds its scale animators to this same set, so it must run before
        // setDuration and start for them to share the 250ms timing.
        scaleBigCard(view);
        mValueAnimatorSet.setDuration(TRANSLATE_DURIATION);
        mValueAnimatorSet.start();
    }

    private void animateClose(long delay) {
        // Closing resets the static PopUtils flags at once, so other code stops seeing a shown
        // popup before the animation ends.
        if (!mIsOpen) {
            return;
        }
        mIsOpen = false;
        PopUtils.isShow = false;
        PopUtils.popView = null;
        PopUtils.isDialogShowing = false;
        // Uses the same corner pivot as opening, so the popup collapses back toward the card.
        PointF animPivot = getScaleAnimPivot();
        setPivotX(animPivot.x);
        setPivotY(animPivot.y);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, SCALE_X, new float[] {1.0F, 0.0F});
        scaleX.setInterpolator(SHARP_CURVE_INTERPOLATOR);
        scaleX.setDuration(delay);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, SCALE_Y, new float[] {1.0F, 0.0F});
        scaleY.setInterpolator(SHARP_CURVE_INTERPOLATOR);
        scaleY.setDuration(delay);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, ALPHA, new float[] {1.0F, 0.0F});
        alpha.setDuration(delay);
        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.play(scaleX).with(scaleY).with(alpha);
        scaleAnimatorSet.start();
        // Reversing the card set plays its translate and scale backward from where they are now,
        // returning the card to its original spot.
        cancelAnimHighLightView(mHighlightView);
    }

    private void animateOpen() {
        // Marks the popup open and registers it in PopUtils before animating. Scale uses the
        // overshoot curve for 500ms, while alpha finishes in 250ms.
        mIsOpen = true;
        PopUtils.isShow = true;
        PopUtils.popView = this;
        PointF animPivot = getScaleAnimPivot();
        setPivotX(animPivot.x);
        setPivotY(animPivot.y);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, SCALE_X, new float[] {0.0F, 1.0F});
        scaleX.setInterpolator(OVERSHOOT_INTERPOLATOR);
        scaleX.setDuration(SCALE_DURATION);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, SCALE_Y, new float[] {0.0F, 1.0F});
        scaleY.setInterpolator(OVERSHOOT_INTERPOLATOR);
        scaleY.setDuration(SCALE_DURATION);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, ALPHA, new float[] {0.0F, 1.0F});
        alpha.setDuration(POP_ALPHA_DURIATION);
        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.play(scaleX).with(scaleY).with(alpha);
        scaleAnimatorSet.start();
    }

    private void buildHighLightView() {
        // The card copies mParentView's size and background, has no elevation and gets rounded
        // corners. The anchor becomes its child, so the real card content appears lifted above the
        // blur.
        if (mParentView == null) {
            FaLog.error(TAG, "ArrowPopDialog mParentView is null");
            return;
        }
        LayoutParams params = new LayoutParams(mParentView.getWidth(), mParentView.getHeight());
        getHighLightView().setLayoutParams(params);
        getHighLightView().setElevation(0.0F);
        getHighLightView().setBackground(mParentView.getBackground());
        getHighLightView().setRadius((int) ResourceUtil.dpToPx(getContext(), FORM_VIEW_RADIUS));
        getHighLightView().addView(getAnchorView());
    }

    private boolean calcDialogOverBottomSafetyLocation(int locY, int dialogHeight) {
        // Opening upward means the popup grows away from the bottom, so bottom overflow is not
        // checked then.
        if (isNeedShowUp) {
            return false;
        }
        return getSafetyBaseLine(Gravity.BOTTOM) < locY + dialogHeight;
    }

    private boolean calcDialogOverRightSafetyLocation(int locX, int dialogWidth) {
        // The top and start checks flag a coordinate that lies before the baseline; the bottom and
        // end checks add the view's size first and flag an edge that lies past the baseline.
        return getSafetyBaseLine(Gravity.END) < locX + dialogWidth;
    }

    private boolean calcOverBottomSafetyLocation(int locY, View view) {
        return getSafetyBaseLine(Gravity.BOTTOM) < locY + view.getMeasuredHeight();
    }

    private boolean calcOverLeftSafetyLocation(int locX) {
        return getSafetyBaseLine(Gravity.START) > locX;
    }

    private boolean calcOverRightSafetyLocation(int locX, View view) {
        return getSafetyBaseLine(Gravity.END) < locX + view.getMeasuredWidth();
    }

    private boolean calcOverTopSafetyLocation(int locY) {
        return getSafetyBaseLine(Gravity.TOP) > locY;
    }

    private int[] calculateAdjustPopWindowPos(int[] dialogLoc) {
        // Starts from the unclamped spot. It fixes y against the card's overflow, then re-checks
        // and fixes y against the popup's own size. In phone landscape it also clamps x and lifts
        // y by the ring safe distance to match the card. The array passed in is modified and
        // returned.
        int[] anchorLocs = new int[DIALOG_LOC_SIZE];
        ((PcModeAdapterImpl) PcAdapterHolder.ADAPTER).getPcLocation(mParentView, anchorLocs);
        boolean isYOverTop = calcOverTopSafetyLocation(anchorLocs[ABILITY_FORM_Y_INDEX]);
        boolean isYOverBottom = calcOverBottomSafetyLocation(anchorLocs[ABILITY_FORM_Y_INDEX], mParentView);
        boolean isXOverLeft = calcOverLeftSafetyLocation(anchorLocs[ABILITY_FORM_X_INDEX]);
        boolean isXOverRight = calcOverRightSafetyLocation(anchorLocs[ABILITY_FORM_X_INDEX], mParentView);
        adjustVerWindowPosByCard(dialogLoc, isYOverTop, isYOverBottom);
        isYOverTop = calcOverTopSafetyLocation(dialogLoc[ABILITY_FORM_Y_INDEX]);
        isYOverBottom = calcOverBottomSafetyLocation(dialogLoc[ABILITY_FORM_Y_INDEX], this);
        adjustVerWindowPosByPop(dialogLoc, isYOverTop, isYOverBottom);
        if (isCellPhoneLandscape) {
            isXOverLeft = calcOverLeftSafetyLocation(dialogLoc[ABILITY_FORM_X_INDEX]);
            isXOverRight = calcOverRightSafetyLocation(dialogLoc[ABILITY_FORM_X_INDEX], this);
            adjustHorWindowPos(dialogLoc, isXOverLeft, isXOverRight);
            dialogLoc[ABILITY_FORM_Y_INDEX] = dialogLoc[ABILITY_FORM_Y_INDEX] - ResourceUtil.getRingSafeDistance();
        }
        FaLog.info(TAG, "dialogPos[0]" + dialogLoc[ABILITY_FORM_X_INDEX] + "dialogPos[1]" + dialogLoc[ABILITY_FORM_Y_INDEX]);
        return dialogLoc;
    }

    private void calculateLandPopPosition(int[] anchorLocs, int anchorHeight, int anchorWidth, int[] dialogLoc) {
        // Side placement for phone landscape: the popup sits 8dp left or right of the card.
        // Opening upward aligns the bottoms: with the card at y 600, 300px high and a 528px popup,
        // y = 600 - (528 - 300) = 372. Otherwise the tops are aligned.
        int gapSize = getResources().getDimensionPixelSize(DimenRes.ui_8_dp);
        if (isNeedShowUp) {
            dialogLoc[ABILITY_FORM_Y_INDEX] = anchorLocs[ABILITY_FORM_Y_INDEX] - (mDialogFinalHeight - anchorHeight);
            if (isNeedShowLeft) {
                dialogLoc[ABILITY_FORM_X_INDEX] = anchorLocs[ABILITY_FORM_X_INDEX] - mDialogFinalWidth - gapSize;
            } else {
                dialogLoc[ABILITY_FORM_X_INDEX] = anchorLocs[ABILITY_FORM_X_INDEX] + anchorWidth + gapSize;
            }
        } else {
            dialogLoc[ABILITY_FORM_Y_INDEX] = anchorLocs[ABILITY_FORM_Y_INDEX];
            if (isNeedShowLeft) {
                dialogLoc[ABILITY_FORM_X_INDEX] = anchorLocs[ABILITY_FORM_X_INDEX] - mDialogFinalWidth - gapSize;
            } else {
                dialogLoc[ABILITY_FORM_X_INDEX] = anchorLocs[ABILITY_FORM_X_INDEX] + anchorWidth + gapSize;
            }
        }
    }

    private void calculateNormalPopPosition(int[] anchorLocs, int anchorHeight, int anchorWidth, int[] dialogLoc) {
        // Above/below placement with an 8dp gap, using the measured popup size. Growing leftward
        // aligns right edges: a 600px popup over a 400px card at x 500 starts at 500 - 200 = 300.
        int gapSize = getResources().getDimensionPixelSize(DimenRes.ui_8_dp);
        if (isNeedShowUp) {
            if (isNeedShowLeft) {
                dialogLoc[ABILITY_FORM_X_INDEX] = anchorLocs[ABILITY_FORM_X_INDEX] - (mDialogWidth - anchorWidth);
                dialogLoc[ABILITY_FORM_Y_INDEX] = anchorLocs[ABILITY_FORM_Y_INDEX] - mDialogHeight - gapSize;
            } else {
                dialogLoc[ABILITY_FORM_X_INDEX] = anchorLocs[ABILITY_FORM_X_INDEX];
                dialogLoc[ABILITY_FORM_Y_INDEX] = anchorLocs[ABILITY_FORM_Y_INDEX] - mDialogHeight - gapSize;
            }
        } else {
            if (isNeedShowLeft) {
                dialogLoc[ABILITY_FORM_X_INDEX] = anchorLocs[ABILITY_FORM_X_INDEX] - (mDialogWidth - anchorWidth);
                dialogLoc[ABILITY_FORM_Y_INDEX] = anchorLocs[ABILITY_FORM_Y_INDEX] + anchorHeight + gapSize;
            } else {
                dialogLoc[ABILITY_FORM_X_INDEX] = anchorLocs[ABILITY_FORM_X_INDEX];
                dialogLoc[ABILITY_FORM_Y_INDEX] = anchorLocs[ABILITY_FORM_Y_INDEX] + anchorHeight + gapSize;
            }
        }
    }

    private void calculateOriginLandPopPosition(int[] anchorLocs, int anchorHeight, int anchorWidth, int[] dialogLoc) {
        // Same as the landscape placement, but it decides the open directions itself and uses the
        // final size, so judgeIsOverSafe can use it before the popup has been measured.
        int[] popLocs = new int[DIALOG_LOC_SIZE];
        popLocs[ABILITY_FORM_X_INDEX] = anchorLocs[ABILITY_FORM_X_INDEX] + anchorWidth / HALF;
        popLocs[ABILITY_FORM_Y_INDEX] = anchorLocs[ABILITY_FORM_Y_INDEX] + anchorHeight / HALF;
        isNeedShowUp = popLocs[ABILITY_FORM_Y_INDEX] > (mScreenHeight / HALF) ? true : false;
        isNeedShowLeft = popLocs[ABILITY_FORM_X_INDEX] > (mScreenWidth / HALF) ? true : false;
        int gapSize = getResources().getDimensionPixelSize(DimenRes.ui_8_dp);
        if (isNeedShowUp) {
            if (isNeedShowLeft) {
                dialogLoc[ABILITY_FORM_X_INDEX] = anchorLocs[ABILITY_FORM_X_INDEX] - mDialogFinalWidth - gapSize;
                dialogLoc[ABILITY_FORM_Y_INDEX] = anchorLocs[ABILITY_FORM_Y_INDEX] - (mDialogFinalHeight - anchorHeight);
            } else {
                dialogLoc[ABILITY_FORM_X_INDEX] = anchorLocs[ABILITY_FORM_X_INDEX] + anchorWidth + gapSize;
                dialogLoc[ABILITY_FORM_Y_INDEX] = anchorLocs[ABILITY_FORM_Y_INDEX] - (mDialogFinalHeight - anchorHeight);
            }
        } else {
            if (isNeedShowLeft) {
                dialogLoc[ABILITY_FORM_X_INDEX] = anchorLocs[ABILITY_FORM_X_INDEX] - mDialogFinalWidth - gapSize;
                dialogLoc[ABILITY_FORM_Y_INDEX] = anchorLocs[ABILITY_FORM_Y_INDEX];
            } else {
                dialogLoc[ABILITY_FORM_X_INDEX] = anchorLocs[ABILITY_FORM_X_INDEX] + anchorWidth + gapSize;
                dialogLoc[ABILITY_FORM_Y_INDEX] = anchorLocs[ABILITY_FORM_Y_INDEX];
            }
        }
    }

    private void calculateOriginNormalPopPosition(int[] anchorLocs, int anchorHeight, int anchorWidth, int[] dialogLoc) {

        int[] popLocs = new int[DIALOG_LOC_SIZE];
        popLocs[ABILITY_FORM_X_INDEX] = anchorLocs[ABILITY_FORM_X_INDEX] + anchorWidth / HALF;
        popLocs[ABILITY_FORM_Y_INDEX] = anchorLocs[ABILITY_FORM_Y_INDEX] + anchorHeight / HALF;
        isNeedShowUp = popLocs[ABILITY_FORM_Y_INDEX] > (mScreenHeight / HALF) ? true : false;
        isNeedShowLeft = popLocs[ABILITY_FORM_X_INDEX] > (mScreenWidth / HALF) ? true : false;

        int gapSize = getResources().getDimensionPixelSize(DimenRes.ui_8_dp);
        if (isNeedShowUp) {
            if (isNeedShowLeft) {
                dialogLoc[ABILITY_FORM_X_INDEX] = anchorLocs[ABILITY_FORM_X_INDEX] - (mDialogFinalWidth - anchorWidth);
                dialogLoc[ABILITY_FORM_Y_INDEX] = anchorLocs[ABILITY_FORM_Y_INDEX] - mDialogFinalHeight - gapSize;
            } else {
                dialogLoc[ABILITY_FORM_X_INDEX] = anchorLocs[ABILITY_FORM_X_INDEX];
                dialogLoc[ABILITY_FORM_Y_INDEX] = anchorLocs[ABILITY_FORM_Y_INDEX] - mDialogFinalHeight - gapSize;
            }
        } else {
            if (isNeedShowLeft) {
                dialogLoc[ABILITY_FORM_X_INDEX] = anchorLocs[ABILITY_FORM_X_INDEX] - (mDialogFinalWidth - anchorWidth);
                dialogLoc[ABILITY_FORM_Y_INDEX] = anchorLocs[ABILITY_FORM_Y_INDEX] + anchorHeight + gapSize;
            } else {
                dialogLoc[ABILITY_FORM_X_INDEX] = anchorLocs[ABILITY_FORM_X_INDEX];
                dialogLoc[ABILITY_FORM_Y_INDEX] = anchorLocs[ABILITY_FORM_Y_INDEX] + anchorHeight + gapSize;
            }
        }
    }

    private int[] calculateOriginPopWindowPos() {
        // Runs after layout, so the measured size is real; it is stored in mDialogWidth and
        // mDialogHeight, which getScaleAnimPivot later reads.
        if (mAnchorView == null) {
            FaLog.error(TAG, "mAnchorView is null");
            return new int[] {DEFAULT_INDEX, DEFAULT_INDEX};
        }
        // getting the location of the anchor view
        int[] anchorLocs = new int[DIALOG_LOC_SIZE];
        ((PcModeAdapterImpl) PcAdapterHolder.ADAPTER).getPcLocation(mAnchorView, anchorLocs);
        FaLog.info(TAG, "anchorLocs[0]" + anchorLocs[ABILITY_FORM_X_INDEX] + " anchorLocs[1]" + anchorLocs[ABILITY_FORM_Y_INDEX]);

        int anchorHeight = mAnchorView.getHeight();
        int anchorWidth = mAnchorView.getWidth();
        FaLog.info(TAG, "anchorWidth:" + anchorWidth + " anchorHeight:" + anchorHeight);
        FaLog.info(TAG, "screenWidth:" + mScreenWidth + " screenHeight:" + mScreenHeight);

        mDialogWidth = this.getWidth();
        mDialogHeight = this.getHeight();
        FaLog.info(TAG, "dialogWidth:" + mDialogWidth + " dialogHeight:" + mDialogHeight);

        // The direction comes from the anchor centre: on a 2000px-high screen an anchor at y 1200
        // that is 300px high has its centre at 1350, past 1000, so the popup opens upward.
        int[] popLocs = new int[DIALOG_LOC_SIZE];
        popLocs[ABILITY_FORM_X_INDEX] = anchorLocs[ABILITY_FORM_X_INDEX] + anchorWidth / HALF;
        popLocs[ABILITY_FORM_Y_INDEX] = anchorLocs[ABILITY_FORM_Y_INDEX] + anchorHeight / HALF;
        isNeedShowUp = popLocs[ABILITY_FORM_Y_INDEX] > (mScreenHeight / HALF) ? true : false;
        isNeedShowLeft = popLocs[ABILITY_FORM_X_INDEX] > (mScreenWidth / HALF) ? true : false;
        FaLog.info(TAG, "isNeedShowUp:" + isNeedShowUp + " isNeedShowLeft:" + isNeedShowLeft);

        int[] dialogLoc = new int[DIALOG_LOC_SIZE];
        if (!isCellPhoneLandscape) {
            calculateNormalPopPosition(anchorLocs, anchorHeight, anchorWidth, dialogLoc);
        } else {
            calculateLandPopPosition(anchorLocs, anchorHeight, anchorWidth, dialogLoc);
        }
        return dialogLoc;
    }

    private void cancelAnimHighLightView(View view) {
        // Reversing is skipped when no card animation has been created.
        if (view == null) {
            FaLog.error(TAG, "cancelTranslateYAnimation view is null");
            return;
        }
        if (mValueAnimatorSet != null) {
            mValueAnimatorSet.reverse();
        }
    }

    private void clipOutlineForPcShadow(View targetView) {
        // In PC mode the layer is clipped to the window outline from PcShadowUtil.
        if (DeviceManagerUtil.isPcMode()) {
            targetView.setOutlineProvider(PcShadowUtil.getWindowOutlineProvider(mContext));
            targetView.setClipToOutline(true);
        }
    }

    private void closeBlurAlphaAnim(long delay) {
        // Both layers fade over POP_ALPHA_DURIATION.
        ObjectAnimator blurAlphaAnim = ObjectAnimator.ofFloat(mBlurView, ALPHA, new float[] {1.0F, 0.0F});
        blurAlphaAnim.setDuration(POP_ALPHA_DURIATION);
        blurAlphaAnim.start();
        ObjectAnimator alphaAnimMask = ObjectAnimator.ofFloat(mMaskView, ALPHA, new float[] {1.0F, 0.0F});
        alphaAnimMask.setDuration(POP_ALPHA_DURIATION);
        alphaAnimMask.start();
    }

    private int getMaxColumnSize() {
        // Widest popup allowed: the column width for the configured max_column_count.
        int maxSpanSize = mContext.getResources().getInteger(GridConfigIds.max_column_count);
        return ResourceUtil.getColumnSize(getContext(), 3, maxSpanSize);
    }

    private int getMinColumnSize() {
        return ResourceUtil.getColumnSize(getContext(), 3, MIN_COLUMN_COUNT);
    }

    /**
     * getItemCount
     *
     * @return int
     */
    public abstract int getItemCount();

    /**
     * getMaxItemWidth
     *
     * @return int
     */
    public abstract int getMaxItemWidth();

    private int getSafetyBaseLine(int gravity) {
        // Safe lines in pixels: top is 24dp. Bottom is screen height minus 24dp, minus the
        // navigation bar as well except in phone landscape off a tablet. Start is 16dp and end is
        // screen width minus 16dp. At density 3 on a 2000px-high portrait screen with a 120px bar,
        // bottom = 2000 - (72 + 120) = 1808.
        if (gravity == Gravity.TOP) {
            return getResources().getDimensionPixelSize(DimenRes.ui_24_dp);
        } else if (gravity == Gravity.BOTTOM) {
            int baseLine = getResources().getDimensionPixelSize(DimenRes.ui_24_dp);
            if (PhoneScreenUiUtil.isTabletLandscape() || !isCellPhoneLandscape) {
                return mScreenHeight - (baseLine + ScreenUiUtil.getNavigationHeight(mContext));
            } else {
                return mScreenHeight - baseLine;
            }
        } else if (gravity == Gravity.START) {
            return getResources().getDimensionPixelSize(DimenRes.ui_16_dp);
        } else if (gravity == Gravity.END) {
            int baseLine = getResources().getDimensionPixelSize(DimenRes.ui_16_dp);
            return mScreenWidth - baseLine;
        } else {
            return getResources().getDimensionPixelSize(DimenRes.ui_16_dp);
        }
    }

    private PointF getScaleAnimPivot() {
        // The pivot is the popup corner nearest the card: right edge when growing leftward, bottom
        // edge when opening upward, otherwise the top-left corner.
        float pivotX = isNeedShowLeft ? mDialogWidth : 0.0F;
        float pivotY = isNeedShowUp ? mDialogHeight : 0.0F;
        FaLog.info(TAG, "AnimPivotX:" + pivotX + " AnimPivotY:" + pivotY);
        return new PointF(pivotX, pivotY);
    }

    private void init(Context context) {
        // Inflates the popup layout into this view. Focus is requested so that onKeyDown receives
        // the back key.
        this.mContext = context;
        mContextReference = new WeakReference<>(mContext);

        mContentView = LayoutInflater.from(context).inflate(LayoutResources.popup_dialog_layout, this, true);
        if (mContentView == null) {
            FaLog.error(TAG, "load xml failed");
            return;
        }

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        setClickable(true);
        FaLog.info(TAG, "load xml success");
    }

    private boolean isNeedScaleView(View view) {
        // True when the card is taller than the band between the top and bottom safe lines.
        if (view == null) {
            FaLog.error(TAG, "need scale view is null");
            return false;
        }
        return view.getHeight() > (getSafetyBaseLine(Gravity.BOTTOM) - getSafetyBaseLine(Gravity.TOP));
    }

    /**
     * initComponent.
     */
    public abstract void initComponent();

    private boolean judgeIsOverSafe(int[] location) {
        // Computes clamped targets for the highlight card and reports whether any clamp happened.
        // First the card's own top is held at or below the top line, and its bottom above the
        // bottom line, with the result never passing the other line. Then the popup's future spot
        // is checked, and the card target is shifted where the popup would overflow.
        boolean isSafe = false;
        if (calcOverTopSafetyLocation(mAnchorPoY)) {
            int minPoY = getSafetyBaseLine(Gravity.TOP);
            mAnchorPoY = minPoY;
            mAnchorPoY = Math.min(mAnchorPoY, getSafetyBaseLine(Gravity.BOTTOM));
            isSafe = true;
        }
        if (calcOverBottomSafetyLocation(mAnchorPoY, mParentView)) {
            if (mAnchorView.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams params = (MarginLayoutParams) mAnchorView.getLayoutParams();
                int startY = getSafetyBaseLine(Gravity.BOTTOM);
                mAnchorPoY = startY - mParentView.getHeight() + params.bottomMargin;
                mAnchorPoY = Math.max(mAnchorPoY, getSafetyBaseLine(Gravity.TOP));
            }
            isSafe = true;
        }
        final int[] dialogLoc = new int[DIALOG_LOC_SIZE];
        if (isCellPhoneLandscape) {
            calculateOriginLandPopPosition(location, mParentView.getMeasuredHeight(), mParentView.getMeasuredWidth(),
                    dialogLoc);
            FaLog.info(TAG, "dialogLoc[0]" + dialogLoc[ABILITY_FORM_X_INDEX] + "dialogLoc[1]"
                    + dialogLoc[ABILITY_FORM_Y_INDEX]);
            // Landscape, popup on the left overflowing: the card moves right to start line + popup
            // width + 8dp, less the anchor's left margin, making room on its left.
            if (calcOverLeftSafetyLocation(dialogLoc[ABILITY_FORM_X_INDEX])) {
                if (mAnchorView.getLayoutParams() instanceof MarginLayoutParams) {
                    MarginLayoutParams params = (MarginLayoutParams) mAnchorView.getLayoutParams();
                    int value = getSafetyBaseLine(Gravity.START) + mDialogFinalWidth;
                    int minSpace = getResources().getDimensionPixelSize(DimenRes.ui_8_dp);
                    mAnchorPoX = value + minSpace - params.leftMargin;
                }
                isSafe = true;
            }
            // Landscape, popup on the right overflowing: the card moves left so that card width,
            // the 8dp gap and the popup end at the end line, plus the anchor's right margin.
            if (calcDialogOverRightSafetyLocation(dialogLoc[ABILITY_FORM_X_INDEX], mDialogFinalWidth)) {
                if (mAnchorView.getLayoutParams() instanceof MarginLayoutParams) {
                    MarginLayoutParams params = (MarginLayoutParams) mAnchorView.getLayoutParams();
                    int value = getSafetyBaseLine(Gravity.END) - mDialogFinalWidth - mParentView.getWidth();
                    int minSpace = getResources().getDimensionPixelSize(DimenRes.ui_8_dp);
                    mAnchorPoX = value - minSpace + params.rightMargin;
                }
                isSafe = true;
            }
        } else {
            isSafe = adjustNormalPos(location, isSafe, dialogLoc);
        }
        return isSafe;
    }

    private int needScaleHeight(View view) {
        // Returns the height of the safe band the card is scaled to fit.
        if (view == null) {
            FaLog.error(TAG, "need scale view is null");
            return 0;
        }
        return getSafetyBaseLine(Gravity.BOTTOM) - getSafetyBaseLine(Gravity.TOP);
    }

    private void openBlurAlphaAnim() {
        // Both layers fade in over POP_ALPHA_DURIATION.
        ObjectAnimator blurAlphaAnimObject = ObjectAnimator.ofFloat(mBlurView, ALPHA, new float[] {0.0F, 1.0F});
        blurAlphaAnimObject.setDuration(POP_ALPHA_DURIATION);
        blurAlphaAnimObject.start();
        ObjectAnimator maskAlphaAnimObject = ObjectAnimator.ofFloat(mMaskView, ALPHA, new float[] {0.0F, 1.0F});
        maskAlphaAnimObject.setDuration(POP_ALPHA_DURIATION);
        maskAlphaAnimObject.start();
    }

    private void overSafeStrategy(int[] location, int fromX, int fromY) {
        // In portrait only y moves, since the x start and end are the same; in landscape both axes
        // move, and both y values are lifted by the ring safe distance.
        FaLog.info(TAG, "highlight view over safe");
        if (!isCellPhoneLandscape) {
            animHighLightView(mHighlightView, location[ABILITY_FORM_Y_INDEX], fromY, location[ABILITY_FORM_X_INDEX],
                    location[ABILITY_FORM_X_INDEX]);
        } else {
            animHighLightView(mHighlightView, location[ABILITY_FORM_Y_INDEX] - ResourceUtil.getRingSafeDistance(),
                    fromY - ResourceUtil.getRingSafeDistance(), location[ABILITY_FORM_X_INDEX], fromX);
        }
    }

    private void restoreOperation() {
        // Detaches the anchor from the highlight card and re-adds it to its original parent; it
        // does nothing when either view is missing.
        FaLog.info(TAG, "restoreOperation called");
        if (mParentView == null || mAnchorView == null) {
            return;
        }
        ViewParent anchorParent = mAnchorView.getParent();
        if (anchorParent != null && anchorParent instanceof ViewGroup) {
            ((ViewGroup) anchorParent).removeView(mAnchorView);
        }
        mParentView.addView(mAnchorView);
    }

    private void scaleBigCard(View view) {
        // Only in phone landscape with a card taller than the safe band. The pivot is the card's
        // top edge, at the left when the card is on the screen's right half and at the right
        // otherwise. The shrink therefore goes toward the screen middle, where the popup sits.
        if (!isCellPhoneLandscape || !isNeedScaleView(mAnchorView)) {
            FaLog.info(TAG, "don't need scale");
            return;
        }
        int[] anchorLocs = new int[DIALOG_LOC_SIZE];
        ((PcModeAdapterImpl) PcAdapterHolder.ADAPTER).getPcLocation(mParentView, anchorLocs);
        FaLog.info(TAG, "anchorLocs[0]" + anchorLocs[ABILITY_FORM_X_INDEX] + " anchorLocs[1]" + anchorLocs[ABILITY_FORM_Y_INDEX]);

        int anchorWidth = mParentView.getWidth();
        int[] anchorCenter = new int[DIALOG_LOC_SIZE];
        anchorCenter[ABILITY_FORM_X_INDEX] = anchorLocs[ABILITY_FORM_X_INDEX] + anchorWidth / HALF;
        boolean isRightHalf = anchorCenter[ABILITY_FORM_X_INDEX] > (mScreenWidth / HALF) ? true : false;
        view.setPivotY(0.0F);
        if (isRightHalf) {
            view.setPivotX(0.0F);
        } else {
            view.setPivotX(mAnchorView.getWidth());
        }
        // With a 1000px band and a 1250px card, scale = 1000 / 1250 = 0.8 on both axes.
        float scale = (float) needScaleHeight(mAnchorView) / (float) mAnchorView.getHeight();
        ObjectAnimator offsetXAnim = ObjectAnimator.ofFloat(view, SCALE_X, new float[] {1.0F, scale});
        mValueAnimatorSet.play(offsetXAnim);
        ObjectAnimator offsetYAnim = ObjectAnimator.ofFloat(view, SCALE_Y, new float[] {1.0F, scale});
        mValueAnimatorSet.play(offsetYAnim);
    }

    private void setFinalDialogHeight() {
        // At density 3 with three rows: 3 * 168 = 504, plus an 8dp (24px) padding, gives 528.
        float finalDialogHeight = getItemCount() * ResourceUtil.dpToPx(getContext(), POP_ITEM_HEIGHT);
        int verticalPadding = getResources().getDimensionPixelSize(DimenRes.ui_8_dp);
        mDialogFinalHeight = (int) (finalDialogHeight + verticalPadding);
    }

    private void setFinalDialogWidth() {
        // Clamps the widest item width to the column range: with a min of 400 and a max of 900,
        // 300 becomes 400, 1000 becomes 900, and 600 stays 600.
        int mDialogCollectionWidth = getMaxItemWidth();
        int mDialogMinWidth = getMinColumnSize();
        int mDialogMaxWidth = getMaxColumnSize();
        if (mDialogCollectionWidth < mDialogMinWidth) {
            mDialogFinalWidth = mDialogMinWidth;
        } else if (mDialogCollectionWidth > mDialogMaxWidth) {
            mDialogFinalWidth = mDialogMaxWidth;
        } else {
            mDialogFinalWidth = mDialogCollectionWidth;
        }
    }

    private void setHighlightViewOriginMargin(int[] anchorLocs, MarginLayoutParams lp) {
        // Left-to-right layouts use x as the left margin; RTL converts it to a start margin
        // measured from the right edge.
        if (!Utils.getIsRtl()) {
            lp.leftMargin = anchorLocs[ABILITY_FORM_X_INDEX];
        } else {
            lp.setMarginStart(mScreenWidth - anchorLocs[ABILITY_FORM_X_INDEX] - mParentView.getWidth());
        }
    }

    /**
     * destroy
     */
    public void destroy() {
        // Runs the close animations, then removes the views after 250ms so the animations stay
        // visible. The anchor is put back only after that delay. The close callback fires
        // immediately, before anything is removed.
        this.clearFocus();
        animateClose(TRANSLATE_DURIATION);
        closeBlurAlphaAnim(POP_ALPHA_DURIATION);
        postDelayed(() -> {
            mRootView.removeView(this);
            mRootView.removeView(mHighlightView);
            mRootView.removeView(mBlurView);
            mRootView.removeView(mMaskView);
            TalkBackUtil.setViewAccessibility(mContext, mRootView);
            restoreOperation();
        }, TRANSLATE_DURIATION);
        if (popViewCallback != null) {
            popViewCallback.onPopViewClose();
        }
    }

    /**
     * destroy
     */
    public void destroyOnDrag() {
        // The card is removed and the anchor restored on the next loop turn, so the dragged
        // content returns to its parent at once; the popup itself is removed after its 250ms close
        // animation.
        this.clearFocus();
        animateClose(TRANSLATE_DURIATION);
        closeBlurAlphaAnim(POP_ALPHA_DURIATION);
        postDelayed(() -> {
            mRootView.removeView(mHighlightView);
            restoreOperation();
            mRootView.removeView(mMaskView);
            mRootView.removeView(mBlurView);
            TalkBackUtil.setViewAccessibility(mContext, mRootView);
        }, DRAG_CLOSE_DURATION);
        postDelayed(() -> {
            mRootView.removeView(this);
        }, TRANSLATE_DURIATION);
    }

    /**
     * Dismiss the menu.
     */
    public void dismissNow() {
        // Removes every view and restores the anchor synchronously, so the close animations just
        // started have no visible effect.
        this.clearFocus();
        animateClose(TRANSLATE_DURIATION);
        closeBlurAlphaAnim(POP_ALPHA_DURIATION);
        mRootView.removeView(this);
        mRootView.removeView(mHighlightView);
        mRootView.removeView(mBlurView);
        mRootView.removeView(mMaskView);
        TalkBackUtil.setViewAccessibility(mContext, mRootView);
        restoreOperation();
    }

    /**
     * Get the anchor view.
     *
     * @return View
     */
    public View getAnchorView() {
        return mAnchorView;
    }

    /**
     * getContentView.
     *
     * @return View
     */
    public View getContentView() {
        return mContentView;
    }

    /**
     * Get background layout view.
     *
     * @return CardView
     */
    public CardView getHighLightView() {
        return mHighlightView;
    }

    /**
     * Whether the menu is on.
     *
     * @return true if the menu is open
     */
    public boolean isOpen() {
        return mIsOpen;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FaLog.info(TAG, "onConfigurationChanged");
        destroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FaLog.info(TAG, "onDetachedFromWindow called");
        if (isOpen()) {
            destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FaLog.info(TAG, "onKeyDown");
        // Back key-down closes the popup and consumes the event; other keys go to the default
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            destroy();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * popAndShow
     *
     * @param rootView rootView
     *
     */
    public void popAndShow(final ViewGroup rootView) {
        popAndShow(rootView, null);
    }

    /**
     * popAndShow
     *
     * @param rootView rootView
     * @param popViewCallback callback
     *
     */
    public void popAndShow(final ViewGroup rootView, PopViewCallback popViewCallback) {
        // Order matters. initComponent runs before getItemCount and getMaxItemWidth are read for
        // sizing. The landscape flag must be set before any placement. The blur and mask go in
        // before the card and popup so they draw beneath them.
        this.popViewCallback = popViewCallback;
        mRootView = rootView;
        if (mRootView == null || getAnchorView() == null) {
            FaLog.warn(TAG, "background is null");
            return;
        }
        initComponent();
        isCellPhoneLandscape =
                PhoneScreenUiUtil.isCellPhoneLandscape() && !DeviceManagerUtil.isTahitiExpand();
        addBlurView();
        clipOutlineForPcShadow(mBlurView);
        clipOutlineForPcShadow(mMaskView);
        setFinalDialogWidth();
        setFinalDialogHeight();
        addHighLightView();
        // Added at wrap size; the width is then replaced with the clamped final width, which takes
        // effect on the coming layout pass.
        mRootView.addView(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        getLayoutParams().width = mDialogFinalWidth;
        PopUtils.isDialogShowing = true;
        // Waits for the first layout so the popup has a real size; it positions the popup by
        // translation, starts the open animation and unregisters itself so this runs once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = calculateAdjustPopWindowPos(calculateOriginPopWindowPos());
                if (!Utils.getIsRtl()) {
                    setTranslationX(location[ABILITY_FORM_X_INDEX]);
                } else {
                    // In RTL the x is turned into a leftward offset: on a 1080px screen, x 100 and
                    // width 300 give -(1080 - 100 - 300) = -680.
                    setTranslationX(-(mScreenWidth - location[ABILITY_FORM_X_INDEX] - getWidth()));
                }
                setTranslationY(location[ABILITY_FORM_Y_INDEX]);
                animateOpen();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // Fires synchronously, before the first layout, so the popup is not yet positioned or
        // animated when this runs.
        if (popViewCallback != null) {
            popViewCallback.onFinished();
        }
    }

    /**
     * PopViewCallback
     * Notified when the pop view has been shown and when it closes.
     */
    public interface PopViewCallback {
        /**
         * onFinished
         */
        void onFinished();

        /**
         * onPopViewClose
         */
        void onPopViewClose();
    }
}
