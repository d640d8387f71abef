/*
 * Draws a rounded rectangle filled with one color, with a blurred drop shadow around it. setBounds
 * must run before draw, because it builds the inset rectangle that both paints use. The shadow
 * paint holds the shadow layer and a DST_ATOP transfer mode, and the fill paint draws the solid
 * color. Blur radius and offsets are divided by the PC window scale. Nothing is drawn when the
 * blur radius is zero or less.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;

/**
 * shadow drawable
 */
public class ShadowDrawable extends Drawable {
    public static final int DEFAULT_VALUE = 0;

    public final int color;
    public final int blurRadius;
    public final int offsetX;
    public final int offsetY;
    public final Paint shadowPaint;
    public final Paint fillPaint;
    public int radius;
    public RectF bounds;

    /**
     * shadow drawable
     *
     * @param color color
     * @param radius radius
     * @param shadowColor shadow color
     * @param blurRadius blur radius
     * @param offsetX x offset
     * @param offsetY y offset
     * @param config config
     */
    public ShadowDrawable(int color, int radius, int shadowColor, int blurRadius, int offsetX,
        int offsetY, ShadowConfig config) {
        this.color = color;
        this.radius = radius;
        this.blurRadius = blurRadius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.shadowPaint = new Paint();
        // Color 0 is fully transparent, so this paint's own fill adds no color.
        this.shadowPaint.setColor(DEFAULT_VALUE);
        this.shadowPaint.setAntiAlias(true);
        this.shadowPaint.setShadowLayer(blurRadius / PhoneScreenUiUtil.getPcWindowScale(), offsetX, offsetY,
            shadowColor);
        this.shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        fillPaint.setColor(color);
        // Order matters here: the shadow is laid down first, and the fill then covers its inner
        // area.
        if (blurRadius > 0) {
            canvas.drawRoundRect(bounds, radius, radius, shadowPaint);
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha changes only the shadow paint. The fill keeps the alpha of its own color.
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        FaLog.info("ShadowDrawable",
            "setBounds left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom);
        // Example with scale 1, blurRadius 10, offsetX 2, offsetY 4 and bounds 0,0,100,100: the
        // rectangle becomes 8,6,88,86. This leaves room for the shadow, which is shifted by the
        // offset and spread by the blur.
        bounds = new RectF(left + (blurRadius - offsetX) / PhoneScreenUiUtil.getPcWindowScale(),
            top + (blurRadius - offsetY) / PhoneScreenUiUtil.getPcWindowScale(),
            right - (blurRadius + offsetX) / PhoneScreenUiUtil.getPcWindowScale(),
            bottom - (blurRadius + offsetY) / PhoneScreenUiUtil.getPcWindowScale());
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
