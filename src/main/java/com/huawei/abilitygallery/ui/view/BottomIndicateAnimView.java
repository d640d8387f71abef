/*
 * Draws two mirrored quarter-circle arcs of dots in the bottom-left and bottom-right corners and
 * animates them as a staggered wave. initAttributes reads the dot count, radii, padding and
 * translate ratio from styled attributes. It then screenshots the matching screen corner by
 * reflection so Palette can work out the dot color, falling back to black. startScrollAnimation
 * creates one ValueAnimator per dot with staggered delays. While those exist, onDraw uses each
 * value to scale dot size, alpha and offset; otherwise it draws a static arc whose spread depends
 * on scrollState. onSizeChanged must run before onDraw because it sets both arc centers.
 */
package com.huawei.abilitygallery.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.palette.graphics.Palette;

import app.gallery.ui.callbacks.BottomIndicateAnimListener;
import app.gallery.ui.callbacks.BottomIndicatePaletteListener;
import ability.resource.StyleableRes;

import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Class of bottom indicate animation view
 *
 */
public class BottomIndicateAnimView extends View {
    private static final String TAG = "IndicateAnimView";

    public static final int DEFAULT_INDEX = 0;

    /**
     * Duration in ms for each dot in the FIRST_SCROLL and NO_OPERATION_AFTER_FIRST_SCROLL states;
     * every other state uses OTHER_SCROLL_DURATION.
     */
    private static final int FIRST_SCROLL_DURATION = 250;

    private static final int OTHER_SCROLL_DURATION = 200;

    /**
     * Start delay step in ms between dots; with 5 dots the last one starts 200 ms after the first.
     */
    private static final int VERTICAL_DELAY = 50;

    /**
     * Scale used for dot size and offset in the enlarge and restore states.
     */
    private static final float DOT_SPREAD_RATIO = 1.2f;

    /**
     * The dots are spread evenly over a quarter circle.
     */
    private static final double HALF_PI = Math.PI / 2;

    private static final float ALPHA_RATIO = 255;

    /**
     * bottom indicate animation listener
     *
     */
    public interface ScrollListener {
        default void onScrollStart() {}

        default void onScrollEnd() {}
    }

    /**
     * the state before bottom indicate animation
     *
     */
    public enum ScrollState {
        /**
         * the first scroll
         */
        FIRST_SCROLL,

        /**
         * no operation after the first scroll
         */
        NO_OPERATION_AFTER_FIRST_SCROLL,

        /**
         * the second scroll enlarge
         */
        SECOND_SCROLL_ENLARGE,

        /**
         * the second scroll restore
         */
        SECOND_SCROLL_RESTORE,

        /**
         * the second scroll dismiss
         */
        SECOND_SCROLL_DISMISS
    }

    public int dotCount;

    public int lastDotIndex;

    /**
     * HALF_PI / lastDotIndex; with the default 5 dots each step is PI/8, that is 22.5 degrees.
     */
    public double angleStep;

    public float dotRadius;

    public float circleRadius;

    public float dotTranslate;

    public float sidePadding;

    public float bottomPadding;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Interpolator interpolator;

    /**
     * dotCount is still 0 when this initializer runs, so this only sets an initial capacity; the
     * list grows as animators are added.
     */
    public List<ValueAnimator> animators = new ArrayList<>(dotCount);

    /**
     * Both centers are null until the first onSizeChanged.
     */
    public PointF leftCenter;

    public PointF rightCenter;

    public ScrollListener scrollListener;

    /**
     * onDraw reads this without a null check in the dismiss state, so it must be set before that
     * state is drawn with no running animators.
     */
    public ValueAnimator dismissAnimator;

    /**
     * Null until startScrollAnimation; with null state and no animators onDraw draws no dots.
     */
    public ScrollState scrollState;

    /**
     * The constructor of BottomIndicateAnimView
     *
     * @param context the android context in which the view to be displayed
     * @param attrs the layout attr with AttributeSet type
     */
    public BottomIndicateAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing DEFAULT_INDEX (0) means no default style attribute is used.
        initAttributes(attrs, DEFAULT_INDEX);
    }

    /**
     * The constructor of BottomIndicateAnimView
     *
     * @param context the android context in which the view to be displayed
     * @param attrs the layout attr with AttributeSet type
     * @param defStyleAttr the default style with int type
     */
    public BottomIndicateAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    public final void initAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableRes.BottomIndicateAnimView,
                defStyleAttr, DEFAULT_INDEX);
        // Defaults to 5 dots when the attribute is absent.
        dotCount = typedArray.getInt(StyleableRes.BottomIndicateAnimView_dotCount, 5);
        lastDotIndex = dotCount - 1;
        angleStep = HALF_PI / lastDotIndex;
        dotRadius = typedArray.getDimension(StyleableRes.BottomIndicateAnimView_dotRadius, 0);
        if (DeviceManagerUtil.isTablet()) {
            circleRadius = typedArray.getDimension(StyleableRes.BottomIndicateAnimView_circleRadiusInPad, 0);
        } else {
            circleRadius = typedArray.getDimension(StyleableRes.BottomIndicateAnimView_circleRadiusInNotPad, 0);
        }
        // Both paddings come from one dimension, so the arcs sit the same distance from the side
        // and bottom edges.
        sidePadding = bottomPadding = typedArray.getDimension(StyleableRes.BottomIndicateAnimView_circlePadding, 0);
        dotTranslate = typedArray.getFloat(StyleableRes.BottomIndicateAnimView_dotTranslateRatio, 0) * circleRadius;
        Bitmap screenBitmap;
        try {
            // Side of a square that covers the corner where the dots are drawn.
            int bitmapLength = (int) (circleRadius + Math.max(sidePadding, bottomPadding));
            String singleHand = Settings.Global.getString(EnvironmentUtil.getPackageContext().getContentResolver(),
                    "single_hand_mode");
            Rect sourceCrop;
            // A single-hand setting containing "right" crops the bottom-right corner; anything
            // else crops the bottom-left. Example: on a 1080x2340 screen with length 100, the crop
            // is (980,2240,1080,2340) or (0,2240,100,2340).
            if (!TextUtils.isEmpty(singleHand) && singleHand.contains("right")) {
                sourceCrop = new Rect(PhoneScreenUiUtil.getRealScreenWidth() - bitmapLength,
                        PhoneScreenUiUtil.getRealScreenHeight() - bitmapLength,
                        PhoneScreenUiUtil.getRealScreenWidth(), PhoneScreenUiUtil.getRealScreenHeight());
            } else {
                sourceCrop = new Rect(0, PhoneScreenUiUtil.getRealScreenHeight() - bitmapLength,
                    bitmapLength, PhoneScreenUiUtil.getRealScreenHeight());
            }
            // The static SurfaceControl.screenshot(Rect,int,int,int) is reached by reflection; any
            // of the caught exceptions leaves screenBitmap null.
            Class<?> screenshotClass = Class.forName("android.view.SurfaceControl");
            Method method = screenshotClass.getDeclaredMethod("screenshot", Rect.class, int.class, int.class, int.class);
            Object object = method.invoke(null, sourceCrop, bitmapLength, bitmapLength, 0);
            // A non-Bitmap result counts as a failed screenshot; a Bitmap result is copied as
            // mutable ARGB_8888.
            screenBitmap = (object instanceof Bitmap) ? ((Bitmap) object).copy(Bitmap.Config.ARGB_8888, true) : null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException exception) {
            screenBitmap = null;
            FaLog.error(TAG, "setDotColor::screenshot failed");
        }
        if (screenBitmap == null) {
            FaLog.error(TAG, "setDotColor::screenBitmap is null");
            // Without a screenshot the dots stay black; otherwise Palette runs asynchronously and
            // hands its result to BottomIndicatePaletteListener.
            paint.setColor(Color.BLACK);
        } else {
            Palette.from(screenBitmap).clearFilters().generate(new BottomIndicatePaletteListener(this));
        }
        // interpolator from the system framework resources
        interpolator = AnimationUtils.loadInterpolator(getContext(), 34078892);
    }

    /**
     * Requires dotCount of at least 1, because the final get reads index dotCount - 1. The list is
     * cleared and refilled, so onDraw reads only the new animators.
     */
    public final void startScrollAnimation(ScrollState state, boolean isReversed, float startValue, float endValue) {
        scrollState = state;
        int duration = (state == ScrollState.FIRST_SCROLL || state == ScrollState.NO_OPERATION_AFTER_FIRST_SCROLL)
                ? FIRST_SCROLL_DURATION : OTHER_SCROLL_DURATION;
        animators.clear();
        for (int index = 0; index < dotCount; ++index) {
            ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue).setDuration(duration);
            if (isReversed) {
                // Example with 5 dots: delays are 0, 50, 100, 150, 200 when forward and 200 down
                // to 0 when reversed, so the wave runs from the other end.
                animator.setStartDelay((dotCount - index - 1) * VERTICAL_DELAY);
            } else {
                animator.setStartDelay(index * VERTICAL_DELAY);
            }
            animator.setInterpolator(interpolator);
            animators.add(animator);
            animator.start();
        }
        ValueAnimator finalAnimator = animators.get(animators.size() - 1);
        // The listener sits on the animator at the last index, which starts last when forward and
        // first when reversed.
        finalAnimator.addListener(new BottomIndicateAnimListener(this));
        // Starts the onDraw loop, which keeps invalidating while animators exist.
        invalidate();
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Each center is pulled in from the corner by the arc radius minus the translate distance,
        // plus one dot radius, so the largest dot stays inside the padding.
        float pointXOffset = circleRadius - dotTranslate;
        // centers of the dot arcs in the bottom left and bottom right corners
        leftCenter = new PointF(sidePadding + pointXOffset + dotRadius,
                height - bottomPadding - pointXOffset - dotRadius);
        rightCenter = new PointF(width - sidePadding - pointXOffset - dotRadius,
                height - bottomPadding - pointXOffset - dotRadius);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!animators.isEmpty()) {
            // Requests another frame every time the list is non-empty, so the dots are redrawn
            // throughout the animation.
            invalidate();
            for (int index = 0; index < animators.size(); ++index) {
                float animatedValue = (float) animators.get(index).getAnimatedValue();
                // In these states a value of exactly 0 is drawn as 1, so dots are shown at full
                // size at those points.
                if ((scrollState == ScrollState.SECOND_SCROLL_ENLARGE
                        || scrollState == ScrollState.NO_OPERATION_AFTER_FIRST_SCROLL) && animatedValue == 0f) {
                    // start animation, make the size of each dot consistent
                    animatedValue = 1f;
                }
                if (scrollState == ScrollState.SECOND_SCROLL_RESTORE && animatedValue == 0f) {
                    // start animation, make the size of each dot consistent
                    animatedValue = DOT_SPREAD_RATIO;
                }
                // change transparency
                paint.setAlpha(Math.min((int) (animatedValue * ALPHA_RATIO), (int) ALPHA_RATIO));
                // Index lastDotIndex gets angle 0 and sits radius below its center; index 0 gets
                // PI/2 and sits radius to the outer side. With radius 20 those offsets are (0,+20)
                // and (20,0).
                double angleOffset = angleStep * (lastDotIndex - index);
                // the x offset is mirrored between the left and right dots, the y offset is shared
                double pointXOffset = Math.sin(angleOffset) * circleRadius;
                double pointYOffset = Math.cos(angleOffset) * circleRadius;
                // Larger values move left dots up and right and right dots up and left, each by
                // value times dotTranslate, and scale their radius.
                canvas.drawCircle((float) (leftCenter.x - pointXOffset + animatedValue * dotTranslate),
                        (float) (leftCenter.y + pointYOffset - dotTranslate * animatedValue),
                        dotRadius * animatedValue, paint);
                canvas.drawCircle((float) (rightCenter.x + pointXOffset - animatedValue * dotTranslate),
                        (float) (rightCenter.y + pointYOffset - dotTranslate * animatedValue),
                        dotRadius * animatedValue, paint);
            }
        } else if (scrollState == ScrollState.FIRST_SCROLL || scrollState == ScrollState.SECOND_SCROLL_ENLARGE
                || scrollState == ScrollState.SECOND_SCROLL_RESTORE || scrollState == ScrollState.SECOND_SCROLL_DISMISS) {
            // In the dismiss state alpha follows dismissAnimator, and redraws continue only while
            // it runs.
            if (scrollState == ScrollState.SECOND_SCROLL_DISMISS) {
                paint.setAlpha((int) (ALPHA_RATIO * (float) dismissAnimator.getAnimatedValue()));
                if (dismissAnimator.isRunning()) {
                    invalidate();
                }
            }
            // Enlarge and restore draw the static arc at 1.2 times size and offset; the
            // first-scroll and dismiss states draw it at 1.
            float spreadRatio = (scrollState == ScrollState.SECOND_SCROLL_ENLARGE
                    || scrollState == ScrollState.SECOND_SCROLL_RESTORE) ? DOT_SPREAD_RATIO : 1;
            for (int index = 0; index < dotCount; ++index) {
                double angleOffset = angleStep * (lastDotIndex - index);
                // the x offset is mirrored between the left and right dots, the y offset is shared
                double pointXOffset = Math.sin(angleOffset) * circleRadius;
                double pointYOffset = Math.cos(angleOffset) * circleRadius;
                canvas.drawCircle((float) (leftCenter.x - pointXOffset + spreadRatio * dotTranslate),
                        (float) (leftCenter.y + pointYOffset - spreadRatio * dotTranslate),
                        spreadRatio * dotRadius, paint);
                canvas.drawCircle((float) (rightCenter.x + pointXOffset - spreadRatio * dotTranslate),
                        (float) (rightCenter.y + pointYOffset - spreadRatio * dotTranslate),
                        spreadRatio * dotRadius, paint);
            }
        }
    }
}
