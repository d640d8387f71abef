/*
 * Holds the parameters of a content deletion request: seven strings and a request time. Instances
 * come from HuaShanDeletionContentBuilder, whose chained setters collect values and whose build()
 * copies them into a new object through the private constructor. After that, the object's own
 * setters can still change each field. Values never set stay null, and the request time stays 0.
 */
package com.huawei.abilitygallery.support.expose.entities;

public class HuaShanDeletionContentParams {
    private String source;
    private String trigger;
    private String appName;
    private String dataType;
    private String deviceType;
    private String sourceFiled;
    private String sourceId;
    /**
     * Plain long with no unit or range check; stays 0 when the builder's setRequestTime is never
     * called.
     */
    private long requestTime;

    /**
     * Get appName
     *
     * @return
     */
    public String getAppName() {
        return appName;
    }

    /**
     * Get dataType
     *
     * @return
     */
    public String getDataType() {
        return dataType;
    }

    /**
     * Get deviceType
     *
     * @return
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Get requestTime
     *
     * @return
     */
    public long getRequestTime() {
        return requestTime;
    }

    /**
     * Get source
     *
     * @return
     */
    public String getSource() {
        return source;
    }

    /**
     * Get sourceFiled
     *
     * @return
     */
    public String getSourceFiled() {
        return sourceFiled;
    }

    /**
     * Get sourceId
     *
     * @return
     */
    public String getSourceId() {
        return sourceId;
    }

    /**
     * Get trigger
     *
     * @return
     */
    public String getTrigger() {
        return trigger;
    }

    /**
     * set appName
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * set dataType
     */
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * set deviceType
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * set requestTime
     */
    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    /**
     * set source
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * set sourceFiled
     */
    public void setSourceFiled(String sourceFiled) {
        this.sourceFiled = sourceFiled;
    }

    /**
     * set sourceId
     */
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * set trigger
     */
    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    /**
     * Private, so outside code gets an instance only through the builder's build(). It copies
     * every builder field, so later builder calls don't alter an object already built.
     */
    private HuaShanDeletionContentParams(HuaShanDeletionContentBuilder builder) {
        source = builder.source;
        trigger = builder.trigger;
        appName = builder.appName;
        dataType = builder.dataType;
        deviceType = builder.deviceType;
        sourceFiled = builder.sourceFiled;
        sourceId = builder.sourceId;
        requestTime = builder.requestTime;
    }

    /**
     * Each setter returns the same builder so calls can be chained before build(). A builder can
     * be reused, and each build() yields a separate object holding the values set at that moment.
     */
    public static class HuaShanDeletionContentBuilder {
        private String source;
        private String trigger;
        private String appName;
        private String dataType;
        private String deviceType;
        private String sourceFiled;
        private String sourceId;
        private long requestTime;

        public HuaShanDeletionContentBuilder setAppName(String appName) {
            this.appName = appName;
            return HuaShanDeletionContentBuilder.this;
        }

        public HuaShanDeletionContentBuilder setDataType(String dataType) {
            this.dataType = dataType;
            return HuaShanDeletionContentBuilder.this;
        }

        public HuaShanDeletionContentBuilder setDeviceType(String deviceType) {
            this.deviceType = deviceType;
            return HuaShanDeletionContentBuilder.this;
        }

        public HuaShanDeletionContentBuilder setRequestTime(long requestTime) {
            this.requestTime = requestTime;
            return HuaShanDeletionContentBuilder.this;
        }

        public HuaShanDeletionContentBuilder setSource(String source) {
            this.source = source;
            return HuaShanDeletionContentBuilder.this;
        }

        /**
         * Takes the value for the sourceFiled field; on the built object that field is read with
         * getSourceFiled and changed with setSourceFiled.
         */
        public HuaShanDeletionContentBuilder setSourceField(String sourceFiled) {
            this.sourceFiled = sourceFiled;
            return HuaShanDeletionContentBuilder.this;
        }

        public HuaShanDeletionContentBuilder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return HuaShanDeletionContentBuilder.this;
        }

        public HuaShanDeletionContentBuilder setTrigger(String trigger) {
            this.trigger = trigger;
            return HuaShanDeletionContentBuilder.this;
        }

        /**
         * Does no validation: missing or null values pass straight into the new object.
         */
        public HuaShanDeletionContentParams build() {
            return new HuaShanDeletionContentParams(HuaShanDeletionContentBuilder.this);
        }
    }
}
