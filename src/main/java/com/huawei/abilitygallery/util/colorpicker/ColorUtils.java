package com.huawei.abilitygallery.util.colorpicker;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.colorpicker.space.LchColor;

/**
 * コーラートール
 */
public class ColorUtils {
    private static final String TAG = "ColorUtils";

    private static final int GRAY_COLOR_THRESHOLD = 7;

    /**
     * get color type
     *
     * @param hue hue in hsv color
     * @return ColorType
     */
    public static ColorType getColorType(short hue) {
        ColorType type;
        // Red wraps around both ends of the hue circle: 0..20 and above 320 are RED. For example,
        // 340 gives RED and 180 gives CYAN.
        if (hue <= 20) {
            type = ColorType.RED;
        } else if (hue <= 45) {
            type = ColorType.ORANGE;
        } else if (hue <= 70) {
            type = ColorType.YELLOW;
        } else if (hue <= 160) {
            type = ColorType.GREEN;
        } else if (hue <= 195) {
            type = ColorType.CYAN;
        } else if (hue <= 270) {
            type = ColorType.BLUE;
        } else if (hue <= 320) {
            type = ColorType.PURPLE;
        } else {
            type = ColorType.RED;
        }
        return type;
    }

    /**
     * Hex to Int
     *
     * @param hexColor Hex
     * @return int
     */
    public static int hex2Int(String hexColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        return Color.parseColor(hexColor);
    }

    /**
     * Int to Hex
     *
     * @param color Int
     * @return Hex
     */
    public static String int2Hex(int color) {
        return rgb2Hex(int2Rgb(color));
    }

    /**
     * Int to RGB
     *
     * @param color Int
     * @return RGB
     */
    public static int[] int2Rgb(int color) {
        // Alpha is dropped, so int2Hex yields only "#RRGGBB".
        int[] rgb = new int[]{0, 0, 0};
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        rgb[0] = r;
        rgb[1] = g;
        rgb[2] = b;
        return rgb;
    }

    /**
     * is gray color
     *
     * @param lch LchColor
     * @return boolean
     */
    public static boolean isGray(@NonNull LchColor lch) {
        // Chroma below 7 counts as gray, whatever the hue.
        return lch.getChroma() < GRAY_COLOR_THRESHOLD;
    }

    /**
     * RGB to HEX
     *
     * @param rgb int[]
     * @return HEX
     */
    public static String rgb2Hex(int[] rgb) {
        StringBuffer hex = new StringBuffer("#");
        for (int i = 0; i < rgb.length; i++) {
            int rgbItem = rgb[i];
            // Clamping to 0..255 keeps both digits below 16, so hexDigits is never indexed out of range.
            // For example, 171 gives 10 and 11, which is "AB".
            if (rgbItem < 0) {
                rgbItem = 0;
            }
            if (rgbItem > 255) {
                rgbItem = 255;
            } else {
                FaLog.debug(TAG, "rgbItem In the right range");
            }
            String[] hexDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};
            int high = rgbItem / 16;
            int low = rgbItem % 16;
            hex.append(hexDigits[high]);
            hex.append(hexDigits[low]);
        }
        return hex.toString();
    }
}
