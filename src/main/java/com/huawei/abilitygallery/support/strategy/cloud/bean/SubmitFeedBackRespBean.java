/*
 * Carries the response to a feedback submission: an upload URL with its headers, plus
 * per-attachment upload data, each holding its own URL and list of name/value headers. Only
 * getters exist, so the private fields must be filled by a mechanism that writes them directly.
 */
package com.huawei.abilitygallery.support.strategy.cloud.bean;

import java.util.List;

/**
 * SubmitFeedBackRespBean
 *
 */

public class SubmitFeedBackRespBean {
    private String uploadUrl;
    private List<Headers> uploadHeaders;
    private List<AttachmentUploadData> attachmentUploadList;

    public List<AttachmentUploadData> getAttachmentUploadList() {
        return attachmentUploadList;
    }

    public List<Headers> getUploadHeaders() {
        return uploadHeaders;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public static class Headers {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    public static class AttachmentUploadData {
        private String uploadUrl;
        private List<Headers> uploadHeaders;

        public List<Headers> getUploadHeaders() {
            return uploadHeaders;
        }

        public String getUploadUrl() {
            return uploadUrl;
        }
    }
}
