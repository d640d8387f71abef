/*
 * Holds one ability entry: an outer record with a content id, ability type, ad id, monitor type
 * and click and exposure monitor links, plus a nested BasicInfo detail carrying names, package and
 * module, version, images, permissions, forms, account-link and display flags. Every class here is
 * a Serializable holder whose getters return the stored field and whose setters store the
 * argument, so lists and maps are shared with callers rather than copied. Distance,
 * OhosAbilityForm and OhosFavorFaCardForm serve as BasicInfo's field and list element types.
 * Nothing is validated or derived; unset reference fields stay null and primitives stay at zero or
 * false.
 */
package com.huawei.abilitygallery.support.strategy.cloud.bean;

import com.huawei.abilitygallery.support.expose.entities.PermissionData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Ability basic information including service information and developer information
 *
 */
public class AbilityBasicInfo implements Serializable {
    /**
     * Fixed stream version for Java serialization; changing it makes previously serialized
     * AbilityBasicInfo data fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 3526216993995626850L;

    private String contentId;

    private String abilityType;

    private String adId;

    /**
     * Kept as plain strings; nothing here parses them, and they stay null when never set.
     */
    private String clickMonitorLink;

    private String monitorType;

    private String exposureMonitorLink;

    /**
     * Optional nested detail; it stays null until setDetail runs, so readers of getDetail() must
     * check for null before reaching any BasicInfo field.
     */
    private BasicInfo detail;

    /**
     * Reads the outer abilityType, which is independent of BasicInfo's own abilityType field;
     * setting one never changes the other.
     */
    public String getAbilityType() {
        return abilityType;
    }

    public String getAdId() {
        return adId;
    }

    public String getClickMonitorLink() {
        return clickMonitorLink;
    }

    public String getContentId() {
        return contentId;
    }

    /**
     * Returns the held BasicInfo itself, so changes made through it are visible to every other
     * holder of this entry.
     */
    public BasicInfo getDetail() {
        return detail;
    }

    public String getExposureMonitorLink() {
        return exposureMonitorLink;
    }

    public String getMonitorType() {
        return monitorType;
    }

    public void setAbilityType(String abilityType) {
        this.abilityType = abilityType;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setClickMonitorLink(String clickMonitorLink) {
        this.clickMonitorLink = clickMonitorLink;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Stores the caller's BasicInfo by reference; later edits to that object show up here, and
     * passing null clears the detail.
     */
    public void setDetail(BasicInfo detail) {
        this.detail = detail;
    }

    public void setExposureMonitorLink(String exposureMonitorLink) {
        this.exposureMonitorLink = exposureMonitorLink;
    }

    public void setMonitorType(String monitorType) {
        this.monitorType = monitorType;
    }

    /**
     * Full detail of an ability. Because it is Serializable, writing it out also writes every
     * referenced list, map and object, so each element type and each map value held here must
     * itself be Serializable or ObjectOutputStream throws NotSerializableException.
     */
    public static class BasicInfo implements Serializable {
        /**
         * Separate serialization version for BasicInfo; it must stay fixed for stored BasicInfo
         * data to keep reading back.
         */
        private static final long serialVersionUID = 4512853603500944589L;

        private ArrayList<String> deviceCapability;

        private ArrayList<ImageInfo> snapshots;

        private ArrayList<String> supportDevices;

        /**
         * Forms of the ability; each OhosAbilityForm carries a name, snapshot URL, description,
         * dimension and a main-dimension flag.
         */
        private ArrayList<OhosAbilityForm> abilityForms;

        /**
         * permissions holds plain strings while permissionList holds PermissionData objects; the
         * two lists are set separately and nothing keeps them in step.
         */
        private ArrayList<String> permissions;

        private ArrayList<PermissionData> permissionList;

        /**
         * Entries of OhosFavorFaCardForm, each with a name, dimension, time, position list and
         * cardInstId.
         */
        private ArrayList<OhosFavorFaCardForm> favorFa;

        /**
         * Version code is a String here, whereas FaBriefInfo keeps a long and ColumnQueryBean's
         * Content keeps an int, so copying between them needs an explicit conversion.
         */
        private String versionCode;

        /**
         * Despite the name, this is an ImageInfo object rather than a URL string.
         */
        private ImageInfo logoUrl;

        private String abilityName;

        private String abilityType;

        private String abilityId;

        private String packageName;

        private String moduleName;

        private String desc;

        private String serviceName;

        private String version;

        private String cpName;

        private String appName;

        private String appId;

        private ServiceLink serviceLink;

        private String authorizeUrl;

        private String privacyUrl;

        /**
         * These three flags are Strings, not booleans, so callers compare their text and must
         * allow for null when a value was never set.
         */
        private String isSysApp;

        private String isDisplayForm;

        private String isPrivate;

        /**
         * Maps string keys to string values; the getter hands out this same map, so edits by
         * callers change the stored parameters.
         */
        private HashMap<String, String> faParams;

        /**
         * The wildcard value type lets a map with any value type be stored, but code reading it
         * gets values only as Object and cannot put non-null values through this reference.
         */
        private HashMap<String, ?> formIntentInfo;

        private String brief;

        private String appType;

        private String accountLinkMode;

        private String accountLinkStatus;

        /**
         * isSubscribed and isAuthorized are ints rather than booleans; they read 0 when never set,
         * so 0 cannot be told apart from an absent value.
         */
        private int isSubscribed;

        private int isAuthorized;

        /**
         * Primitive flag that reads false until setVisible(true) is called.
         */
        private boolean visible;

        private String supportAccountLink;

        private CornerMark cornerMark;

        /**
         * Declared as BasicInfo.Distance, the same type the accessors name as Distance; its length
         * may be null.
         */
        private BasicInfo.Distance distanceFromLocation;

        /**
         * Plain int status, 0 until set; no range is checked.
         */
        private int status;

        /**
         * Returns the stored list, or null when no forms were set; adding to it changes this
         * BasicInfo's forms.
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

        public ArrayList<String> getDeviceCapability() {
            return deviceCapability;
        }

        public Distance getDistanceFromLocation() {
            return distanceFromLocation;
        }

        public HashMap<String, String> getFaParams() {
            return faParams;
        }

        public ArrayList<OhosFavorFaCardForm> getFavorFa() {
            return favorFa;
        }

        /**
         * Callers receive the map typed with a wildcard, so values must be cast after reading, for
         * example to String when the stored map was a HashMap<String, String>.
         */
        public HashMap<String, ?> getFormIntentInfo() {
            return formIntentInfo;
        }

        public int getIsAuthorized() {
            return isAuthorized;
        }

        public String getIsDisplayForm() {
            return isDisplayForm;
        }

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

        public ArrayList<PermissionData> getPermissionList() {
            return permissionList;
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
         * Boolean getter named isVisible, which by JavaBeans naming pairs with setVisible as the
         * property visible.
         */
        public boolean isVisible() {
            return visible;
        }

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

        public void setFaParams(HashMap<String, String> faParams) {
            this.faParams = faParams;
        }

        public void setFavorFa(ArrayList<OhosFavorFaCardForm> favorFa) {
            this.favorFa = favorFa;
        }

        /**
         * Accepts a HashMap with any value type, such as HashMap<String, Integer>, and stores the
         * reference unchanged.
         */
        public void setFormIntentInfo(HashMap<String, ?> formIntentInfo) {
            this.formIntentInfo = formIntentInfo;
        }

        public void setIsAuthorized(int isAuthorized) {
            this.isAuthorized = isAuthorized;
        }

        public void setIsDisplayForm(String isDisplayForm) {
            this.isDisplayForm = isDisplayForm;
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

        /**
         * Replaces only permissionList; the plain permissions list keeps whatever it held before.
         */
        public void setPermissionList(ArrayList<PermissionData> permissionList) {
            this.permissionList = permissionList;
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

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        /**
         * BasicInfo.Distance class
         *
         */
        public static class Distance implements Serializable {
            private static final long serialVersionUID = -6966671151899810595L;

            /**
             * Unit as free text; nothing here ties it to length or converts between units.
             */
            private String unit;

            /**
             * Boxed Float, so an absent length is null rather than 0; unboxing a null into a float
             * throws NullPointerException.
             */
            private Float length;

            /**
             * Returns the boxed value; calling code doing arithmetic, such as getLength() * 1000,
             * throws when no length was set.
             */
            public Float getLength() {
                return length;
            }

            public String getUnit() {
                return unit;
            }

            public void setLength(Float length) {
                this.length = length;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }
        }

        /**
         * BasicInfo.OhosAbilityForm class
         *
         */
        public static class OhosAbilityForm implements Serializable {
            /**
             * Serialization version for OhosAbilityForm, held fixed like the outer classes so
             * stored forms keep reading back.
             */
            private static final long serialVersionUID = -7755949644887832680L;

            private String name;

            private String snapshotUrl;

            private String description;

            /**
             * Dimension kept as text; nothing here parses or checks it.
             */
            private String dimension;

            /**
             * The field name starts with is, so its getter is isMainFormDimension() and its setter
             * setMainFormDimension; the value is false until set.
             */
            private boolean isMainFormDimension;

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
             * The parameter is named mainFormDimension, so the plain assignment reaches the field
             * without needing this.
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

        /**
         * BasicInfo.OhosFavorFaCardForm class
         *
         */
        public static class OhosFavorFaCardForm implements Serializable {
            private static final long serialVersionUID = -6209620754148935124L;

            private String name;

            private String dimension;

            /**
             * Time is stored as a String; nothing here parses it or fixes a format.
             */
            private String time;

            /**
             * Position is a list of strings, shared with callers through getPosition and
             * setPosition rather than copied.
             */
            private ArrayList<String> position;

            private String cardInstId;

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
    }
}
