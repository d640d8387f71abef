/*
 * Shows a popup next to an anchor view on top of a caller-supplied background container, with a
 * highlighted copy of the anchor's card and two full-size overlay views behind it. show() stores
 * the container, lets the subclass build its children through initChildViews(), adds the overlays
 * and a CardView that receives the anchor view, and places that card at the parent view's screen
 * position. It then adds the popup itself and, on the first global layout, positions it with
 * calculatePosition() or calculateSidePosition() and scales it in. parentView and anchorView must
 * be set before show(), and context is set by initView(). dialogWidth, dialogHeight, isNeedShowUp,
 * isNeedShowLeft and mScale are written during positioning and read later by the animation pivot
 * and the side placement. dismiss() fades everything out and posts a RestoreRunnable after the 250
 * ms animations.
 */
package com.huawei.ohos.melnenix.search.view.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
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
import androidx.core.content.ContextCompat;

import app.util.LogHelper;
import ability.awareness.CommonUtil;
import app.melnenix.launcher.base.search.R;
import app.log.SearchLog;
import app.melnenix.util.PressAnimationManager;
import app.melnenix.util.LaunchOptionsHelper;
import app.melnenix.util.NoClickAccessibilityDelegate;
import app.melnenix.util.PcModeState;
import app.melnenix.util.ScreenSizeUtil;
import app.melnenix.util.UiUtil;
import b.d.l.b.j.x.popup.BlurClickListener;
import b.d.l.b.j.x.popup.BlurLongClickListener;
import b.d.l.b.j.x.popup.PopUtils;
import b.d.l.b.j.x.popup.RestoreRunnable;

import com.huawei.ohos.melnenix.search.view.PcCardView;

import java.lang.ref.WeakReference;
import java.util.Optional;

public abstract class CustomPopView extends LinearLayout {
    /**
     * The constant TAG.
     */
    private static final String TAG = "CustomPopDialog";

    /**
     * Overrides getInterpolation entirely, so the tension of the base OvershootInterpolator plays
     * no part; the curve is 1 + i²(1.15·i⁵ + 0.15) with i = input − 1, which gives 0 at input 0
     * and 1 at input 1.
     */
    public static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator() {
        @Override

        public float getInterpolation(float input) {
            // Worked value: input 0.5 gives i = −0.5, i² = 0.25, 1.15·i⁵ ≈ −0.036, so the result
            // is 1 + 0.25 × 0.114 ≈ 1.029, briefly above 1 before settling.
            float i = input - 1.0f;
            return (i * i * ((1.15f * i * i * i * i * i) + 0.15f)) + 1;
        }
    };

    /**
     * Loaded once when the class initialises, from the context returned by
     * CommonUtil.getProviderContext(); dismiss() uses it for the scale-out.
     */
    public static final Interpolator LOAD_INTERPOLATOR = AnimationUtils.loadInterpolator(CommonUtil.getProviderContext(), 34078724);

    /**
     * The Is need show up.
     */
    public boolean isNeedShowUp;

    /**
     * The Is need show left.
     */
    public boolean isNeedShowLeft;

    /**
     * The Context.
     */
    public Context context;

    /**
     * The Content view.
     */
    public View contentView;

    /**
     * The Anchor view.
     */
    public View anchorView;

    /**
     * The Background view.
     */
    public ViewGroup backgroundView;


    /**
     * Read in show(): when it holds "servicePa" set to true, the highlight card keeps its 16 dp
     * card radius and skips the extra rounded outline.
     */
    public Bundle arguments;
    /**
     * The Is showing.
     */
    public boolean isShowing;
    /**
     * Both side-layout flags are refreshed at the start of show(); together with
     * PcModeState.isWideLayout() they decide whether the wide side-by-side placement rules apply.
     */
    public boolean sideLayoutBlocked;
    public boolean sideLayoutBlockedInContext;
    /**
     * The Dialog width.
     */
    public int dialogWidth;
    /**
     * The Dialog height.
     */
    public int dialogHeight;
    /**
     * The Mask view.
     */
    public View maskView;
    /**
     * The Parent view.
     */
    public ViewGroup parentView;
    /**
     * The High light view.
     */
    public CardView highLightView;
    /**
     * Holds the overlay built with createMaskView(false), which gets the plain mask colour, while
     * maskView gets the blur drawable.
     */
    public View blurView;
    /**
     * Scale applied to the highlight card when it does not fit beside the popup; reset to 1 by
     * adjustLeftMargin() and lowered by adjustScaleForSpace(), then used to shrink heights in
     * show() and calculateSidePosition().
     */
    public float mScale = 1.0f;

    /**
     * Instantiates a new Custom pop view.
     *
     * @param context the context
     */
    public CustomPopView(Context context) {
        super(context);
    }

    /**
     * Instantiates a new Custom pop view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public CustomPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the popup layout and sets context, which show() and createMaskView() depend on.
        initView(context);
    }

    /**
     * Instantiates a new Custom pop view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public CustomPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Calculate position int [ ].
     *
     * @param customPopView the custom pop view
     * @param margin        the margin
     * @return the int [ ]
     */
    public static int[] calculatePosition(CustomPopView customPopView, float margin) {
        // Places the popup above or below the anchor, on the screen half opposite the anchor, and
        // stores the measured popup size and the chosen direction on the passed view for the later
        // pivot.
        int[] anchorLocs = customPopView.getAuchorLocs();
        LogHelper.logValue(LogHelper.newBuilder("anchorLocs[0]").append(anchorLocs[0]).append(" anchorLocs[1]"), anchorLocs[1], TAG);
        int anchorHeight = customPopView.anchorView.getHeight();
        int anchorWidth = customPopView.anchorView.getWidth();
        SearchLog.info(TAG, "anchorWidth:" + anchorWidth + " anchorHeight:" + anchorHeight);
        int screenWidth = ScreenSizeUtil.getScreenWidth();
        int screenHeight = ScreenSizeUtil.getScreenHeight();
        SearchLog.info(TAG, "screenWidth:" + screenWidth + " screenHeight:" + screenHeight);
        customPopView.dialogWidth = customPopView.getWidth();
        customPopView.dialogHeight = customPopView.getHeight();
        LogHelper.logValue(LogHelper.newBuilder("dialogWidth:").append(customPopView.dialogWidth).append(" dialogHeight:"), customPopView.dialogHeight, TAG);

        // Example on a 1080×2340 screen: an anchor at (700, 1500) is past both halves, so the
        // popup opens upward and to the left.
        customPopView.isNeedShowUp = anchorLocs[1] > screenHeight / 2;
        customPopView.isNeedShowLeft = anchorLocs[0] > screenWidth / 2;
        SearchLog.info(TAG, LogHelper.newBuilder("isNeedShowUp:").append(customPopView.isNeedShowUp).append(" isNeedShowLeft:").append(customPopView.isNeedShowLeft).toString());

        int[] dialogPos = new int[2];
        if (customPopView.isNeedShowUp) {
            if (customPopView.isNeedShowLeft) {
                // Right-aligns popup and anchor: with anchor x 700, anchor width 200 and popup
                // width 400, x = 700 − 200 = 500; with popup height 300 and margin 12, y = 1500 −
                // 300 − 12 = 1188.
                dialogPos[0] = anchorLocs[0] - (customPopView.dialogWidth - anchorWidth);
                dialogPos[1] = anchorLocs[1] - customPopView.dialogHeight - (int) margin;
            } else {
                int anchorLocLeft;
                // In right-to-left layouts a wider anchor makes the popup right-align with it:
                // anchor x 100, width 600, popup width 400 gives x = 100 + 600 − 400 = 300.
                if (UiUtil.isRtlLayout() && anchorWidth > customPopView.dialogWidth) {
                    anchorLocLeft = anchorWidth - customPopView.dialogWidth + anchorLocs[0];
                } else {
                    anchorLocLeft = anchorLocs[0];
                }
                dialogPos[0] = anchorLocLeft;
                dialogPos[1] = anchorLocs[1] - customPopView.dialogHeight - (int) margin;
            }
            // When there is no room above the screen top, the popup flips below the anchor and the
            // direction flag is cleared so the pivot matches.
            if (dialogPos[1] < 0) {
                dialogPos[1] = anchorLocs[1] + anchorHeight + (int) margin;
                customPopView.isNeedShowUp = false;
            }
        } else {
            if (customPopView.isNeedShowLeft) {
                dialogPos[0] = anchorLocs[0] - (customPopView.dialogWidth - anchorWidth);
                dialogPos[1] = anchorLocs[1] + anchorHeight + (int) margin;
            } else {
                int anchorLocLeft;
                if (UiUtil.isRtlLayout() && anchorWidth > customPopView.dialogWidth) {
                    anchorLocLeft = anchorWidth - customPopView.dialogWidth + anchorLocs[0];
                } else {
                    anchorLocLeft = anchorLocs[0];
                }
                dialogPos[0] = anchorLocLeft;
                dialogPos[1] = anchorLocs[1] + anchorHeight + (int) margin;
            }
            // The opposite flip: when the space below the new top is less than the popup height,
            // it moves above the anchor and isNeedShowUp becomes true.
            if (screenHeight - dialogPos[1] < customPopView.dialogHeight) {
                dialogPos[1] = anchorLocs[1] - customPopView.dialogHeight - (int) margin;
                customPopView.isNeedShowUp = true;
            }
        }

        LogHelper.logValue(LogHelper.newBuilder("dialogPos[0]").append(dialogPos[0]).append("dialogPos[1]"), dialogPos[1], TAG);
        return dialogPos;
    }

    private int[] getAuchorLocs() {
        // A missing anchor yields the screen origin instead of failing.
        if (anchorView == null) {
            return new int[]{0, 0};
        }
        int[] anchorLocs = new int[2];
        anchorView.getLocationOnScreen(anchorLocs);
        // In PC mode the window offset is removed, turning screen coordinates into coordinates
        // relative to the window.
        if (PcModeState.pcMode) {
            anchorLocs[0] -= PcModeState.pcWindowLeft;
            anchorLocs[1] -= PcModeState.pcWindowTop;
        }
        return anchorLocs;
    }

    private LinearLayout.LayoutParams getBlurOrMaskLlParams() {
        LinearLayout.LayoutParams layoutParams;
        if (PcModeState.pcMode) {
            // In PC mode the overlay is inset by the shadow sizes on each side: a 1000 px wide
            // background with 20 px left and right shadows gives a 960 px overlay with 20 px
            // margins.
            layoutParams = new LinearLayout.LayoutParams(backgroundView.getWidth() - ((int) LaunchOptionsHelper.shadowLeft + (int) LaunchOptionsHelper.shadowRight), backgroundView.getHeight() - ((int) LaunchOptionsHelper.shadowTop + (int) LaunchOptionsHelper.shadowBottom));
            layoutParams.setMargins((int) LaunchOptionsHelper.shadowLeft, (int) LaunchOptionsHelper.shadowTop, (int) LaunchOptionsHelper.shadowRight, (int) LaunchOptionsHelper.shadowBottom);
        } else {
            layoutParams = new LinearLayout.LayoutParams(backgroundView.getWidth(), backgroundView.getHeight());
        }
        return layoutParams;
    }

    private PointF getScaleAnimPivot() {
        float pivotX = 0;
        // The pivot sits at the popup corner nearest the anchor: right edge when opening left,
        // bottom edge when opening up, so scaling grows out of and shrinks into that corner.
        if (isNeedShowLeft) {
            pivotX = dialogWidth;
        }
        float pivotY = 0;
        if (isNeedShowUp) {
            pivotY = dialogHeight;
        }
        SearchLog.info(TAG, "AnimPivotX:" + pivotX + " AnimpivotY:" + pivotY);
        return new PointF(pivotX, pivotY);
    }

    private void setViewOutline(View view) {
        // Rounded outlines are applied only in PC mode.
        if (!PcModeState.pcMode) {
            return;
        }
        final int cornerRadiusCard = UiUtil.getDimensionPixelSize(getContext(), R.dimen.emui_corner_radius_card);
        UiUtil.setRoundedOutline(view, cornerRadiusCard);
    }

    public final View createMaskView(boolean hasBlur) {
        // Requires backgroundView to be set, since the size comes from it; the view is added to
        // backgroundView, so views added later draw above it.
        View view = new View(context);
        view.setLayoutParams(getBlurOrMaskLlParams());
        if (hasBlur) {
            view.setBackground(LaunchOptionsHelper.backgroundDrawable);
        } else {
            view.setBackgroundColor(context.getColor(R.color.color_mask_color));
        }
        setViewOutline(view);
        backgroundView.addView(view);
        return view;
    }

    /**
     * the child view of dialog.
     */
    public abstract void initChildViews();

    /**
     * Dismiss.
     */
    public void dismiss() {
        // Focus is cleared first so the back key handler in onKeyDown no longer receives events.
        clearFocus();
        if (isShowing) {
            isShowing = false;
            // The anchor reference kept in PopUtils may be absent or already collected; either
            // case is turned into an empty Optional.
            Optional<View> anchorView = PopUtils.anchorViewRef == null
                    ? Optional.<View>empty()
                    : Optional.<View>ofNullable(PopUtils.anchorViewRef.get());
            if (anchorView.isPresent()) {
                SearchLog.info("TouchDelegateHelper", "removeTouchDelegate");
                anchorView.get().setTouchDelegate(null);
            }
            PopUtils.isShowing = false;
            // The scale-out runs only when the popup finished showing; isShowing becomes true in
            // the layout listener in show(), so an earlier dismiss skips it.
            animateScale(LOAD_INTERPOLATOR, 250, 250, 1.0f, 0.0f);
        }
        // The overlay fades and the delayed RestoreRunnable run in every case, and its 250 ms
        // delay matches the fade and scale durations.
        animateAlpha(maskView, 250, 1.0f, 0.0f);
        animateAlpha(blurView, 250, 1.0f, 0.0f);
        postDelayed(new RestoreRunnable(this), 250);

    }

    public final int adjustLeftMargin(int leftMargin, int parentWidth) {
        int leftMarginTmp;
        int screenWidth = ScreenSizeUtil.getScreenWidth();
        // The scale is reset on every call, so a previous shrink does not carry over when no
        // shrinking is needed now.
        mScale = 1.0f;
        int statusHeight = UiUtil.getStatusBarHeight(context);
        // Outside the wide, unblocked layout the margin passes through unchanged.
        if (!sideLayoutBlockedInContext && !sideLayoutBlocked && PcModeState.isWideLayout()) {
            int servicePaType = -1;
            Object paType = parentView.getTag();
            if (paType instanceof Integer) {
                servicePaType = (Integer) paType;
            }
            if (!UiUtil.isRtlLayout()) {
                // A parent whose Integer tag equals 2 keeps its margin in left-to-right layouts.
                if (servicePaType == 2) {
                    leftMarginTmp = leftMargin;
                } else {
                    leftMarginTmp = leftMargin;
                    // When the card sits left of centre but the space to its right is narrower
                    // than the popup, the card is pulled left to leave popup width plus 36 dp on
                    // the right.
                    if (leftMargin > parentWidth && leftMargin < screenWidth / 2 && screenWidth - leftMargin - parentWidth < dialogWidth) {
                        leftMarginTmp = screenWidth - parentWidth - dialogWidth - UiUtil.getDimensionPixelSize(R.dimen.ui_36_dp);
                    }
                    // If even that leaves too little room, adjustScaleForSpace() decides whether
                    // to pin the card to the left edge and shrink it; this result overrides the
                    // previous check.
                    if (leftMargin < screenWidth / 2 && screenWidth - leftMargin - parentWidth - UiUtil.getDimensionPixelSize(R.dimen.ui_36_dp) < dialogWidth) {
                        leftMarginTmp = adjustScaleForSpace(screenWidth - parentWidth - dialogWidth - UiUtil.getDimensionPixelSize(R.dimen.ui_36_dp), parentWidth, screenWidth, statusHeight);
                    }
                }
            } else if (servicePaType == 2) {
                // In right-to-left layouts the value is the right margin, and for a tag of 2 the
                // status bar height is taken off it.
                leftMarginTmp = leftMargin - statusHeight;
            } else {
                // Same room check for right-to-left: too little space beside the card hands the
                // tighter margin, which also subtracts 12 dp and the status bar height, to
                // adjustScaleForSpace().
                if (leftMargin < screenWidth / 2 && dialogWidth > screenWidth - leftMargin - parentWidth - UiUtil.getDimensionPixelSize(R.dimen.ui_36_dp)) {
                    leftMarginTmp = adjustScaleForSpace(screenWidth - dialogWidth - parentWidth - UiUtil.getDimensionPixelSize(R.dimen.ui_12_dp) - statusHeight, parentWidth, screenWidth, statusHeight);
                } else {
                    leftMarginTmp = leftMargin;
                }
                // When the card reaches past the centre but the margin cannot hold the popup plus
                // 36 dp, the margin is widened to exactly that amount.
                if (leftMargin + parentWidth > screenWidth / 2 && leftMargin < UiUtil.getDimensionPixelSize(R.dimen.ui_36_dp) + dialogWidth) {
                    leftMarginTmp = dialogWidth + UiUtil.getDimensionPixelSize(R.dimen.ui_36_dp);
                }
            }
            return leftMarginTmp;
        }

        return leftMargin;
    }


    public final int adjustScaleForSpace(int leftMargin, int parentWidth, int screenWidth, int statusHeight) {
        // Acts only when the proposed margin is smaller than the status bar height and the parent
        // has a width, which also prevents division by zero.
        if (leftMargin < statusHeight && parentWidth > 0) {
            leftMargin = 0;
            // The card is pinned to margin 0 and scaled so it and the popup share the screen:
            // screen 2560, popup 800, 60 dp of 180 px, status bar 80 and parent 1600 give (2560 −
            // 800 − 180 − 80) / 1600 = 0.9375.
            mScale = 1.0f * (screenWidth - dialogWidth - UiUtil.getDimensionPixelSize(R.dimen.ui_60_dp) - statusHeight) / parentWidth;
            SearchLog.info(TAG, LogHelper.newBuilder("mScale=").append(mScale).toString());
            if (getHighLightView() != null) {
                getHighLightView().setScaleX(mScale);
                getHighLightView().setScaleY(mScale);
            }
        }
        return leftMargin;

    }

    public final void initView(Context context) {
        this.context = context;
        // With a root and attachToRoot true, inflate returns this view itself, so contentView
        // refers to the popup rather than to the layout's top child.
        contentView = LayoutInflater.from(context).inflate(R.layout.search_popup_dialog_layout, this, true);

        if (contentView == null) {
            SearchLog.error(TAG, "load xml failed");
            return;
        }
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_pop_dialog));
        setGravity(Gravity.CENTER_VERTICAL);
        // Being focusable in touch mode lets requestFocus() in show() succeed, which is what
        // routes the back key to onKeyDown.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        SearchLog.info(TAG, "load xml success");
    }


    public View getAnchorView() {
        return anchorView;
    }

    public void setDialogWidth(int dialogWidth) {
        this.dialogWidth = dialogWidth;
    }

    public View getContentView() {
        return contentView;
    }


    public CardView getHighLightView() {
        return highLightView;
    }

    public ViewGroup getParentView() {
        return parentView;
    }

    /**
     * Show.
     *
     * @param view the view
     */
    public void show(ViewGroup view) {
        // The container is kept even when null, after which show() returns before anything is
        // added.
        this.backgroundView = view;
        if (backgroundView == null) {
            SearchLog.error(TAG, "background is null");
            return;
        }
        // Read from PcModeState at show time, so later changes in that state are not seen until
        // the next show().
        sideLayoutBlocked = PcModeState.isSideLayoutBlocked();
        sideLayoutBlockedInContext = PcModeState.isSideLayoutBlockedIn(getContext());
        initChildViews();
        // The overlay with the blur drawable is added first and therefore draws beneath the
        // coloured one added next.
        maskView = createMaskView(true);
        backgroundView.setPadding(0, 0, 0, 0);
        // The padding is cleared before the second overlay is added.
        blurView = createMaskView(false);
        animateAlpha(maskView, 250, 0.0f, 1.0f);
        animateAlpha(blurView, 250, 0.0f, 1.0f);
        maskView.setOnClickListener(new BlurClickListener(this));
        maskView.setHapticFeedbackEnabled(false);
        maskView.setOnLongClickListener(new BlurLongClickListener(this));
        Resources resources = context.getResources();
        if (resources != null) {
            String description = resources.getString(R.string.cancel_long_press);
            maskView.setContentDescription(description);
            if (maskView == null) {
                SearchLog.error("AccessibilityUtil", "onInitializeAccessibilityNodeInfo view is null");
            } else {
                maskView.setAccessibilityDelegate(new NoClickAccessibilityDelegate(true, description, false));
            }
        }

        // PC mode uses PcCardView for the highlight; both branches produce a CardView so the later
        // calls apply to either.
        if (PcModeState.pcMode) {
            highLightView = new PcCardView(context);
        } else {
            highLightView = new CardView(context);
        }
        if (parentView == null) {
            SearchLog.error(TAG, "ArrowPopDialog mParentView is null");
        } else {
            int highLightWidth = parentView.getWidth();
            Object paType = parentView.getTag();
            int servicePaType = -1;
            if (paType instanceof Integer) {
                servicePaType = (Integer) paType;
            }

            // In the wide, unblocked layout a parent tagged 2 gets a highlight half its width.
            if (!sideLayoutBlocked && !sideLayoutBlockedInContext && PcModeState.isWideLayout() && servicePaType == 2) {
                highLightWidth /= 2;
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(highLightWidth, parentView.getHeight());
            getHighLightView().setLayoutParams(layoutParams);
            getHighLightView().setElevation(0);
            Drawable drawable = parentView.getBackground();
            // A parent whose tag equals "com.huawei.hag.fa.weather" lends its own background to
            // the highlight; other parents get one of the card drawables.
            if (drawable != null && parentView.getTag() != null && parentView.getTag().equals("com.huawei.hag.fa.weather")) {
                getHighLightView().setBackground(drawable);
            } else if (PcModeState.pcMode) {
                getHighLightView().setBackgroundResource(R.drawable.pc_service_center_card_bg);
            } else {
                getHighLightView().setBackgroundResource(R.drawable.service_center_card_bg);
            }
            getHighLightView().setRadius(UiUtil.dpToPx(getContext(), 16));
            if (arguments == null || !arguments.getBoolean("servicePa", false)) {
                UiUtil.setRoundedOutline(getHighLightView(), UiUtil.getFaRadius(getContext()));
            }
            // In PC mode the anchor is detached from its current parent first, because a ViewGroup
            // refuses to add a child that already has a parent.
            if (PcModeState.pcMode) {
                View childView = getAnchorView();
                if (childView != null) {
                    ViewParent parent = childView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(childView);
                    } else {
                        SearchLog.error(TAG, "removeChildView parent not ViewGroup");
                    }
                }
            }
            getHighLightView().addView(getAnchorView());
            // The divider's tag keeps whether it was visible (true) or not (null) before it is
            // hidden inside the highlight.
            View divideView = getHighLightView().findViewById(R.id.search_appability_divider);
            if (divideView != null) {
                if (divideView.getVisibility() == View.VISIBLE) {
                    divideView.setTag(true);
                } else {
                    divideView.setTag(null);
                }
                divideView.setVisibility(View.GONE);
            }
        }
        // The highlight is added after both overlays, so it draws above them.
        backgroundView.addView(highLightView);

        // Marks backgroundView's children as not important for accessibility, hiding their
        // descendants too.
        CommonUtil.setChildrenImportance(backgroundView, View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        if (parentView == null) {
            SearchLog.error(TAG, "mParentView is null");
        } else {
            int[] dialogPos = new int[2];
            // The highlight is placed where the parent view sits, converted to window coordinates
            // in PC mode.
            parentView.getLocationOnScreen(dialogPos);
            if (PcModeState.pcMode) {
                dialogPos[0] -= PcModeState.pcWindowLeft;
                dialogPos[1] -= PcModeState.pcWindowTop;
            }
            if (highLightView.getLayoutParams() instanceof MarginLayoutParams) {
                final MarginLayoutParams params = (MarginLayoutParams) highLightView.getLayoutParams();
                int leftMargin = dialogPos[0];
                int screenWidht = ScreenSizeUtil.getScreenWidth();
                // The card's side of the screen is recorded here; calculatePosition() and
                // calculateSidePosition() recompute it later from the anchor.
                isNeedShowLeft = leftMargin > screenWidht / 2;
                int parentWidth = parentView.getWidth();
                if (!UiUtil.isRtlLayout()) {
                    leftMargin = adjustLeftMargin(leftMargin, parentWidth);
                    params.leftMargin = leftMargin;
                } else {
                    // In right-to-left layouts the same adjustment works on the distance from the
                    // right screen edge: screen 1080, left 600 and width 300 give 180.
                    int rightMargin = screenWidht - leftMargin - parentWidth;
                    rightMargin = adjustLeftMargin(rightMargin, parentWidth);
                    params.rightMargin = rightMargin;
                }
                // The height is scaled by whatever mScale adjustLeftMargin() just set.
                int parentHeight = (int) (parentView.getHeight() * mScale);
                {
                    int topMargin = dialogPos[1];
                    final int screenHeight = ScreenSizeUtil.getScreenHeight();
                    final int statusBarHeight = UiUtil.getStatusBarHeight(context);
                    int bottomMargin = UiUtil.getDimensionPixelSize(R.dimen.ui_24_dp);
                    // First clamp: the card stays below the status bar and at least 24 dp above
                    // the screen bottom.
                    if (topMargin < statusBarHeight) {
                        topMargin = statusBarHeight;
                    } else if ((screenHeight - topMargin) < parentHeight + bottomMargin) {
                        topMargin = screenHeight - parentHeight - bottomMargin;
                    } else {
                        topMargin = dialogPos[1];
                    }

                    final int screenHeightPara = ScreenSizeUtil.getScreenHeight();
                    final int statusBarHeightPara = UiUtil.getStatusBarHeight(context);
                    int bottomMarginPara = UiUtil.getDimensionPixelSize(R.dimen.ui_24_dp);
                    // The popup is measured here to know its height before it is laid out.
                    measure(dialogWidth, MeasureSpec.UNSPECIFIED);
                    int measuredHeight = getMeasuredHeight();
                    if (!sideLayoutBlockedInContext && !sideLayoutBlocked && PcModeState.isWideLayout()) {
                        // Wide layout: when the popup's extra height over the card exceeds the
                        // space above the card and it would run past the bottom, the card moves up
                        // so the popup ends 24 dp above the bottom.
                        if (measuredHeight - parentHeight > topMargin) {
                            if (topMargin + measuredHeight + bottomMarginPara > screenHeightPara) {
                                topMargin = screenHeightPara - measuredHeight - bottomMarginPara;
                            }
                        }
                        // PopUtils.counter is subtracted here and again in
                        // calculateSidePosition(), keeping card and popup in step.
                        topMargin = topMargin - PopUtils.counter;
                        if (PcModeState.isTablet(context)) {
                            topMargin -= UiUtil.getDimensionPixelSize(R.dimen.ui_12_dp);
                        }
                    } else {
                        // Stacked layout: a card in the lower half needs room above it for the
                        // popup, otherwise room below it.
                        boolean showAtTopEnough = topMargin > screenHeightPara / 2;
                        final int interval = UiUtil.getDimensionPixelSize(R.dimen.ui_12_dp);
                        if (showAtTopEnough) {
                            if (topMargin - measuredHeight - interval - statusBarHeightPara < 0) {
                                topMargin = measuredHeight + interval + statusBarHeightPara;
                            }
                        } else {
                            // Example: screen 2340, card height 200, popup 600, 12 dp of 36 px and
                            // 24 dp of 72 px; a card at top 1500 would end at 2408, so it moves to
                            // 2340 − 200 − 600 − 72 − 36 = 1432.
                            if (topMargin + parentHeight + measuredHeight + interval + bottomMarginPara > screenHeightPara) {
                                topMargin = screenHeightPara - parentHeight - measuredHeight - bottomMarginPara - interval;
                            }
                        }
                    }

                    SearchLog.info(TAG, "parentY=" + topMargin + ";statusBarHeight=" + statusBarHeight);
                    params.topMargin = topMargin;
                }
                highLightView.requestLayout();
                PressAnimationManager.InstanceHolder.INSTANCE.startUpAnimation(highLightView);
            }
        }
        // The popup is added last so it draws above the overlays and the highlight card.
        view.addView(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        requestFocus();
        // Sizes are only known after layout, so positioning and the scale-in wait for the first
        // global layout, and the listener removes itself so this runs once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int margin = UiUtil.getDimensionPixelSize(R.dimen.ui_12_dp);
                int[] dialogPos;
                // The wide, unblocked layout replaces the above-or-below result with the side
                // placement.
                dialogPos = calculatePosition(CustomPopView.this, margin);
                if (!sideLayoutBlocked && !sideLayoutBlockedInContext && PcModeState.isWideLayout()) {
                    dialogPos = calculateSidePosition(UiUtil.getDimensionPixelSize(R.dimen.ui_12_dp));
                }

                if (!UiUtil.isRtlLayout()) {
                    setTranslationX(dialogPos[0]);
                } else {
                    int screenWidth = ScreenSizeUtil.getScreenWidth();
                    // In right-to-left layouts the translation is measured from the right edge:
                    // screen 1080, x 500, width 400 give −180.
                    setTranslationX(-(screenWidth - dialogPos[0] - getWidth()));
                }
                setTranslationY(dialogPos[1]);
                // The popup counts as showing only from here, which is what dismiss() and
                // onDetachedFromWindow() check.
                isShowing = true;
                PopUtils.isShowing = true;
                PopUtils.popViewRef = new WeakReference<>(CustomPopView.this);
                animateScale(OVERSHOOT_INTERPOLATOR, 500, 250, 0.0f, 1.0f);

                // removeGlobalOnLayoutListener is the older name of removeOnGlobalLayoutListener
                // and removes this listener the same way.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Calculates the dialog position beside the anchor view, taking the scale of the highlight view into account.
     *
     * @param margin the margin
     * @return the int [ ]
     */
    private int[] calculateSidePosition(float margin) {
        // Without an anchor or parent the popup goes to the origin.
        if (anchorView == null || parentView == null) {
            return new int[]{0, 0};
        }
        int[] anchorLocs = getAuchorLocs();
        LogHelper.logValue(LogHelper.newBuilder("anchorLocs[0]").append(anchorLocs[0]).append(" anchorLocs[1]"), anchorLocs[1], TAG);
        // The anchor sizes are scaled by mScale so the popup lines up with the shrunk highlight.
        int anchorHeight = (int) (anchorView.getHeight() * mScale);
        int anchorWidth = (int) (anchorView.getWidth() * mScale);
        SearchLog.info(TAG, "anchorWidth:" + anchorWidth + " anchorHeight:" + anchorHeight);
        dialogWidth = getWidth();
        dialogHeight = getHeight();
        LogHelper.logValue(LogHelper.newBuilder("dialogWidth:").append(dialogWidth).append(" dialogHeight:"), dialogHeight, TAG);
        isNeedShowLeft = anchorLocs[0] > ScreenSizeUtil.getScreenWidth() / 2;
        SearchLog.info(TAG, LogHelper.newBuilder("isNeedShowLeft:").append(isNeedShowLeft).toString());

        int[] dialogPos = new int[2];
        // Horizontally the popup goes beside the anchor with a margin: left of it when the anchor
        // is right of centre, otherwise right of it.
        if (isNeedShowLeft) {
            dialogPos[0] = anchorLocs[0] - dialogWidth - (int) margin;
        } else if (UiUtil.isRtlLayout()) {
            Object paType = parentView.getTag();
            int servicePaType = paType instanceof Integer ? (Integer) paType : -1;
            if (!sideLayoutBlocked && !sideLayoutBlockedInContext && PcModeState.isWideLayout() && servicePaType == 2) {
                dialogPos[0] = anchorLocs[0] - dialogWidth - (int) margin;
            } else {
                dialogPos[0] = anchorLocs[0] + anchorWidth + (int) margin;
            }
        } else {
            dialogPos[0] = anchorLocs[0] + anchorWidth + (int) margin;
        }
        // By default the popup's bottom lines up with the anchor's bottom: anchor y 400, anchor
        // height 200 and popup height 500 give y = 400 − 300 = 100.
        int extraHeight = dialogHeight - anchorHeight;
        if (extraHeight > anchorLocs[1]) {
            int screenHeight = ScreenSizeUtil.getScreenHeight();
            dialogPos[1] = anchorLocs[1] + dialogHeight > screenHeight ? screenHeight - dialogHeight - (int) margin : anchorLocs[1];
        } else {
            dialogPos[1] = anchorLocs[1] - extraHeight;
        }
        int statusBarHeight = UiUtil.getStatusBarHeight(context);
        // The result is kept below the status bar before PopUtils.counter is applied.
        if (dialogPos[1] < statusBarHeight) {
            dialogPos[1] = statusBarHeight;
        }
        dialogPos[1] -= PopUtils.counter;
        LogHelper.logValue(LogHelper.newBuilder("dialogPos[0]").append(dialogPos[0]).append("dialogPos[1]"), dialogPos[1], TAG);
        return dialogPos;
    }

    public final void animateAlpha(View view, long duration, float fromAlpha, float toAlpha) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha);
        alpha.setDuration(duration);
        alpha.start();
    }

    /**
     * The alpha animates over the same range as the scale. The pivot must be set before the
     * animators start.
     */
    public final void animateScale(Interpolator overshootInterpolator, long scaleDuration, long alphaDuration,
        float from, float to) {
        // Both the pivot and the animated properties belong to this popup, so the overlays are not
        // scaled.
        PointF pivot = getScaleAnimPivot();
        setPivotX(pivot.x);
        setPivotY(pivot.y);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(CustomPopView.this, "scaleX", from, to);
        scaleX.setInterpolator(overshootInterpolator);
        scaleX.setDuration(scaleDuration);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(CustomPopView.this, "scaleY", from, to);
        scaleY.setInterpolator(overshootInterpolator);
        scaleY.setDuration(scaleDuration);

        ObjectAnimator dialogAlpha = ObjectAnimator.ofFloat(CustomPopView.this, "alpha", from, to);
        dialogAlpha.setDuration(alphaDuration);

        AnimatorSet animatorSet = new AnimatorSet();
        // Scale and alpha start together; show() uses 500 ms scale with 250 ms alpha, and
        // dismiss() uses 250 ms for both.
        animatorSet.play(scaleX).with(scaleY).with(dialogAlpha);
        animatorSet.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SearchLog.info(TAG, "onConfigurationChanged");
        // Any configuration change closes the popup instead of repositioning it.
        dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SearchLog.info(TAG, "onDetachedFromWindow called");
        // Only a popup that finished showing is dismissed when detached.
        if (isShowing) {
            dismiss();
        }
    }

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        SearchLog.info(TAG, "onKeyDown");
        // A back key press closes the popup and is consumed; other keys go to the default
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
