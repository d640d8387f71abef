/*
 * Holds the values of one securities item as a mutable bean, with a nested Builder that fills one
 * in a single chained expression. Every field has a plain getter and setter, and nothing is
 * validated, parsed or defaulted, so a field that is never set stays null, or 0 for type. The
 * Builder owns exactly one FinanceItem, created along with the Builder. Each Builder setter writes
 * straight into that instance, so build only hands out the same object. Prices, changes, volumes
 * and the other figures are kept as strings exactly as supplied, so their format is whatever the
 * producer wrote.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

/**
 * 存储一个证券项的详细信息
 */
public class FinanceItem {
    /**
     * Unset String fields read back as null, and this class never substitutes an empty string, so
     * callers that format these values must handle null.
     */
    private String category;

    private String code;

    /**
     * Stored by reference: the setter keeps the caller's CpConfig object, so later changes to that
     * object show through getCpConfig.
     */
    private CpConfig cpConfig;

    private String dateTime;

    /**
     * Kept as a String, so any arithmetic needs parsing by the caller, and a value such as "12.30"
     * keeps its trailing zero.
     */
    private String lastPrice;

    private String market;

    private String marketCap;

    private String name;

    private String originCode;

    private String priceChange;

    private String priceChangePct;

    private String priceFlag;

    private String turnover;

    private String turnoverRate;

    /**
     * The only primitive field: it reads 0 when unset, so a caller cannot tell an explicit 0 from
     * a value that was never given.
     */
    private int type;

    private String typeName;

    private String volume;

    private String volumeUnit;

    public String getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    public CpConfig getCpConfig() {
        return cpConfig;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getMarket() {
        return market;
    }

    public String getMarketCap() {
        return marketCap;
    }

    public String getName() {
        return name;
    }

    public String getOriginCode() {
        return originCode;
    }

    public String getPriceChange() {
        return priceChange;
    }

    public String getPriceChangePct() {
        return priceChangePct;
    }

    public String getPriceFlag() {
        return priceFlag;
    }

    public String getTurnover() {
        return turnover;
    }

    public String getTurnoverRate() {
        return turnoverRate;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getVolume() {
        return volume;
    }

    public String getVolumeUnit() {
        return volumeUnit;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCpConfig(CpConfig cpConfig) {
        this.cpConfig = cpConfig;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setMarketCap(String marketCap) {
        this.marketCap = marketCap;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }

    public void setPriceChange(String priceChange) {
        this.priceChange = priceChange;
    }

    public void setPriceChangePct(String priceChangePct) {
        this.priceChangePct = priceChangePct;
    }

    public void setPriceFlag(String priceFlag) {
        this.priceFlag = priceFlag;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    public void setTurnoverRate(String turnoverRate) {
        this.turnoverRate = turnoverRate;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setVolumeUnit(String volumeUnit) {
        this.volumeUnit = volumeUnit;
    }

    /**
     * Fluent filler for one FinanceItem. Each setter forwards to the matching FinanceItem setter
     * and returns this, so calls chain, and calling the same setter twice keeps the last value.
     */
    public static class Builder {
        /**
         * Created once per Builder and final, so one Builder yields exactly one FinanceItem
         * however many times build is called.
         */
        private final FinanceItem mFinanceItem = new FinanceItem();

        /**
         * Returns the held instance without copying. Two build calls give the same object, and
         * setter calls made after build still change the item already returned, so use a fresh
         * Builder for each item.
         */
        public FinanceItem build() {
            return mFinanceItem;
        }

        public Builder setCategory(String category) {
            mFinanceItem.setCategory(category);
            return this;
        }

        public Builder setCode(String code) {
            mFinanceItem.setCode(code);
            return this;
        }

        public Builder setCpConfig(CpConfig cpConfig) {
            mFinanceItem.setCpConfig(cpConfig);
            return this;
        }

        public Builder setDateTime(String dateTime) {
            mFinanceItem.setDateTime(dateTime);
            return this;
        }

        public Builder setLastPrice(String lastPrice) {
            mFinanceItem.setLastPrice(lastPrice);
            return this;
        }

        public Builder setMarket(String market) {
            mFinanceItem.setMarket(market);
            return this;
        }

        public Builder setMarketCap(String marketCap) {
            mFinanceItem.setMarketCap(marketCap);
            return this;
        }

        public Builder setName(String name) {
            mFinanceItem.setName(name);
            return this;
        }

        public Builder setOriginCode(String originCode) {
            mFinanceItem.setOriginCode(originCode);
            return this;
        }

        public Builder setPriceChange(String priceChange) {
            mFinanceItem.setPriceChange(priceChange);
            return this;
        }

        public Builder setPriceChangePct(String priceChangePct) {
            mFinanceItem.setPriceChangePct(priceChangePct);
            return this;
        }

        public Builder setPriceFlag(String priceFlag) {
            mFinanceItem.setPriceFlag(priceFlag);
            return this;
        }

        public Builder setTurnover(String turnover) {
            mFinanceItem.setTurnover(turnover);
            return this;
        }

        public Builder setTurnoverRate(String turnoverRate) {
            mFinanceItem.setTurnoverRate(turnoverRate);
            return this;
        }

        /**
         * Passes the int straight through with no range check, so any int, negatives included, is
         * stored.
         */
        public Builder setType(int type) {
            mFinanceItem.setType(type);
            return this;
        }

        public Builder setTypeName(String typeName) {
            mFinanceItem.setTypeName(typeName);
            return this;
        }

        public Builder setVolume(String volume) {
            mFinanceItem.setVolume(volume);
            return this;
        }

        public Builder setVolumeUnit(String volumeUnit) {
            mFinanceItem.setVolumeUnit(volumeUnit);
            return this;
        }
    }
}
