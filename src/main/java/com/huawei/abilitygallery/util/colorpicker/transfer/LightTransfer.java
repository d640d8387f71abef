package com.huawei.abilitygallery.util.colorpicker.transfer;

import androidx.annotation.NonNull;

import com.huawei.abilitygallery.util.colorpicker.ColorType;
import com.huawei.abilitygallery.util.colorpicker.ColorUtils;
import com.huawei.abilitygallery.util.colorpicker.Section;
import com.huawei.abilitygallery.util.colorpicker.space.HslColor;
import com.huawei.abilitygallery.util.colorpicker.space.HsvColor;
import com.huawei.abilitygallery.util.colorpicker.space.LabColor;
import com.huawei.abilitygallery.util.colorpicker.space.LchColor;

/**
 * use lab model transfer light.
 * if light > 80 and not gray : limit chroma of yellow and green, and transfer light in hsl model
 *
 */
public class LightTransfer {
    /**
     * Strict threshold: a target of exactly 80 still goes through the Lab path.
     */
    private static final int HIGH_LIGHTNESS_THR = 80;

    /**
     * Chroma cap applied to yellow and green colors before they are lightened above
     * HIGH_LIGHTNESS_THR.
     */
    private static final int HIGH_LIGHTNESS_CHROMA_THR = 40;

    /**
     * The hue type comes from HSV, but the chroma is measured and capped in LCH. Other hues, or
     * chroma of 40 or less, keep the original color.
     */
    private static HslColor reduceChroma(int originColor) {
        HsvColor hsv = new HsvColor(originColor);
        // Hue is narrowed to short because ColorUtils.getColorType takes it in that form.
        short hue = (short) hsv.getHue();
        ColorType type = ColorUtils.getColorType(hue);
        LchColor lch = new LchColor(originColor);
        if ((type == ColorType.YELLOW || type == ColorType.GREEN) && lch.getChroma() > HIGH_LIGHTNESS_CHROMA_THR) {
            return new HslColor(lch.setChroma(HIGH_LIGHTNESS_CHROMA_THR).toColor());
        } else {
            return new HslColor(originColor);
        }
    }

    /**
     * transferLight. no this method, ui default params.
     *
     * @param originColor origin color
     * @param targetLightLevel target light level
     * @return transfer color
     */
    public static int transferLight(@NonNull Section originColor, LightLevel targetLightLevel) {
        // A null level means no change, so the section's own color is returned.
        if (targetLightLevel == null) {
            return originColor.color;
        }
        return transferLight(originColor, targetLightLevel.getValue());
    }

    /**
     * transferLight. change light in lab model.
     * if target light > 80 and color is not gray, change light in hsl model
     *
     * @param originColor origin color
     * @param targetLight target light level
     * @return transfer color
     */
    public static int transferLight(@NonNull Section originColor, float targetLight) {
        // Non-gray colors aimed above 80 take the HSL path after the chroma cap; gray colors at
        // any target, and all colors at 80 or below, only get Lab L replaced.
        if (targetLight > HIGH_LIGHTNESS_THR && !originColor.isGray()) {
            return reduceChroma(originColor.color).setLight(targetLight).toColor();
        }
        return new LabColor(originColor.color).setLabL(targetLight).toColor();
    }
}
