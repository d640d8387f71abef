/*
 * Gathers the extra parameters that go with a search request and keeps each value as a plain
 * string, a list of strings or a Location. The nested enums fix the allowed strings for several
 * fields, and each returns its wire text through getValue(). Builder creates one SearchExtra up
 * front. Each of its setters writes into that instance and returns the builder for chaining, and
 * build() hands back the same instance. Builder setters that take an enum convert it through
 * getValue() and skip null, while the rest store what they get, null included.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

import java.util.List;

/**
 * 描述：搜索多业务场景扩展字段
 */
public class SearchExtra {
    /**
     * Holds Manufacturer.getValue() when set through Builder, so a reader gets the constant's
     * lowercase string, not the enum itself.
     */
    private String manufacturer;
    /**
     * Elements are AbilityType.getValue() strings when callers follow the enum, e.g. "0" for
     * CARD_ABILITY; nothing here checks that they do.
     */
    private List<String> abilityTypes;
    private String category;
    private String subCategory;
    /**
     * Either "landscape" or "portrait" when set from the ScreenOrientation enum; null while unset.
     */
    private String screenOrientation;
    private String densityValue;
    /**
     * Holds the string that SearchDomainsBuilder.build() produced when Builder.setSearchDomains
     * ran, so later changes to that domains builder are not seen here.
     */
    private String searchDomains;
    /**
     * Holds "1" for UpSwitch.OPEN or "0" for CLOSE when set through Builder, and null while unset.
     */
    private String upSwitch;
    /**
     * Holds "light" or "dark" from ColorMode; the string, not the enum, is what getColorMode
     * returns.
     */
    private String colorMode;
    private String pkgName;
    /**
     * A list of strings like abilityTypes, e.g. DeviceType.PHONE.getValue() gives "PHONE".
     */
    private List<String> deviceTypes;
    private String callerApp;
    private String brand;
    private String ua;
    private String oaid;
    /**
     * Holds CardStyleType.getValue(), whose text uses hyphens, e.g. "TV-LANDSCAPE" for
     * TV_LANDSCAPE.
     */
    private String cardStyleType;
    private String contentCardVersion;
    /**
     * The Location is kept as the object passed in; unlike the other fields, it is not reduced to
     * strings.
     */
    private Location location;

    /**
     * Getters return the stored references as they are, so a list read here is the caller's own
     * list and changing it changes this object.
     */
    public List<String> getAbilityTypes() {
        return abilityTypes;
    }

    public String getBrand() {
        return brand;
    }

    public String getCallerApp() {
        return callerApp;
    }

    public String getCardStyleType() {
        return cardStyleType;
    }

    public String getCategory() {
        return category;
    }

    public String getColorMode() {
        return colorMode;
    }

    public String getContentCardVersion() {
        return contentCardVersion;
    }

    public String getDensityValue() {
        return densityValue;
    }

    public List<String> getDeviceTypes() {
        return deviceTypes;
    }

    public Location getLocation() {
        return location;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getOaid() {
        return oaid;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getScreenOrientation() {
        return screenOrientation;
    }

    public String getSearchDomains() {
        return searchDomains;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getUa() {
        return ua;
    }

    public String getUpSwitch() {
        return upSwitch;
    }

    /**
     * These public setters accept any string or list, bypassing the enum conversion and null
     * checks that Builder applies.
     */
    public void setAbilityTypes(List<String> abilityTypes) {
        this.abilityTypes = abilityTypes;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCallerApp(String callerApp) {
        this.callerApp = callerApp;
    }

    public void setCardStyleType(String cardStyleType) {
        this.cardStyleType = cardStyleType;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setColorMode(String colorMode) {
        this.colorMode = colorMode;
    }

    public void setContentCardVersion(String contentCardVersion) {
        this.contentCardVersion = contentCardVersion;
    }

    public void setDensityValue(String densityValue) {
        this.densityValue = densityValue;
    }

    public void setDeviceTypes(List<String> deviceTypes) {
        this.deviceTypes = deviceTypes;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setScreenOrientation(String screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setSearchDomains(String searchDomains) {
        this.searchDomains = searchDomains;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setUpSwitch(String upSwitch) {
        this.upSwitch = upSwitch;
    }

    /**
     * 描述：设备厂商
     */
    public enum Manufacturer {
        /**
         * These values become the strings in SearchExtra.manufacturer; the enum itself is never
         * stored.
         */
        HUAWEI("huawei"),
        HONOR("honor");

        /**
         * Each enum in this class stores its wire string in mValue once, from its constructor.
         */
        Manufacturer(String value) {
            mValue = value;
        }

        /**
         * Assigned only in the constructor, so each constant keeps the value its declaration
         * gives.
         */
        private String mValue;

        /**
         * Builder.setManufacturer calls this to get the string it stores.
         */
        public String getValue() {
            return mValue;
        }
    }

    /**
     * 描述：设备类型
     */
    public enum DeviceType {
        /**
         * Each value matches its constant name, e.g. PHONE gives "PHONE", so name() and getValue()
         * agree here, unlike CardStyleType.
         */
        PHONE("PHONE"),
        PAD("PAD"),
        TV("TV"),
        WATCH("WATCH"),
        CAR("CAR"),
        SPEAKER("SPEAKER");

        DeviceType(String value) {
            mValue = value;
        }

        private String mValue;

        /**
         * The setDeviceTypes doc builds its list from these strings; Builder does no conversion
         * for device types itself.
         */
        public String getValue() {
            return mValue;
        }
    }

    /**
     * 描述：能力类型
     */
    public enum AbilityType {
        // ContentCard
        CARD_ABILITY("0"),
        // Content Extension
        CONTENT_ABILITY("1"),
        // APP
        APP_ABILITY("2"),
        // Conversation Capability
        CONVERSATION_ABILITY("3"),
        // Custom
        CUSTOM_ABILITY("4"),
        // FA
        FA_ABILITY("5");

        /**
         * The values are the digit strings "0" to "5" in declaration order, and they go into
         * abilityTypes as text, not numbers.
         */
        AbilityType(String value) {
            mValue = value;
        }

        private String mValue;

        /**
         * Callers build the abilityTypes list from these strings, because Builder.setAbilityTypes
         * takes strings and does not convert enums.
         */
        public String getValue() {
            return mValue;
        }
    }

    /**
     * 描述：横竖屏标志
     */
    public enum ScreenOrientation {
        /**
         * Lowercase values, so LANDSCAPE gives "landscape".
         */
        LANDSCAPE("landscape"),
        PORTRAIT("portrait");

        ScreenOrientation(String value) {
            mValue = value;
        }

        private String mValue;

        public String getValue() {
            return mValue;
        }
    }

    /**
     * 描述：冰屏开关标志
     */
    public enum UpSwitch {
        /**
         * OPEN maps to "1" and CLOSE to "0"; the field stores the digit string.
         */
        OPEN("1"),
        CLOSE("0");

        UpSwitch(String value) {
            mValue = value;
        }

        private String mValue;

        public String getValue() {
            return mValue;
        }
    }

    /**
     * 描述：当前显示模式
     */
    public enum ColorMode {
        /**
         * Lowercase values, so DARK gives "dark".
         */
        LIGHT("light"),
        DARK("dark");

        ColorMode(String value) {
            mValue = value;
        }

        private String mValue;

        public String getValue() {
            return mValue;
        }
    }

    /**
     * 描述：卡片样式类型
     */
    public enum CardStyleType {
        /**
         * 表示手机
         */
        PHONE("PHONE"),

        /**
         * 表示 TV横版
         */
        TV_LANDSCAPE("TV-LANDSCAPE"),

        /**
         * 表示 TV竖版
         */
        TV_PORTRAIT("TV-PORTRAIT"),

        /**
         * 表示 车机横版
         */
        CAR_LANDSCAPE("CAR-LANDSCAPE"),

        /**
         * 表示 车机竖版
         */
        CAR_PORTRAIT("CAR-PORTRAIT"),

        /**
         * 表示 智能音箱
         */
        SPEAKER_PORTRAIT("SPEAKER-PORTRAIT"),

        /**
         * 表示 智能音箱
         */
        SPEAKER_LANDSCAPE("SPEAKER-LANDSCAPE"),

        /**
         * 表示 手表
         */
        WATCH("WATCH");

        /**
         * Values differ from constant names because underscores become hyphens:
         * TV_PORTRAIT.getValue() is "TV-PORTRAIT" while name() is "TV_PORTRAIT", so getValue() is
         * the one Builder stores.
         */
        CardStyleType(String value) {
            mValue = value;
        }

        private String mValue;

        public String getValue() {
            return mValue;
        }
    }

    /**
     * Chained setters fill one SearchExtra. There is no validation and no required field, so
     * build() may return an object with every field null.
     */
    public static class Builder {
        /**
         * Created with the builder, so every setter writes into this one object and build()
         * returns it rather than a new one.
         */
        private final SearchExtra mSearchExtra = new SearchExtra();

        /**
         * Returns the same instance on every call, so setters called after build() still change
         * the object already handed out, and one builder cannot make two independent SearchExtra
         * objects.
         */
        public SearchExtra build() {
            return mSearchExtra;
        }

        /**
         * 通用字段：设备厂家
         *
         * @param manufacturer 设备厂家
         * @return 当前builder实例的引用，扩展字段
         */
        public Builder setManufacturer(Manufacturer manufacturer) {
            // A null enum is ignored and leaves any earlier value in place; only the SearchExtra
            // setter can clear the field.
            if (manufacturer != null) {
                mSearchExtra.setManufacturer(manufacturer.getValue());
            }
            return this;
        }

        /**
         * 通用字段：能力分类
         *
         * @param abilityTypes 能力分类
         * @return 当前builder实例的引用，扩展字段
         */
        public Builder setAbilityTypes(List<String> abilityTypes) {
            // Stores the caller's list reference, so later edits to that list show up in the built
            // object.
            mSearchExtra.setAbilityTypes(abilityTypes);
            return this;
        }

        /**
         * 通用字段：结果分类
         *
         * @param category 查询的大分类
         * @return 当前builder实例的引用，扩展字段
         */
        public Builder setCategory(String category) {
            // Unlike the enum-taking setters, a null here overwrites any earlier category.
            mSearchExtra.setCategory(category);
            return this;
        }

        /**
         * 结果子分类
         *
         * @param subCategory 结果分类
         * @return 当前builder实例的引用，扩展字段
         */
        public Builder setSubCategory(String subCategory) {
            mSearchExtra.setSubCategory(subCategory);
            return this;
        }

        /**
         * 通用字段：设备方向
         *
         * @param screenOrientation 设备方向
         * @return 当前builder实例的引用，扩展字段
         */
        public Builder setScreenOrientation(ScreenOrientation screenOrientation) {
            // Skipping null keeps an earlier value, e.g. setScreenOrientation(PORTRAIT) followed
            // by setScreenOrientation(null) leaves "portrait".
            if (screenOrientation != null) {
                mSearchExtra.setScreenOrientation(screenOrientation.getValue());
            }
            return this;
        }

        /**
         * 通用字段：密度值
         *
         * @param densityValue 密度值
         * @return 当前builder实例的引用，扩展字段
         */
        public Builder setDensityValue(String densityValue) {
            // Stored as given; nothing checks that the string is numeric.
            mSearchExtra.setDensityValue(densityValue);
            return this;
        }

        /**
         * 通用字段：主体检索域
         *
         * @param searchDomains 主体检索域
         * @return 当前builder实例的引用，扩展字段
         */
        public Builder setSearchDomains(SearchDomainsBuilder searchDomains) {
            // build() on the domains builder runs here, once; a null argument leaves the field
            // unchanged.
            if (searchDomains != null) {
                mSearchExtra.setSearchDomains(searchDomains.build());
            }
            return this;
        }

        /**
         * 通用字段：冰屏开关
         *
         * @param upSwitch 冰屏开关
         * @return 当前builder实例的引用，扩展字段
         */
        public Builder setUpSwitch(UpSwitch upSwitch) {
            // OPEN stores "1" and CLOSE stores "0"; null keeps the earlier value.
            if (upSwitch != null) {
                mSearchExtra.setUpSwitch(upSwitch.getValue());
            }
            return this;
        }

        /**
         * 通用字段：适用于当前显示的模式：亮色模式、暗黑模式
         *
         * @param colorMode 当前显示的模式：亮色模式、暗黑模式
         * @return 当前builder实例的引用，扩展字段
         */
        public Builder setColorMode(ColorMode colorMode) {
            // DARK stores "dark"; null keeps the earlier value.
            if (colorMode != null) {
                mSearchExtra.setColorMode(colorMode.getValue());
            }
            return this;
        }

        /**
         * 通用字段：包名
         *
         * @param pkgName 包名
         * @return 当前builder实例的引用，扩展字段
         */
        public Builder setPkgName(String pkgName) {
            mSearchExtra.setPkgName(pkgName);
            return this;
        }

        /**
         * 通用字段：设备类型（备注Arrays.asList(DeviceType.PHONE.getValue())……）
         *
         * @param deviceTypes 设备类型
         * @return 当前builder实例的引用，扩展字段
         */
        public Builder setDeviceTypes(List<String> deviceTypes) {
            // Stored by reference like setAbilityTypes. DeviceType values are expected, but any
            // strings are accepted.
            mSearchExtra.setDeviceTypes(deviceTypes);
            return this;
        }

        /**
         * 通用字段：调用方包名
         *
         * @param callerApp 调用方包名
         * @return 当前builder实例的引用，扩展字段
         */
        public Builder setCallerApp(String callerApp) {
            mSearchExtra.setCallerApp(callerApp);
            return this;
        }

        /**
         * 通用字段：品牌名
         *
         * @param brand 品牌名
         * @return 当前builder实例的引用，扩展字段
         */
        public Builder setBrand(String brand) {
            mSearchExtra.setBrand(brand);
            return this;
        }

        /**
         * 通用字段：调用方的UA
         *
         * @param ua 调用方的UA
         * @return 当前builder实例的引用，扩展字段
         */
        public Builder setUa(String ua) {
            mSearchExtra.setUa(ua);
            return this;
        }

        /**
         * 通用字段：调用方的oaid
         *
         * @param oaid 调用方的oaid
         * @return 当前builder实例的引用，扩展字段
         */
        public Builder setOaid(String oaid) {
            mSearchExtra.setOaid(oaid);
            return this;
        }

        /**
         * 卡片样式类型
         *
         * @param cardStyleType 卡片样式类型
         * @return 当前builder实例的引用，扩展字段
         */
        public Builder setCardStyleType(CardStyleType cardStyleType) {
            // Converts to the hyphenated value, e.g. CAR_LANDSCAPE becomes "CAR-LANDSCAPE"; null
            // is skipped.
            if (cardStyleType != null) {
                mSearchExtra.setCardStyleType(cardStyleType.getValue());
            }
            return this;
        }

        /**
         * 内容卡片接口版本
         *
         * @param contentCardVersion 接口版本
         * @return 当前builder实例的引用，扩展字段
         */
        public Builder setContentCardVersion(String contentCardVersion) {
            mSearchExtra.setContentCardVersion(contentCardVersion);
            return this;
        }

        /**
         * 位置信息
         *
         * @param location 位置信息
         * @return 当前builder实例的引用，扩展字段
         */
        public Builder setLocation(Location location) {
            // Passes the Location through unchanged, and a null clears it.
            mSearchExtra.setLocation(location);
            return this;
        }
    }
}
