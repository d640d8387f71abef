/*
 * Stand-in for the vendor UI widget kit's HwProgressButton (com.huawei.uikit.hwprogressbutton), which no
 * registry serves: a FrameLayout that fills from the start as its progress (0 to 100) grows and shows the
 * percentage in a centred text view.
 */
package com.huawei.uikit.hwprogressbutton.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.text.NumberFormat;

public class HwProgressButton extends FrameLayout {
    private static final int MAX_PROGRESS = 100;
    private static final long ANIMATION_DURATION = 200L;
    private static final int TRACK_ALPHA = 0x33;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final HwTextView percentage;
    private int progress;
    private float shownProgress;
    private ValueAnimator animator;

    public HwProgressButton(Context context) {
        this(context, null);
    }

    public HwProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        TypedArray array = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        int accent = array.getColor(0, Color.BLUE);
        array.recycle();
        fillPaint.setColor(accent);
        trackPaint.setColor(Color.argb(TRACK_ALPHA, Color.red(accent), Color.green(accent), Color.blue(accent)));
        percentage = new HwTextView(context);
        percentage.setGravity(Gravity.CENTER);
        addView(percentage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showProgress(0);
    }

    /**
     * The text view that shows the percentage.
     *
     * @return the text view
     */
    public HwTextView getPercentage() {
        return percentage;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Sets the progress, limited to 0..100.
     *
     * @param value the progress
     * @param isAnimated whether the fill moves there over a short animation
     */
    public void setProgress(int value, boolean isAnimated) {
        stop();
        progress = Math.max(0, Math.min(MAX_PROGRESS, value));
        if (!isAnimated) {
            showProgress(progress);
            return;
        }
        animator = ValueAnimator.ofFloat(shownProgress, progress);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> showProgress((Float) animation.getAnimatedValue()));
        animator.start();
    }

    public void incrementProgressBy(int diff) {
        setProgress(progress + diff, false);
    }

    /**
     * Stops a running progress animation where it is.
     */
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Clears the progress back to 0.
     */
    public void resetUpdate() {
        stop();
        progress = 0;
        showProgress(0);
    }

    private void showProgress(float value) {
        shownProgress = value;
        percentage.setText(NumberFormat.getPercentInstance().format(value / MAX_PROGRESS));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2.0f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        float filled = getWidth() * shownProgress / MAX_PROGRESS;
        if (filled > 0) {
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                rect.set(getWidth() - filled, 0, getWidth(), getHeight());
            } else {
                rect.set(0, 0, filled, getHeight());
            }
            canvas.save();
            canvas.clipRect(rect);
            rect.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
            canvas.restore();
        }
        super.onDraw(canvas);
    }
}
