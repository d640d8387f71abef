/*
 * Maps a picked color to a muted style. It takes a target lightness, either the color's own LCH
 * lightness or the given level, and clamps it into 20 to 95. Gray colors then go through
 * LightTransfer's lightness change. Any other color keeps its hue, gets that lightness and gets a
 * fixed low chroma chosen by the lightness band.
 */
package com.huawei.abilitygallery.util.colorpicker.transfer;

import androidx.annotation.NonNull;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.colorpicker.Section;
import com.huawei.abilitygallery.util.colorpicker.space.LchColor;

/**
 * morandi style transfer
 *
 */
public class MorandiStyleTransfer implements ColorTransfer {
    private static final String TAG = "AccentColorClient";

    private static final int NEGATIVE_SIGN = -1;

    private static final int POSITIVE_SIGN = 1;

    /**
     * Band edges: band i runs from LIGHT_BOUNDS[i] to LIGHT_BOUNDS[i+1] and uses LIGHT_CHROMAS[i],
     * so there is one fewer chroma than there are bounds.
     */
    private static final float[] LIGHT_BOUNDS = new float[] {20f, 35f, 55f, 65f, 75f, 85f, 90f, 95f};

    private static final float[] LIGHT_CHROMAS = new float[] {15f, 18f, 15f, 12f, 10f, 8f, 5f};

    // LIGHT_BOUNDS[0]=20, LIGHT_BOUNDS[7]=95
    private int getChromaIndex(float light) {
        for (int i = 0; i < LIGHT_BOUNDS.length - 1; i++) {
            // Both ends of a band are inclusive and the first match wins, so a shared edge goes to
            // the lower band. Light 35 gives index 0 and chroma 15, light 36 gives index 1 and
            // chroma 18, and light 60 gives index 2 and chroma 15.
            if (Float.compare(light, LIGHT_BOUNDS[i]) != NEGATIVE_SIGN
                && Float.compare(light, LIGHT_BOUNDS[i + 1]) != POSITIVE_SIGN) {
                return i;
            }
        }
        return LIGHT_BOUNDS.length - 1;
    }

    @Override
    public int transferStyleAndLight(@NonNull Section originColor, LightLevel lightLevel) {
        float light = originColor.getLch().getLight();
        if (lightLevel != null) {
            light = lightLevel.getValue();
        }
        // Clamping keeps light inside the outer bounds, so the loop in getChromaIndex finds a band
        // for it.
        if (light < LIGHT_BOUNDS[0]) {
            light = LIGHT_BOUNDS[0];
        } else if (light > LIGHT_BOUNDS[LIGHT_BOUNDS.length - 1]) {
            light = LIGHT_BOUNDS[LIGHT_BOUNDS.length - 1];
        } else {
            FaLog.info(TAG, " cannot trans style and light");
        }
        if (originColor.isGray()) {
            return LightTransfer.transferLight(originColor, light);
        }
        LchColor lchColor = new LchColor(originColor.getLch());
        int chromaIndex = getChromaIndex(light);
        float chroma = LIGHT_CHROMAS[chromaIndex];
        return lchColor.setChroma(chroma).setLight(light).toColor();
    }
}
