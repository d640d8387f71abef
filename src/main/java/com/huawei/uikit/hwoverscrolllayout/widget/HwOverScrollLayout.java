package com.huawei.uikit.hwoverscrolllayout.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import support.common.utils.helper.CommonUtils;

import com.huawei.uikit.hwoverscrolllayout.utils.HwSpringBackHelper;
import com.huawei.uikit.hwrecyclerview.widget.HwLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Layout that adds over-scroll and over-fling spring effects to its body child.
 */
public class HwOverScrollLayout extends FrameLayout implements NestedScrollingChild2 {
    /**
     * constant for linkageViewState, expand
     */
    public static final int LINKAGEVIEW_EXPANDED = 0;

    /**
     * constant for linkageViewState, expanding
     */
    public static final int LINKAGEVIEW_EXPANDING = 1;

    /**
     * constant for linkageViewState, collapse
     */
    public static final int LINKAGEVIEW_COLLAPSED = 2;

    /**
     * constant for horizontal scroll
     */
    public static final int OVERSCROLL_HORIZONTAL = 0;

    /**
     * constant for vertical scroll
     */
    public static final int OVERSCROLL_VERTICAL = 1;
    private static final String TAG = "HwOverScrollLayout";

    private static final int DEFAULT_ORIENTATION = 1;
    private static final float BASE_DENSITY_DPI = 160.0f;
    private static final int SPRING_BACK_DURATION = 250;
    private static final int SCROLL_MODE_NEVER = 2;
    private static final int SCROLL_MODE_ALWAYS = 2;
    private static final int SCROLL_MODE_IF_CONTENT = 2;
    private static final int INVALID_VALUE = -1;
    private static final boolean ENABLED_DEFAULT = true;

    private HwOverScrollCheckListener overScrollCheckListener;
    private OverScroller scroller;
    private HwSpringBackHelper springBackHelper;
    private ViewConfiguration viewConfiguration;
    /**
     * The layout's own scroll offsets during a drag, passed to scrollTo. Positive means past the
     * bottom or right edge, negative past the top or left.
     */
    private int verticalOffset;
    private int horizontalOffset;
    /**
     * 0 means no anchor; the next move only records its position.
     */
    private float lastMoveY;
    private float lastMoveX;
    private float touchDownY;
    private float edgeSize;
    private float touchDownX;
    // the flag of vertical scroll
    private boolean vertical;
    // the flag of horizontal scroll
    private boolean horizontal;
    // whether the scroll direction has been resolved
    private boolean directionResolved;

    // top level body View of current scroll direction
    private View bodyChild;

    private boolean verticalSlopExceeded;
    private boolean horizontalSlopExceeded;
    private boolean overScrollRight;
    private boolean overScrollLeft;
    private boolean overScrollTop;
    private boolean overScrollBottom;
    private boolean overScrollReset;

    // the listener of overScroll
    private HwOnOverScrollListener onOverScrollListener;

    // top level head View of current scroll direction
    private View headChild;
    private int headChildHeight;
    private boolean touchInHeadChild;

    // the switch of overScroll event
    private boolean leftOverScrollEnable = true;
    private boolean rightOverScrollEnable = true;
    private boolean topOverScrollEnable = true;
    private boolean bottomOverScrollEnable = true;
    // the switch of fling event
    private boolean leftOverFlingEnable = true;
    private boolean rightOverFlingEnable = true;
    private boolean topOverFlingEnable = true;
    private boolean bottomOverFlingEnable = true;

    private boolean headChildHideAdaptationEnable = true;
    private boolean linkageWithSwipeRefreshLayoutEnable = false;
    private float overFlingVelocity = 0.0f;
    private boolean disallowInterceptTouchEvent;
    private Rect bodyChildTouchInsets = new Rect(0, 0, 0, 0);
    /**
     * False while the children hold a synthetic DOWN from dispatchAdjustedEvent.
     */
    private boolean eventPassThrough = true;
    private int lastTouchX;
    private int lastTouchY;
    private GestureDetector gestureDetector;
    private boolean flingPending;
    private int scrollBarWide;
    private boolean springBackInProgress;
    private FlingStartEdgeDirection flingStartEdge;

    // the callback of the linked view
    private HwLinkageViewInfoCallBack linkageViewInfoCallBack;
    private boolean skipNextCompute;
    private int bodyOverScrollMode;

    // the helper of nested scroll
    private NestedScrollingChildHelper nestedScrollingHelper;
    private EdgeSpringRunnable edgeSpringRunnable;
    private FlingRunnable flingRunnable;
    private OverScroller bodyScroller;
    private MotionEvent lastEvent;
    /**
     * Reused by FlingRunnable on every frame, so nested dispatch allocates nothing.
     */
    private final int[] nestedScrollConsumed = new int[2];
    private final int[] nestedScrollOffset = new int[2];
    private boolean headChildScrollWithBodyChildEnable;
    private boolean overScrollHandled = false;

    /**
     * Constructor of the HwOverScrollLayout.
     *
     * @param context indicate the context
     */
    public HwOverScrollLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Constructor of HwOverScrollLayout.
     *
     * @param context indicate the context
     * @param attrs   for Attribute
     */
    public HwOverScrollLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelpers();
    }

    /**
     * Constructor of HwOverScrollLayout.
     *
     * @param context      indicate the context
     * @param attrs        for Attribute
     * @param defStyleAttr to be return value
     */
    public HwOverScrollLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelpers();
    }

    /**
     * Precomputed fling spline curves.
     */
    public static class FlingCurves {
        /**
         * ln(0.78) / ln(0.9) is about 2.358, so DECELERATION_RATE - 1 is about 1.358 in the
         * formulas below.
         */
        public static final float DECELERATION_RATE = (float) (Math.log(0.78f) / Math.log(0.9f));
        public static final float[] SPLINE_POSITION = new float[101];
        public static final float[] SPLINE_TIME = new float[101];

        // fling进行的总距离(单位:像素)
        public static final float[] FLING_POSITION = new float[101];

        // fling在对应位置的速度（单位:px/sec)
        public static final float[] FLING_VELOCITY = new float[101];
        /**
         * Read once when the class loads and shared by every instance.
         */
        public static float SCROLL_FRICTION = ViewConfiguration.getScrollFriction();
        /**
         * Static and shared like flingDuration, flingDistance and the FLING_* tables. Each onFling
         * overwrites it from the density of the layout that flinged.
         */
        public static float physicalCoeff;
        public static int flingDuration;
        public static int flingDistance;

        /*
         static variable SPLINE_TIME(x) and SPLINE_POSITION(y) is value of Bezier curve
         Let T represent the current moment：
         x =3*P1*T*(1-T)^2+3*P2*T^2*(1-T)+T^3
         y =3*Q1*T*(1-T)^2+3*Q2*T^2*(1-T)+T^3
         Set T as 0 to 1 and get discrete point coordinates (x, y)

         x and y precomputation
         P1 = 0.175 (Joint point x coordinate, energy growth)
         P2 = 0.35 (Joint point x coordinate, energy attenuation)
         Q1 = 0.5 (Joint point y coordinate, speed growth)
         Q2 = 1.0 (Joint point y coordinate, speed attenuation)
         */
        static {
            // The lower bounds sit outside the loop on purpose. Alpha only grows from one sample
            // to the next, and both curves rise with T because their control points are ordered
            // between 0 and 1. So the root found for the previous sample is a valid lower bound
            // for the next, and each bisection starts from a narrower range.
            float xMin = 0.0f;
            float yMin = 0.0f;

            for (int i = 0; i < 100; i++) {
                float alpha = (float) i / 100.0f;
                float xMax = 1.0f;
                float timeDelta;
                float crk;
                float tcb;
                // Bisect T until x(T) is within 1e-5 of alpha. The loop exits only through that
                // test, so it relies on x rising from 0 to 1 over [0, 1].
                while (true) {
                    timeDelta = xMin + (xMax - xMin) / 2.0f;
                    crk = 3.0f * timeDelta * (1.0f - timeDelta);
                    tcb = timeDelta * timeDelta * timeDelta;
                    float xEstimate = crk * ((1.0f - timeDelta) * 0.175f + timeDelta * 0.35000002f) + tcb;

                    if (Math.abs(xEstimate - alpha) < 1.0E-5f) {
                        break;
                    }

                    if (xEstimate > alpha) {
                        xMax = timeDelta;
                    } else {
                        xMin = timeDelta;
                    }
                }
                // SPLINE_POSITION[i] is y at the T where x equals i / 100. For example i = 50
                // finds the T with x(T) = 0.5 and stores y there.
                SPLINE_POSITION[i] = crk * ((1.0f - timeDelta) * 0.5f + timeDelta) + tcb;

                float yMax = 1.0f;
                float startTime;
                float bct;
                float btt;
                while (true) {
                    startTime = yMin + (yMax - yMin) / 2.0f;
                    bct = 3.0f * startTime * (1.0f - startTime);
                    btt = startTime * startTime * startTime;
                    float timeEstimate = bct * ((1.0f - startTime) * 0.5f + startTime) + btt;

                    if (Math.abs(timeEstimate - alpha) < 1.0E-5f) {
                        break;
                    }

                    if (timeEstimate > alpha) {
                        yMax = startTime;
                    } else {
                        yMin = startTime;
                    }
                }
                // This is the inverse mapping: T is found on the y curve (Q coefficients) and the
                // x curve (P coefficients) is evaluated there. So SPLINE_TIME[i] is x where y
                // equals i / 100.
                SPLINE_TIME[i] = bct * ((1.0f - startTime) * 0.175f + startTime * 0.35000002f) + btt;
            }

            // The loop fills only indices 0 to 99. Both curves end at (1, 1), so the last sample
            // is set exactly.
            SPLINE_TIME[100] = 1.0f;
            SPLINE_POSITION[100] = 1.0f;
        }

        /**
         * Computes the spline deceleration of the given velocity.
         *
         * @param initialVelocity velocity of initial point
         *
         * @return double
         */
        public static double computeDeceleration(int initialVelocity) {
            // Worked example with density 3 and friction 0.015. physicalCoeff is 3 * 160 *
            // 386.0878 * 0.84, about 155670, so the denominator is about 2335. A velocity of 5000
            // gives ln(1750 / 2335), about -0.288. A velocity of 0 gives negative infinity.
            return Math.log(Math.abs(initialVelocity) * 0.35f / (SCROLL_FRICTION * physicalCoeff));
        }

        /**
         * Calculates the total duration (in milliseconds) for the fling motion.
         *
         * @param velocity velocity of point
         *
         * @return int
         */
        public static int computeFlingDuration(int velocity) {
            double deceleration = computeDeceleration(velocity);
            // This is exp(deceleration / 1.358) * 1000. With deceleration = -0.288 that is about
            // 808 ms, and a zero velocity yields 0 ms.
            return (int) (Math.exp(deceleration / (DECELERATION_RATE - 1.0)) * 1000.0);
        }
    }

    /**
     * The edge a fling moves the content toward, set in onFling.
     */
    public enum FlingStartEdgeDirection {
        TOP, BOTTOM, LEFT, RIGHT
    }

    public enum OverScrollDirection {
        TOP, BOTTOM, LEFT, RIGHT
    }

    /**
     * Follows the body's fling frame by frame on bodyScroller. Away from an edge it only re-posts
     * itself. At an edge it offers the vertical motion to a nested scrolling parent, and once no
     * parent takes it, it starts the layout's own over-fling with the remaining speed.
     */
    public class FlingRunnable implements Runnable {
        public boolean finished;
        public boolean startNestedPending;
        public float flingVelocity;
        public int lastScrollY;
        /**
         * INVALID_VALUE marks timing that has not started yet.
         */
        public long startTime = INVALID_VALUE;
        public long elapsedTime = INVALID_VALUE;

        @Override
        public void run() {
            // onTouchDown sets finished to stop a running chain. Resetting the timing fields here
            // lets the next fling measure its own.
            if (finished || !bodyScroller.computeScrollOffset()) {
                startNestedPending = false;
                startTime = INVALID_VALUE;
                elapsedTime = INVALID_VALUE;
                stopNestedScroll(ViewCompat.TYPE_TOUCH);
                return;
            }

            boolean edgeReached = false;
            if (vertical) {
                edgeReached = isBottomEdgeReached() || isTopEdgeReached();
            } else if (horizontal) {
                edgeReached = isLeftEdgeReached() || isRightEdgeReached();
            } else {
                Log.e(TAG, "invalid scroll");
            }

            // the velocity of body scrolling
            float currVelocity = bodyScroller.getCurrVelocity();
            // getCurrVelocity is a non-negative magnitude. Below the minimum fling velocity the
            // chain ends with no over-fling, and the timing fields wait for onTouchDown to reset
            // them.
            if (currVelocity <= viewConfiguration.getScaledMinimumFlingVelocity()) {
                stopNestedScroll(ViewCompat.TYPE_TOUCH);
                return;
            }

            // startTime is taken on the first live frame and elapsedTime once, on the second;
            // later frames leave both alone. If the edge is reached on the first frame,
            // elapsedTime is still INVALID_VALUE when passed to startOverFling.
            if (startTime == INVALID_VALUE) {
                startTime = System.currentTimeMillis();
            } else if (elapsedTime == INVALID_VALUE) {
                // the time elapsed since the fling started
                elapsedTime = System.currentTimeMillis() - startTime;
            }
            // if edge reached, start nested scroll
            if (edgeReached) {
                // The shadow scroller's position this frame. lastScrollY - nestedFinish is the
                // step in pixels since the previous frame.
                int nestedFinish = bodyScroller.getCurrY();
                // The nested hand-off happens only on the vertical axis.
                boolean startNestedScroll = !horizontal && isNestedScrollingEnabled();
                if (startNestedScroll) {
                    if (startNestedPending) {
                        // Started once per fling, on the first frame spent at an edge.
                        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
                        startNestedPending = false;
                    }
                    int velocity = lastScrollY - nestedFinish;
                    // A positive step is offered to the parent first, and the fling keeps going
                    // only if the parent consumes some of it.
                    if (velocity > 0) {
                        nestedScrollConsumed[0] = 0;
                        nestedScrollConsumed[1] = 0;
                        startNestedScroll = dispatchNestedPreScroll(0, velocity,
                                nestedScrollConsumed,
                                nestedScrollOffset,
                                ViewCompat.TYPE_TOUCH);
                    } else if (velocity == 0) {
                        // A zero step keeps polling as long as a parent is attached.
                        startNestedScroll = hasNestedScrollingParent(ViewCompat.TYPE_TOUCH);
                    } else {
                        // A negative step is dispatched as unconsumed scroll. While the linked
                        // view is expanded it is not dispatched, and the chain ends here.
                        if (!(linkageViewInfoCallBack != null
                                && linkageViewInfoCallBack.getLinkageViewState() == LINKAGEVIEW_EXPANDED)
                                && dispatchNestedScroll(0, 0, 0, velocity, null,
                                ViewCompat.TYPE_TOUCH)) {
                            startNestedScroll = true;
                        } else {
                            startNestedScroll = false;
                        }
                    }
                }
                // While the parent keeps taking the motion, follow the fling again on the next
                // frame.
                if (startNestedScroll) {
                    lastScrollY = nestedFinish;
                    postOnAnimation(this);
                    return;
                }
                lastScrollY = nestedFinish;
                stopNestedScroll(ViewCompat.TYPE_TOUCH);
                // With a head child, the over-fling runs only when the head scrolls with the body.
                // The sign comes from the original fling velocity, the magnitude from the current
                // speed.
                if (headChild == null || headChildScrollWithBodyChildEnable) {
                    // start over fling animation
                    startOverFling(Math.signum(flingVelocity) * Math.abs(currVelocity), elapsedTime);
                }
            } else {
                lastScrollY = bodyScroller.getCurrY();
                postOnAnimation(this);
            }
        }
    }

    public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent firstEvent, MotionEvent secondEvent, float xVelocity, float yVelocity) {
            if (firstEvent == null || secondEvent == null) {
                Log.w(TAG, "onFling: event first or event second is null");
                return false;
            }
            // Keeps only the first fling velocity of the gesture, on the axis in use. onTouchDown
            // resets it to 0, so the next gesture records its own.
            if (overFlingVelocity == 0.0f) {
                overFlingVelocity = vertical ? yVelocity : xVelocity;
            }
            boolean isOverScrollXAxis = overScrollLeft || overScrollRight;
            boolean isOverScrollYAxis = overScrollTop || overScrollBottom;
            boolean xAxisEdge = !isOverScrollYAxis && isOverScrollXAxis;
            boolean yAxisEdge = isOverScrollYAxis && !isOverScrollXAxis;
            // This is true whenever any over-scroll flag is set, so a fling while the layout
            // itself is displaced is left to the spring back.
            if ((isOverScrollYAxis && isOverScrollXAxis) || xAxisEdge || yAxisEdge) {
                return false;
            }
            if (bodyChild instanceof ViewPager) {
                return false;
            }
            boolean xScrollGreaterThanY = Math.abs(firstEvent.getX() - secondEvent.getX())
                    > Math.abs(firstEvent.getY() - secondEvent.getY());
            boolean xVelocityGreaterThanY = Math.abs(xVelocity) > Math.abs(yVelocity);
            // The start edge is the edge the content moves toward. A positive x velocity (finger
            // moving right) gives LEFT, and a positive y velocity gives TOP. startOverFling acts
            // only when that edge is the one reached.
            if (xScrollGreaterThanY && xVelocityGreaterThanY) {
                if (xVelocity > 0.0f) {
                    flingStartEdge = FlingStartEdgeDirection.LEFT;
                } else {
                    flingStartEdge = FlingStartEdgeDirection.RIGHT;
                }
            } else {
                if (yVelocity > 0.0f) {
                    flingStartEdge = FlingStartEdgeDirection.TOP;
                } else {
                    flingStartEdge = FlingStartEdgeDirection.BOTTOM;
                }
            }
            // Only gestures that began inside the body touch area (see computeHeadTouchRect) drive
            // the fling runnable.
            if (touchInHeadChild) {
                FlingRunnable runnable = flingRunnable;
                runnable.finished = false;
                if (vertical) {
                    // The nested scroll is started by the runnable on its first frame at an edge,
                    // not here.
                    runnable.startNestedPending = true;
                    runnable.flingVelocity = yVelocity;
                    // Matches the start position given to bodyScroller, so the first frame's step
                    // is the fling's first movement.
                    runnable.lastScrollY = 0;
                    // bodyScroller shadows the body's fling: it starts from 0 with no bounds.
                    // FlingRunnable reads its speed and position each frame while watching for the
                    // body's edge.
                    bodyScroller.fling(
                            0, 0, 0, (int) yVelocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                }
                if (horizontal) {
                    runnable.flingVelocity = xVelocity;
                    bodyScroller.fling(
                            0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                }
                HwOverScrollLayout.this.postOnAnimation(runnable);
                Context context = HwOverScrollLayout.this.getContext();
                int velocity = vertical ? (int) yVelocity : (int) xVelocity;
                FlingCurves.physicalCoeff = context.getResources().getDisplayMetrics().density * BASE_DENSITY_DPI
                        * 386.0878f * 0.84f;
                FlingCurves.flingDuration = FlingCurves.computeFlingDuration(velocity);
                double deceleration = FlingCurves.computeDeceleration(velocity);
                // exp(2.358 / 1.358 * d) times the same denominator. Continuing the example,
                // exp(-0.501) * 2335 is about 1415 px.
                FlingCurves.flingDistance = (int) (Math.exp(FlingCurves.DECELERATION_RATE / (FlingCurves.DECELERATION_RATE - 1.0) * deceleration)
                        * (FlingCurves.SCROLL_FRICTION * FlingCurves.physicalCoeff));
                // Rebuilds the shared tables for this fling. Only indices 0 to 99 are written, so
                // index 100 of FLING_POSITION and FLING_VELOCITY stays 0.
                for (int i = 0; i < 100; i++) {
                    int j = i + 1;
                    float alpha = i / 100.0f;
                    float beta = j / 100.0f;
                    // 第i个采样点的斜率
                    float slope = (FlingCurves.SPLINE_POSITION[j]
                            - FlingCurves.SPLINE_POSITION[i]) / (beta - alpha);
                    float distance = FlingCurves.flingDistance;
                    // 第i个采样点的位置
                    FlingCurves.FLING_POSITION[i] = CommonUtils.interpolate(i / 100.0f, alpha, slope,
                            FlingCurves.SPLINE_POSITION[i]) * distance;
                    // 第i个采样点的速度
                    FlingCurves.FLING_VELOCITY[i] = slope * distance / FlingCurves.flingDuration * 1000.0f;
                }
            }
            // Always false, and dispatchTouchEvent ignores the detector's result anyway.
            return false;
        }
    }

    /**
     * Edge spring driven by the fling tables. It picks the sample whose velocity is closest to the
     * given speed, then animates a tenth of the distance left from that sample over a tenth of the
     * time left.
     */
    public class EdgeSpringRunnable implements Runnable {
        public OverScrollDirection edgeDirection;
        public float distanceDelta;
        public float edgeSize;
        public boolean cancelled;

        void startEdgeAnimation(float velocity, OverScrollDirection direction) {
            cancelled = false;
            edgeDirection = direction;
            int val = (int) overFlingVelocity;
            // The duration comes from overFlingVelocity, the first fling velocity of the gesture.
            // The velocity argument only picks the sample.
            FlingCurves.flingDuration = FlingCurves.computeFlingDuration(val);
            float[] curve1TimeDelta = new float[FlingCurves.SPLINE_TIME.length];
            for (int i = 0; i < FlingCurves.SPLINE_TIME.length; i++) {
                curve1TimeDelta[i] = FlingCurves.flingDuration * FlingCurves.SPLINE_TIME[i];
            }
            float[] flingDistanceDelta = FlingCurves.FLING_POSITION;
            float[] flingVelocityDelta = FlingCurves.FLING_VELOCITY;
            int velocityPart = (int) velocity;

            // The speed is added to a copy of the velocity table sorted high to low, and indexOf
            // finds it. If an equal value is already there, indexOf returns the first one.
            List<Float> floatVelocity = new ArrayList<Float>(flingVelocityDelta.length + 1);
            for (int i = 0; i < flingVelocityDelta.length; i++) {
                floatVelocity.add(flingVelocityDelta[i]);
            }
            float absVelocityPart = Math.abs(velocityPart);
            floatVelocity.add(absVelocityPart);
            Collections.sort(floatVelocity, Collections.reverseOrder());

            int nearestMaxIndex = floatVelocity.indexOf(absVelocityPart);
            int timeLocation, distanceLocation;

            // Index 0 means the speed is the largest value, so sample 0 is used. At the end it is
            // below every table value, so the last velocity index is used. Otherwise the neighbour
            // closer in value is taken.
            if (nearestMaxIndex > 0) {
                if (nearestMaxIndex >= floatVelocity.size() - 1) {
                    // index超过了最大index，考虑指定最大index
                    timeLocation = FlingCurves.FLING_VELOCITY.length - 1;
                } else {
                    int before = nearestMaxIndex - 1;
                    int after = nearestMaxIndex;
                    if (Math.abs(floatVelocity.get(before) - absVelocityPart)
                            < Math.abs(floatVelocity.get(after + 1) - absVelocityPart)) {
                        timeLocation = before;
                    } else {
                        timeLocation = after;
                    }

                }
            } else {
                timeLocation = nearestMaxIndex;
            }
            distanceLocation = timeLocation;

            // Out-of-range indices leave distanceDelta and edgeSize at the values of the previous
            // call.
            if (timeLocation >= 0
                    && timeLocation < curve1TimeDelta.length
                    && distanceLocation < flingDistanceDelta.length) {
                // Remaining time in ms from the chosen sample to the end of the fling. With an 808
                // ms fling and a SPLINE_TIME of 0.5 at the sample, about 404 ms remain.
                distanceDelta = curve1TimeDelta[curve1TimeDelta.length - 1]
                        - curve1TimeDelta[timeLocation];
                // Remaining distance up to index 99, the last index the fling tables write. This
                // edgeSize is the runnable's own field, separate from the layout's.
                edgeSize = flingDistanceDelta[flingDistanceDelta.length - 1 - 1]
                        - flingDistanceDelta[distanceLocation];
            }
            run();
        }

        @Override
        public void run() {
            // Animates up to 10% of the remaining distance over 10% of the remaining time. For 600
            // px and 404 ms left that is 0 to 60 over about 40 ms.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, (int) (edgeSize * 0.1f));
            Interpolator decelerateInterpolator = new DecelerateInterpolator(
                    distanceDelta / edgeSize + 1.0f);
            valueAnimator.setInterpolator(decelerateInterpolator);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private int lastValue = 0;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation == null) {
                        Log.w(TAG, "onAnimationUpdate: animation is null");
                        return;
                    }

                    Object animatedValue = animation.getAnimatedValue();
                    if (animatedValue != null) {
                        int value = (Integer) animatedValue;
                        int delta = value - lastValue;
                        lastValue = value;
                        // Only forward steps count. Each is appended to the scroller's final
                        // position in the edge's outward direction, so offsets add up while the
                        // previous scroll still runs.
                        if (delta > 0) {
                            // onTouchDown sets cancelled. The animator keeps running but stops
                            // moving the layout, and onAnimationEnd still scrolls back.
                            if (!cancelled) {
                                switch (edgeDirection) {
                                    case TOP:
                                        startOverScrollWithFinal(0, -delta);
                                        break;
                                    case BOTTOM:
                                        startOverScrollWithFinal(0, delta);
                                        break;
                                    case LEFT:
                                        startOverScrollWithFinal(-delta, 0);
                                        break;
                                    case RIGHT:
                                        startOverScrollWithFinal(delta, 0);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            });

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Return from wherever the scroller will end up to offset (0, 0).
                    startOverScrollRelativeTo(0, 0);
                }
            });

            valueAnimator.setDuration((long) (distanceDelta * 0.1f));
            valueAnimator.start();
        }
    }

    /**
     * Static method to instantiate the HwOverScrollLayout on the Java code.
     *
     * @param context to be the context of HwOverScrollLayout to instantiate
     *
     * @return a new instance of the HwOverScrollLayout
     */
    @Nullable
    public static HwOverScrollLayout instantiate(@NonNull Context context) {
        Object instantiate = CommonUtils.instantiateWidget(context, 1, 1, context,
                HwOverScrollLayout.class, context, HwOverScrollLayout.class);
        // Returns null when the factory produces anything other than this class.
        if (instantiate instanceof HwOverScrollLayout) {
            return ((HwOverScrollLayout) instantiate);
        }
        return null;
    }

    /**
     * Sets the bottomOverFlingEnable, if the flag if {@code false} is set,
     * bottom fling function will not be used.
     *
     * @param bottomOverFlingEnable set if need to start fling.
     */
    public void setBottomOverFlingEnable(boolean bottomOverFlingEnable) {
        this.bottomOverFlingEnable = bottomOverFlingEnable;
    }

    /**
     * Whether bottom fling is enabled.
     *
     * @return {@code true} if bottom fling is enabled
     */
    public boolean isBottomOverFlingEnable() {
        return bottomOverFlingEnable;
    }

    /**
     * Sets the topOverFlingEnable, if the flag if {@code false} is set,
     * top fling function will not be used.
     *
     * @param topOverFlingEnable set if need to start fling.
     */
    public void setTopOverFlingEnable(boolean topOverFlingEnable) {
        this.topOverFlingEnable = topOverFlingEnable;
    }

    /**
     * Whether top fling is enabled.
     *
     * @return {@code true} if top fling is enabled
     */
    public boolean isTopOverFlingEnable() {
        return topOverFlingEnable;
    }

    /**
     * Sets the leftOverFlingEnable, if the flag if {@code false} is set,
     * left fling function will not be used.
     *
     * @param leftOverFlingEnable set if need to start fling.
     */
    public void setLeftOverFlingEnable(boolean leftOverFlingEnable) {
        this.leftOverFlingEnable = leftOverFlingEnable;
    }

    /**
     * Whether left fling is enabled.
     *
     * @return {@code true} if left fling is enabled
     */
    public boolean isLeftOverFlingEnable() {
        return leftOverFlingEnable;
    }

    /**
     * Sets the rightOverFlingEnable, if the flag if {@code false} is set,
     * right fling function will not be used.
     *
     * @param rightOverFlingEnable set if need to start fling.
     */
    public void setRightOverFlingEnable(boolean rightOverFlingEnable) {
        this.rightOverFlingEnable = rightOverFlingEnable;
    }

    /**
     * Whether right fling is enabled.
     *
     * @return {@code true} if right fling is enabled
     */
    public boolean isRightOverFlingEnable() {
        return rightOverFlingEnable;
    }

    /**
     * Sets the topOverScrollEnable, if the flag if {@code false} is set,
     * top spring back function will not be used.
     *
     * @param topOverScrollEnable set if need to start spring back.
     */
    public void setTopOverScrollEnable(boolean topOverScrollEnable) {
        this.topOverScrollEnable = topOverScrollEnable;
    }

    /**
     * Whether top spring back is enabled.
     *
     * @return {@code true} if top spring back is enabled
     */
    public boolean isTopOverScrollEnable() {
        return topOverScrollEnable;
    }

    /**
     * Sets the bottomOverScrollEnable, if the flag if {@code false} is set,
     * bottom spring back function will not be used.
     *
     * @param bottomOverScrollEnable if you need to use spring back, set {@code true}.
     */
    public void setBottomOverScrollEnable(boolean bottomOverScrollEnable) {
        this.bottomOverScrollEnable = bottomOverScrollEnable;
    }

    /**
     * Whether bottom spring back is enabled.
     *
     * @return {@code true} if bottom spring back is enabled
     */
    public boolean isBottomOverScrollEnable() {
        return bottomOverScrollEnable;
    }

    /**
     * Sets the leftOverScrollEnable, if the flag if {@code false} is set,
     * left spring back function will not be used.
     *
     * @param leftOverScrollEnable if you need to use spring back, set {@code true}.
     */
    public void setLeftOverScrollEnable(boolean leftOverScrollEnable) {
        this.leftOverScrollEnable = leftOverScrollEnable;
    }

    /**
     * Whether left spring back is enabled.
     *
     * @return {@code true} if left spring back is enabled
     */
    public boolean isLeftOverScrollEnable() {
        return leftOverScrollEnable;
    }

    /**
     * Sets the rightOverScrollEnable, if the flag if {@code false} is set,
     * right spring back function will not be used.
     *
     * @param rightOverScrollEnable if you need to use spring back, set {@code true}.
     */
    public void setRightOverScrollEnable(boolean rightOverScrollEnable) {
        this.rightOverScrollEnable = rightOverScrollEnable;
    }

    /**
     * Whether right spring back is enabled.
     *
     * @return {@code true} if right spring back is enabled
     */
    public boolean isRightOverScrollEnable() {
        return rightOverScrollEnable;
    }

    /**
     * Sets the headChildHideAdaptationEnable, if the flag if {@code true} is set,
     * when the head child layout is hidden, scrolling operation does not intercept
     * and client child layout processes the scrolling operation.
     *
     * @param headChildHideAdaptationEnable set {@code true} to enable this function.
     */
    public void isHeadChildHideAdaptationEnable(boolean headChildHideAdaptationEnable) {
        this.headChildHideAdaptationEnable = headChildHideAdaptationEnable;
    }

    /**
     * Set whether SwipeRefreshLayout and HwOverScrollLayout can be linked.
     *
     * @param enable set {@code true} to enable this function.
     */
    public void setLinkageWithSwipeRefreshLayoutEnable(boolean enable) {
        linkageWithSwipeRefreshLayoutEnable = enable;
        // Enabling also turns top over-scroll off. Disabling leaves it off.
        if (linkageWithSwipeRefreshLayoutEnable) {
            setTopOverScrollEnable(false);
        }
    }

    /**
     * Sets the scroll bar width.
     *
     * @param scrollBarWide set the width of the scroll bar.
     *
     * @deprecated the value is not used by this layout.
     */
    @Deprecated
    public void setScrollBarWide(int scrollBarWide) {
        this.scrollBarWide = scrollBarWide;
    }

    /**
     * Gets the scroll bar width.
     *
     * @return the width of the scroll bar
     *
     * @deprecated the value is not used by this layout.
     */
    @Deprecated
    public int getScrollBarWide() {
        return scrollBarWide;
    }

    /**
     * Sets the disallowInterceptTouchEvent.
     *
     * @param disallowInterceptTouchEvent set {@code true} to pass touch events on without over-scroll handling.
     */
    public void setDisallowInterceptTouchEvent(boolean disallowInterceptTouchEvent) {
        this.disallowInterceptTouchEvent = disallowInterceptTouchEvent;
    }

    /**
     * Enables or disables nested scrolling of this layout.
     *
     * @param nestedScrollingEnabled set {@code true} to enable nested scrolling.
     */
    @Override
    public void setNestedScrollingEnabled(boolean nestedScrollingEnabled) {
        // Created on demand so a call made before initHelpers runs is not lost.
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
        nestedScrollingHelper.setNestedScrollingEnabled(nestedScrollingEnabled);
    }

    /**
     * Whether nested scrolling is enabled for this layout.
     *
     * @return {@code true} if nested scrolling is enabled
     */
    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingHelper != null && nestedScrollingHelper.isNestedScrollingEnabled();
    }

    /**
     * Begins a nested scroll along the given axes.
     *
     * @param axes          axes used for nested scrolling
     * @param touchOrScroll touch type of gesture
     *
     * @return {@code true} if a cooperating parent was found.
     */
    @Override
    public boolean startNestedScroll(int axes, int touchOrScroll) {
        boolean bool;
        if (nestedScrollingHelper != null) {
            bool = nestedScrollingHelper.startNestedScroll(axes, touchOrScroll);
        } else {
            bool = false;
        }
        return bool;
    }

    /**
     * Stops a nested scroll in progress.
     *
     * @param touchOrScroll touch type of gesture
     */
    @Override
    public void stopNestedScroll(int touchOrScroll) {
        if (nestedScrollingHelper != null) {
            nestedScrollingHelper.stopNestedScroll(touchOrScroll);
        }
    }

    /**
     * Gets whether this view has a nested scrolling parent.
     *
     * @param touchOrScroll touch type of gesture
     *
     * @return {@code true} if this view has a nested scrolling parent.
     */
    @Override
    public boolean hasNestedScrollingParent(int touchOrScroll) {
        return nestedScrollingHelper != null && nestedScrollingHelper.hasNestedScrollingParent(touchOrScroll);
    }

    /**
     * Dispatches one step of a nested scroll in progress.
     *
     * @param dxConsumed     horizontal distance consumed, unit pixel
     * @param dyConsumed     vertical distance consumed, unit pixel.
     * @param dxUnconsumed   horizontal distance unconsumed, unit pixel.
     * @param dyUnconsumed   vertical distance unconsumed, unit pixel.
     * @param offsetInWindow Optional. Receives the offset of this view in the window after the dispatch.
     * @param touchOrScroll  touch type of gesture
     *
     * @return {@code true} if the event was dispatched.
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        @Nullable int[] offsetInWindow, int touchOrScroll) {
        boolean bool;
        if (nestedScrollingHelper != null) {
            bool = nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                    offsetInWindow, touchOrScroll);
        } else {
            bool = false;
        }
        return bool;
    }

    /**
     * Dispatches one step of a nested scroll before this view consumes any part of it.
     *
     * @param dx             horizontal distance to scroll in pixels
     * @param dy             vertical distance to scroll in pixels
     * @param consumed       output. Receives the distances consumed by the parent.
     * @param offsetInWindow Optional. Receives the offset of this view in the window after the dispatch.
     * @param touchOrScroll  touch type of gesture
     *
     * @return {@code true} if the parent consumed some or all of the scroll delta.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow,
                                           int touchOrScroll) {
        if (nestedScrollingHelper != null) {
            return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, touchOrScroll);
        } else {
            return false;
        }
    }

    /**
     * Get the head child container added by user.
     *
     * @return head child container
     */
    public View getHeadChild() {
        return headChild;
    }

    /**
     * Sets the headChild, every time user add a view to the HwOverScrollLayout, it will
     * replace the previous view.
     *
     * @param headChild to be added
     */
    public void setHeadChild(View headChild) {
        if (headChild != null) {
            this.headChild = headChild;
            // measure(0, 0) passes UNSPECIFIED for both sides, so the recorded height is the
            // head's natural height, later used as its rest height. The head is only referenced,
            // not added as a child.
            headChild.measure(0, 0);
            headChildHeight = this.headChild.getMeasuredHeight();
        } else {
            Log.w(TAG, "setHeadChild: you add a null view");
        }
    }

    /**
     * Sets the headChild with a given height.
     *
     * @param headChild       to be added
     * @param headChildHeight the height of the head child
     */
    public void setHeadChild(View headChild, int headChildHeight) {
        if (headChild != null) {
            this.headChild = headChild;
            // The given height becomes the rest height compared against headChild.getHeight().
            this.headChildHeight = headChildHeight;
        } else {
            Log.w(TAG, "setHeadChild: you add a null view");
        }
    }

    /**
     * Get the body child container added by user.
     *
     * @return body child added
     */
    public View getBodyChild() {
        return bodyChild;
    }

    /**
     * Sets the bodyChild, every time user add a view to the HwOverScrollLayout, it will
     * replace the previous view.
     *
     * @param bodyChild to be added
     */
    public void setBodyChild(View bodyChild) {
        if (bodyChild != null) {
            this.bodyChild = bodyChild;
            // The previous mode is saved before being overwritten, so
            // setHeadChildScrollWithBodyChildEnable(false) can restore it. The view is only
            // referenced, not added.
            bodyOverScrollMode = bodyChild.getOverScrollMode();
            // 禁用body内部的阻尼效果
            this.bodyChild.setOverScrollMode(SCROLL_MODE_NEVER);
        } else {
            Log.w(TAG, "setBodyChild: you add a null view");
        }
    }

    /**
     * Sets the listener to notify when overScroll.
     *
     * @param onOverScrollListener rewrite and implement to return the values
     */
    public void setOnHwOverScrollListener(HwOnOverScrollListener onOverScrollListener) {
        this.onOverScrollListener = onOverScrollListener;
    }

    /**
     * Get the listener fired to overScroll event.
     *
     * @return HwOverScrollListener the listener fired to overScroll
     */
    public HwOnOverScrollListener getOnHwOverScrollListener() {
        return onOverScrollListener;
    }

    /**
     * Sets the listener used to check the edges and the scroll direction of the body child.
     *
     * @param overScrollCheckListener the check listener
     */
    public void setHwOverScrollCheckListener(HwOverScrollCheckListener overScrollCheckListener) {
        this.overScrollCheckListener = overScrollCheckListener;
    }

    /**
     * Get the listener used to check the edges and the scroll direction of the body child.
     *
     * @return the check listener
     */
    public HwOverScrollCheckListener getOverScrollCheckListener() {
        return overScrollCheckListener;
    }

    /**
     * Get the view information callback function of the linked view.
     *
     * @return {@link com.huawei.uikit.hwoverscrolllayout.widget.HwLinkageViewInfoCallBack}
     */
    public HwLinkageViewInfoCallBack getLinkageViewInfoCallBack() {
        return linkageViewInfoCallBack;
    }

    /**
     * Sets the viewInfoCallBack, add the LinkageViewInfoCallBack to get the status information of
     * the linked view to realize the linkage function.
     *
     * @param viewInfoCallBack to be added
     */
    public void setLinkageViewInfoCallBack(HwLinkageViewInfoCallBack viewInfoCallBack) {
        linkageViewInfoCallBack = viewInfoCallBack;
    }

    /**
     * Whether the head child scrolls together with the body child.
     *
     * @return {@code true} if the function is enabled, otherwise false.
     */
    public boolean getHeadChildScrollWithBodyChildEnable() {
        return headChildScrollWithBodyChildEnable;
    }

    /**
     * Sets whether the head child scrolls together with the body child. When enabled, the
     * over scroll mode of the body child is switched off; otherwise its previous mode is restored.
     *
     * @param headChildScrollWithBodyChildEnable set {@code true} to enable this function.
     */
    public void setHeadChildScrollWithBodyChildEnable(boolean headChildScrollWithBodyChildEnable) {
        // Both enabling and disabling call into bodyChild, so a body must be set either way.
        if (bodyChild == null) {
            Log.e(TAG, "please add a bodyView first!");
            return;
        }
        this.headChildScrollWithBodyChildEnable = headChildScrollWithBodyChildEnable;
        if (this.headChildScrollWithBodyChildEnable) {
            bodyChild.setOverScrollMode(SCROLL_MODE_ALWAYS);
        } else {
            bodyChild.setOverScrollMode(bodyOverScrollMode);
        }
    }

    /**
     * Get the insets of the touch area on the body child. By default the touch area
     * coincides with the body child.
     *
     * @return set of parameters describing the insets, in dp
     */
    public Rect getBodyChildTouchInsets() {
        return bodyChildTouchInsets;
    }

    /**
     * Set the insets of the touch area on the body child.
     *
     * @param bodyChildTouchInsets set of parameters describing the insets, in dp
     */
    public void setBodyChildTouchInsets(Rect bodyChildTouchInsets) {
        if (bodyChildTouchInsets != null) {
            // The Rect is kept as given, so later changes to it apply at the next touch-down. null
            // is ignored.
            this.bodyChildTouchInsets = bodyChildTouchInsets;
        }
    }

    @Override
    public void onFinishInflate() {
        int numChildren = getChildCount();
        // When several children match, the last one wins. Children of other types only log.
        for (int i = 0; i < numChildren; i++) {
            View child = getChildAt(i);
            if (child instanceof AbsListView) {
                bodyChild = child;
            } else if (child instanceof ScrollView) {
                bodyChild = child;
            } else if (child instanceof RecyclerView) {
                bodyChild = child;
            } else if (child instanceof ViewPager) {
                bodyChild = child;
            } else if (child instanceof HorizontalScrollView) {
                bodyChild = child;
            } else {
                Log.e(TAG, "invalid view");
            }
        }
        if (bodyChild != null) {
            bodyChild.setOverScrollMode(SCROLL_MODE_IF_CONTENT);
        } else {
            Log.w(TAG, "onFinishInflate: can't find bodyChild, " +
                    "if you need a bodyChild, please add one with method");
        }
        if (headChild == null) {
            Log.w(TAG, "onFinishInflate: if you need a subChild, please add one with method");
        }
        super.onFinishInflate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new detector is made on each attach.
        gestureDetector = new GestureDetector(getContext(), new FlingGestureListener());
    }

    /**
     * springBackHelper has priority over scroller, so a frame advances only one of them.
     * skipNextCompute makes the first idle pass after an interrupting touch-down skip the reset
     * branch, so the flags rebuilt there survive.
     */
    @Override
    public void computeScroll() {
        if (springBackHelper.computeScrollOffset()) {
            scrollTo(springBackHelper.getCurrX(), springBackHelper.getCurrY());
            postInvalidate();
            if (onOverScrollListener != null) {
                notifyFlingOverScroll();
            }
        } else if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            if (onOverScrollListener != null) {
                applySpringBackScroll();
            }
        } else if (skipNextCompute) {
            skipNextCompute = false;
        } else {
            // the overScroll state initialization, which is performed when the child layout returns to its
            // original position.
            if (springBackInProgress) {
                overScrollTop = false;
                overScrollBottom = false;
                overScrollLeft = false;
                overScrollRight = false;
                springBackInProgress = false;
            }
        }
    }

    // use fling to change scroll position
    private void startOverFling(float flingVelocity, long time) {
        // Over-flings only toward the edge the fling was heading to, and only if that edge is
        // enabled and reached. A fling that started the other way does nothing.
        if (vertical) {
            boolean onlyOverFlingDown = (flingStartEdge == FlingStartEdgeDirection.TOP);
            boolean onlyOverFlingUp = (flingStartEdge == FlingStartEdgeDirection.BOTTOM);
            boolean enableFlingTopBack = topOverFlingEnable && isTopEdgeReached() && onlyOverFlingDown;
            boolean enableFlingBottomBack = bottomOverFlingEnable && isBottomEdgeReached() && onlyOverFlingUp;
            if (enableFlingTopBack || enableFlingBottomBack) {
                springBackHelper.overFlingY(HwOverScrollLayout.this, 0, flingVelocity, time);
            }
        } else {
            boolean onlyOverFlingLeft = (flingStartEdge == FlingStartEdgeDirection.LEFT);
            boolean onlyOverFlingRight = (flingStartEdge == FlingStartEdgeDirection.RIGHT);
            boolean enableFlingLeftBack = leftOverFlingEnable && isLeftEdgeReached() && onlyOverFlingLeft;
            boolean enableFlingRightBack = rightOverFlingEnable && isRightEdgeReached() && onlyOverFlingRight;
            if (enableFlingLeftBack || enableFlingRightBack) {
                springBackHelper.overFlingX(HwOverScrollLayout.this, 0, flingVelocity, time);
            }
        }
        // Invalidating makes computeScroll run, which drives springBackHelper.
        invalidate();
    }

    // use border rebound to change scroll position
    private void startEdgeSpringBack(float velocity) {
        boolean hasLinkageViewCallBack = linkageViewInfoCallBack != null
                && linkageViewInfoCallBack.hasLinkageView();
        if (vertical && !hasLinkageViewCallBack) {
            if (isTopEdgeReached()) {
                boolean isFlingFromTopEdge = (flingStartEdge == FlingStartEdgeDirection.TOP);
                OverScrollDirection direction = OverScrollDirection.TOP;
                if (topOverFlingEnable && isFlingFromTopEdge) {
                    edgeSpringRunnable.startEdgeAnimation(velocity, direction);
                }
            } else {
                boolean isFlingFromBottomEdge = (flingStartEdge == FlingStartEdgeDirection.BOTTOM);
                OverScrollDirection direction = OverScrollDirection.BOTTOM;
                if (bottomOverFlingEnable && isFlingFromBottomEdge) {
                    edgeSpringRunnable.startEdgeAnimation(velocity, direction);
                }
            }
        } else {
            if (!isRightEdgeReached()) {
                boolean isFlingFromLeftEdge = (flingStartEdge == FlingStartEdgeDirection.LEFT);
                OverScrollDirection direction = OverScrollDirection.LEFT;
                if (rightOverFlingEnable && isFlingFromLeftEdge) {
                    edgeSpringRunnable.startEdgeAnimation(velocity, direction);
                }
            } else {
                boolean isFlingFromRightEdge = (flingStartEdge == FlingStartEdgeDirection.RIGHT);
                OverScrollDirection direction = OverScrollDirection.RIGHT;
                if (leftOverFlingEnable && isFlingFromRightEdge) {
                    edgeSpringRunnable.startEdgeAnimation(velocity, direction);
                }
            }
        }
    }

    // scroll from the scroller's end point to the given position
    private void startOverScrollRelativeTo(int dx, int dy) {
        // Turns an absolute target into a delta from the scroller's final position. With a final y
        // of -120, a target of 0 scrolls by +120.
        startOverScrollWithFinal(dx - scroller.getFinalX(), dy - scroller.getFinalY());
    }

    // scroll from the scroller's end point to the given position with duration
    private void startOverScrollRelativeTo(int dx, int dy, int duration) {
        startOverScrollWithDuration(dx - scroller.getFinalX(), dy - scroller.getFinalY(), duration);
    }

    // add offset from end point to change scroll position with duration
    private void startOverScrollWithDuration(int dx, int dy, int duration) {
        int startX = scroller.getFinalX();
        int startY = scroller.getFinalY();
        scroller.startScroll(startX, startY, dx, dy, duration);
        invalidate();
    }

    // add offset from end point to change scroll position
    private void startOverScrollWithFinal(int dx, int dy) {
        // Starting from the final position, not the current one, lets calls chain: each delta
        // extends the end point of the scroll already running.
        int startX = scroller.getFinalX();
        int startY = scroller.getFinalY();
        scroller.startScroll(startX, startY, dx, dy);
        invalidate();
    }

    /**
     * With a linked view and no scroll offset, a top over-scroll is kept only while the linked
     * view is expanded, and a bottom one only while it is collapsed.
     */
    private void updateOverScrollDirectionFlags() {
        boolean hasLinkageViewCallBack = linkageViewInfoCallBack != null
                && linkageViewInfoCallBack.hasLinkageView();
        if (hasLinkageViewCallBack) {
            if (linkageViewInfoCallBack.getLinkageViewState() != LINKAGEVIEW_EXPANDED
                    && getScrollY() == 0 && overScrollTop) {
                overScrollTop = false;
            }
            if (linkageViewInfoCallBack.getLinkageViewState() != LINKAGEVIEW_COLLAPSED
                    && getScrollY() == 0 && overScrollBottom) {
                overScrollBottom = false;
            }
        }
    }

    /**
     * Rebuilds the flags from the sign of the offset caught at touch-down. A positive offset means
     * content pushed past the bottom or right edge, a negative one past the top or left. Zero on
     * an axis only logs.
     */
    private void resetLinkageDirection() {
        if (verticalOffset > 0 && !overScrollBottom) {
            overScrollBottom = true;
        } else if (verticalOffset < 0 && !overScrollTop) {
            overScrollTop = true;
        } else {
            Log.e(TAG, "scroll failed");
        }
        if (horizontalOffset > 0 && !overScrollRight) {
            overScrollRight = true;
        } else if (horizontalOffset < 0 && !overScrollLeft) {
            overScrollLeft = true;
        } else {
            Log.e(TAG, "invalid scroll");
        }
    }

    private void clearFlingPending() {
        if (flingPending) {
            flingPending = false;
        }
    }

    /**
     * Reports the absolute scroll offset for every edge the body is at. A body that fits entirely
     * reports top and bottom with the same value.
     */
    private void notifyOverScrollFromScroll() {
        if (onOverScrollListener == null) {
            return;
        }
        if (isLeftEdgeReached()) {
            onOverScrollListener.onLeftOverScroll(Math.abs(getScrollX()));
        }
        if (isRightEdgeReached()) {
            onOverScrollListener.onRightOverScroll(Math.abs(getScrollX()));
        }
        if (isTopEdgeReached()) {
            onOverScrollListener.onTopOverScroll(Math.abs(getScrollY()));
        }
        if (isBottomEdgeReached()) {
            onOverScrollListener.onBottomOverScroll(Math.abs(getScrollY()));
        }
    }

    private void notifyFlingOverScroll() {
        if (onOverScrollListener == null || springBackHelper == null) {
            return;
        }
        if (isLeftEdgeReached()) {
            onOverScrollListener.onLeftOverScroll(Math.abs(springBackHelper.getCurrX()));
        }
        if (isRightEdgeReached()) {
            onOverScrollListener.onRightOverScroll(Math.abs(springBackHelper.getCurrX()));
        }
        if (isTopEdgeReached()) {
            onOverScrollListener.onTopOverScroll(Math.abs(springBackHelper.getCurrY()));
        }
        if (isBottomEdgeReached()) {
            onOverScrollListener.onBottomOverScroll(Math.abs(springBackHelper.getCurrY()));
        }
    }

    /**
     * Reports scroller positions only for the directions still flagged.
     */
    private void applySpringBackScroll() {
        if (onOverScrollListener == null) {
            return;
        }
        if (overScrollLeft) {
            onOverScrollListener.onLeftOverScroll(Math.abs(scroller.getCurrX()));
        }
        if (overScrollRight) {
            onOverScrollListener.onRightOverScroll(Math.abs(scroller.getCurrX()));
        }
        if (overScrollTop) {
            onOverScrollListener.onTopOverScroll(Math.abs(scroller.getCurrY()));
        }
        if (overScrollBottom) {
            onOverScrollListener.onBottomOverScroll(Math.abs(scroller.getCurrY()));
        }
    }

    private void resetFlingState() {
    }

    /**
     * Marks the spring back so computeScroll clears the direction flags once everything is idle.
     */
    private void prepareSpringBack() {
        springBackInProgress = true;
        startSpringBack();
    }

    /**
     * Hands the helper the current offset on the resolved axis and 0. With no resolved axis
     * nothing starts.
     */
    private void startSpringBack() {
        if (vertical) {
            springBackHelper.startScroll(getScrollY(), 0, 2);
            invalidate();
        } else if (horizontal) {
            springBackHelper.startScroll(getScrollX(), 0, 1);
            invalidate();
        }
    }

    private void resetTouchPositions() {
        lastMoveY = 0.0f;
        lastMoveX = 0.0f;
    }

    /**
     * Runs on every ACTION_DOWN before children see it. It returns true while the layout is still
     * displaced, and then dispatchTouchEvent consumes the DOWN so children never receive it.
     */
    private boolean onTouchDown(MotionEvent event) {
        eventPassThrough = true;
        // Stops the edge spring and fling tracking. overFlingVelocity is cleared so onFling
        // records this gesture.
        edgeSpringRunnable.cancelled = true;
        FlingRunnable runnable = flingRunnable;
        runnable.finished = true;
        runnable.startNestedPending = false;
        runnable.startTime = INVALID_VALUE;
        runnable.elapsedTime = INVALID_VALUE;
        stopNestedScroll(ViewCompat.TYPE_TOUCH);
        overFlingVelocity = 0.0f;
        touchDownY = event.getY();

        // clear scroll touch
        lastMoveY = 0.0f;

        touchDownX = event.getX();
        lastMoveX = 0.0f;

        // a running spring back takes priority over the scroller
        if (!springBackHelper.isFinished()) {
            verticalOffset = springBackHelper.getCurrY();
            horizontalOffset = springBackHelper.getCurrX();
        } else {
            verticalOffset = scroller.getCurrY();
            horizontalOffset = scroller.getCurrX();
        }

        computeHeadTouchRect(bodyChild, event);
        // Slop flags are cleared only at rest. A gesture that grabs a moving spring continues
        // without passing touch slop again.
        if (verticalOffset == 0) {
            verticalSlopExceeded = false;
        }
        if (horizontalOffset == 0) {
            horizontalSlopExceeded = false;
        }

        // Freeze both animations at the caught offset and rebuild the direction flags from its
        // sign.
        if (horizontalOffset != 0 || verticalOffset != 0) {
            flingPending = true;
            skipNextCompute = true;
            springBackInProgress = false;
            resetFlingState();
            resetLinkageDirection();
            springBackHelper.abortAnimation();
            scroller.abortAnimation();
        }
        updateOverScrollDirectionFlags();
        boolean verticalEvent = overScrollTop || overScrollBottom;
        boolean horizontalEvent = overScrollLeft || overScrollRight;
        if (!verticalEvent && !horizontalEvent) {
            // Direction is resolved once for the life of the layout. directionResolved is never
            // cleared, so later changes to the body or the check listener do not change it.
            initScrollDirection();
            return false;
        }
        return true;
    }

    /**
     * Moves outside the body touch area go straight to the children. With a head child,
     * over-scroll is handled only while headChildScrollWithBodyChildEnable is on. If the linked
     * view is expanded and the head is away from its rest height, the move goes to the children.
     */
    private boolean dispatchMoveEvent(MotionEvent event) {
        if (touchInHeadChild == false || bodyChild == null) {
            return super.dispatchTouchEvent(event);
        }
        if (headChild == null) {
            // when users don't add headChild view
            return (linkageViewInfoCallBack != null && linkageViewInfoCallBack.hasLinkageView()
                    ? handleTouchWithLinkage(event) : handleTouchBegin(event))
                    || super.dispatchTouchEvent(event);
        } else {
            // when users add headChild view
            if (!updateHeadChildOverScrollMode()) {
                return super.dispatchTouchEvent(event);
            }
            if (linkageViewInfoCallBack != null && linkageViewInfoCallBack.hasLinkageView()) {
                boolean isAtRest = headChild.getHeight() == headChildHeight;
                boolean returnEvent = vertical && headChildHideAdaptationEnable
                        && linkageViewInfoCallBack.getLinkageViewState() == LINKAGEVIEW_EXPANDED
                        && !isAtRest;
                if (returnEvent) {
                    return super.dispatchTouchEvent(event);
                } else {
                    return handleTouchWithLinkage(event)
                            || super.dispatchTouchEvent(event);
                }
            } else {
                return handleScrollTouch(event) || super.dispatchTouchEvent(event);
            }
        }
    }

    private boolean handleScrollTouch(MotionEvent event) {
        if (vertical) {
            boolean headChildAtRest = headChild.getHeight() == headChildHeight;
            // Top over-scroll waits until the head child is back at its rest height, unless
            // adaptation is off. Bottom over-scroll does not depend on the head.
            boolean canScrollWithBodyChild = !headChildHideAdaptationEnable || headChildAtRest;
            if (canScrollWithBodyChild && overScrollTop) {
                // When the drag brings the offset back to 0 and the body can scroll,
                // handleVerticalMove returns false. The body then gets a fresh DOWN followed by
                // this MOVE.
                return handleVerticalMove(event) || super.dispatchTouchEvent(dispatchAdjustedEvent(event));
            } else if (overScrollBottom) {
                return handleVerticalMove(event) || super.dispatchTouchEvent(dispatchAdjustedEvent(event));
            } else {
                return handleVerticalScrollStart(event);
            }
        } else if (horizontal) {
            if (overScrollLeft || overScrollRight) {
                return handleHorizontalMove(event) || super.dispatchTouchEvent(dispatchAdjustedEventHorizontal(event));
            } else {
                return handleHorizontalScrollStart(event);
            }
        }
        return false;
    }

    private boolean handleTouchWithLinkage(MotionEvent event) {
        if (vertical) {
            // Top over-scroll continues only while the linked view is expanded or the layout is
            // still displaced. Bottom continues only while it is collapsed or displaced.
            if ((linkageViewInfoCallBack.getLinkageViewState() == LINKAGEVIEW_EXPANDED
                    || hasScrolledY()) && overScrollTop) {
                return handleVerticalMove(event) || super.dispatchTouchEvent(dispatchAdjustedEvent(event));
            } else if ((linkageViewInfoCallBack.getLinkageViewState() == LINKAGEVIEW_COLLAPSED
                    || hasScrolledY()) && overScrollBottom) {
                return handleVerticalMove(event) || super.dispatchTouchEvent(dispatchAdjustedEvent(event));
            } else {
                return handleVerticalScrollStart(event);
            }
        } else if (horizontal) {
            if (overScrollLeft || overScrollRight) {
                return handleHorizontalMove(event) || super.dispatchTouchEvent(dispatchAdjustedEventHorizontal(event));
            } else {
                return handleHorizontalScrollStart(event);
            }
        }
        return false;
    }

    /**
     * Reports 0 on all four sides once per over-scroll. The move handlers clear overScrollReset
     * when the offset returns to 0, and callers check the listener for null.
     */
    private void notifyOverScrollReset() {
        if (!overScrollReset) {
            overScrollReset = true;
            onOverScrollListener.onLeftOverScroll(0);
            onOverScrollListener.onRightOverScroll(0);
            onOverScrollListener.onTopOverScroll(0);
            onOverScrollListener.onBottomOverScroll(0);
        }
    }

    /**
     * Horizontal counterpart of dispatchAdjustedEvent.
     */
    private MotionEvent dispatchAdjustedEventHorizontal(MotionEvent event) {
        lastMoveX = 0.0f;
        // reset horizontal offset
        horizontalOffset = 0;
        // send spring back reset event
        if (onOverScrollListener != null) {
            notifyOverScrollReset();
        }

        MotionEvent downEvent = MotionEvent.obtain(event.getEventTime(), event.getEventTime(),
                MotionEvent.ACTION_DOWN, event.getRawX(), event.getRawY(), event.getMetaState());
        // obtain took raw screen coordinates, so setLocation puts the DOWN in this layout's
        // coordinates like the original.
        downEvent.setLocation(event.getX(), event.getY());

        eventPassThrough = false;
        super.dispatchTouchEvent(downEvent);
        downEvent.recycle();
        event.setAction(MotionEvent.ACTION_MOVE);
        lastTouchX = (int) event.getX();
        return event;
    }

    /**
     * Gives the gesture back to the children, who last saw a CANCEL. A synthetic DOWN at the same
     * time and place starts a new gesture, then the caller's event is changed in place to a MOVE
     * and returned.
     */
    private MotionEvent dispatchAdjustedEvent(MotionEvent event) {
        // reset last move position
        lastMoveY = 0.0f;
        // reset vertical offset
        verticalOffset = 0;
        if (onOverScrollListener != null) {
            notifyOverScrollReset();
        }
        MotionEvent downEvent = MotionEvent.obtain(event.getEventTime(), event.getEventTime(),
                MotionEvent.ACTION_DOWN, event.getRawX(), event.getRawY(), event.getMetaState());
        downEvent.setLocation(event.getX(), event.getY());
        // False marks that the children hold a synthetic gesture. On release, updateEventState
        // decides whether they get the UP or a CANCEL.
        eventPassThrough = false;
        super.dispatchTouchEvent(downEvent);
        downEvent.recycle();
        event.setAction(MotionEvent.ACTION_MOVE);
        lastTouchY = (int) event.getY();
        return event;
    }

    private void scrollAndNotify(int dx, int dy) {
        scrollTo(dx, dy);
        notifyOverScrollFromScroll();
    }

    /**
     * Keeps the body's over-scroll mode in step with headChildScrollWithBodyChildEnable on every
     * move, and returns that flag.
     */
    private boolean updateHeadChildOverScrollMode() {
        if (headChildScrollWithBodyChildEnable) {
            if (bodyChild.getOverScrollMode() != SCROLL_MODE_ALWAYS) {
                bodyChild.setOverScrollMode(SCROLL_MODE_ALWAYS);
            }
            return true;
        } else {
            if (bodyChild.getOverScrollMode() == SCROLL_MODE_ALWAYS) {
                bodyChild.setOverScrollMode(bodyOverScrollMode);
            }
            return false;
        }
    }

    /**
     * Lets the real UP through only when the body is away from the edge tied to the last move
     * direction. Otherwise, if the children hold a synthetic gesture, dispatchTouchEvent turns the
     * UP into a CANCEL. No movement on the axis only logs.
     */
    private void updateEventState(MotionEvent event) {
        if (vertical) {
            if (event.getY() - lastTouchY < 0) {
                if (!eventPassThrough && !isTopEdgeReached()) {
                    eventPassThrough = true;
                }
            } else if (event.getY() - lastTouchY > 0) {
                if (!eventPassThrough && !isBottomEdgeReached()) {
                    eventPassThrough = true;
                }
            } else {
                Log.w(TAG, "invalid event");
            }
        }
        if (horizontal) {
            if (event.getX() - lastTouchX < 0) {
                if (!eventPassThrough && !isLeftEdgeReached()) {
                    eventPassThrough = true;
                }
            } else if (event.getX() - lastTouchX > 0) {
                if (!eventPassThrough && !isRightEdgeReached()) {
                    eventPassThrough = true;
                }
            } else {
                Log.e(TAG, "invalid event");
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims every event that reaches it. If no child takes an ACTION_DOWN, the layout becomes
        // the touch target and keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Only with SwipeRefreshLayout linkage: if the linked view is over-scrolled at release, top
     * over-fling is switched off until the next DOWN.
     */
    private void disableTopFlingWhenOverScrolled() {
        if (!linkageWithSwipeRefreshLayoutEnable) {
            return;
        }
        if (linkageViewInfoCallBack != null && linkageViewInfoCallBack.isLinkageViewOverScrolled()) {
            setTopOverFlingEnable(false);
        }
    }

    /**
     * With linkage on, every DOWN sets top over-fling back to true, replacing any value given
     * through setTopOverFlingEnable.
     */
    private void restoreTopFlingEnable() {
        if (!linkageWithSwipeRefreshLayoutEnable) {
            return;
        }
        setTopOverFlingEnable(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev == null) {
            Log.w(TAG, "dispatchTouchEvent: event is null");
            return false;
        }
        if (disallowInterceptTouchEvent) {
            return super.dispatchTouchEvent(ev);
        }
        // The detector sees every event, including those that return early below, so onFling gets
        // the whole stream.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }

        if (bodyChild == null) {
            return super.dispatchTouchEvent(ev);
        }

        // dispatch down event
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // onVisibilityChanged uses these to replay a release. overScrollHandled stays true only
        // while the latest event was UP or CANCEL.
        lastEvent = ev;
        overScrollHandled = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                restoreTopFlingEnable();
                if (onTouchDown(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                return dispatchMoveEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                overScrollHandled = true;
                disableTopFlingWhenOverScrolled();
                // The spring back starts before the release reaches the children.
                prepareSpringBack();
                updateEventState(ev);
                if (!eventPassThrough) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    eventPassThrough = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // reset
                resetTouchPositions();
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // If the layout becomes visible while still displaced and the last event was a release,
        // the release handling runs again. lastEvent is non-null here, since overScrollHandled is
        // set only after it is assigned.
        boolean needHandleScrollBack = visibility == View.VISIBLE && (getScrollX() != 0 || getScrollY() != 0)
                && overScrollHandled;
        if (needHandleScrollBack) {
            disableTopFlingWhenOverScrolled();
            prepareSpringBack();
            updateEventState(lastEvent);
            if (!eventPassThrough) {
                lastEvent.setAction(MotionEvent.ACTION_CANCEL);
                eventPassThrough = true;
            }
            overScrollHandled = false;
        }
    }

    /**
     * Sets touchInHeadChild to whether the raw touch point lies inside the view's on-screen
     * bounds, shrunk by bodyChildTouchInsets. pixels / 160 equals density, so insets are in dp: 8
     * dp at density 3 is 24 px. In RTL the left and right insets swap sides.
     */
    private void computeHeadTouchRect(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float density = getContext().getResources().getDisplayMetrics().density;
        float pixels = density * BASE_DENSITY_DPI;
        float llRectLeftTop = location[0] + bodyChildTouchInsets.left * pixels / BASE_DENSITY_DPI;
        float llRectTop = location[1] + bodyChildTouchInsets.top * pixels / BASE_DENSITY_DPI;
        float llRectRight = location[0] + view.getWidth() - bodyChildTouchInsets.right * pixels / BASE_DENSITY_DPI;
        float llRectBottom = location[1] + view.getHeight() - bodyChildTouchInsets.bottom * pixels / BASE_DENSITY_DPI;
        RectF rectLl = new RectF(llRectLeftTop, llRectTop, llRectRight, llRectBottom);
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            float llRectWidth = location[0] + bodyChildTouchInsets.right * pixels / BASE_DENSITY_DPI;
            float rightLlTop = location[1] + bodyChildTouchInsets.top * pixels / BASE_DENSITY_DPI;
            float rectRight = location[0] + view.getWidth() - bodyChildTouchInsets.left * pixels / BASE_DENSITY_DPI;
            float llHeight = location[1] + view.getHeight() - bodyChildTouchInsets.bottom * pixels / BASE_DENSITY_DPI;
            rectLl.set(llRectWidth, rightLlTop, rectRight, llHeight);
        }
        touchInHeadChild = rectLl.contains(event.getRawX(), event.getRawY());
    }

    private boolean handleHorizontalMove(MotionEvent event) {
        // consume touch
        clearFlingPending();
        // lastMoveX == 0 means no anchor, so the first move after a reset only records its
        // position. A touch exactly at x = 0 also counts as no anchor.
        if (lastMoveX == 0.0f) {
            lastMoveX = event.getX();
            return true;
        }
        // translate spring back on horizontal
        int springDelta;
        if (horizontalOffset != 0) {
            float alphaHorizontalDelta = (float) horizontalOffset;
            springDelta = computeSpringDelta(lastMoveX - event.getX(), alphaHorizontalDelta);
        } else {
            springDelta = computeSpringDelta(lastMoveX - event.getX(), 0);
        }
        horizontalOffset += springDelta;
        lastMoveX = event.getX();
        // Clamping at 0 stops a left over-scroll from turning into a right one in the same drag,
        // and vice versa.
        if (overScrollLeft && horizontalOffset > 0) {
            horizontalOffset = 0;
        } else if (overScrollRight && horizontalOffset < 0) {
            horizontalOffset = 0;
        }
        // apply spring back translate
        scrollAndNotify(horizontalOffset, verticalOffset);
        boolean indicateLeftSpringReset = overScrollLeft && !overScrollRight && horizontalOffset == 0;
        boolean indicateRightSpringReset = overScrollRight && !overScrollLeft && horizontalOffset == 0;
        // Back at rest: clear the flags and re-anchor. Returns true, keeping the move, only when
        // the body is at both edges; otherwise false, so the caller gives the gesture back to the
        // body.
        if (indicateLeftSpringReset || indicateRightSpringReset) {
            lastMoveX = 0.0f;
            overScrollRight = false;
            overScrollLeft = false;
            if (onOverScrollListener != null && overScrollReset) {
                overScrollReset = false;
            }
            return !isNotAtHorizontalEdge();
        }
        return true;
    }

    /**
     * The damped step is rounded away from zero: 0.2 becomes 1 and -0.2 becomes -1, so any
     * non-zero step moves at least one pixel. The layout height is passed for both axes.
     */
    private int computeSpringDelta(float delta, float offset) {
        float dynamicCurvedRateDelta = springBackHelper.getDynamicCurvedRateDelta(getHeight(), delta, offset);
        int springDelta = (int) (Float.compare(dynamicCurvedRateDelta, 0) >= 0
                ? Math.ceil(dynamicCurvedRateDelta)
                : -Math.ceil(Math.abs(dynamicCurvedRateDelta)));
        return springDelta;
    }

    private boolean isNotAtHorizontalEdge() {
        return !isLeftEdgeReached() || !isRightEdgeReached();
    }

    private boolean handleVerticalMove(MotionEvent event) {
        // consume touch
        clearFlingPending();

        if (lastMoveY == 0.0f) {
            lastMoveY = event.getY();
            return true;
        }
        // translate spring back on vertical
        int springDelta;
        if (verticalOffset != 0) {
            float alphaVerticalDelta = (float) verticalOffset;
            springDelta = computeSpringDelta(lastMoveY - event.getY(), alphaVerticalDelta);
        } else {
            springDelta = computeSpringDelta(lastMoveY - event.getY(), 0);
        }
        verticalOffset += springDelta;
        lastMoveY = event.getY();

        // Drops any flag the linked view's state no longer allows, before the offset is clamped.
        updateLinkageOverScroll();

        if (overScrollTop && verticalOffset > 0) {
            verticalOffset = 0;
        }
        if (overScrollBottom && verticalOffset < 0) {
            verticalOffset = 0;
        }
        // apply spring back translate
        scrollAndNotify(horizontalOffset, verticalOffset);
        boolean indicateTopSpringReset = overScrollTop && !overScrollBottom && verticalOffset == 0;
        boolean indicateBottomSpringReset = overScrollBottom && !overScrollTop && verticalOffset == 0;
        if (indicateTopSpringReset || indicateBottomSpringReset) {
            lastMoveY = 0.0f;
            overScrollTop = false;
            overScrollBottom = false;
            if (onOverScrollListener != null && overScrollReset) {
                overScrollReset = false;
            }
            boolean notMove = linkageViewInfoCallBack != null
                    && linkageViewInfoCallBack.hasLinkageView()
                    && isBottomEdgeReached()
                    && isTopEdgeReached();
            // Returns true only when the body is at both edges and there is no linked view. In
            // every other case the children get a CANCEL, and false makes the caller send a
            // synthetic DOWN and this event as a MOVE.
            if (notMove) {
                event.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(event);
                return false;
            } else {
                if (canFlingBack()) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(event);
                    return false;
                }
                return true;
            }
        }
        return true;
    }

    /**
     * Unlike updateOverScrollDirectionFlags, this also drops a flag once the offset has crossed 0.
     * Top goes when scrollY >= 0 and the linked view is not expanded; bottom goes when scrollY <=
     * 0 and it is not collapsed.
     */
    private void updateLinkageOverScroll() {
        boolean hasLinkageViewCallBack = linkageViewInfoCallBack != null
                && linkageViewInfoCallBack.hasLinkageView();
        if (hasLinkageViewCallBack) {
            if (linkageViewInfoCallBack.getLinkageViewState() != LINKAGEVIEW_EXPANDED
                    && getScrollY() >= 0) {
                overScrollTop = false;
            }
            if (linkageViewInfoCallBack.getLinkageViewState() != LINKAGEVIEW_COLLAPSED
                    && getScrollY() <= 0) {
                overScrollBottom = false;
            }
        }
    }

    private boolean canFlingBack() {
        return !isBottomEdgeReached() || !isTopEdgeReached();
    }

    /**
     * Decides whether a move starts an over-scroll, and the first move only anchors. Entering
     * over-scroll sends the children a CANCEL so they stop scrolling and returns true; from the
     * next event the layout moves by itself.
     */
    private boolean handleVerticalScrollStart(MotionEvent event) {
        updateSlopFlags(event.getX(), event.getY());
        if (lastMoveY == 0.0f) {
            lastMoveY = event.getY();
            return false;
        }
        boolean currentStatusOverScrollTop = shouldOverScrollTop(event.getY());
        // A layout already scrolled down cannot start a top over-scroll.
        if (getScrollY() > 0) {
            currentStatusOverScrollTop = false;
        }
        if (!overScrollTop && currentStatusOverScrollTop) {
            lastMoveY = event.getY();
            overScrollTop = currentStatusOverScrollTop;

            // when touch down event is instantaneous to case deviation
            event.setAction(MotionEvent.ACTION_CANCEL);
            boolean isScrollLimited = linkageViewInfoCallBack != null
                    && linkageViewInfoCallBack.hasLinkageView()
                    && linkageViewInfoCallBack.getLinkageViewState() != LINKAGEVIEW_EXPANDED;
            // A linked view that is not expanded, or a head child away from its rest height,
            // vetoes the top over-scroll. The children then get the event as a normal MOVE.
            if (isScrollLimited) {
                overScrollTop = false;
                event.setAction(MotionEvent.ACTION_MOVE);
            }
            if (!isHeadChildAtRest()) {
                overScrollTop = false;
                event.setAction(MotionEvent.ACTION_MOVE);
            }
            super.dispatchTouchEvent(event);
            return true;
        }
        overScrollTop = currentStatusOverScrollTop;
        // check bottom overScroll
        boolean currentStatusOverScrollBottom = shouldOverScrollBottom(event.getY());
        if (!overScrollBottom && currentStatusOverScrollBottom) {
            lastMoveY = event.getY();
            overScrollBottom = currentStatusOverScrollBottom;

            // when touch down event is instantaneous to case deviation
            event.setAction(MotionEvent.ACTION_CANCEL);
            boolean isScrollLimited = linkageViewInfoCallBack != null
                    && linkageViewInfoCallBack.hasLinkageView()
                    && linkageViewInfoCallBack.getLinkageViewState() != LINKAGEVIEW_COLLAPSED;
            if (isScrollLimited) {
                overScrollBottom = false;
                event.setAction(MotionEvent.ACTION_MOVE);
            }
            // With adaptation on, bottom over-scroll waits until the head child counts as
            // collapsed.
            if (headChildHideAdaptationEnable && !isHeadChildCollapsed()) {
                overScrollBottom = false;
                event.setAction(MotionEvent.ACTION_MOVE);
            }
            super.dispatchTouchEvent(event);
            return true;
        }
        overScrollBottom = currentStatusOverScrollBottom;
        lastMoveY = event.getY();
        return false;
    }

    /**
     * Same as the vertical start, but without the linkage and head-child vetoes.
     */
    private boolean handleHorizontalScrollStart(MotionEvent event) {
        updateSlopFlags(event.getX(), event.getY());
        if (lastMoveX == 0.0f) {
            lastMoveX = event.getX();
            return false;
        }
        // check left overScroll
        boolean currentStatusOverScrollLeft = shouldOverScrollLeft(event.getX());
        if (!overScrollLeft && currentStatusOverScrollLeft) {
            lastMoveX = event.getX();
            overScrollLeft = currentStatusOverScrollLeft;

            // when touch down event is instantaneous to case deviation
            event.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(event);
            return true;
        }
        overScrollLeft = currentStatusOverScrollLeft;
        // check right overScroll
        boolean currentStatusOverScrollRight = shouldOverScrollRight(event.getX());
        if (!overScrollRight && currentStatusOverScrollRight) {
            lastMoveX = event.getX();
            overScrollRight = currentStatusOverScrollRight;

            // when touch down event is instantaneous to case deviation
            event.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(event);
            return true;
        }
        overScrollRight = currentStatusOverScrollRight;
        lastMoveX = event.getX();
        return false;
    }

    private void initScrollDirection() {
        // check the scroll direction once
        if (!directionResolved) {
            boolean[] directions = resolveScrollDirection();
            horizontal = directions[0];
            vertical = directions[1];
            directionResolved = true;
            if (vertical) {
                edgeSize = getHeight();
            } else {
                edgeSize = getWidth();
            }
        }
    }

    /**
     * A check listener decides first. Any value other than OVERSCROLL_HORIZONTAL or
     * OVERSCROLL_VERTICAL leaves both false, and no over-scroll starts. Unknown body types default
     * to vertical. The fields are written directly as well as returned.
     */
    private boolean[] resolveScrollDirection() {
        boolean[] directions = new boolean[2];
        if (overScrollCheckListener != null) {
            int childViewScrollDirection = overScrollCheckListener.setChildViewScrollDirection();
            horizontal = childViewScrollDirection == OVERSCROLL_HORIZONTAL;
            vertical = childViewScrollDirection == OVERSCROLL_VERTICAL;
        } else if (bodyChild instanceof AbsListView) {
            horizontal = false;
            vertical = true;
        } else if (bodyChild instanceof ScrollView) {
            horizontal = false;
            vertical = true;
        } else if (bodyChild instanceof WebView) {
            horizontal = false;
            vertical = true;
        } else if (bodyChild instanceof RecyclerView) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) bodyChild).getLayoutManager();
            int orientation = INVALID_VALUE;
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            } else if (layoutManager instanceof LinearLayoutManager) {
                orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            } else if (layoutManager instanceof HwLinearLayoutManager) {
                orientation = ((HwLinearLayoutManager) layoutManager).getOrientation();
            } else {
                horizontal = false;
                vertical = true;
            }
            horizontal = (orientation == OrientationHelper.HORIZONTAL);
            vertical = (orientation == OrientationHelper.VERTICAL);
        } else if (bodyChild instanceof HorizontalScrollView) {
            horizontal = true;
            vertical = false;
        } else if (bodyChild instanceof ViewPager) {
            horizontal = true;
            vertical = false;
        } else {
            horizontal = false;
            vertical = true;
        }
        directions[0] = horizontal;
        directions[1] = vertical;
        return directions;
    }

    /**
     * An active over-scroll stays active. A new one needs the side enabled, touch slop passed, a
     * move toward the edge (finger moving right for left) and the body at that edge.
     */
    private boolean shouldOverScrollLeft(float moveX) {
        if (overScrollLeft) {
            return true;
        } else if (leftOverScrollEnable && horizontalSlopExceeded) {
            float deltaMove = lastMoveX - moveX;
            // moved to right
            if (deltaMove < 0) {
                // check left over scroll
                return isLeftEdgeReached();
            }
            return false;
        }
        return false;
    }

    private boolean shouldOverScrollRight(float moveX) {
        if (overScrollRight) {
            return true;
        } else if (rightOverScrollEnable && horizontalSlopExceeded) {
            float deltaMove = lastMoveX - moveX;
            // moved to left
            if (deltaMove > 0) {
                return isRightEdgeReached();
            }
        }
        return false;
    }

    private boolean shouldOverScrollTop(float moveY) {
        if (overScrollTop) {
            return true;
        } else if (topOverScrollEnable && verticalSlopExceeded) {
            float deltaMove = lastMoveY - moveY;
            // moved to down
            if (deltaMove < 0) {
                return isTopEdgeReached();
            }
        }
        return false;
    }

    private boolean shouldOverScrollBottom(float moveY) {
        if (overScrollBottom) {
            return true;
        } else if (bottomOverScrollEnable && verticalSlopExceeded) {
            float deltaMove = lastMoveY - moveY;
            // moved to up
            if (deltaMove > 0) {
                return isBottomEdgeReached();
            }
        }
        return false;
    }

    /**
     * A check listener replaces the body's own scroll test on all four edges. Without one,
     * bodyChild must be set.
     */
    private boolean isLeftEdgeReached() {
        if (overScrollCheckListener != null) {
            return overScrollCheckListener.isLeftEdgeReached();
        }
        return !bodyChild.canScrollHorizontally(-1);
    }

    private boolean isRightEdgeReached() {
        if (overScrollCheckListener != null) {
            return overScrollCheckListener.isRightEdgeReached();
        }
        return !bodyChild.canScrollHorizontally(1);
    }

    private boolean handleTouchBegin(MotionEvent event) {
        if (vertical) {
            if (overScrollTop || overScrollBottom) {
                return handleVerticalMove(event) || super.dispatchTouchEvent(dispatchAdjustedEvent(event));
            } else {
                return handleVerticalScrollStart(event);
            }
        } else if (horizontal) {
            if (overScrollLeft || overScrollRight) {
                return handleHorizontalMove(event) || super.dispatchTouchEvent(dispatchAdjustedEventHorizontal(event));
            } else {
                return handleHorizontalScrollStart(event);
            }
        }
        return false;
    }

    /**
     * Only the resolved axis is tested, against the distance from the touch-down point. Once
     * either flag is set, neither is re-evaluated until onTouchDown clears them.
     */
    private void updateSlopFlags(float currentX, float currentY) {
        if (!verticalSlopExceeded && !horizontalSlopExceeded) {
            if (vertical) {
                verticalSlopExceeded = Math.abs(currentY - touchDownY) >=
                        viewConfiguration.getScaledTouchSlop();
            } else if (horizontal) {
                horizontalSlopExceeded = Math.abs(currentX - touchDownX) >=
                        viewConfiguration.getScaledTouchSlop();
            } else {
                Log.w(TAG, "can not scroll");
            }
        }
    }

    private boolean isBottomEdgeReached() {
        if (overScrollCheckListener != null) {
            return overScrollCheckListener.isBottomEdgeReached();
        }
        return !bodyChild.canScrollVertically(1);
    }

    private boolean isTopEdgeReached() {
        if (overScrollCheckListener != null) {
            return overScrollCheckListener.isTopEdgeReached();
        }
        return !bodyChild.canScrollVertically(-1);
    }

    /**
     * Rest means the head's current height equals the height recorded in setHeadChild. No head
     * counts as at rest.
     */
    private boolean isHeadChildAtRest() {
        return headChild == null || headChild.getHeight() == headChildHeight;
    }

    /**
     * Also true while the body is not at its bottom edge, so the head vetoes a bottom over-scroll
     * only once the body sits at the bottom.
     */
    private boolean isHeadChildCollapsed() {
        return headChild == null || !isBottomEdgeReached() || headChild.getHeight() <= 0;
    }

    private boolean hasScrolledY() {
        return getScrollY() != 0;
    }

    /**
     * Every constructor reaches this. A nested helper already made by setNestedScrollingEnabled is
     * kept. The gesture detector is made in onAttachedToWindow, so touches before attach get no
     * fling detection.
     */
    private void initHelpers() {
        viewConfiguration = ViewConfiguration.get(getContext());
        springBackHelper = new HwSpringBackHelper();
        scroller = new OverScroller(getContext());
        flingRunnable = new FlingRunnable();
        edgeSpringRunnable = new EdgeSpringRunnable();
        bodyScroller = new OverScroller(getContext());
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
    }
}
