/*
 * Builds a feedback submission made of an endpoint object and a FeedBackQueryBean holding the
 * text, contact, problem categories, timestamp and attachment details. Values enter through
 * setters; the only read accessor is getTimestamp on the inner bean, so the other fields are
 * reachable only by code that reads private fields directly. Each RequireFileInfo pairs one file's
 * length with its SHA-256 string.
 */
package com.huawei.abilitygallery.support.strategy.cloud.bean;

import java.util.List;

/**
 * SubmitFeedBackQueryBean
 *
 */

public class SubmitFeedBackQueryBean {
    private FeedBackEndPoint endpoint;
    private FeedBackQueryBean feedback;

    public void setEndpoint(FeedBackEndPoint endpoint) {
        this.endpoint = endpoint;
    }

    public void setFeedback(FeedBackQueryBean feedback) {
        this.feedback = feedback;
    }

    public static class FeedBackQueryBean {
        private String content;
        private String contactInfo;
        /**
         * Set independently of attachmentRequireList; this class enforces no relation between the
         * two.
         */
        private int logsLength;
        private String fileSha256;
        /**
         * Stored by reference, so later changes to the passed list show up in this bean.
         */
        private List<RequireFileInfo> attachmentRequireList;
        /**
         * Kept as a string, with no format imposed by this class.
         */
        private String timestamp;
        private String type;
        private String problemOneLevel;
        private String problemSecondLevel;

        public void setContent(String content) {
            this.content = content;
        }

        public void setContactInfo(String contactInfo) {
            this.contactInfo = contactInfo;
        }

        public void setLogsLength(int logsLength) {
            this.logsLength = logsLength;
        }

        public void setFileSha256(String fileSha256) {
            this.fileSha256 = fileSha256;
        }

        public void setAttachmentRequireList(List<RequireFileInfo> attachmentRequireList) {
            this.attachmentRequireList = attachmentRequireList;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setProblemOneLevel(String problemOneLevel) {
            this.problemOneLevel = problemOneLevel;
        }

        public void setProblemSecondLevel(String problemSecondLevel) {
            this.problemSecondLevel = problemSecondLevel;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }

    public static class RequireFileInfo {

        private int fileLength;
        private String fileSha256;

        public void setFileLength(int fileLength) {
            this.fileLength = fileLength;
        }

        public void setFileSha256(String fileSha256) {
            this.fileSha256 = fileSha256;
        }
    }
}
