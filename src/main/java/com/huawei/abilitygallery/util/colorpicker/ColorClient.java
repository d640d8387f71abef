/*
 * Holds the settings shared by clients that turn a bitmap into main colors. These are the
 * ColorPicker built from the bitmap in the constructor, an optional color style, the number of
 * colors wanted, and per-color chroma and light ranges. Subclasses implement getMainColor and
 * getMainColors by reading these protected fields. A style is looked up in
 * COLOR_STYLE_CLASSNAME_MAP to find the class name of its transfer.
 */
package com.huawei.abilitygallery.util.colorpicker;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.huawei.abilitygallery.util.colorpicker.transfer.ColorStyle;
import com.huawei.abilitygallery.util.colorpicker.transfer.LightLevel;
import com.huawei.abilitygallery.util.colorpicker.transfer.MorandiStyleTransfer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the clients that pick main colors from a bitmap. By default one color is wanted, with
 * no style and no chroma or light limits (ranges 0..100), so colors are returned as picked.
 */
public abstract class ColorClient {
    /**
     * Transfer class of each color style.
     */
    protected static final Map<ColorStyle, String> COLOR_STYLE_CLASSNAME_MAP;

    /**
     * Chroma range that changes no color.
     */
    protected static final List<Float> DEFAULT_CHROMA_RANGE = Collections.unmodifiableList(Arrays.asList(0f, 100f));

    /**
     * Light range that changes no color.
     */
    protected static final List<LightLevel> DEFAULT_LIGHT_LEVEL_RANGE =
        Collections.unmodifiableList(Arrays.asList(LightLevel.LIGHT_LEVEL_0, LightLevel.LIGHT_LEVEL_100));

    static {
        // Wrapped unmodifiable after filling, so no style can be added later. Only MORANDI_STYLE
        // has an entry, and a lookup for any other style finds none.
        Map<ColorStyle, String> map = new EnumMap<>(ColorStyle.class);
        map.put(ColorStyle.MORANDI_STYLE, MorandiStyleTransfer.class.getName());
        COLOR_STYLE_CLASSNAME_MAP = Collections.unmodifiableMap(map);
    }

    protected final ColorPicker mColorPicker;

    /**
     * Null by default, which is the no-style default.
     */
    protected ColorStyle mColorStyle;

    /**
     * The range lists are indexed by the same color positions, 0 up to this count minus one.
     */
    protected int mColorNumNeed = 1;

    /**
     * Chroma range per wanted color; a color without an entry uses DEFAULT_CHROMA_RANGE.
     */
    protected List<List<Float>> mChromaRanges = new ArrayList<>();

    /**
     * Light range per wanted color; a color without an entry uses DEFAULT_LIGHT_LEVEL_RANGE.
     */
    protected List<List<LightLevel>> mLightLevelRanges = new ArrayList<>();

    /**
     * The bitmap is sampled once here; later changes to its pixels are not seen by this client.
     */
    protected ColorClient(@NonNull Bitmap bitmap) {
        mColorPicker = new ColorPicker(bitmap);
    }

    /**
     * The first main color.
     *
     * @return color
     */
    public abstract int getMainColor();

    /**
     * The wanted number of main colors.
     *
     * @return colors
     */
    public abstract List<Integer> getMainColors();
}
