/*
 * Mutable description of one recommended app: package name, grid position, deeplink, icon URL,
 * service id and uid. It is filled through setters and read through getters. The position is also
 * exposed as one combined text key, and toString lists every field.
 */
package com.huawei.abilitygallery.support.expose.entities.torrifen;

/**
 * quick center app info object.
 */
public class RecommendAppInputInfo {
    private String packageName;

    /**
     * The position fields and uid start at -1, so an object never given these values reports -1
     * rather than 0.
     */
    private int positionX = -1;

    private int positionY = -1;

    private String deeplink;

    private String iconUrl;

    private String serviceId;

    private int uid = -1;

    public String getDeeplink() {
        return deeplink;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Joins the two coordinates with an underscore. For example, x 2 and y 3 give "2_3", and unset
     * coordinates give "-1_-1".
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

    public String getServiceId() {
        return serviceId;
    }

    public int getUid() {
        return uid;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "RecommendAppInputInfo{" + "packageName='" + packageName + '\'' + ", positionX=" + positionX
                + ", positionY=" + positionY + ", deeplink='" + deeplink + '\'' + ", iconUrl='" + iconUrl + '\''
                + ", serviceId='" + serviceId + '\'' + ", uid=" + uid + '}';
    }
}
