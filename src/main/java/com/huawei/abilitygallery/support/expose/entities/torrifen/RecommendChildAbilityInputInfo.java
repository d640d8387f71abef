/*
 * Describes one recommended child ability or form: bundle names, module, ability and form names,
 * deep-link and direct-service data, dimension, form intent info, grid position and span, and a
 * service id. It is filled through setters and read through getters. equals and hashCode build
 * identity from only eight fields: bundle, module, ability and form names, dimension, deep-link
 * package name, direct-service shortcut id and direct-service deep link. Position, span, service
 * id, form intent info and the original and related bundle names never affect equality, so two
 * entries that differ only in those fields count as the same in sets and maps.
 */
package com.huawei.abilitygallery.support.expose.entities.torrifen;

import android.text.TextUtils;

/**
 * quick center child ability info object.
 */
public class RecommendChildAbilityInputInfo {
    private String originalBundleName;

    private String relatedBundleName;

    private String bundleName;

    private String moduleName;

    private String abilityName;

    private String formName;

    private String deepLinkPackageName;

    private String directServiceShortcutId;

    private String directServiceDeepLink;

    /**
     * Starts as an empty string, not null. equals compares it with TextUtils.equals, so an unset
     * "" and an explicit null count as different. hashCode skips both, so they add the same
     * amount, zero.
     */
    private String dimension = "";

    private String formIntentInfo;

    /**
     * Position and span fields all start at -1, so any of them left unset reads back as -1.
     */
    private int positionX = -1;

    private int positionY = -1;

    private int spanX = -1;

    private int spanY = -1;

    private String serviceId;

    /**
     * Compares the eight identity fields in order with TextUtils.equals, which treats two nulls as
     * equal and null against any string, even "", as different. The first mismatch returns false.
     * The instanceof test also rejects null and lets subclass instances through.
     */
    @Override
    public boolean equals(Object object) {
        // A same-reference call returns true before any field is compared.
        if (this == object) {
            return true;
        }
        if (!(object instanceof RecommendChildAbilityInputInfo)) {
            return false;
        }
        RecommendChildAbilityInputInfo recommendChildAbilityInfo = (RecommendChildAbilityInputInfo) object;
        if (!TextUtils.equals(bundleName, recommendChildAbilityInfo.bundleName)) {
            return false;
        }
        if (!TextUtils.equals(moduleName, recommendChildAbilityInfo.moduleName)) {
            return false;
        }
        if (!TextUtils.equals(abilityName, recommendChildAbilityInfo.abilityName)) {
            return false;
        }
        if (!TextUtils.equals(formName, recommendChildAbilityInfo.formName)) {
            return false;
        }
        if (!TextUtils.equals(dimension, recommendChildAbilityInfo.dimension)) {
            return false;
        }
        if (!TextUtils.equals(deepLinkPackageName, recommendChildAbilityInfo.deepLinkPackageName)) {
            return false;
        }
        if (!TextUtils.equals(directServiceShortcutId, recommendChildAbilityInfo.directServiceShortcutId)) {
            return false;
        }
        // Reached only when the seven earlier identity fields matched, so this last comparison
        // decides the result.
        return TextUtils.equals(directServiceDeepLink, recommendChildAbilityInfo.directServiceDeepLink);
    }

    public String getAbilityName() {
        return abilityName;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getDeepLinkPackageName() {
        return deepLinkPackageName;
    }

    public String getDimension() {
        return dimension;
    }

    public String getDirectServiceDeepLink() {
        return directServiceDeepLink;
    }

    public String getDirectServiceShortcutId() {
        return directServiceShortcutId;
    }

    public String getFormIntentInfo() {
        return formIntentInfo;
    }

    public String getFormName() {
        return formName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getOriginalBundleName() {
        return originalBundleName;
    }

    /**
     * Returns x and y joined by an underscore. For example, 4 and 1 give "4_1", and unset values
     * give "-1_-1". The span fields are not included.
     */
    public String getPosition() {
        return positionX + "_" + positionY;
    }

    public int getPositionX() {
        return positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public String getRelatedBundleName() {
        return relatedBundleName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public int getSpanX() {
        return spanX;
    }

    public int getSpanY() {
        return spanY;
    }

    /**
     * Sums the String hash codes of the same eight fields that equals checks, skipping null or
     * empty ones. Objects that equals accepts therefore always get the same sum, and int overflow
     * simply wraps around. Because addition ignores order, moving values between fields gives the
     * same hash even though equals tells the objects apart. For example, moduleName "a" with
     * formName "b" hashes the same as moduleName "b" with formName "a".
     */
    @Override
    public int hashCode() {
        // Starts at 0, so an object whose eight identity fields are all null or empty hashes to 0.
        int result = 0;
        if (!TextUtils.isEmpty(bundleName)) {
            result += bundleName.hashCode();
        }
        if (!TextUtils.isEmpty(moduleName)) {
            result += moduleName.hashCode();
        }
        if (!TextUtils.isEmpty(abilityName)) {
            result += abilityName.hashCode();
        }
        if (!TextUtils.isEmpty(formName)) {
            result += formName.hashCode();
        }
        if (!TextUtils.isEmpty(dimension)) {
            result += dimension.hashCode();
        }
        if (!TextUtils.isEmpty(deepLinkPackageName)) {
            result += deepLinkPackageName.hashCode();
        }
        if (!TextUtils.isEmpty(directServiceShortcutId)) {
            result += directServiceShortcutId.hashCode();
        }
        if (!TextUtils.isEmpty(directServiceDeepLink)) {
            result += directServiceDeepLink.hashCode();
        }
        return result;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setDeepLinkPackageName(String deepLinkPackageName) {
        this.deepLinkPackageName = deepLinkPackageName;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setDirectServiceDeepLink(String directServiceDeepLink) {
        this.directServiceDeepLink = directServiceDeepLink;
    }

    public void setDirectServiceShortcutId(String directServiceShortcutId) {
        this.directServiceShortcutId = directServiceShortcutId;
    }

    public void setFormIntentInfo(String formIntentInfo) {
        this.formIntentInfo = formIntentInfo;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setOriginalBundleName(String originalBundleName) {
        this.originalBundleName = originalBundleName;
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }

    public void setRelatedBundleName(String relatedBundleName) {
        this.relatedBundleName = relatedBundleName;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setSpanX(int spanX) {
        this.spanX = spanX;
    }

    public void setSpanY(int spanY) {
        this.spanY = spanY;
    }

    /**
     * Lists all sixteen fields, including the ones equals ignores, with string values in quotes
     * and nulls printed as the text null.
     */
    @Override
    public String toString() {
        return "RecommendChildAbilityInputInfo{" + "originalBundleName='" + originalBundleName + '\''
                + ", relatedBundleName='" + relatedBundleName + '\'' + ", bundleName='" + bundleName + '\''
                + ", moduleName='" + moduleName + '\'' + ", abilityName='" + abilityName + '\'' + ", formName='"
                + formName + '\'' + ", deepLinkPackageName='" + deepLinkPackageName + '\''
                + ", directServiceShortcutId='" + directServiceShortcutId + '\'' + ", directServiceDeepLink='"
                + directServiceDeepLink + '\'' + ", dimension='" + dimension + '\'' + ", positionX=" + positionX
                + ", positionY=" + positionY + ", spanX=" + spanX + ", spanY=" + spanY + ", serviceId='" + serviceId
                + '\'' + ", formIntentInfo='" + formIntentInfo + '\'' + '}';
    }
}
