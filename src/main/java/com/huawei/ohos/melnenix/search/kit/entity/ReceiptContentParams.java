/*
 * Carries the parameters of one receipt: ids, action and link types, receipt type, exposure area
 * and duration, and ts. These are set through the nested Builder and can still be read and changed
 * afterwards through plain getters and setters. The Builder collects values in its own fields, and
 * build() passes itself to the private constructor, which copies all ten values into a new object.
 * Each build() therefore yields a separate instance, and changing the builder afterwards or
 * building again does not touch earlier results. Unset strings are null, exposureArea is 0.0f, and
 * exposureDuration and ts are 0.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

public class ReceiptContentParams {

    private String abilityId;

    private String activityId;

    private String actionId;

    private String actionType;

    /**
     * A float with no range check; it stays 0.0f unless set.
     */
    private float exposureArea;

    /**
     * A long copied as given; negative values are not rejected.
     */
    private long exposureDuration;

    private String linkType;

    private String promotionTraceId;

    private String receiptType;

    private long ts;

    /**
     * Private, so outside this class instances come only from Builder.build(). The assignments
     * read distinct builder fields and do not depend on each other, so their order does not
     * matter; a value set on the builder after this call is not seen here.
     */
    private ReceiptContentParams(Builder builder) {
        activityId = builder.activityId;
        receiptType = builder.receiptType;
        actionType = builder.actionType;
        linkType = builder.linkType;
        abilityId = builder.abilityId;
        actionId = builder.actionId;
        promotionTraceId = builder.promotionTraceId;
        exposureArea = builder.exposureArea;
        exposureDuration = builder.exposureDuration;
        ts = builder.ts;
    }

    public String getAbilityId() {
        return abilityId;
    }

    public String getActionId() {
        return actionId;
    }

    public String getActionType() {
        return actionType;
    }

    public String getActivityId() {
        return activityId;
    }

    public float getExposureArea() {
        return exposureArea;
    }

    public long getExposureDuration() {
        return exposureDuration;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getPromotionTraceId() {
        return promotionTraceId;
    }

    public String getReceiptType() {
        return receiptType;
    }

    public long getTs() {
        return ts;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setExposureArea(float exposureArea) {
        this.exposureArea = exposureArea;
    }

    public void setExposureDuration(long exposureDuration) {
        this.exposureDuration = exposureDuration;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setPromotionTraceId(String promotionTraceId) {
        this.promotionTraceId = promotionTraceId;
    }

    public void setReceiptType(String receiptType) {
        this.receiptType = receiptType;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    /**
     * Holds one pending value for each field of the outer class; calling the same setter twice
     * keeps the last value.
     */
    public static class Builder {
        private String abilityId;
        private String activityId;
        private String actionId;
        private String actionType;
        private float exposureArea;
        private long exposureDuration;
        private String linkType;
        private String promotionTraceId;
        private String receiptType;
        private long ts;

        /**
         * Creates a new ReceiptContentParams on each call: on a fresh builder, build(), then
         * setTs(5), then build() again gives one object with ts 0 and a second with ts 5.
         */
        public ReceiptContentParams build() {
            return new ReceiptContentParams(this);
        }

        public Builder setAbilityId(String abilityId) {
            this.abilityId = abilityId;
            return this;
        }

        public Builder setActionId(String actionId) {
            this.actionId = actionId;
            return this;
        }

        public Builder setActionType(String actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder setActivityId(String activityId) {
            this.activityId = activityId;
            return this;
        }

        public Builder setExposureArea(float exposureArea) {
            this.exposureArea = exposureArea;
            return this;
        }

        public Builder setExposureDuration(long exposureDuration) {
            this.exposureDuration = exposureDuration;
            return this;
        }

        public Builder setLinkType(String linkType) {
            this.linkType = linkType;
            return this;
        }

        public Builder setPromotionTraceId(String promotionTraceId) {
            this.promotionTraceId = promotionTraceId;
            return this;
        }

        public Builder setReceiptType(String receiptType) {
            this.receiptType = receiptType;
            return this;
        }

        public Builder setTs(long ts) {
            this.ts = ts;
            return this;
        }
    }
}
