/*
 * Translates card size strings such as "2*4" into int codes through a static map filled once when
 * the class loads. The class cannot be instantiated.
 */
package com.huawei.abilitykit.entities;

import java.util.HashMap;

/**
 * 卡片规格封装类
 *
 */
public class CardDimension {

    public static final String DIM_1_2 = "1*2";
    private static final int DIM_1_2_VALUE = 1;
    public static final String DIM_2_2 = "2*2";
    private static final int DIM_2_2_VALUE = 2;
    public static final String DIM_2_4 = "2*4";
    private static final int DIM_2_4_VALUE = 3;
    public static final String DIM_4_4 = "4*4";
    private static final int DIM_4_4_VALUE = 4;
    // key为String型, value为int型
    public static final HashMap<String, Integer > DIM_CONVERSION_MAP = new HashMap<> ();

    static {
        // Keys must match the size text exactly: "2*4" gives 3, while "2x4" or "4*2" is absent,
        // and getOrDefault callers fall back to their own default.
        DIM_CONVERSION_MAP.put(DIM_1_2, DIM_1_2_VALUE);
        DIM_CONVERSION_MAP.put(DIM_2_2, DIM_2_2_VALUE);
        DIM_CONVERSION_MAP.put(DIM_2_4, DIM_2_4_VALUE);
        DIM_CONVERSION_MAP.put(DIM_4_4, DIM_4_4_VALUE);
    }

    private CardDimension() {
        // hide constructor
    }
}
