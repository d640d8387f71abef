/*
 * Mutable record of one subscribed form: user, package, module and ability names, a local form id,
 * a deep link, a dimension, a name, pin, fixed and timing values, and a long sort value. Every
 * field except sortedFlag is a String, so timestamps and flags are stored as text and never parsed
 * or compared here.
 */
package com.huawei.abilitygallery.support.expose.entities;

public class FormSubscribeDetail {
    /**
     * Starts as the literal "default", not null; setUserId can replace it with any value, null
     * included.
     */
    private String userId = "default";

    private String packageName;

    private String moduleName;

    private String abilityName;

    private String localFormId;

    private String deepLink;

    /**
     * A String here, whereas FormCalendar holds dimension as an int; no conversion happens in this
     * class.
     */
    private String dimension;

    private String name;

    /**
     * pin and fixed are strings too, so a value such as "1" or "true" is kept exactly as given.
     */
    private String pin;

    /**
     * opTs, subTime and pinTime are plain strings; no format is checked when they are set.
     */
    private String opTs;

    private String fixed;

    private String subTime;

    private String pinTime;

    /**
     * The only numeric field; 0 until setSortedFlag is called.
     */
    private long sortedFlag;

    public String getAbilityName() {
        return abilityName;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDimension() {
        return dimension;
    }

    public String getFixed() {
        return fixed;
    }

    public String getLocalFormId() {
        return localFormId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getName() {
        return name;
    }

    public String getOpTs() {
        return opTs;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPin() {
        return pin;
    }

    public String getPinTime() {
        return pinTime;
    }

    public long getSortedFlag() {
        return sortedFlag;
    }

    public String getSubTime() {
        return subTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setFixed(String fixed) {
        this.fixed = fixed;
    }

    public void setLocalFormId(String localFormId) {
        this.localFormId = localFormId;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpTs(String opTs) {
        this.opTs = opTs;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPinTime(String pinTime) {
        this.pinTime = pinTime;
    }

    public void setSortedFlag(long sortedFlag) {
        this.sortedFlag = sortedFlag;
    }

    public void setSubTime(String subTime) {
        this.subTime = subTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
