/*
 * Stand-in for the vendor system badge drawable HwEventBadge (huawei.android.graphics.drawable), which no
 * registry serves: a Drawable that fills its bounds with a round badge and writes the count in it (over the
 * limit as "limit+") when the text fits; a bounds too small for the text shows a plain dot. A count of 0 or
 * less draws nothing.
 */
package huawei.android.graphics.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class HwEventBadge extends Drawable {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int count;
    private int maxCount = Integer.MAX_VALUE;

    public HwEventBadge(Context context) {
        backgroundPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10.0f,
            context.getResources().getDisplayMetrics()));
    }

    /**
     * Sets the badge colour (the vendor API spells the name so).
     *
     * @param color the colour
     */
    public void setBackgoundColor(int color) {
        backgroundPaint.setColor(color);
        invalidateSelf();
    }

    public void setBadgeCount(int newCount) {
        setBadgeCount(newCount, Integer.MAX_VALUE);
    }

    /**
     * Sets the count and the largest count written out; above it the badge reads "max+".
     *
     * @param newCount the count
     * @param max the largest count written out
     */
    public void setBadgeCount(int newCount, int max) {
        count = newCount;
        maxCount = max;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (count <= 0 || bounds.isEmpty()) {
            return;
        }
        rect.set(bounds);
        float radius = Math.min(rect.width(), rect.height()) / 2.0f;
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        String text = count > maxCount ? maxCount + "+" : String.valueOf(count);
        float textHeight = textPaint.descent() - textPaint.ascent();
        if (textHeight > rect.height() || textPaint.measureText(text) > rect.width()) {
            return;
        }
        float baseline = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2.0f;
        canvas.drawText(text, rect.centerX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        backgroundPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
