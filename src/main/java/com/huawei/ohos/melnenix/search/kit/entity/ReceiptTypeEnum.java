/*
 * Names the two receipt types. getType returns a string identical to the constant's name.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

/**
 * Receipt type enum class
 *
 */

public enum ReceiptTypeEnum {
    /**
     * PROMOTION type: a promoted service card.
     */
    PROMOTION("PROMOTION"),

    /**
     * BANNER_PROMOTION type: a promoted banner.
     */
    BANNER_PROMOTION("BANNER_PROMOTION");

    private String type;

    ReceiptTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
