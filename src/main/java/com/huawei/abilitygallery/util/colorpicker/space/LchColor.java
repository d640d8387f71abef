/*
 * Holds a color in polar Lab form, so chroma and lightness can change while the hue angle stays
 * fixed, then converts back through androidx ColorUtils with the original alpha. Chroma is the
 * length of the (a*, b*) vector and hue its atan2 angle, so toColor rebuilds a* and b* with cosine
 * and sine. The copy constructor lets a caller change a copy while the original stays as it was.
 */
package com.huawei.abilitygallery.util.colorpicker.space;

import android.graphics.Color;

/**
 * A color in CIE LCh(ab): lightness 0..100, chroma from 0, hue in radians.
 */
public class LchColor {
    private static final float MAX_LIGHT = 100.0f;

    private float mLight;

    private float mChroma;

    private final float mHue;

    private final int mAlpha;

    public LchColor(int argb) {
        double[] lab = new double[3];
        androidx.core.graphics.ColorUtils.colorToLAB(argb, lab);
        mLight = (float) lab[0];
        // Example: a* = 30 and b* = 40 give chroma 50 and hue atan2(40, 30) ≈ 0.927 radians.
        mChroma = (float) Math.hypot(lab[1], lab[2]);
        mHue = (float) Math.atan2(lab[2], lab[1]);
        mAlpha = Color.alpha(argb);
    }

    public LchColor(LchColor other) {
        mLight = other.mLight;
        mChroma = other.mChroma;
        mHue = other.mHue;
        mAlpha = other.mAlpha;
    }

    public float getChroma() {
        return mChroma;
    }

    public float getLight() {
        return mLight;
    }

    /**
     * Sets the chroma.
     *
     * @param chroma chroma, not below 0
     * @return this color
     */
    public LchColor setChroma(float chroma) {
        // There is no upper bound; a chroma beyond the displayable range is left to the conversion
        // in toColor to clamp.
        mChroma = Math.max(0.0f, chroma);
        return this;
    }

    /**
     * Sets the lightness.
     *
     * @param light lightness 0..100, clamped
     * @return this color
     */
    public LchColor setLight(float light) {
        mLight = Math.max(0.0f, Math.min(MAX_LIGHT, light));
        return this;
    }

    /**
     * The color as ARGB with the original alpha; out-of-gamut values are clamped.
     *
     * @return color
     */
    public int toColor() {
        // Reverses the constructor: chroma 50 and hue 0.927 give a* = 50·cos = 30 and b* = 50·sin
        // = 40.
        double labA = mChroma * Math.cos(mHue);
        double labB = mChroma * Math.sin(mHue);
        return androidx.core.graphics.ColorUtils.setAlphaComponent(
            androidx.core.graphics.ColorUtils.LABToColor(mLight, labA, labB), mAlpha);
    }
}
