/*
 * Carries one recommended item: tracking links, privacy and snapshot details, display position
 * (position, row, column), receipt flags and an FaDetails object. Identity for equals and hashCode
 * rests only on faDetails, so two items with different positions or request ids but equal
 * FaDetails count as the same, for instance in a HashSet. It is Serializable with a fixed id, and
 * toString prints a subset of the fields for logging.
 */
package com.huawei.abilitygallery.support.expose.entities;

import java.io.Serializable;
import java.util.Objects;

/**
 * recommend data bean
 *
 */
public class RecommendData implements Serializable {
    /**
     * A fixed id keeps already-serialized instances readable after fields change, because
     * otherwise Java derives the id from the class shape and rejects streams whose id differs.
     */
    private static final long serialVersionUID = -1164856104591056354L;

    private String activityId;

    // monitor link
    private String exposureMonitorLink;

    // monitor link
    private String clickMonitorLink;

    private String privacyUrl;

    private String privacyName;

    /**
     * Starts as an empty string rather than null, like userId below, so reading it before any set
     * gives "" while most other string fields give null.
     */
    private String snapshotUrl = "";

    private String snapshotFormDescription;

    private String userId = "";

    // dimension of the snapshot, -1 not set
    private int formDimension = -1;

    // whether system app, -1 not set
    private int isSystemApp = -1;

    // whether install free, -1 not set
    private int isInstallFree = -1;

    private String cornerMark;

    private String extension;

    private FaDetails faDetails;

    /**
     * Defaults to false and is read through isNeedReceipt and written through setNeedReceipt,
     * whose names drop the "is" prefix of the field.
     */
    private boolean isNeedReceipt;

    private String requestId;

    /**
     * recommend source
     */
    private String source;

    /**
     * recommend reason
     */
    private int recReason;

    private String promotionTraceId;

    /**
     * position, row and column default to 0 and no setter checks their range.
     */
    private int position;

    private int row;

    private int column;

    /**
     * Returns true for the same reference; otherwise the other object must have exactly this
     * runtime class, so a subclass instance never equals a RecommendData. Then both faDetails must
     * be non-null and equal by FaDetails.equals; if either is null the result is false, so two
     * distinct items without FaDetails never match, while an item still equals itself through the
     * first check.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (!(obj instanceof RecommendData)) {
            return false;
        } else {
            RecommendData comparedObj = (RecommendData) obj;
            return faDetails != null && comparedObj.getFaDetails() != null
                    && faDetails.equals(comparedObj.getFaDetails());
        }
    }

    public String getActivityId() {
        return activityId;
    }

    public String getClickMonitorLink() {
        return clickMonitorLink;
    }

    public int getColumn() {
        return column;
    }

    public String getCornerMark() {
        return cornerMark;
    }

    public String getExposureMonitorLink() {
        return exposureMonitorLink;
    }

    public String getExtension() {
        return extension;
    }

    public FaDetails getFaDetails() {
        return faDetails;
    }

    public int getFormDimension() {
        return formDimension;
    }

    public int getIsInstallFree() {
        return isInstallFree;
    }

    public int getIsSystemApp() {
        return isSystemApp;
    }

    public int getPosition() {
        return position;
    }

    public String getPrivacyName() {
        return privacyName;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getPromotionTraceId() {
        return promotionTraceId;
    }

    public int getRecReason() {
        return recReason;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getRow() {
        return row;
    }

    public String getSnapshotFormDescription() {
        return snapshotFormDescription;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public String getSource() {
        return source;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Hashes only faDetails to stay consistent with equals, since equal items have equal
     * FaDetails. A null faDetails gives Objects.hash over one null element, 31 * 1 + 0 = 31, so
     * all such items share one bucket while still being unequal to each other.
     */
    @Override
    public int hashCode() {
        return Objects.hash(faDetails);
    }

    public boolean isNeedReceipt() {
        return isNeedReceipt;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setClickMonitorLink(String clickMonitorLink) {
        this.clickMonitorLink = clickMonitorLink;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public void setExposureMonitorLink(String exposureMonitorLink) {
        this.exposureMonitorLink = exposureMonitorLink;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFaDetails(FaDetails faDetails) {
        this.faDetails = faDetails;
    }

    public void setFormDimension(int formDimension) {
        this.formDimension = formDimension;
    }

    public void setIsInstallFree(int isInstallFree) {
        this.isInstallFree = isInstallFree;
    }

    public void setIsSystemApp(int isSystemApp) {
        this.isSystemApp = isSystemApp;
    }

    public void setNeedReceipt(boolean isNeedReceipt) {
        this.isNeedReceipt = isNeedReceipt;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPrivacyName(String privacyName) {
        this.privacyName = privacyName;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setPromotionTraceId(String promotionTraceId) {
        this.promotionTraceId = promotionTraceId;
    }

    public void setRecReason(int recReason) {
        this.recReason = recReason;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setSnapshotFormDescription(String snapshotFormDescription) {
        this.snapshotFormDescription = snapshotFormDescription;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Prints userId first and then most display fields, but leaves out activityId, both monitor
     * links, isNeedReceipt and promotionTraceId; faDetails is printed through its own toString,
     * and a null string shows as null inside the quotes.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RecommendData{");
        sb.append("userId='").append(userId).append('\'');
        sb.append(", snapshotFormDescription='").append(snapshotFormDescription).append('\'');
        sb.append(", snapshotUrl='").append(snapshotUrl).append('\'');
        sb.append(", privacyUrl='").append(privacyUrl).append('\'');
        sb.append(", privacyName='").append(privacyName).append('\'');
        sb.append(", formDimension=").append(formDimension);
        sb.append(", isSystemApp=").append(isSystemApp);
        sb.append(", isInstallFree=").append(isInstallFree);
        sb.append(", cornerMark='").append(cornerMark).append('\'');
        sb.append(", extension='").append(extension).append('\'');
        sb.append(", faDetails=").append(faDetails);
        sb.append(", requestId='").append(requestId).append('\'');
        sb.append(", source='").append(source).append('\'');
        sb.append(", recReason=").append(recReason);
        sb.append(", position=").append(position);
        sb.append(", row=").append(row);
        sb.append(", column=").append(column);
        sb.append('}');
        return sb.toString();
    }
}
