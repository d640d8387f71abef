/*
 * Bundles the parameters of one category ability query, built through the nested Builder. The
 * Builder's constructor takes the category id, chained setters fill the rest, and build copies the
 * current values into a new params object. The Builder supplies defaults of 20 for limit and "0"
 * for start, while the other fields stay null unless set. After building, every field except
 * categoryId, faAbilities and jsCardAbilities can still be changed through setters.
 */
package com.huawei.abilitygallery.support.expose.entities;

import java.util.ArrayList;

/**
 * Query parameters for the abilities of a category
 *
 */
public class CategoryAbilityQueryParams {
    /**
     * Page size the Builder applies when setLimit is not called.
     */
    private static final int LIMIT_DEFAULT_VALUE = 20;

    private String categoryId;

    private ArrayList<String> faAbilities;

    private ArrayList<String> jsCardAbilities;

    private int limit;

    private String start;

    private String type;

    private String categoryType;

    private String categoryTypeContent;

    /**
     * Only the Builder can call this. The two ability lists are stored by reference, so the built
     * object shares the very ArrayList instances the caller passed in.
     */
    private CategoryAbilityQueryParams(CategoryAbilityQueryParams.Builder builder) {
        this.categoryId = builder.categoryId;
        this.faAbilities = builder.faAbilities;
        this.jsCardAbilities = builder.jsCardAbilities;
        this.limit = builder.limit;
        this.start = builder.start;
        this.type = builder.type;
        this.categoryType = builder.categoryType;
        this.categoryTypeContent = builder.categoryTypeContent;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryType() {
        return categoryType;
    }


    public String getCategoryTypeContent() {
        return categoryTypeContent;
    }

    public ArrayList<String> getFaAbilities() {
        return faAbilities;
    }

    public ArrayList<String> getJsCardAbilities() {
        return jsCardAbilities;
    }

    public int getLimit() {
        return limit;
    }

    public String getStart() {
        return start;
    }

    public String getType() {
        return type;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setCategoryTypeContent(String categoryTypeContent) {
        this.categoryTypeContent = categoryTypeContent;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Builder
     *
     */
    public static class Builder {
        private String categoryId;

        private ArrayList<String> faAbilities;

        private ArrayList<String> jsCardAbilities;

        private int limit = LIMIT_DEFAULT_VALUE;

        /**
         * Start defaults to the string "0", so it is non-null unless setStart(null) is called.
         */
        private String start = String.valueOf(0);

        private String type;

        private String categoryType;

        private String categoryTypeContent;

        public Builder(String categoryId) {
            this.categoryId = categoryId;
        }

        /**
         * build
         *
         * @return CategoryAbilityQueryParams
         */
        public CategoryAbilityQueryParams build() {
            // Each call creates a new params object from the Builder's current values, so one
            // Builder can produce several. For example, build once, call setStart("20"), then
            // build again: the second object has start "20" while the first keeps "0".
            return new CategoryAbilityQueryParams(this);
        }

        public CategoryAbilityQueryParams.Builder setCategoryType(String categoryType) {
            this.categoryType = categoryType;
            return this;
        }

        public CategoryAbilityQueryParams.Builder setCategoryTypeContent(String categoryTypeContent) {
            this.categoryTypeContent = categoryTypeContent;
            return this;
        }

        /**
         * Stores the list by reference; later changes the caller makes to it show in every object
         * built from this Builder.
         */
        public CategoryAbilityQueryParams.Builder setFaAbilitiesId(ArrayList<String> faAbilities) {
            this.faAbilities = faAbilities;
            return this;
        }

        public CategoryAbilityQueryParams.Builder setJsCardAbilitiesId(ArrayList<String> jsCardAbilities) {
            this.jsCardAbilities = jsCardAbilities;
            return this;
        }

        public CategoryAbilityQueryParams.Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public CategoryAbilityQueryParams.Builder setStart(String start) {
            this.start = start;
            return this;
        }

        public CategoryAbilityQueryParams.Builder setType(String type) {
            this.type = type;
            return this;
        }
    }
}
