/*
 * Names the two receipt actions. getType returns a string identical to the constant's name.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

/**
 * Receipt action type enum class
 *
 */

public enum ActionTypeEnum {
    /**
     * USE type: the service was used (clicked).
     */
    USE("USE"),

    /**
     * EXPOSURE type: the service was shown.
     */
    EXPOSURE("EXPOSURE");

    private String type;

    ActionTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
