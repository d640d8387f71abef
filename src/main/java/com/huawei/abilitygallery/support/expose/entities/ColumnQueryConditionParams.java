/*
 * Holds the query conditions for one column (query type, page id, column id, limit and start).
 * They are assembled through the nested ColumnQueryConditionBuilder and can still be changed
 * afterwards through plain setters. The Builder sets no defaults, so any condition not set is null
 * when build is called.
 */
package com.huawei.abilitygallery.support.expose.entities;

/**
 * Query conditions for a column
 *
 */
public class ColumnQueryConditionParams {
    private String columnId;

    /**
     * Boxed Integer rather than int, so an unset limit stays null instead of becoming 0; code that
     * unboxes it must check for null first, or it throws NullPointerException.
     */
    private Integer limit;

    private String pageId;

    private String queryType;

    private String start;

    /**
     * Reachable only from the Builder; copies its five fields one to one.
     */
    private ColumnQueryConditionParams(ColumnQueryConditionBuilder builder) {
        this.queryType = builder.queryType;
        this.pageId = builder.pageId;
        this.columnId = builder.columnId;
        this.limit = builder.limit;
        this.start = builder.start;
    }

    public String getColumnId() {
        return columnId;
    }

    public Integer getLimit() {
        return limit;
    }

    public String getPageId() {
        return pageId;
    }

    public String getQueryType() {
        return queryType;
    }

    public String getStart() {
        return start;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setStart(String start) {
        this.start = start;
    }

    /**
     * Builder
     *
     */
    public static class ColumnQueryConditionBuilder {
        private String columnId;

        private Integer limit;

        private String pageId;

        private String queryType;

        private String start;

        /**
         * build
         *
         * @return ColumnQueryConditionParams
         */
        public ColumnQueryConditionParams build() {
            // Each call yields a new object from the Builder's current values; later Builder
            // changes do not alter objects already built.
            return new ColumnQueryConditionParams(this);
        }

        public ColumnQueryConditionParams.ColumnQueryConditionBuilder setColumnId(String columnId) {
            this.columnId = columnId;
            return this;
        }

        public ColumnQueryConditionParams.ColumnQueryConditionBuilder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        public ColumnQueryConditionParams.ColumnQueryConditionBuilder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public ColumnQueryConditionParams.ColumnQueryConditionBuilder setQueryType(String queryType) {
            this.queryType = queryType;
            return this;
        }

        public ColumnQueryConditionParams.ColumnQueryConditionBuilder setStart(String start) {
            this.start = start;
            return this;
        }
    }
}
