/*
 * Holds a deletion request: terminal details, the content to delete and a trigger type string. The
 * outer bean and DeleteContentBean accept values only through setters and expose no getters, while
 * TerminalInfoBean, ArkPlatformBean and LocationInfoBean declare fields with no accessors at all,
 * so their contents can be read or written only by code that reaches the private fields directly.
 */
package com.huawei.abilitygallery.support.strategy.cloud.bean;

/**
 * Simultaneous deletion request entity class
 *
 */
public class SimultaneousDeletionRequestBean {
    private TerminalInfoBean terminalInfo;
    private DeleteContentBean deleteContent;
    /**
     * Plain string; no fixed set of values is enforced here.
     */
    private String triggerType;

    public void setDeleteContent(DeleteContentBean deleteContent) {
        this.deleteContent = deleteContent;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    /**
     * Groups device details; arkPlatform and locationInfo nest the two smaller beans declared
     * below.
     */
    public static class TerminalInfoBean {
        private String language;
        private String sysVer;
        private String phoneType;
        private String prdVer;
        private ArkPlatformBean arkPlatform;
        private LocationInfoBean locationInfo;
    }

    public static class DeleteContentBean {

        /**
         * Boxed Long, so it stays null until setRequestTime is called, rather than defaulting to 0
         * as a primitive would.
         */
        private Long requestTime;
        // Application name
        private String appName;
        // Business fields
        private String sourceField;
        // Service identifier
        private String source;
        // Business data ID
        private String sourceId;
        // Trigger time
        private String trigger;
        // Business data type
        private String dataType;
        // Terminal Category
        private String deviceType;

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setRequestTime(Long requestTime) {
            this.requestTime = requestTime;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setSourceField(String sourceField) {
            this.sourceField = sourceField;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }
    }

    public static class ArkPlatformBean {
        private String arkMinVersion;
        private String arkMaxVersion;
        private String arkRuntimeSupport;
    }

    public static class LocationInfoBean {
        private String locationSystem;
        private String longitude;
        private String latitude;
    }
}
