/*
 * Groups a display name and a name for one entry, two CpConfig objects held in financeConfig and
 * newFinanceConfig, and a list of FinanceItem entries. The fields are set either directly or
 * through the nested Builder, which fills one instance and returns it from build. No field has a
 * default or a check, so any field never set reads as null.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

import java.util.List;

/**
 * 金融卡片信息
 *
 */
public class FinanceInfo {
    private String cpDisplayName;

    private String cpName;

    /**
     * financeConfig and newFinanceConfig are independent references. Setting one never changes the
     * other, and either may stay null.
     */
    private CpConfig financeConfig;

    private List<FinanceItem> financeItems;

    private CpConfig newFinanceConfig;

    public String getCpDisplayName() {
        return cpDisplayName;
    }

    public String getCpName() {
        return cpName;
    }

    public CpConfig getFinanceConfig() {
        return financeConfig;
    }

    public List<FinanceItem> getFinanceItems() {
        return financeItems;
    }

    public CpConfig getNewFinanceConfig() {
        return newFinanceConfig;
    }

    public void setCpDisplayName(String cpDisplayName) {
        this.cpDisplayName = cpDisplayName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public void setFinanceConfig(CpConfig financeConfig) {
        this.financeConfig = financeConfig;
    }

    public void setFinanceItems(List<FinanceItem> financeItems) {
        this.financeItems = financeItems;
    }

    public void setNewFinanceConfig(CpConfig newFinanceConfig) {
        this.newFinanceConfig = newFinanceConfig;
    }

    /**
     * Builder for FinanceInfo
     */
    public static class Builder {

        /**
         * One instance per Builder that every setter writes into, so build returns this same
         * object. Setter calls made after build change the already returned object too.
         */
        private final FinanceInfo mFinanceInfo = new FinanceInfo();

        /**
         * @return the built FinanceInfo
         */
        public FinanceInfo build() {
            return mFinanceInfo;
        }

        /**
         * Each Builder setter delegates to the FinanceInfo setter of the same name and returns
         * this so calls chain, e.g. new Builder().setCpName(n).setFinanceItems(items).build().
         */
        public Builder setCpDisplayName(String cpDisplayName) {
            mFinanceInfo.setCpDisplayName(cpDisplayName);
            return this;
        }

        public Builder setCpName(String cpName) {
            mFinanceInfo.setCpName(cpName);
            return this;
        }

        public Builder setFinanceConfig(CpConfig financeConfig) {
            mFinanceInfo.setFinanceConfig(financeConfig);
            return this;
        }

        public Builder setFinanceItems(List<FinanceItem> financeItems) {
            mFinanceInfo.setFinanceItems(financeItems);
            return this;
        }

        public Builder setNewFinanceConfig(CpConfig newFinanceConfig) {
            mFinanceInfo.setNewFinanceConfig(newFinanceConfig);
            return this;
        }
    }
}
