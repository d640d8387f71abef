/*
 * Fixed set of feature kinds, each carrying a string from getType(); for QUICK_CENTER that string
 * is LOCK_SCREEN, so getType() and name() differ there.
 */
package com.huawei.abilitygallery.support.expose.entities;

/**
 * Feature type enum
 *
 */
public enum FeatureTypeEnum {
    ABILITY_SPACE("ABILITY_SPACE"),
    PRODUCTTAG("PRODUCTTAG"),
    QUICK_CENTER("LOCK_SCREEN"),
    FOOD_COUPON("FOOD_COUPON");

    private String type;

    FeatureTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

}
