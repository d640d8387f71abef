/*
 * Computes hue, saturation and value of an ARGB color once, in the constructor, from the max and
 * min channels, ignoring alpha. The object is read-only afterwards, and ColorPicker uses its hue
 * to type sections.
 */
package com.huawei.abilitygallery.util.colorpicker.space;

import android.graphics.Color;

/**
 * A color in HSV: hue 0..360, saturation and value 0..1.
 */
public class HsvColor {
    private static final float HUE_SEGMENT = 60.0f;

    private static final float FULL_CIRCLE = 360.0f;

    private static final float MAX_CHANNEL = 255.0f;

    private final float mHue;

    private final float mSaturation;

    private final float mValue;

    public HsvColor(int argb) {
        float red = Color.red(argb) / MAX_CHANNEL;
        float green = Color.green(argb) / MAX_CHANNEL;
        float blue = Color.blue(argb) / MAX_CHANNEL;
        float max = Math.max(red, Math.max(green, blue));
        float min = Math.min(red, Math.min(green, blue));
        float delta = max - min;
        float hue;
        // Gray, black and white have no hue and get 0.
        if (delta == 0) {
            hue = 0;
        } else if (max == red) {
            // Java % keeps the sign, so a negative result is wrapped by the 360 addition below.
            // For (255, 0, 128): (0 - 0.502) / 1 = -0.502, times 60 is -30.1, plus 360 is 329.9.
            hue = HUE_SEGMENT * (((green - blue) / delta) % 6);
        } else if (max == green) {
            hue = HUE_SEGMENT * ((blue - red) / delta + 2);
        } else {
            hue = HUE_SEGMENT * ((red - green) / delta + 4);
        }
        if (hue < 0) {
            hue += FULL_CIRCLE;
        }
        mHue = hue;
        // Black has max 0 and gets saturation 0 instead of a division by zero.
        mSaturation = max == 0 ? 0 : delta / max;
        mValue = max;
    }

    public float getHue() {
        return mHue;
    }

    public float getSaturation() {
        return mSaturation;
    }

    public float getValue() {
        return mValue;
    }
}
