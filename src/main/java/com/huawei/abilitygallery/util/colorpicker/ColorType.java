/*
 * Names the hue buckets, plus black and gray, that colors are sorted into, each with a fixed
 * integer index.
 */
package com.huawei.abilitygallery.util.colorpicker;

/**
 * Color Type
 */
public enum ColorType {
    BLACK(0),
    GRAY(2),
    WHITE(3),
    RED(4),
    ORANGE(5),
    YELLOW(6),
    GREEN(7),
    CYAN(8),
    BLUE(9),
    PURPLE(10);

    public int index;
    ColorType(int index) {
        this.index = index;
    }
}
