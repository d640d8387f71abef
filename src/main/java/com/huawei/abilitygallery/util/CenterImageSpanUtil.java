/*
 * ImageSpan that draws its drawable vertically centred on the text's ascent-to-descent band
 * instead of resting it on the baseline.
 */
package com.huawei.abilitygallery.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**重写了draw方法，图片与文字垂直居中
 *
 */
public class CenterImageSpanUtil extends ImageSpan {
    public CenterImageSpanUtil(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
        int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Takes the midpoint of the text band minus half the drawable height: y 100, ascent -40,
        // descent 10 and bounds bottom 30 give 85 - 15 = 70.
        int transY = (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;
        // Save and restore keep the translation from affecting later drawing on the canvas.
        canvas.save();
        canvas.translate(x, (float) transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
