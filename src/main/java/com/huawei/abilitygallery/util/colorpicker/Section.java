/*
 * Wraps one picked color with its pixel count and a position index, and classifies it into a
 * ColorType. The HSV form is built in the constructor. The LCH form is built lazily by getLch or
 * isGray and then cached in lchColor. The constructor runs isGray first, so a color whose LCH
 * chroma is below 7 becomes GRAY, and any other color is bucketed by its HSV hue.
 */
package com.huawei.abilitygallery.util.colorpicker;

import com.huawei.abilitygallery.util.colorpicker.space.HsvColor;
import com.huawei.abilitygallery.util.colorpicker.space.LchColor;

/**
 * セクション
 */
public class Section {
    public int color;
    public int num;
    public int idx;
    public ColorType colorType;
    private LchColor lchColor;
    private HsvColor hsvColor;
    private static final int INDEX_FOUR = 4;
    private static final int INDEX_SEVEN = 7;
    private static final int PERCENT_FACTOR = 100;
    
    /**
     * clone a section
     *
     * @param section Section
     */
    public Section(Section section) {
        // The delegated constructor recomputes a fresh HsvColor and type, which the next lines
        // replace with the source's references. The index stays the same for any value in 4..10
        // (for example 5 maps back to 5).
        this(section.idx, section.num, section.color);
        this.hsvColor = section.hsvColor;
        this.lchColor = section.lchColor;
        this.colorType = section.colorType;
    }

    public short getB() {
        // Scales the 0..1 HSV value to a percentage, so 0.5 gives 50.
        return (short) (hsvColor.getValue() * PERCENT_FACTOR);
    }

    public short getH() {
        return (short) hsvColor.getHue();
    }

    public LchColor getLch() {
        if (lchColor == null) {
            lchColor = new LchColor(color);
        }
        return lchColor;
    }

    public short getS() {
        return (short) (hsvColor.getSaturation() * PERCENT_FACTOR);
    }

    public Boolean isGray() {
        if (lchColor == null) {
            lchColor = new LchColor(color);
        }
        return ColorUtils.isGray(lchColor);
    }

    /**
     * セクション
     *
     * @param idx 位置
     * @param num ピクセル数
     * @param color カラー
     */
    public Section(int idx, int num, int color) {
        // Folds the index into 4..10 for inputs of 4 or more, so 12 gives (8 % 7) + 4 = 5. Java's
        // remainder keeps the sign, so 0 gives -4 + 4 = 0.
        this.idx = (short) ((idx - INDEX_FOUR) % INDEX_SEVEN + INDEX_FOUR);
        this.num = num;
        this.color = color;
        this.hsvColor = new HsvColor(color);
        this.colorType = isGray() ? ColorType.GRAY : ColorUtils.getColorType((short) hsvColor.getHue());
    }
}
