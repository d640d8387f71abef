/*
 * Holds the ten values of one receipt record, built mainly through the nested Builder. Callers
 * chain the Builder's setters, then call build, which hands the builder to the private constructor
 * to copy every field into a new instance. The built object still has public setters, so it stays
 * mutable afterwards, and later builder changes never reach objects already built. Fields left
 * unset come out as null for strings and 0 for exposureArea, exposureDuration and ts.
 */
package com.huawei.abilitygallery.support.expose.entities;

public class ReceiptContentParams {
    private String activityId;

    private String receiptType;

    private String actionType;

    private String linkType;

    private String abilityId;

    private String actionId;

    private String promotionTraceId;

    private float exposureArea;

    private long exposureDuration;

    private long ts;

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

    /**
     * The outer setters let a built object be changed field by field without a builder, and like
     * the builder's they check nothing.
     */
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
     * Private, so outside this class the only way to get an instance is Builder.build; it copies
     * each builder field one by one, so a field added to both classes must also be copied here or
     * it silently keeps its default.
     */
    private ReceiptContentParams(Builder builder) {
        this.activityId = builder.activityId;
        this.receiptType = builder.receiptType;
        this.actionType = builder.actionType;
        this.linkType = builder.linkType;
        this.abilityId = builder.abilityId;
        this.actionId = builder.actionId;
        this.promotionTraceId = builder.promotionTraceId;
        this.exposureArea = builder.exposureArea;
        this.exposureDuration = builder.exposureDuration;
        this.ts = builder.ts;
    }

    /**
     * Collects the same ten fields as the outer class; each setter stores its value and returns
     * this builder so calls chain, e.g. new Builder().setActivityId(a).setTs(t).build(); no setter
     * checks its argument, so null or negative values pass through unchanged.
     */
    public static class Builder {
        private String activityId;

        private String receiptType;

        private String actionType;

        private String linkType;

        private String abilityId;

        private String actionId;

        private String promotionTraceId;

        private float exposureArea;

        private long exposureDuration;

        private long ts;

        /**
         * Each call makes a fresh instance from the builder's current values, so one builder can
         * produce several objects; two builds with no change in between give the same field values
         * but distinct objects, since no equals is defined.
         */
        public ReceiptContentParams build() {
            return new ReceiptContentParams(this);
        }

        public Builder setActivityId(String activityId) {
            this.activityId = activityId;
            return this;
        }

        public Builder setReceiptType(String receiptType) {
            this.receiptType = receiptType;
            return this;
        }

        public Builder setActionType(String actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder setLinkType(String linkType) {
            this.linkType = linkType;
            return this;
        }

        public Builder setAbilityId(String abilityId) {
            this.abilityId = abilityId;
            return this;
        }

        public Builder setActionId(String actionId) {
            this.actionId = actionId;
            return this;
        }

        public Builder setPromotionTraceId(String promotionTraceId) {
            this.promotionTraceId = promotionTraceId;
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

        public Builder setTs(long ts) {
            this.ts = ts;
            return this;
        }
    }
}
