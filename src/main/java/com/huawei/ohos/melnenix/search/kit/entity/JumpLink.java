/*
 * Describes a link target as a mutable bean of nine fields: action, deep-link URL, parameter
 * string, package, module and service names, and version data. It can be filled through its own
 * setters or through the nested Builder, which creates one JumpLink up front and forwards each
 * call to that object's matching setter. Because build() returns that same instance, the builder
 * and its result share state, and calls made on the builder after build() still change the
 * returned link. Fields that are never set stay null, and the two version codes stay 0.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

public class JumpLink {

    private String action;

    private String deepLinkUrl;

    private String faParams;

    /**
     * Stays 0 when never set; nothing here compares it with versionCode.
     */
    private int minVersionCode;

    private String moduleName;

    private String packageName;

    private String serviceName;

    private int versionCode;

    private String versionName;

    public String getAction() {
        return action;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public String getFaParams() {
        return faParams;
    }

    public int getMinVersionCode() {
        return minVersionCode;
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

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public void setFaParams(String faParams) {
        this.faParams = faParams;
    }

    public void setMinVersionCode(int minVersionCode) {
        this.minVersionCode = minVersionCode;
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

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Fluent wrapper over a single JumpLink; each setter delegates to the matching JumpLink setter
     * and returns this so calls chain, e.g. new
     * Builder().setPackageName(p).setVersionCode(3).build().
     */
    public static class Builder {
        /**
         * Created once in the constructor and final, so one Builder always yields the same object.
         */
        private final JumpLink mJumpLink;

        public Builder() {
            mJumpLink = new JumpLink();
        }

        /**
         * Returns the held instance rather than a copy, so calling build() twice gives the same
         * object, and a later setAction on the builder also changes a link already handed out; use
         * a new Builder for each independent link.
         */
        public JumpLink build() {
            return mJumpLink;
        }

        public Builder setAction(String action) {
            this.mJumpLink.setAction(action);
            return this;
        }

        public Builder setDeepLinkUrl(String deepLinkUrl) {
            this.mJumpLink.setDeepLinkUrl(deepLinkUrl);
            return this;
        }

        public Builder setFaParams(String faParams) {
            this.mJumpLink.setFaParams(faParams);
            return this;
        }

        public Builder setMinVersionCode(int minVersionCode) {
            this.mJumpLink.setMinVersionCode(minVersionCode);
            return this;
        }

        public Builder setModuleName(String moduleName) {
            this.mJumpLink.setModuleName(moduleName);
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.mJumpLink.setPackageName(packageName);
            return this;
        }

        public Builder setServiceName(String serviceName) {
            this.mJumpLink.setServiceName(serviceName);
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            this.mJumpLink.setVersionCode(versionCode);
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.mJumpLink.setVersionName(versionName);
            return this;
        }
    }
}
