/*
 * Base view for the shape drawings: it caches the laid-out size into width and height and passes
 * each draw to the subclass's onDrawView, which reads those fields together with the shared colors
 * and alpha constants.
 */
package com.huawei.quickabilitycenter.ui.graphic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public abstract class Stereographic extends View {
    public int mainColor = Color.GRAY;

    public int colorWhite = Color.WHITE;

    /**
     * Set from getWidth and getHeight on each layout, so they stay 0 until the first layout pass.
     */
    public float width;

    public float height;

    public static final float X_0 = 0.0f;

    public static final float Y_0 = 0.0f;

    /**
     * Alpha values on the 0 to 255 scale for ColorUtils.setAlphaComponent; 80 percent of 255 is
     * 204, and 50 percent rounds to 128.
     */
    public static final int OPACITY_100 = 255;

    public static final int OPACITY_80 = 204;

    public static final int OPACITY_60 = 153;

    public static final int OPACITY_50 = 128;

    public static final int OPACITY_20 = 51;

    public static final int OPACITY_0 = 0;

    public Stereographic(Context context) {
        this(context, null);
    }

    public Stereographic(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Stereographic(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        onDrawView(canvas);
    }

    public abstract void onDrawView(Canvas canvas);

    @Override
    public void onLayout(
            boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    public void setMainColor(int mainColor) {
        this.mainColor = mainColor;
    }
}
