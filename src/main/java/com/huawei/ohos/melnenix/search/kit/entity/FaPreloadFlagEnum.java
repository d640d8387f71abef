/*
 * Pairs each of the two constants with its lowercase text, which getFlag returns, so TRUE gives
 * true.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

/**
 * Fa预加载枚举类
 *
 */
public enum FaPreloadFlagEnum {
    /**
     * 此App支持预加载
     */
    TRUE("true"),

    /**
     * 此App不支持预加载
     */
    FALSE("false");

    FaPreloadFlagEnum(String flag) {
        this.flag = flag;
    }

    private String flag;

    public String getFlag() {
        return flag;
    }
}
