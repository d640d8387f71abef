/*
 * Holds three strings that describe a page query: query type, page type and page id.
 * PageQueryConditionBuilder collects them with chained setters, and build() copies them into a new
 * object whose own setters can change them later. Any value never set stays null.
 */
package com.huawei.abilitygallery.support.expose.entities;

public class PageQueryConditionParams {
    private String queryType;
    private String pageType;
    private String pageId;

    /**
     * Get pageId
     *
     * @return
     */
    public String getPageId() {
        return pageId;
    }

    /**
     * Get pageType
     *
     * @return
     */
    public String getPageType() {
        return pageType;
    }

    /**
     * Get queryType
     *
     * @return
     */
    public String getQueryType() {
        return queryType;
    }

    /**
     * set pageId
     */
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * set pageType
     */
    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * set queryType
     */
    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    /**
     * Private, so build() is the only way to create one from outside; later builder changes don't
     * reach an object already built.
     */
    private PageQueryConditionParams(PageQueryConditionBuilder builder) {
        pageId = builder.pageId;
        pageType = builder.pageType;
        queryType = builder.queryType;
    }

    public static class PageQueryConditionBuilder {
        private String pageId;
        private String pageType;
        private String queryType;

        public PageQueryConditionBuilder setPageId(String pageId) {
            this.pageId = pageId;
            return PageQueryConditionBuilder.this;
        }

        public PageQueryConditionBuilder setPageType(String pageType) {
            this.pageType = pageType;
            return PageQueryConditionBuilder.this;
        }

        public PageQueryConditionBuilder setQueryType(String queryType) {
            this.queryType = queryType;
            return PageQueryConditionBuilder.this;
        }

        /**
         * Can be called more than once to get separate objects holding the builder's current
         * values.
         */
        public PageQueryConditionParams build() {
            return new PageQueryConditionParams(PageQueryConditionBuilder.this);
        }
    }
}
