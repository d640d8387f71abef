/*
 * Stand-in for the vendor UI widget kit's HwTextView (com.huawei.uikit.hwtextview), which no registry serves:
 * an android.widget.TextView whose auto text sizing hands on to the platform's uniform auto-size.
 */
package com.huawei.uikit.hwtextview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class HwTextView extends TextView {
    private float autoMinTextSizePx = -1.0f;
    private float autoStepPx = 1.0f;

    public HwTextView(Context context) {
        super(context);
    }

    public HwTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
}
