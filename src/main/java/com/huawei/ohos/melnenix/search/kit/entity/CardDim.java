/*
 * Lists four card dimension strings and maps each to an int code from 1 to 4.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

import java.util.HashMap;

/**
 * card dim set
 *
 */
public class CardDim {
    public static final String DIM_1_2 = "1*2";
    public static final String DIM_4_4 = "4*4";
    public static final String DIM_2_4 = "2*4";
    public static final String DIM_2_2 = "2*2";

    /**
     * Lookup by the constants returns the code, e.g. get(DIM_2_4) gives 3; any other string
     * returns null, and unboxing that null to int throws NullPointerException.
     */
    public static final HashMap<String, Integer> DIM_CONVERTION = new HashMap<>();

    static {
        DIM_CONVERTION.put(DIM_1_2, 1);
        DIM_CONVERTION.put(DIM_2_2, 2);
        DIM_CONVERTION.put(DIM_2_4, 3);
        DIM_CONVERTION.put(DIM_4_4, 4);
    }
}
