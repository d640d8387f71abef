/*
 * Holds the values of one slide report on top of BaseReportBean: the caller version, the display
 * package, module, ability name and version code, and a mode and count. All seven fields are
 * strings with plain getters and setters, so unset ones read as null.
 */
package com.huawei.abilitygallery.support.expose.entities.abilitykit;

public class SlideReportBean extends BaseReportBean {
    private String callerAppVer;

    private String displayAbilityName;

    private String displayModuleName;

    private String displayPackageName;

    private String displayVersionCode;

    private String mode;

    /**
     * Kept as a String, so a numeric count is stored as text (for example, 3 is set as "3"), and
     * no arithmetic is done on it here.
     */
    private String count;

    public String getCallerAppVer() {
        return callerAppVer;
    }

    public String getCount() {
        return count;
    }

    public String getDisplayAbilityName() {
        return displayAbilityName;
    }

    public String getDisplayModuleName() {
        return displayModuleName;
    }

    public String getDisplayPackageName() {
        return displayPackageName;
    }

    public String getDisplayVersionCode() {
        return displayVersionCode;
    }

    public String getMode() {
        return mode;
    }

    public void setCallerAppVer(String callerAppVer) {
        this.callerAppVer = callerAppVer;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDisplayAbilityName(String displayAbilityName) {
        this.displayAbilityName = displayAbilityName;
    }

    public void setDisplayModuleName(String displayModuleName) {
        this.displayModuleName = displayModuleName;
    }

    public void setDisplayPackageName(String displayPackageName) {
        this.displayPackageName = displayPackageName;
    }

    public void setDisplayVersionCode(String displayVersionCode) {
        this.displayVersionCode = displayVersionCode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
