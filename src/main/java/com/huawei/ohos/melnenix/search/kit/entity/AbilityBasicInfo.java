/*
 * Plain data holders describe one ability in search results: an outer record carries a type
 * string, an ad id and a BasicInfo detail, and BasicInfo nests Distance, OhosFavorFaCardForm and
 * OhosAbilityForm objects plus shared types such as CornerMark, ImageInfo and ServiceLink. No
 * method validates, copies or computes anything; each setter stores the given reference and each
 * getter returns it as is. Unset fields keep Java defaults: null for objects and strings, 0 for
 * ints, 0.0f for the float and false for booleans.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * AbilityBasicInfo
 *
 */
public class AbilityBasicInfo {
    /**
     * Separate from BasicInfo's own abilityType field; setting one never changes the other, so the
     * two can disagree.
     */
    private String abilityType;
    private String adId;
    /**
     * Null until setDetail is called, so callers must check it before reading any BasicInfo field
     * through getDetail().
     */
    private BasicInfo detail;

    public String getAbilityType() {
        return abilityType;
    }

    public String getAdId() {
        return adId;
    }

    /**
     * Returns the stored BasicInfo itself, so changes made through the returned object show up in
     * this record.
     */
    public BasicInfo getDetail() {
        return detail;
    }

    public void setAbilityType(String abilityType) {
        this.abilityType = abilityType;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * Stores the reference without copying; later changes to the passed BasicInfo are seen here.
     */
    public void setDetail(BasicInfo detail) {
        this.detail = detail;
    }



    /**
     * BasicInfo，include the detail info about the FA.
     *
     */
    public static class BasicInfo {
        /**
         * Holds OhosAbilityForm entries, while favorFa holds OhosFavorFaCardForm entries; the two
         * lists are independent and either may be null.
         */
        private ArrayList<OhosAbilityForm> abilityForms;
        private String abilityId;
        private String abilityName;
        private String abilityType;
        private String accountLinkMode;
        private String accountLinkStatus;
        private String appId;
        private String appName;
        private String appType;
        private String authorizeUrl;
        private String brief;
        private CornerMark cornerMark;
        private String cpName;
        private String desc;
        /**
         * deviceCapability, permissions and supportDevices are all plain string lists with no
         * format enforced here.
         */
        private ArrayList<String> deviceCapability;
        /**
         * Null unless set; when present, length and unit come from the Distance object, whose
         * length defaults to 0.0f.
         */
        private Distance distanceFromLocation;
        /**
         * faParams and formIntentInfo are both string-to-string maps; a missing key gives null on
         * get.
         */
        private HashMap<String, String> faParams;
        private ArrayList<OhosFavorFaCardForm> favorFa;
        private HashMap<String, String> formIntentInfo;
        /**
         * isAuthorized and isSubscribed are ints, while isPrivate and isSysApp below are strings,
         * so each flag must be tested with the matching type (== for ints, equals for strings).
         */
        private int isAuthorized;
        private String isPrivate;
        private int isSubscribed;
        private String isSysApp;
        /**
         * Despite the name, this holds an ImageInfo object, not a URL string.
         */
        private ImageInfo logoUrl;
        private String moduleName;
        private String packageName;
        private ArrayList<String> permissions;
        private String privacyUrl;
        private ServiceLink serviceLink;
        private String serviceName;
        private ArrayList<ImageInfo> snapshots;
        /**
         * Defaults to 0 when never set, which cannot be told apart from an explicit 0.
         */
        private int status;
        private String supportAccountLink;
        private ArrayList<String> supportDevices;
        /**
         * version and versionCode are both strings, so comparing them directly is lexical:
         * "10".compareTo("9") is negative, and numeric ordering needs parsing first.
         */
        private String version;
        private String versionCode;
        /**
         * Defaults to false, so a record whose visible value was never set reads as not visible.
         */
        private boolean visible;

        /**
         * Returns the stored list itself; adding to or removing from it changes this object's
         * state.
         */
        public ArrayList<OhosAbilityForm> getAbilityForms() {
            return abilityForms;
        }

        public String getAbilityId() {
            return abilityId;
        }

        public String getAbilityName() {
            return abilityName;
        }

        public String getAbilityType() {
            return abilityType;
        }

        public String getAccountLinkMode() {
            return accountLinkMode;
        }

        public String getAccountLinkStatus() {
            return accountLinkStatus;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppName() {
            return appName;
        }

        public String getAppType() {
            return appType;
        }

        public String getAuthorizeUrl() {
            return authorizeUrl;
        }

        public String getBrief() {
            return brief;
        }

        public CornerMark getCornerMark() {
            return cornerMark;
        }

        public String getCpName() {
            return cpName;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Same reference returned as stored; null when never set.
         */
        public ArrayList<String> getDeviceCapability() {
            return deviceCapability;
        }

        public Distance getDistanceFromLocation() {
            return distanceFromLocation;
        }

        /**
         * Returns the live map, so puts by a caller change what later getFaParams calls see.
         */
        public HashMap<String, String> getFaParams() {
            return faParams;
        }

        public ArrayList<OhosFavorFaCardForm> getFavorFa() {
            return favorFa;
        }

        public HashMap<String, String> getFormIntentInfo() {
            return formIntentInfo;
        }

        /**
         * Returns the raw int; no mapping of values to meaning is done here.
         */
        public int getIsAuthorized() {
            return isAuthorized;
        }

        /**
         * Returned as a string, so callers compare with equals rather than a boolean test.
         */
        public String getIsPrivate() {
            return isPrivate;
        }

        public int getIsSubscribed() {
            return isSubscribed;
        }

        public String getIsSysApp() {
            return isSysApp;
        }

        public ImageInfo getLogoUrl() {
            return logoUrl;
        }

        public String getModuleName() {
            return moduleName;
        }

        public String getPackageName() {
            return packageName;
        }

        public ArrayList<String> getPermissions() {
            return permissions;
        }

        public String getPrivacyUrl() {
            return privacyUrl;
        }

        public ServiceLink getServiceLink() {
            return serviceLink;
        }

        public String getServiceName() {
            return serviceName;
        }

        public ArrayList<ImageInfo> getSnapshots() {
            return snapshots;
        }

        public int getStatus() {
            return status;
        }

        public String getSupportAccountLink() {
            return supportAccountLink;
        }

        public ArrayList<String> getSupportDevices() {
            return supportDevices;
        }

        public String getVersion() {
            return version;
        }

        public String getVersionCode() {
            return versionCode;
        }

        /**
         * Boolean getter named with the is prefix, paired with setVisible below.
         */
        public boolean isVisible() {
            return visible;
        }

        /**
         * The parameter type is ArrayList, not List, so callers holding another List
         * implementation must wrap it first.
         */
        public void setAbilityForms(ArrayList<OhosAbilityForm> abilityForms) {
            this.abilityForms = abilityForms;
        }

        public void setAbilityId(String abilityId) {
            this.abilityId = abilityId;
        }

        public void setAbilityName(String abilityName) {
            this.abilityName = abilityName;
        }

        public void setAbilityType(String abilityType) {
            this.abilityType = abilityType;
        }

        public void setAccountLinkMode(String accountLinkMode) {
            this.accountLinkMode = accountLinkMode;
        }

        public void setAccountLinkStatus(String accountLinkStatus) {
            this.accountLinkStatus = accountLinkStatus;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public void setAuthorizeUrl(String authorizeUrl) {
            this.authorizeUrl = authorizeUrl;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public void setCornerMark(CornerMark cornerMark) {
            this.cornerMark = cornerMark;
        }

        public void setCpName(String cpName) {
            this.cpName = cpName;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDeviceCapability(ArrayList<String> deviceCapability) {
            this.deviceCapability = deviceCapability;
        }

        public void setDistanceFromLocation(Distance distanceFromLocation) {
            this.distanceFromLocation = distanceFromLocation;
        }

        /**
         * Takes a HashMap specifically; the same concrete-type rule applies to formIntentInfo.
         */
        public void setFaParams(HashMap<String, String> faParams) {
            this.faParams = faParams;
        }

        public void setFavorFa(ArrayList<OhosFavorFaCardForm> favorFa) {
            this.favorFa = favorFa;
        }

        public void setFormIntentInfo(HashMap<String, String> formIntentInfo) {
            this.formIntentInfo = formIntentInfo;
        }

        public void setIsAuthorized(int isAuthorized) {
            this.isAuthorized = isAuthorized;
        }

        public void setIsPrivate(String isPrivate) {
            this.isPrivate = isPrivate;
        }

        public void setIsSubscribed(int isSubscribed) {
            this.isSubscribed = isSubscribed;
        }

        public void setIsSysApp(String isSysApp) {
            this.isSysApp = isSysApp;
        }

        public void setLogoUrl(ImageInfo logoUrl) {
            this.logoUrl = logoUrl;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setPermissions(ArrayList<String> permissions) {
            this.permissions = permissions;
        }

        public void setPrivacyUrl(String privacyUrl) {
            this.privacyUrl = privacyUrl;
        }

        public void setServiceLink(ServiceLink serviceLink) {
            this.serviceLink = serviceLink;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public void setSnapshots(ArrayList<ImageInfo> snapshots) {
            this.snapshots = snapshots;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSupportAccountLink(String supportAccountLink) {
            this.supportAccountLink = supportAccountLink;
        }

        public void setSupportDevices(ArrayList<String> supportDevices) {
            this.supportDevices = supportDevices;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        /**
         * The only boolean field in BasicInfo; the other yes/no style fields are ints or strings.
         */
        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        /**
         * Distance
         *
         */
        public static class Distance {
            /**
             * length is a float with no unit attached; unit is kept as a separate string and both
             * must be read together.
             */
            private float length;
            private String unit;

            public float getLength() {
                return length;
            }

            public String getUnit() {
                return unit;
            }

            /**
             * Any float is accepted, including negative values and NaN.
             */
            public void setLength(float length) {
                this.length = length;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }
        }

        /**
         * OhosFavorFaCardForm
         *
         */
        public static class OhosFavorFaCardForm {
            /**
             * Each field here is a string except position, which is a list.
             */
            private String cardInstId;
            private String dimension;
            private String name;
            /**
             * A list of strings; its length and the meaning of each entry are not checked here.
             */
            private ArrayList<String> position;
            /**
             * Kept as a raw string; no date parsing happens in this class.
             */
            private String time;

            public String getCardInstId() {
                return cardInstId;
            }

            public String getDimension() {
                return dimension;
            }

            public String getName() {
                return name;
            }

            public ArrayList<String> getPosition() {
                return position;
            }

            public String getTime() {
                return time;
            }

            public void setCardInstId(String cardInstId) {
                this.cardInstId = cardInstId;
            }

            public void setDimension(String dimension) {
                this.dimension = dimension;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPosition(ArrayList<String> position) {
                this.position = position;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }

        /**
         * OhosAbilityForm
         *
         */
        public static class OhosAbilityForm {
            private String description;
            private String dimension;
            /**
             * The field, its getter and its setter use different names: read with
             * isMainFormDimension(), write with setMainFormDimension().
             */
            private boolean isMainFormDimension;
            private String name;
            private String snapshotUrl;

            public String getDescription() {
                return description;
            }

            public String getDimension() {
                return dimension;
            }

            public String getName() {
                return name;
            }

            public String getSnapshotUrl() {
                return snapshotUrl;
            }

            /**
             * Defaults to false when never set.
             */
            public boolean isMainFormDimension() {
                return isMainFormDimension;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setDimension(String dimension) {
                this.dimension = dimension;
            }

            /**
             * Assigns without this. because the parameter name differs from the field name.
             */
            public void setMainFormDimension(boolean mainFormDimension) {
                isMainFormDimension = mainFormDimension;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSnapshotUrl(String snapshotUrl) {
                this.snapshotUrl = snapshotUrl;
            }
        }
    }
}
