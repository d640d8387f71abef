/*
 * Stand-in for the vendor UI widget kit's spring-back scroller of HwOverScrollLayout
 * (com.huawei.uikit.hwoverscrolllayout), which no registry serves: like an OverScroller, it moves a scroll
 * position over time, here on a critically damped spring: back to a rest position, or out and back from a
 * fling that hits an edge. It also damps a drag past an edge the more, the further it is pulled.
 */
package com.huawei.uikit.hwoverscrolllayout.utils;

import android.view.View;
import android.view.animation.AnimationUtils;

public class HwSpringBackHelper {
    private static final int AXIS_X = 1;
    private static final float STIFFNESS_OMEGA = 15.0f;
    private static final float REST_DISTANCE = 0.5f;
    private static final float REST_VELOCITY = 10.0f;

    private boolean finished = true;
    private int axis = AXIS_X;
    private long startTime;
    private float startPosition;
    private float endPosition;
    private float startVelocity;
    private int currX;
    private int currY;

    /**
     * Springs from start to end on one axis.
     *
     * @param start start position
     * @param end rest position
     * @param scrollAxis 1 for x, 2 for y
     */
    public void startScroll(int start, int end, int scrollAxis) {
        begin(scrollAxis, start, end, 0.0f);
    }

    /**
     * Springs out from start with the velocity of a fling that hit the edge, and back to start. A positive
     * velocity (a finger moving right) swings the position below start, as content moving right opens its
     * left edge.
     *
     * @param view the view that scrolls (it is redrawn)
     * @param start rest position
     * @param velocity fling velocity in pixels per second
     * @param time how long the fling ran before it hit the edge; the velocity given is already its speed then
     */
    public void overFlingX(View view, int start, float velocity, long time) {
        begin(AXIS_X, start, start, -velocity);
        view.postInvalidateOnAnimation();
    }

    /**
     * As overFlingX, on the y axis: a positive velocity (a finger moving down) swings the position below start.
     *
     * @param view the view that scrolls (it is redrawn)
     * @param start rest position
     * @param velocity fling velocity in pixels per second
     * @param time how long the fling ran before it hit the edge
     */
    public void overFlingY(View view, int start, float velocity, long time) {
        begin(AXIS_X + 1, start, start, -velocity);
        view.postInvalidateOnAnimation();
    }

    private void begin(int scrollAxis, float start, float end, float velocity) {
        axis = scrollAxis;
        startPosition = start;
        endPosition = end;
        startVelocity = velocity;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        finished = false;
        setCurrent(start);
    }

    private void setCurrent(float position) {
        int value = Math.round(position);
        if (axis == AXIS_X) {
            currX = value;
            currY = 0;
        } else {
            currY = value;
            currX = 0;
        }
    }

    /**
     * Moves the position to the current time.
     *
     * @return false if the spring had already come to rest, true otherwise
     */
    public boolean computeScrollOffset() {
        if (finished) {
            return false;
        }
        float t = (AnimationUtils.currentAnimationTimeMillis() - startTime) / 1000.0f;
        // x(t) = end + (c1 + c2 t) e^(-w t), with c1 the start offset and c2 set by the start velocity.
        float c1 = startPosition - endPosition;
        float c2 = startVelocity + STIFFNESS_OMEGA * c1;
        float decay = (float) Math.exp(-STIFFNESS_OMEGA * t);
        float offset = (c1 + c2 * t) * decay;
        float velocity = (c2 - STIFFNESS_OMEGA * (c1 + c2 * t)) * decay;
        if (t > 0 && Math.abs(offset) < REST_DISTANCE && Math.abs(velocity) < REST_VELOCITY) {
            finished = true;
            setCurrent(endPosition);
        } else {
            setCurrent(endPosition + offset);
        }
        return true;
    }

    public int getCurrX() {
        return currX;
    }

    public int getCurrY() {
        return currY;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Stops the spring where it is.
     */
    public void abortAnimation() {
        finished = true;
    }

    /**
     * Damps a drag step past an edge: the further the content already is past it, the less it follows.
     *
     * @param range the size of the view along the drag
     * @param delta the finger's step
     * @param offset how far the content is past the edge now
     * @return the step the content takes
     */
    public float getDynamicCurvedRateDelta(int range, float delta, float offset) {
        if (range <= 0) {
            return 0.0f;
        }
        float pulled = Math.min(1.0f, Math.abs(offset) / range);
        float rate = (1.0f - pulled) * (1.0f - pulled);
        return delta * rate;
    }
}
