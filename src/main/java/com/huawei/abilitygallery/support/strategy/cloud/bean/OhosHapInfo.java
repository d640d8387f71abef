/*
 * Identifies an ability by module name and ability name and may carry a ServiceLink deep-link
 * interaction, all three as plain mutable properties. Because it implements Serializable,
 * serializing a filled instance succeeds only if the deep-link type is serializable too.
 */
package com.huawei.abilitygallery.support.strategy.cloud.bean;

import java.io.Serializable;

/**
 * OhosHapInfo
 */
public class OhosHapInfo implements Serializable {
    private static final long serialVersionUID = -2900206826028400552L;

    private String moduleName;
    private String abilityName;
    private ServiceLink.NativeAppLinkInteraction deeplink;

    public OhosHapInfo() {
    }

    public String getAbilityName() {
        return abilityName;
    }

    public ServiceLink.NativeAppLinkInteraction getDeepLink() {
        return deeplink;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setDeepLink(ServiceLink.NativeAppLinkInteraction deeplink) {
        this.deeplink = deeplink;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
