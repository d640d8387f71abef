/*
 * Describes where a service can be opened: a web URL plus optional native-app, quick-app and FA
 * link objects, each nested type carrying its own target fields. ServiceLink and all three nested
 * types implement both Serializable and Parcelable, so a whole link tree can go through Java
 * serialization or an Android Parcel. When parcelled, the outer writeToParcel writes the URL and
 * then asks each nested object to write itself, and the Parcel constructors read the same sequence
 * back through each class's CREATOR. Equality and hash codes cover every field, nested objects
 * included, so two links are equal only when all four targets match.
 */
package com.huawei.abilitygallery.support.strategy.cloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.abilitygallery.util.FaLog;

import java.io.Serializable;
import java.util.Objects;

/**
 * Ability service action jump object.
 *
 */
public class ServiceLink implements Serializable, Parcelable {
    /**
     * Fixed serialization ID; changing it makes previously serialized ServiceLink data fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1212136828673733156L;

    private String webURL; // H5 service URL.

    private NativeAppLinkInteraction deepLink; // Universal Resources Locator (URL) of native-app, using deep links.

    private QuickAppLinkInteraction quickApp; // QuickApp jump url

    private FaLinkInteraction faLink; // FaLinkInteraction object, fa service jump url

    /**
     * Rebuilds a link from a Parcel in exactly the order writeToParcel wrote it: string,
     * native-app, quick-app, FA. Reordering either side makes each read consume another field's
     * bytes. A nested link written as null comes back as null. Each nested class's loader is
     * passed so the Parcel can locate that type's CREATOR.
     */
    public ServiceLink(Parcel in) {
        webURL = in.readString();
        deepLink = in.readParcelable(NativeAppLinkInteraction.class.getClassLoader());
        quickApp = in.readParcelable(QuickAppLinkInteraction.class.getClassLoader());
        faLink = in.readParcelable(FaLinkInteraction.class.getClassLoader());
    }

    /**
     * Leaves all four targets null for the setters to fill; every call logs an info message.
     */
    public ServiceLink() {
        FaLog.info("serviceLink", "init service link construct");
    }

    /**
     * Used by the Android Parcel machinery to rebuild ServiceLink objects and arrays; it must stay
     * public, static and named CREATOR for that lookup to succeed.
     */
    public static final Creator<ServiceLink> CREATOR = new Creator<ServiceLink>() {
        @Override
        public ServiceLink createFromParcel(Parcel in) {
            return new ServiceLink(in);
        }

        @Override
        public ServiceLink[] newArray(int size) {
            return new ServiceLink[size];
        }
    };

    /**
     * Zero means the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the URL first, then each nested link with the same flags; a null nested link is
     * written as a null marker, so the reading side yields null. The order must match the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(webURL);
        dest.writeParcelable(deepLink, flags);
        dest.writeParcelable(quickApp, flags);
        dest.writeParcelable(faLink, flags);
    }

    /**
     * Compares all four targets with Objects.equals, so a null field matches only a null field.
     * The getClass test means a subclass instance never equals a plain ServiceLink.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ServiceLink link = (ServiceLink) obj;
        return Objects.equals(webURL, link.webURL) && Objects.equals(deepLink, link.deepLink)
                && Objects.equals(quickApp, link.quickApp) && Objects.equals(faLink, link.faLink);
    }

    public NativeAppLinkInteraction getDeepLink() {
        return deepLink;
    }

    public FaLinkInteraction getFaLink() {
        return faLink;
    }

    public QuickAppLinkInteraction getQuickApp() {
        return quickApp;
    }

    public String getWebURL() {
        return webURL;
    }

    /**
     * Hashes the same four fields that equals compares, keeping the two consistent; for example,
     * two links with only webURL set to the same string are equal and hash alike, because all
     * three nested fields are null in both.
     */
    @Override
    public int hashCode() {
        return Objects.hash(webURL, deepLink, quickApp, faLink);
    }

    public void setDeepLink(NativeAppLinkInteraction deepLink) {
        this.deepLink = deepLink;
    }

    public void setFaLink(FaLinkInteraction faLink) {
        this.faLink = faLink;
    }

    public void setQuickApp(QuickAppLinkInteraction quickApp) {
        this.quickApp = quickApp;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }

    /**
     * Quick-app link
     */
    public static class QuickAppLinkInteraction implements Serializable, Parcelable {
        private static final long serialVersionUID = 3863991334972995537L;

        // An internet address.
        private String url;

        // The min supported quickapp-platform version
        private int minPlatformVersion;

        // The min supported quick-app version.
        private int minVersion;

        /**
         * Reads url, then minPlatformVersion, then minVersion, matching writeToParcel. This is the
         * class's only constructor, so after creation the setters are the way to change values.
         */
        public QuickAppLinkInteraction(Parcel in) {
            url = in.readString();
            minPlatformVersion = in.readInt();
            minVersion = in.readInt();
        }

        public static final Creator<QuickAppLinkInteraction> CREATOR = new Creator<QuickAppLinkInteraction>() {
            @Override
            public QuickAppLinkInteraction createFromParcel(Parcel in) {
                return new QuickAppLinkInteraction(in);
            }

            @Override
            public QuickAppLinkInteraction[] newArray(int size) {
                return new QuickAppLinkInteraction[size];
            }
        };

        /**
         * Compares both integers directly and the url with Objects.equals; a null url equals only
         * another null url.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            QuickAppLinkInteraction that = (QuickAppLinkInteraction) obj;
            return minPlatformVersion == that.minPlatformVersion && minVersion == that.minVersion
                    && Objects.equals(url, that.url);
        }

        public int getMinPlatformVersion() {
            return minPlatformVersion;
        }

        public int getMinVersion() {
            return minVersion;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Boxes the two ints and hashes them together with url, consistent with equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(url, minPlatformVersion, minVersion);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setMinPlatformVersion(int minPlatformVersion) {
            this.minPlatformVersion = minPlatformVersion;
        }

        public void setMinVersion(int minVersion) {
            this.minVersion = minVersion;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Writes one string and two ints in the same order the Parcel constructor reads them back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeInt(minPlatformVersion);
            dest.writeInt(minVersion);
        }
    }

    /**
     * FA service link
     */
    public static class FaLinkInteraction implements Serializable, Parcelable {
        private static final long serialVersionUID = 4181305764635369599L;
        /**
         * FA target described by four strings, each null until set or read from a Parcel.
         */
        private String packageName;

        private String serviceName;

        private String moduleName;

        private String faParams;

        /**
         * Reads the four strings in the order packageName, serviceName, moduleName, faParams,
         * matching writeToParcel.
         */
        public FaLinkInteraction(Parcel in) {
            packageName = in.readString();
            serviceName = in.readString();
            moduleName = in.readString();
            faParams = in.readString();
        }

        /**
         * Creates an FA link with all four strings null and logs each construction.
         */
        public FaLinkInteraction() {
            FaLog.info("faLinkInteraction", "init fa link interaction construct");
        }

        public static final Creator<FaLinkInteraction> CREATOR = new Creator<FaLinkInteraction>() {
            @Override
            public FaLinkInteraction createFromParcel(Parcel in) {
                return new FaLinkInteraction(in);
            }

            @Override
            public FaLinkInteraction[] newArray(int size) {
                return new FaLinkInteraction[size];
            }
        };

        /**
         * Equal only when all four strings match under Objects.equals, so two freshly constructed
         * FA links with no fields set are equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            if (!(obj instanceof FaLinkInteraction)) {
                return false;
            }
            FaLinkInteraction that = (FaLinkInteraction) obj;
            return Objects.equals(packageName, that.packageName) && Objects.equals(serviceName, that.serviceName)
                    && Objects.equals(moduleName, that.moduleName) && Objects.equals(faParams, that.faParams);
        }

        public String getFaParams() {
            return faParams;
        }

        public String getModuleName() {
            return moduleName;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getServiceName() {
            return serviceName;
        }

        /**
         * Hashes the same four strings that equals uses.
         */
        @Override
        public int hashCode() {
            return Objects.hash(packageName, serviceName, moduleName, faParams);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setFaParams(String faParams) {
            this.faParams = faParams;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        /**
         * Field order here is the contract with the Parcel constructor; a new field has to be
         * added at the same position in both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(packageName);
            dest.writeString(serviceName);
            dest.writeString(moduleName);
            dest.writeString(faParams);
        }
    }

    /**
     * Native-app link.
     */
    public static class NativeAppLinkInteraction implements Serializable, Parcelable {
        private static final long serialVersionUID = -8206887841997596394L;
        /**
         * Native-app target: url, app name and package strings plus two integer minimums, set only
         * through the Parcel constructor and the setters.
         */
        private String url;
        private String appName;
        private String appPackage;
        private int minVersion;
        private int minAndroidAPILevel;

        /**
         * Reads three strings, then two ints, in the order writeToParcel emits them; a mismatch in
         * type or position would misread every following field.
         */
        public NativeAppLinkInteraction(Parcel in) {
            url = in.readString();
            appName = in.readString();
            appPackage = in.readString();
            minVersion = in.readInt();
            minAndroidAPILevel = in.readInt();
        }

        /**
         * Lets readParcelable in ServiceLink rebuild this type when given this class's loader.
         */
        public static final Creator<NativeAppLinkInteraction> CREATOR = new Creator<NativeAppLinkInteraction>() {
            @Override
            public NativeAppLinkInteraction createFromParcel(Parcel in) {
                return new NativeAppLinkInteraction(in);
            }

            @Override
            public NativeAppLinkInteraction[] newArray(int size) {
                return new NativeAppLinkInteraction[size];
            }
        };

        /**
         * Compares the two ints first, then the three strings with null-tolerant Objects.equals.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            NativeAppLinkInteraction that = (NativeAppLinkInteraction) obj;
            return minVersion == that.minVersion && minAndroidAPILevel == that.minAndroidAPILevel
                    && Objects.equals(url, that.url) && Objects.equals(appName, that.appName)
                    && Objects.equals(appPackage, that.appPackage);
        }

        public String getAppName() {
            return appName;
        }

        public String getAppPackage() {
            return appPackage;
        }

        public int getMinAndroidAPILevel() {
            return minAndroidAPILevel;
        }

        public int getMinVersion() {
            return minVersion;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Hashes all five fields, matching equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(url, appName, appPackage, minVersion, minAndroidAPILevel);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAppPackage(String appPackage) {
            this.appPackage = appPackage;
        }

        public void setMinAndroidAPILevel(int minAndroidAPILevel) {
            this.minAndroidAPILevel = minAndroidAPILevel;
        }

        public void setMinVersion(int minVersion) {
            this.minVersion = minVersion;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Writes url, appName, appPackage, minVersion, minAndroidAPILevel; this order must stay in
         * step with the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(appName);
            dest.writeString(appPackage);
            dest.writeInt(minVersion);
            dest.writeInt(minAndroidAPILevel);
        }
    }
}
