/*
 * Holds only two private int offsets, with no methods and only the default constructor.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

/**
 * A highlighted range of a text (an element of HighLightInfo.positions): its start and end
 * offsets.
 */
public class TextPosition {
    private int start;

    private int end;
}
