/*
 * Converts an ARGB color to HSL with androidx ColorUtils, lets the lightness be replaced, and
 * converts back with the original alpha. Lightness is given on 0..100 but stored as 0..1, the
 * scale the androidx conversion expects.
 */
package com.huawei.abilitygallery.util.colorpicker.space;

import android.graphics.Color;

/**
 * A color in HSL; lightness is set on a 0..100 scale like the other color spaces here.
 */
public class HslColor {
    private static final float PERCENT = 100.0f;

    private final float[] mHsl = new float[3];

    private final int mAlpha;

    public HslColor(int argb) {
        androidx.core.graphics.ColorUtils.colorToHSL(argb, mHsl);
        mAlpha = Color.alpha(argb);
    }

    /**
     * Sets the lightness.
     *
     * @param light lightness 0..100, clamped
     * @return this color
     */
    public HslColor setLight(float light) {
        // Example: 150 clamps to 100 and is stored as 1.0, while 40 is stored as 0.4.
        mHsl[2] = Math.max(0.0f, Math.min(PERCENT, light)) / PERCENT;
        return this;
    }

    /**
     * The color as ARGB with the original alpha.
     *
     * @return color
     */
    public int toColor() {
        return androidx.core.graphics.ColorUtils.setAlphaComponent(
            androidx.core.graphics.ColorUtils.HSLToColor(mHsl), mAlpha);
    }
}
