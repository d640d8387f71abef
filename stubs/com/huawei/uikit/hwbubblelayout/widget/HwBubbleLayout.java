/*
 * Stand-in for the vendor UI widget kit's HwBubbleLayout (com.huawei.uikit.hwbubblelayout), which no
 * registry serves: a FrameLayout that draws a rounded speech bubble with an arrow on one side behind its
 * children, and keeps the children off the arrow with padding.
 */
package com.huawei.uikit.hwbubblelayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

public class HwBubbleLayout extends FrameLayout {
    /**
     * Arrow start location: the arrow position is measured from the left (top for a side arrow).
     */
    private static final int START_LOCATION_LEFT = 1;

    /**
     * Arrow start location: the arrow position is measured from the right (bottom for a side arrow).
     */
    private static final int START_LOCATION_RIGHT = 2;

    private static final int SHADOW_COLOR = 0x33000000;

    /**
     * The side of the bubble that carries the arrow.
     */
    public enum ArrowDirection {
        TOP, BOTTOM, LEFT, RIGHT
    }

    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path bubblePath = new Path();
    private final RectF body = new RectF();
    private final int bubbleRadius;
    private final int arrowWidth;
    private final int arrowHeight;
    private final int shadowRadius;
    private ArrowDirection arrowDirection = ArrowDirection.TOP;
    private int arrowPosition;
    private boolean arrowPositionCenter = true;
    private int arrowStartLocation = START_LOCATION_LEFT;
    private boolean shadowEnabled;
    private int basePaddingLeft;
    private int basePaddingTop;
    private int basePaddingRight;
    private int basePaddingBottom;

    public HwBubbleLayout(Context context) {
        this(context, null);
    }

    public HwBubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        bubbleRadius = dp(16);
        arrowWidth = dp(16);
        arrowHeight = dp(8);
        shadowRadius = dp(6);
        TypedArray array = context.obtainStyledAttributes(new int[] {android.R.attr.colorBackgroundFloating});
        bubblePaint.setColor(array.getColor(0, Color.WHITE));
        array.recycle();
        bubblePaint.setStyle(Paint.Style.FILL);
        basePaddingLeft = getPaddingLeft();
        basePaddingTop = getPaddingTop();
        basePaddingRight = getPaddingRight();
        basePaddingBottom = getPaddingBottom();
        applyArrowPadding();
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
            getResources().getDisplayMetrics()));
    }

    /**
     * Corner radius of the bubble in pixels.
     *
     * @return the radius
     */
    public int getBubbleRadius() {
        return bubbleRadius;
    }

    public void setArrowDirection(ArrowDirection direction) {
        if (direction == null || direction == arrowDirection) {
            return;
        }
        arrowDirection = direction;
        applyArrowPadding();
        invalidate();
    }

    /**
     * Distance in pixels from the start location to the middle of the arrow; used unless the arrow is centred.
     *
     * @param position the distance
     */
    public void setArrowPosition(int position) {
        arrowPosition = position;
        invalidate();
    }

    public void setArrowPositionCenter(boolean isCenter) {
        arrowPositionCenter = isCenter;
        invalidate();
    }

    /**
     * Sets the edge the arrow position is measured from: 1 left (top), 2 right (bottom).
     *
     * @param location the start location
     */
    public void setArrowStartLocation(int location) {
        arrowStartLocation = location == START_LOCATION_RIGHT ? START_LOCATION_RIGHT : START_LOCATION_LEFT;
        invalidate();
    }

    public void setShadowEnabled(boolean isEnabled) {
        shadowEnabled = isEnabled;
        applyArrowPadding();
        invalidate();
    }

    private void applyArrowPadding() {
        int shadow = shadowEnabled ? shadowRadius : 0;
        int left = basePaddingLeft + shadow + (arrowDirection == ArrowDirection.LEFT ? arrowHeight : 0);
        int top = basePaddingTop + shadow + (arrowDirection == ArrowDirection.TOP ? arrowHeight : 0);
        int right = basePaddingRight + shadow + (arrowDirection == ArrowDirection.RIGHT ? arrowHeight : 0);
        int bottom = basePaddingBottom + shadow + (arrowDirection == ArrowDirection.BOTTOM ? arrowHeight : 0);
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        basePaddingLeft = left;
        basePaddingTop = top;
        basePaddingRight = right;
        basePaddingBottom = bottom;
        applyArrowPadding();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int shadow = shadowEnabled ? shadowRadius : 0;
        body.set(shadow, shadow, getWidth() - shadow, getHeight() - shadow);
        switch (arrowDirection) {
            case TOP:
                body.top += arrowHeight;
                break;
            case BOTTOM:
                body.bottom -= arrowHeight;
                break;
            case LEFT:
                body.left += arrowHeight;
                break;
            default:
                body.right -= arrowHeight;
                break;
        }
        if (body.width() <= 0 || body.height() <= 0) {
            return;
        }
        bubblePath.reset();
        bubblePath.addRoundRect(body, bubbleRadius, bubbleRadius, Path.Direction.CW);
        addArrow();
        if (shadowEnabled) {
            bubblePaint.setShadowLayer(shadowRadius, 0, shadowRadius / 3.0f, SHADOW_COLOR);
        } else {
            bubblePaint.clearShadowLayer();
        }
        canvas.drawPath(bubblePath, bubblePaint);
        super.onDraw(canvas);
    }

    private void addArrow() {
        boolean horizontalEdge = arrowDirection == ArrowDirection.TOP || arrowDirection == ArrowDirection.BOTTOM;
        float edgeStart = horizontalEdge ? body.left : body.top;
        float edgeEnd = horizontalEdge ? body.right : body.bottom;
        float half = arrowWidth / 2.0f;
        float center;
        if (arrowPositionCenter) {
            center = (edgeStart + edgeEnd) / 2.0f;
        } else if (arrowStartLocation == START_LOCATION_RIGHT) {
            center = edgeEnd - arrowPosition;
        } else {
            center = edgeStart + arrowPosition;
        }
        // The arrow stays on the straight part of the edge, clear of the rounded corners.
        float min = edgeStart + bubbleRadius + half;
        float max = edgeEnd - bubbleRadius - half;
        center = min > max ? (edgeStart + edgeEnd) / 2.0f : Math.max(min, Math.min(max, center));
        Path arrow = new Path();
        switch (arrowDirection) {
            case TOP:
                arrow.moveTo(center - half, body.top);
                arrow.lineTo(center, body.top - arrowHeight);
                arrow.lineTo(center + half, body.top);
                break;
            case BOTTOM:
                arrow.moveTo(center - half, body.bottom);
                arrow.lineTo(center, body.bottom + arrowHeight);
                arrow.lineTo(center + half, body.bottom);
                break;
            case LEFT:
                arrow.moveTo(body.left, center - half);
                arrow.lineTo(body.left - arrowHeight, center);
                arrow.lineTo(body.left, center + half);
                break;
            default:
                arrow.moveTo(body.right, center - half);
                arrow.lineTo(body.right + arrowHeight, center);
                arrow.lineTo(body.right, center + half);
                break;
        }
        arrow.close();
        bubblePath.op(arrow, Path.Op.UNION);
    }
}
