/*
 * Pairs an AbilityDetail with a long expTime. Both start unset (null and 0), and only the setters
 * change them, storing what they are given with no checks.
 */
package com.huawei.abilitygallery.support.expose.entities.abilitykit;

/**
 * Fa report detail.
 */
public class AbilityReportDetail {
    private AbilityDetail abilityDetail;

    private long expTime;

    public AbilityDetail getAbilityDetail() {
        return abilityDetail;
    }

    public long getExpTime() {
        return expTime;
    }

    public void setAbilityDetail(AbilityDetail abilityDetail) {
        this.abilityDetail = abilityDetail;
    }

    public void setExpTime(long expTime) {
        this.expTime = expTime;
    }

}
