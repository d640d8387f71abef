/*
 * Converts an ARGB color to CIE L*a*b* with androidx ColorUtils, lets L* be replaced while a* and
 * b* stay, and converts back with the original alpha. Only the lightness moves; the a* and b*
 * coordinates are kept as read.
 */
package com.huawei.abilitygallery.util.colorpicker.space;

import android.graphics.Color;

/**
 * A color in CIE L*a*b* (D65); L is 0..100.
 */
public class LabColor {
    private static final double MAX_LIGHT = 100.0;

    private final double[] mLab = new double[3];

    private final int mAlpha;

    public LabColor(int argb) {
        androidx.core.graphics.ColorUtils.colorToLAB(argb, mLab);
        mAlpha = Color.alpha(argb);
    }

    /**
     * Sets L*.
     *
     * @param light lightness 0..100, clamped
     * @return this color
     */
    public LabColor setLabL(float light) {
        // Clamped to 0..100, so -5 becomes 0 and 120 becomes 100.
        mLab[0] = Math.max(0.0, Math.min(MAX_LIGHT, light));
        return this;
    }

    /**
     * The color as ARGB with the original alpha; out-of-gamut values are clamped.
     *
     * @return color
     */
    public int toColor() {
        return androidx.core.graphics.ColorUtils.setAlphaComponent(
            androidx.core.graphics.ColorUtils.LABToColor(mLab[0], mLab[1], mLab[2]), mAlpha);
    }
}
