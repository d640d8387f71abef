/*
 * Parcelable record for one ability space, passed as an ExposeReportItem. It carries text fields,
 * a list of FaDetails, preview image URLs, a corner mark and resource package data. Instances are
 * built with the no-argument constructor and setters, or rebuilt from a Parcel. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order. A notification id is taken
 * from the clock when the object is created and is created again on read if it is not positive.
 */
package com.huawei.abilitygallery.support.expose.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.abilitygallery.support.strategy.cloud.bean.CornerMark;

import java.util.ArrayList;

/**
 * This is AbilitySpace Conversion Data.
 *
 */
public class AbilitySpaceDetails extends ExposeReportItem implements Parcelable {
    /**
     * Android calls this creator to rebuild instances through the Parcel constructor and to
     * allocate typed arrays of them.
     */
    public static final Parcelable.Creator<AbilitySpaceDetails> CREATOR = new Parcelable.Creator<AbilitySpaceDetails>() {
        @Override
        public AbilitySpaceDetails createFromParcel(Parcel parcel) {
            return new AbilitySpaceDetails(parcel);
        }

        @Override
        public AbilitySpaceDetails[] newArray(int size) {
            return new AbilitySpaceDetails[size];
        }
    };
    private String abilitySpaceId;
    private ArrayList<FaDetails> abilityInfoList;
    private String clickMonitorLink;
    private String contentId;
    private CornerMark cornerMarkData;
    private String dataSource;
    private String defaultLayout;
    private String description;
    private String exposureMonitorLink;
    private String monitorType;
    private String name;
    /**
     * This initializer runs for every constructor, the Parcel one included, where the value read
     * from the Parcel then overwrites it.
     */
    private int notificationId = createNotificationId();
    private int pos;
    private String postImageUrl;
    private ArrayList<String> previewImageList;
    private String resourceDownloadUrl;
    private String resourcePath;
    private String resourcePkgSignature;
    /**
     * The value starts at -1, not 0, until a setter or the Parcel constructor supplies a size.
     */
    private int resourcePkgSize = -1;
    private String zipSha256;

    // Builds an id from the tail digits of the current time plus its last digit repeated.
    private int createNotificationId() {
        // The result depends only on the clock, so objects created in the same millisecond get
        // equal ids.
        String millis = String.valueOf(System.currentTimeMillis());
        int length = millis.length();
        // Drops the first six digits of the millisecond count; with 13 digits this keeps the last
        // seven.
        StringBuilder builder = new StringBuilder(millis.substring(6));
        // Appends the last digit once more. For example, a tail of 0012345 becomes "00123455",
        // which parses to 123455; seven zeros would parse to 0.
        builder.append(millis.substring(length - 1));
        return Integer.valueOf(builder.toString());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    public ArrayList<FaDetails> getAbilityInfoList() {
        return this.abilityInfoList;
    }

    public String getAbilitySpaceId() {
        return this.abilitySpaceId;
    }

    public String getClickMonitorLink() {
        return this.clickMonitorLink;
    }

    public String getContentId() {
        return this.contentId;
    }

    public CornerMark getCornerMarkData() {
        return this.cornerMarkData;
    }

    public String getDataSource() {
        return this.dataSource;
    }

    public String getDefaultLayout() {
        return this.defaultLayout;
    }

    public String getDescription() {
        return this.description;
    }

    public String getExposureMonitorLink() {
        return this.exposureMonitorLink;
    }

    public String getMonitorType() {
        return this.monitorType;
    }

    public String getName() {
        return this.name;
    }

    public int getNotificationId() {
        // A zero or negative id can come from a setter, a Parcel, or a clock tail of all zeros. A
        // new id is generated and stored here, so later calls return the same value.
        if (this.notificationId <= 0) {
            this.notificationId = this.createNotificationId();
        }

        return this.notificationId;
    }

    public int getPos() {
        return this.pos;
    }

    public String getPostImageUrl() {
        return this.postImageUrl;
    }

    public ArrayList<String> getPreviewImageList() {
        return this.previewImageList;
    }

    public String getResourceDownloadUrl() {
        return this.resourceDownloadUrl;
    }

    public String getResourcePath() {
        return this.resourcePath;
    }

    public String getResourcePkgSignature() {
        return this.resourcePkgSignature;
    }

    public int getResourcePkgSize() {
        return this.resourcePkgSize;
    }

    public String getZipSha256() {
        return this.zipSha256;
    }

    public void setAbilityInfoList(ArrayList<FaDetails> abilityInfoList) {
        this.abilityInfoList = abilityInfoList;
    }

    public void setAbilitySpaceId(String abilitySpaceId) {
        this.abilitySpaceId = abilitySpaceId;
    }

    public void setClickMonitorLink(String clickMonitorLink) {
        this.clickMonitorLink = clickMonitorLink;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setCornerMarkData(CornerMark cornerMarkData) {
        this.cornerMarkData = cornerMarkData;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setDefaultLayout(String defaultLayout) {
        this.defaultLayout = defaultLayout;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExposureMonitorLink(String exposureMonitorLink) {
        this.exposureMonitorLink = exposureMonitorLink;
    }

    public void setMonitorType(String monitorType) {
        this.monitorType = monitorType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setPostImageUrl(String postImageUrl) {
        this.postImageUrl = postImageUrl;
    }

    public void setPreviewImageList(ArrayList<String> previewImageList) {
        this.previewImageList = previewImageList;
    }

    public void setResourceDownloadUrl(String resourceDownloadUrl) {
        this.resourceDownloadUrl = resourceDownloadUrl;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public void setResourcePkgSignature(String resourcePkgSignature) {
        this.resourcePkgSignature = resourcePkgSignature;
    }

    public void setResourcePkgSize(int resourcePkgSize) {
        this.resourcePkgSize = resourcePkgSize;
    }

    public void setZipSha256(String zipSha256) {
        this.zipSha256 = zipSha256;
    }

    @Override
    public String toString() {
        // Only some fields are printed; cornerMarkData, pos, contentId, the monitor links,
        // monitorType and dataSource are left out.
        StringBuilder builder = new StringBuilder();
        builder.append("AbilitySpaceDetails{abilitySpaceId='");
        builder.append(this.abilitySpaceId);
        builder.append('\'');
        builder.append(", name='");
        builder.append(this.name);
        builder.append('\'');
        builder.append(", description='");
        builder.append(this.description);
        builder.append('\'');
        builder.append(", abilityInfoList=");
        builder.append(this.abilityInfoList);
        builder.append(", postImageUrl='");
        builder.append(this.postImageUrl);
        builder.append('\'');
        builder.append(", previewImageList=");
        builder.append(this.previewImageList);
        builder.append(", resourceDownloadUrl='");
        builder.append(this.resourceDownloadUrl);
        builder.append('\'');
        builder.append(", resourcePkgSignature='");
        builder.append(this.resourcePkgSignature);
        builder.append('\'');
        builder.append(", resourcePkgSize=");
        builder.append(this.resourcePkgSize);
        builder.append(", resourcePath='");
        builder.append(this.resourcePath);
        builder.append('\'');
        builder.append(", zipSha256='");
        builder.append(this.zipSha256);
        builder.append('\'');
        builder.append(", defaultLayout='");
        builder.append(this.defaultLayout);
        builder.append('\'');
        builder.append(", notificationId='");
        builder.append(this.notificationId);
        builder.append('}');
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order here is the wire format read back by the Parcel constructor; adding or
        // moving a field means changing both methods the same way.
        parcel.writeString(this.abilitySpaceId);
        parcel.writeString(this.name);
        parcel.writeString(this.description);
        parcel.writeString(this.defaultLayout);
        // This call pairs with createTypedArrayList(FaDetails.CREATOR) on the read side.
        parcel.writeTypedList(this.abilityInfoList);
        parcel.writeString(this.postImageUrl);
        parcel.writeStringList(this.previewImageList);
        // writeParcelable records the concrete class, and the reading side loads it with
        // CornerMark's class loader.
        parcel.writeParcelable(this.cornerMarkData, flags);
        parcel.writeString(this.resourceDownloadUrl);
        parcel.writeString(this.resourcePkgSignature);
        parcel.writeInt(this.resourcePkgSize);
        parcel.writeString(this.resourcePath);
        parcel.writeString(this.zipSha256);
        // The id is sent across, so the receiving copy keeps the sender's id and does not get a
        // new one from the clock.
        parcel.writeInt(this.notificationId);
        parcel.writeInt(this.pos);
        parcel.writeString(this.contentId);
        parcel.writeString(this.clickMonitorLink);
        parcel.writeString(this.exposureMonitorLink);
        parcel.writeString(this.monitorType);
        parcel.writeString(this.dataSource);
    }

    /**
     * Used for building an object field by field; notificationId is taken from the clock and
     * resourcePkgSize starts at -1.
     */
    public AbilitySpaceDetails() {

    }

    public AbilitySpaceDetails(Parcel parcel) {
        this.abilitySpaceId = parcel.readString();
        this.name = parcel.readString();
        this.description = parcel.readString();
        this.defaultLayout = parcel.readString();
        this.abilityInfoList = parcel.createTypedArrayList(FaDetails.CREATOR);
        this.postImageUrl = parcel.readString();
        this.previewImageList = parcel.createStringArrayList();
        // The class loader lets the Parcel find the CornerMark class, and the cast assumes the
        // stored object is a CornerMark or null.
        this.cornerMarkData = (CornerMark) parcel.readParcelable(CornerMark.class.getClassLoader());
        this.resourceDownloadUrl = parcel.readString();
        this.resourcePkgSignature = parcel.readString();
        this.resourcePkgSize = parcel.readInt();
        this.resourcePath = parcel.readString();
        this.zipSha256 = parcel.readString();
        // Replaces the id that the field initializer generated while this constructor ran.
        this.notificationId = parcel.readInt();
        this.pos = parcel.readInt();
        this.contentId = parcel.readString();
        this.clickMonitorLink = parcel.readString();
        this.exposureMonitorLink = parcel.readString();
        this.monitorType = parcel.readString();
        this.dataSource = parcel.readString();
    }
}
