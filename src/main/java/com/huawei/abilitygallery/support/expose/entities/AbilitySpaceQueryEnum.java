package com.huawei.abilitygallery.support.expose.entities;

/**
 * AbilitySpace Query Enum.
 *
 */
public enum AbilitySpaceQueryEnum {
    /**
     * Query by id.
     */
    QUERY_BY_ID("QUERY_BY_ID"),

    /**
     * Query by pagination.
     */
    QUERY_BY_PAGINATION("QUERY_BY_PAGINATION");

    /**
     * Each type string equals its constant's name, so name() and getType() agree.
     */
    private String type;

    AbilitySpaceQueryEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }
}
