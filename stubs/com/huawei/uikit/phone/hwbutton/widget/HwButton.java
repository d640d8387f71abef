/*
 * Stand-in for the vendor UI widget kit's phone variant of HwButton (com.huawei.uikit.phone.hwbutton), which
 * no registry serves: the base kit button plus a waiting state (disabled, a turning arc before the text) and
 * auto text sizing handed on to the platform's uniform auto-size.
 */
package com.huawei.uikit.phone.hwbutton.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;

public class HwButton extends com.huawei.uikit.hwbutton.widget.HwButton {
    private static final float ARC_SWEEP = 270.0f;
    private static final float DEGREES_PER_MS = 0.36f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private boolean waiting;
    private boolean enabledBeforeWaiting = true;
    private float autoMinTextSizePx = -1.0f;
    private float autoStepPx = 1.0f;

    public HwButton(Context context) {
        super(context);
        initArcPaint();
    }

    public HwButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initArcPaint();
    }

    public HwButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initArcPaint();
    }

    private void initArcPaint() {
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f,
            getResources().getDisplayMetrics()));
    }

    /**
     * Enters or leaves the waiting state. Waiting disables the button and shows text with a turning arc;
     * leaving it shows text and gives back the enabled state the button had before waiting.
     *
     * @param isWaiting true to wait
     * @param text the text to show
     */
    public void setWaitingEnable(boolean isWaiting, String text) {
        if (isWaiting && !waiting) {
            enabledBeforeWaiting = isEnabled();
            setEnabled(false);
        } else if (!isWaiting && waiting) {
            setEnabled(enabledBeforeWaiting);
        }
        waiting = isWaiting;
        setText(text);
        invalidate();
    }

    /**
     * Lets the text shrink to fit, from the current text size down to minTextSize in steps of stepGranularity.
     *
     * @param minTextSize smallest text size
     * @param stepGranularity step between the tried sizes
     * @param unit TypedValue unit of both sizes
     */
    public void setAutoTextInfo(int minTextSize, int stepGranularity, int unit) {
        autoMinTextSizePx = toPx(unit, minTextSize);
        autoStepPx = Math.max(1.0f, toPx(unit, stepGranularity));
        applyAutoSize(getTextSize());
    }

    /**
     * Sets the largest text size; with auto text info set the text shrinks from it when it does not fit.
     *
     * @param unit TypedValue unit
     * @param size text size
     */
    public void setAutoTextSize(int unit, float size) {
        applyAutoSize(toPx(unit, size));
    }

    private void applyAutoSize(float maxPx) {
        setAutoSizeTextTypeWithDefaults(AUTO_SIZE_TEXT_TYPE_NONE);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, maxPx);
        if (autoMinTextSizePx > 0 && maxPx > autoMinTextSizePx) {
            setAutoSizeTextTypeUniformWithConfiguration(Math.round(autoMinTextSizePx), Math.round(maxPx),
                Math.round(autoStepPx), TypedValue.COMPLEX_UNIT_PX);
        }
    }

    private float toPx(int unit, float value) {
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!waiting) {
            return;
        }
        // The arc sits left of the text, as high as the text, and turns one round per second.
        float size = getTextSize();
        float textWidth = getPaint().measureText(String.valueOf(getText()));
        float left = Math.max(getPaddingLeft(), (getWidth() - textWidth) / 2.0f - size * 1.5f);
        float top = (getHeight() - size) / 2.0f;
        arcBounds.set(left, top, left + size, top + size);
        arcPaint.setColor(getCurrentTextColor());
        float start = (SystemClock.uptimeMillis() * DEGREES_PER_MS) % 360.0f;
        canvas.drawArc(arcBounds, start, ARC_SWEEP, false, arcPaint);
        postInvalidateOnAnimation();
    }
}
