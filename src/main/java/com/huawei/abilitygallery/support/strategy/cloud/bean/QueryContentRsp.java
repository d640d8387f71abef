/*
 * Holds a content-query reply: type, code and desc strings plus one nested Content, whose itemKey
 * and itemValue are readable.
 */
package com.huawei.abilitygallery.support.strategy.cloud.bean;

public class QueryContentRsp {
    private String type;
    private String code;

    /**
     * No method in this class assigns a field, and type, code, desc and contentId have no getters.
     */
    public Content getContent() {
        return content;
    }

    private String desc;
    private Content content;

    public static class Content {
        private String contentId;
        private String itemKey;
        private String itemValue;

        public String getItemKey() {
            return itemKey;
        }

        public String getItemValue() {
            return itemValue;
        }
    }
}
