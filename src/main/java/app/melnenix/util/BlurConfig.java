/*
 * Draws a bitmap through a BitmapShader inside a rounded rectangle that fills the drawable's
 * bounds. The shader has no matrix, so the bitmap is not scaled to the bounds. It is drawn at its
 * own size from the canvas origin, and any area beyond it repeats the bitmap's edge pixels because
 * of CLAMP.
 */
package app.melnenix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A drawable of a bitmap clipped to a rectangle with rounded corners (the mask that
 * WindowShadowDrawable turns into a shadow). Its intrinsic size is the bitmap's size.
 */
public class BlurConfig extends Drawable {
    private final Bitmap bitmap;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Holds eight values, an x and a y radius per corner in the order Path.addRoundRect reads
     * them. They stay zero until setCorners is called, which gives square corners.
     */
    private final float[] radii = new float[8];

    public BlurConfig(Bitmap bitmap) {
        this.bitmap = bitmap;
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    /**
     * Sets the corner radii, clockwise from the top left.
     */
    public void setCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float[] corners = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < corners.length; i++) {
            // Each corner gets the same x and y radius. For example, setCorners(8, 8, 0, 0) fills
            // radii with 8, 8, 8, 8, 0, 0, 0, 0.
            radii[i * 2] = corners[i];
            radii[i * 2 + 1] = corners[i];
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // A new Path is built on every draw from the current bounds and radii, so bounds changes
        // need no extra call.
        Path path = new Path();
        path.addRoundRect(new RectF(getBounds()), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, whatever the bitmap or alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
