/*
 * Pairs an ability type string with a FaBriefInfo detail as a Serializable holder; getters return
 * the stored references and setters replace them without checks, so detail may be null.
 */
package com.huawei.abilitygallery.support.strategy.cloud.bean;

import java.io.Serializable;

/**
 * AbilityBriefInfo
 *
 */
public class AbilityBriefInfo implements Serializable {
    private static final long serialVersionUID = -1861785861814774809L;

    private FaBriefInfo detail;

    private String abilityType;

    public String getAbilityType() {
        return abilityType;
    }

    public FaBriefInfo getDetail() {
        return detail;
    }

    public void setAbilityType(String abilityType) {
        this.abilityType = abilityType;
    }

    public void setDetail(FaBriefInfo detail) {
        this.detail = detail;
    }
}
