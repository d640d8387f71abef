/*
 * Collects the ways a result can open a service: a deep link into a native app, an FA link, a
 * quick app link and a plain web address. Each nested class is a plain holder of strings and ints
 * with getters and setters. No code here picks one link over another or requires any. All four may
 * be set or all left null, and the choice falls to whoever reads the object.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

/**
 * 描述：服务唤起链接
 */
public class ServiceLink {
    /**
     * 应用跳转比较常见的形式是通过deepLink跳转应用内的权益详情页
     */
    private NativeAppLinkInteraction deepLink;

    /**
     * Fa服务直达链接
     */
    private FaLinkInteraction faLink;

    /**
     * 跳转快应用
     */
    private QuickAppLinkInteraction quickApp;

    /**
     * H5跳转直达链接
     */
    private String webURL;

    /**
     * Returns null until setDeepLink is called, so readers check each link before use.
     */
    public NativeAppLinkInteraction getDeepLink() {
        return deepLink;
    }

    public FaLinkInteraction getFaLink() {
        return faLink;
    }

    public QuickAppLinkInteraction getQuickApp() {
        return quickApp;
    }

    /**
     * The web link is a bare string, while the other three links are objects.
     */
    public String getWebURL() {
        return webURL;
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
     * 描述：Fa服务直达链接
     */
    public static class FaLinkInteraction {
        /**
         * 服务参数
         */
        private String faParams;
        /**
         * 模块名
         */
        private String moduleName;

        /**
         * 服务所在包名
         */
        private String packageName;

        /**
         * 服务名称
         */
        private String serviceName;

        /**
         * faParams is held as one string; nothing here parses or checks it.
         */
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
    }

    /**
     * 描述：快应用跳转信息
     */
    public static class QuickAppLinkInteraction {
        /**
         * 快应用的平台版本
         */
        private int minPlatformVersion;

        /**
         * 快应用所需的最小版本
         */
        private int minVersion;

        /**
         * 快应用地址
         */
        private String url;

        /**
         * Int fields read 0 when never set, which cannot be told apart from an explicit 0.
         */
        public int getMinPlatformVersion() {
            return minPlatformVersion;
        }

        public int getMinVersion() {
            return minVersion;
        }

        public String getUrl() {
            return url;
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
    }

    /**
     * 描述：通过deepLink跳转原生应用
     */
    public static class NativeAppLinkInteraction {
        /**
         * 应用的名字
         */
        private String appName;

        /**
         * 包名
         */
        private String appPackage;

        /**
         * 应用所需的Android的最小API
         */
        private int minAndroidAPILevel;

        /**
         * 应用所需的最小版本
         */
        private int minVersion;

        /**
         * 标准链接
         */
        private String url;

        /**
         * appName and appPackage are stored separately and not checked against each other.
         */
        public String getAppName() {
            return appName;
        }

        public String getAppPackage() {
            return appPackage;
        }

        /**
         * Like minVersion, this reads 0 when unset.
         */
        public int getMinAndroidAPILevel() {
            return minAndroidAPILevel;
        }

        public int getMinVersion() {
            return minVersion;
        }

        /**
         * Each link type keeps its own url, so NativeAppLinkInteraction.url and
         * QuickAppLinkInteraction.url are separate fields.
         */
        public String getUrl() {
            return url;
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
    }
}
