package com.huawei.abilitygallery.support.expose.entities;

/**
 * LinkType Enum classs
 *
 */

public enum LinkTypeEnum {
    /**
     * DEEPLINK type.
     */
    DEEPLINK("DEEPLINK"),

    /**
     * QUICKAPP type.
     */
    QUICKAPP("QUICKAPP"),

    /**
     * H5 type.
     */
    H5("H5"),

    /**
     * FA type.
     */
    FA("FA");

    private String type;

    /**
     * Each constant's type string equals its name, so getType() returns the same text as name().
     */
    LinkTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
