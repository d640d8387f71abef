/*
 * Stand-in for the vendor UI widget kit's loading animation drawable (com.huawei.uikit.animations), which no
 * registry serves: a Drawable of dots on a ring, fading from head to tail, whose head goes round as the level
 * rises (a ProgressBar raises the level of its indeterminate drawable while it spins).
 */
package com.huawei.uikit.animations.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class HwGravitationalLoadingDrawable extends Drawable {
    private static final int DOT_COUNT = 8;
    private static final float MAX_LEVEL = 10000.0f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;
    private int alpha = 255;

    public HwGravitationalLoadingDrawable(int color) {
        this.color = color;
    }

    /**
     * Sets the colour of the dots.
     *
     * @param newColor the colour
     */
    public void setColor(int newColor) {
        color = newColor;
        invalidateSelf();
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        if (size <= 0) {
            return;
        }
        float dotRadius = size / 12.0f;
        float ringRadius = size / 2.0f - dotRadius;
        double head = 2.0 * Math.PI * getLevel() / MAX_LEVEL;
        for (int i = 0; i < DOT_COUNT; i++) {
            double angle = head - 2.0 * Math.PI * i / DOT_COUNT;
            float fade = 1.0f - i / (float) DOT_COUNT;
            int dotAlpha = Math.round(Color.alpha(color) * fade * alpha / 255.0f);
            paint.setColor(Color.argb(dotAlpha, Color.red(color), Color.green(color), Color.blue(color)));
            canvas.drawCircle(bounds.exactCenterX() + (float) (ringRadius * Math.sin(angle)),
                bounds.exactCenterY() - (float) (ringRadius * Math.cos(angle)), dotRadius * (0.5f + fade / 2.0f), paint);
        }
    }

    @Override
    public void setAlpha(int newAlpha) {
        alpha = newAlpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
