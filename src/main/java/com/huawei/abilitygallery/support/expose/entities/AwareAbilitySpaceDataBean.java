/*
 * Ties an AbilitySpaceDetails to where it is shown: a page name, a section name and a position. It
 * is a plain mutable holder with no checks, and toString prints all four values for logs.
 */
package com.huawei.abilitygallery.support.expose.entities;

/**
 * Aware AbilitySpace Data Bean.
 *
 */
public class AwareAbilitySpaceDataBean {
    private static final String TAG = "AwareAbilitySpaceDataBean";
    private AbilitySpaceDetails mAbilitySpaceDetails;
    private String pageName;
    private String sectionName;
    /**
     * Stays 0 until setPosition is called.
     */
    private int position;

    public AbilitySpaceDetails getAbilitySpaceDetails() {
        return this.mAbilitySpaceDetails;
    }

    public String getPageName() {
        return this.pageName;
    }

    public int getPosition() {
        return this.position;
    }

    public String getSectionName() {
        return this.sectionName;
    }

    public void setAbilitySpaceDetails(AbilitySpaceDetails abilitySpaceDetails) {
        this.mAbilitySpaceDetails = abilitySpaceDetails;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AwareAbilitySpaceDataBean{");
        builder.append("mAbilitySpaceDetails=");
        builder.append(this.mAbilitySpaceDetails);
        builder.append(", pageName='");
        builder.append(this.pageName);
        builder.append('\'');
        builder.append(", sectionName='");
        builder.append(this.sectionName);
        builder.append('\'');
        builder.append(", position=");
        builder.append(this.position);
        builder.append('}');
        return builder.toString();
    }
}
