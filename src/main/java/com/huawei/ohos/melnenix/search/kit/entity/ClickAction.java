/*
 * A click action is a type string plus a DetailPageBasicInfo holding column, page and page type
 * ids; both classes only store and return values.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

/**
 * click action
 *
 */
public class ClickAction {
    /**
     * Null unless set, so read getAction() before calling its getters.
     */
    private DetailPageBasicInfo action;
    private String type;

    public DetailPageBasicInfo getAction() {
        return action;
    }

    public String getType() {
        return type;
    }

    public void setAction(DetailPageBasicInfo action) {
        this.action = action;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * DetailPageBasicInfo
     *
     */
    public static class DetailPageBasicInfo {
        /**
         * All three ids are strings stored as given, with no format check.
         */
        private String columnId;
        private String pageId;
        private String pageType;

        public String getColumnId() {
            return columnId;
        }

        public String getPageId() {
            return pageId;
        }

        public String getPageType() {
            return pageType;
        }

        public void setColumnId(String columnId) {
            this.columnId = columnId;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        public void setPageType(String pageType) {
            this.pageType = pageType;
        }
    }
}
