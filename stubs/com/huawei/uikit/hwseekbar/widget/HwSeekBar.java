/*
 * Stand-in for the vendor UI widget kit's HwSeekBar (com.huawei.uikit.hwseekbar), which no registry serves:
 * an android.widget.SeekBar that hands its changes on to the kit's listener, can stop only at a number of
 * evenly spaced steps (drawn as marks on the track) and can show its value above the thumb while dragged.
 */
package com.huawei.uikit.hwseekbar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

public class HwSeekBar extends SeekBar {
    /**
     * Receives the changes of a HwSeekBar.
     */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(HwSeekBar seekBar, int progress, boolean isFromUser);

        void onStartTrackingTouch(HwSeekBar seekBar);

        void onStopTrackingTouch(HwSeekBar seekBar);
    }

    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSeekBarChangeListener listener;
    private boolean tipShown;
    private boolean tipTextShown;
    private int stepCount;
    private boolean tracking;
    private boolean snapping;

    public HwSeekBar(Context context) {
        super(context);
        init();
    }

    public HwSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HwSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        tipPaint.setTextAlign(Paint.Align.CENTER);
        tipPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0f,
            getResources().getDisplayMetrics()));
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
                if (isFromUser && stepCount > 0 && !snapping) {
                    int snapped = snap(progress);
                    if (snapped != progress) {
                        // The snapped value is what the listener hears, still as the user's change.
                        snapping = true;
                        setProgress(snapped);
                        snapping = false;
                        return;
                    }
                }
                if (listener != null) {
                    listener.onProgressChanged(HwSeekBar.this, progress, isFromUser || snapping);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
                invalidate();
                if (listener != null) {
                    listener.onStartTrackingTouch(HwSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                invalidate();
                if (listener != null) {
                    listener.onStopTrackingTouch(HwSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener seekBarChangeListener) {
        listener = seekBarChangeListener;
    }

    /**
     * Sets the tip and the steps.
     *
     * @param isShowTip whether a tip follows the thumb while it is dragged
     * @param steps number of equal steps from 0 to max the bar stops at; 0 or less for no steps
     * @param isShowTipText whether the tip shows the value
     */
    public void setTip(boolean isShowTip, int steps, boolean isShowTipText) {
        tipShown = isShowTip;
        tipTextShown = isShowTipText;
        stepCount = Math.max(0, steps);
        invalidate();
    }

    private int snap(int progress) {
        float step = (getMax() - getMin()) / (float) stepCount;
        return getMin() + Math.round(Math.round((progress - getMin()) / step) * step);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int trackLeft = getPaddingLeft();
        int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2.0f;
        if (stepCount > 0 && trackWidth > 0) {
            markPaint.setColor(getCurrentMarkColor());
            float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f,
                getResources().getDisplayMetrics());
            for (int i = 0; i <= stepCount; i++) {
                canvas.drawCircle(trackLeft + trackWidth * i / (float) stepCount, centerY, radius, markPaint);
            }
        }
        super.onDraw(canvas);
        if (tipShown && tipTextShown && tracking && getMax() > getMin()) {
            float fraction = (getProgress() - getMin()) / (float) (getMax() - getMin());
            float x = trackLeft + trackWidth * fraction;
            tipPaint.setColor(getCurrentMarkColor());
            canvas.drawText(String.valueOf(getProgress()), x, Math.max(tipPaint.getTextSize(),
                getPaddingTop() - tipPaint.descent()), tipPaint);
        }
    }

    private int getCurrentMarkColor() {
        return getProgressTintList() != null ? getProgressTintList().getDefaultColor() : 0xFF808080;
    }
}
