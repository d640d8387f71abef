/*
 * Read-only holder of a living index code and level. There are no setters or constructor
 * arguments, so both stay null and 0 unless filled from outside.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

/**
 * One living index of a weather answer (an element of WeatherInfo.weatherLivingIndices): the index
 * code, which names the index and its icon in the living-index table, and its level.
 */
public class WeatherLivingIndex {
    private String code;

    private int level;

    public String getCode() {
        return code;
    }

    public int getLevel() {
        return level;
    }
}
