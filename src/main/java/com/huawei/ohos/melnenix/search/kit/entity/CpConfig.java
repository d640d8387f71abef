/*
 * Holds one configuration record with a form dimension and form name, a list of JumpLink entries,
 * a minimum version code, and module, package, schema id and service names, each with a plain
 * getter and setter. The nested Builder fills one instance through those same setters and returns
 * it from build. Nothing is validated or copied, so unset strings and the list stay null and
 * minVersionCode stays 0.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

import java.util.List;

/**
 * cp config
 *
 */
public class CpConfig {
    private String formDimension;

    private String formName;

    /**
     * Stores the caller's list reference as given, and getJumpLinks returns that same list, so a
     * change made through either side shows in the other.
     */
    private List<JumpLink> jumpLinks;

    /**
     * Reads 0 until it is set, and the setter accepts any int without a range check.
     */
    private int minVersionCode;

    private String moduleName;

    private String packageName;

    private String schemaId;

    private String serviceName;

    public String getFormDimension() {
        return formDimension;
    }

    public String getFormName() {
        return formName;
    }

    public List<JumpLink> getJumpLinks() {
        return jumpLinks;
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

    public String getSchemaId() {
        return schemaId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setFormDimension(String formDimension) {
        this.formDimension = formDimension;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public void setJumpLinks(List<JumpLink> jumpLinks) {
        this.jumpLinks = jumpLinks;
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

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Builder for CpConfig
     */
    public static class Builder {
        /**
         * Created when the Builder is created, and every Builder setter writes straight into it,
         * so a partly filled CpConfig exists before build is called.
         */
        private final CpConfig mCpConfig = new CpConfig();

        /**
         * @return the built CpConfig
         */
        public CpConfig build() {
            // Returns the builder's own instance, not a copy. Setters called after build still
            // change the object already returned, and a second build on the same Builder yields
            // that same object.
            return mCpConfig;
        }

        /**
         * Each Builder setter delegates to the CpConfig setter of the same name and returns this
         * so calls chain, e.g. new Builder().setPackageName(p).setMinVersionCode(3).build().
         */
        public Builder setFormDimension(String formDimension) {
            mCpConfig.setFormDimension(formDimension);
            return this;
        }

        public Builder setFormName(String formName) {
            mCpConfig.setFormName(formName);
            return this;
        }

        public Builder setJumpLinks(List<JumpLink> jumpLinks) {
            mCpConfig.setJumpLinks(jumpLinks);
            return this;
        }

        public Builder setMinVersionCode(int minVersionCode) {
            mCpConfig.setMinVersionCode(minVersionCode);
            return this;
        }

        public Builder setModuleName(String moduleName) {
            mCpConfig.setModuleName(moduleName);
            return this;
        }

        public Builder setPackageName(String packageName) {
            mCpConfig.setPackageName(packageName);
            return this;
        }

        public Builder setSchemaId(String schemaId) {
            mCpConfig.setSchemaId(schemaId);
            return this;
        }

        public Builder setServiceName(String serviceName) {
            mCpConfig.setServiceName(serviceName);
            return this;
        }
    }

}
