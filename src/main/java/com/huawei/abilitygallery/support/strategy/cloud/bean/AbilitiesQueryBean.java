/*
 * Wraps a list of AbilityBasicInfo entries; there is no setter, and getAbilityInfos returns the
 * held list itself, or null when none is held.
 */
package com.huawei.abilitygallery.support.strategy.cloud.bean;

import java.util.ArrayList;

/**
 * AbilitiesQueryBean class
 *
 */
public class AbilitiesQueryBean {
    private ArrayList<AbilityBasicInfo> abilityInfos;

    public ArrayList<AbilityBasicInfo> getAbilityInfos() {
        return abilityInfos;
    }
}
