/*
 * Paints a rounded shadow. The constructor sets up a transparent paint with a shadow layer, and
 * setBounds shrinks the drawable's bounds by the shadow radius and offsets into the rect that draw
 * fills. draw then composes a rounded alpha mask with the shadow and background round rects.
 * Window shadows scale by PcModeState.pcWindowScale. setBounds must run before draw, which reads
 * its rect.
 */
package b.d.l.b.j.x.shadow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.platform.search.ui.module.R;
import app.log.SearchLog;
import app.melnenix.util.PcModeState;
import app.melnenix.util.PcModeUtil;
import app.melnenix.util.UiUtil;
import app.melnenix.util.BlurConfig;

public class WindowShadowDrawable extends Drawable {
    public static final int NONE = 0;
    private static final String TAG = "WindowShadowDrawable";
    /**
     * Shadow blur radius in pixels; a value of zero or less makes draw paint nothing.
     */
    public int mShadowRadius;
    public int cornerRadius;
    public int offsetX;
    public int offsetY;
    public Paint maskPaint;
    /**
     * Colour given to backgroundPaint at the start of every draw.
     */
    public int shadowColor;
    public RectF bounds;
    public Paint backgroundPaint;
    public boolean isWindowShadow;
    public Paint shadowPaint;

    /**
     * Without a context, offsetX and cornerRadius stay 0. Window shadows divide the blur radius by
     * PcModeState.pcWindowScale.
     */
    public WindowShadowDrawable(Context context, int shadowColor, int shadowRadius, boolean isWindowShadow, int shadowOffstY) {
        if (context != null) {
            offsetX = UiUtil.getDimensionPixelSize(context, R.dimen.ui_0_dp);
            cornerRadius = UiUtil.getDimensionPixelSize(context, R.dimen.ui_16_dp);
        }
        this.isWindowShadow = isWindowShadow;
        mShadowRadius = shadowRadius;
        offsetY = shadowOffstY;
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setAntiAlias(true);
        if (!this.isWindowShadow) {
            shadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        } else {
            shadowPaint.setShadowLayer(shadowRadius / PcModeState.pcWindowScale, offsetX, offsetY, shadowColor);
        }
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        backgroundPaint.setColor(shadowColor);
        // Skips drawing when the radius is not positive or the inner rect is empty. For example, a
        // 20-pixel-wide drawable with radius 10 and offsetX 0 spans left+10 to right-10, a width
        // of 0.
        if (mShadowRadius <= 0 || !(bounds.right - bounds.left > 0) || !(bounds.bottom - bounds.top > 0)) {
            return;
        }

        Paint maskPaint = this.maskPaint;
        int bitmapWidth = (int) (bounds.right - bounds.left);
        int bitmapHeight = (int) (bounds.bottom - bounds.top);
        // The bitmap matches the inner rect, truncated to whole pixels, and gets rounded corners
        // through BlurConfig before conversion.
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        maskPaint.setColor(Color.TRANSPARENT);
        bitmapCanvas.drawBitmap(bitmap, 0, 0, maskPaint);

        BlurConfig blurConfig = new BlurConfig(bitmap);
        blurConfig.setCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        Bitmap drawableBitmap = PcModeUtil.drawableToBitmap(blurConfig);
        if (drawableBitmap == null) {
            return;
        }

        // The rounded alpha mask is drawn at the canvas origin, the shadow rect is composited over
        // it with DST_ATOP, and then the background rect is drawn normally.
        canvas.drawBitmap(drawableBitmap.extractAlpha(), 0, 0, this.maskPaint);
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shadowPaint);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter change only the shadow paint, not the background or mask paints.
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        if (!isWindowShadow) {
            // Each side moves in by the radius and the rect shifts by the negative offsets. For
            // example, bounds 0,0,100,100 with radius 10 and offsetY 4 give top 6 and bottom 86.
            bounds = new RectF(left + mShadowRadius - offsetX,
                    top + mShadowRadius - offsetY,
                    right - mShadowRadius - offsetX, bottom - mShadowRadius - offsetY);
        } else {
            // Window shadows scale their insets by the current ratio, falling back to 1
            float ratio = PcModeState.pcWindowScale <= 0 ? 1 : PcModeState.pcWindowScale;
            // Insets are divided by the ratio, and the offsets are added on the right and bottom.
            // For example, ratio 2, radius 10 and offsetY 4 on 0,0,100,100 give top 3 and bottom
            // 93.
            bounds = new RectF(left + (mShadowRadius - offsetX) / ratio,
                    top + (mShadowRadius - offsetY) / ratio,
                    right - (mShadowRadius + offsetX) / ratio, bottom - (mShadowRadius + offsetY) / ratio);
        }

        SearchLog.info(TAG, "setBounds left = " + bounds.left + ", top = "
                + bounds.top + ", right = " + bounds.right + ", bottom = " + bounds.bottom
                + ", mIsWindowShadow = " + isWindowShadow);
    }

    public static final class SharedInstanceHolder {
        /**
         * Built without a context and with radius 0, so draw paints nothing until its fields are
         * changed.
         */
        public static final WindowShadowDrawable INSTANCE = new WindowShadowDrawable(null, 0, 0, false, 0);
    }
}
