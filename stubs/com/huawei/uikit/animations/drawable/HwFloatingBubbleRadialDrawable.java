/*
 * Stand-in for the vendor UI widget kit's floating bubble background (com.huawei.uikit.animations), which no
 * registry serves: a Drawable that fills its bounds with a circle lit by a radial highlight. The highlight
 * leans to the side the bubble moves to, and the circle fades as the bubble shrinks.
 */
package com.huawei.uikit.animations.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class HwFloatingBubbleRadialDrawable extends Drawable {
    private static final int DIRECTION_LEFT = 1;
    private static final int DIRECTION_UP = 2;
    private static final int DIRECTION_RIGHT = 3;
    private static final int DIRECTION_DOWN = 4;
    private static final float MIN_SCALE = 0.3f;
    private static final float HIGHLIGHT_SHIFT = 0.25f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int color;
    private int alpha = 255;
    private int direction;
    private int hostLeft;
    private int hostTop;
    private float scale = 1.0f;

    public HwFloatingBubbleRadialDrawable(int color) {
        this.color = color;
    }

    /**
     * How opaque the bubble is drawn: 1 at full size, falling to 0 as it shrinks to 0.3.
     *
     * @return the alpha scale, 0 to 1
     */
    public float getBgAlphaScale() {
        return Math.max(0.0f, Math.min(1.0f, (scale - MIN_SCALE) / (1.0f - MIN_SCALE)));
    }

    /**
     * Updates the bubble's motion.
     *
     * @param moveDirection 1 left, 2 up, 3 right, 4 down; any other value lights the centre
     * @param left the host view's left
     * @param top the host view's top
     * @param newScale the host view's scale
     */
    public void setParams(int moveDirection, int left, int top, float newScale) {
        if (moveDirection == direction && left == hostLeft && top == hostTop && Float.compare(newScale, scale) == 0) {
            return;
        }
        direction = moveDirection;
        hostLeft = left;
        hostTop = top;
        scale = newScale;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2.0f;
        if (radius <= 0) {
            return;
        }
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float shift = radius * HIGHLIGHT_SHIFT;
        float lightX = cx + (direction == DIRECTION_LEFT ? -shift : direction == DIRECTION_RIGHT ? shift : 0);
        float lightY = cy + (direction == DIRECTION_UP ? -shift : direction == DIRECTION_DOWN ? shift : 0);
        int drawnAlpha = Math.round(Color.alpha(color) * getBgAlphaScale() * alpha / 255.0f);
        int center = Color.argb(drawnAlpha, Color.red(color), Color.green(color), Color.blue(color));
        int edge = Color.argb(drawnAlpha / 2, Color.red(color), Color.green(color), Color.blue(color));
        paint.setShader(new RadialGradient(lightX, lightY, radius + shift, center, edge, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, radius, paint);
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
