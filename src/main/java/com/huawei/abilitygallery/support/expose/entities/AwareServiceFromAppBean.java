/*
 * Links a ServiceFromAppItem to the page, section and position where it appears, plus a free-form
 * service flag string. All values are set through setters with no validation, and toString prints
 * all five.
 */
package com.huawei.abilitygallery.support.expose.entities;

/**
 * The type Aware service from app bean.
 *
 */
public class AwareServiceFromAppBean {
    private static final String TAG = "AwareServiceFromAppBean";
    private ServiceFromAppItem mServiceFromAppItem;
    private String pageName;
    private String sectionName;
    private int position;
    /**
     * This is stored and returned as given; nothing here checks or parses it.
     */
    private String serviceFlag;

    public String getPageName() {
        return pageName;
    }

    /**
     * Returns 0 if setPosition was never called.
     */
    public int getPosition() {
        return position;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getServiceFlag() {
        return serviceFlag;
    }

    public ServiceFromAppItem getServiceFromAppItem() {
        return mServiceFromAppItem;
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

    public void setServiceFlag(String serviceFlag) {
        this.serviceFlag = serviceFlag;
    }

    public void setServiceFromAppItem(ServiceFromAppItem serviceFromAppItem) {
        mServiceFromAppItem = serviceFromAppItem;
    }

    @Override
    public String toString() {
        // The item's own toString is embedded, while strings are wrapped in single quotes and a
        // null prints as null.
        return "AwareServiceFromAppBean{" +
                "mServiceFromAppItem=" + mServiceFromAppItem +
                ", pageName='" + pageName + '\'' +
                ", sectionName='" + sectionName + '\'' +
                ", position=" + position +
                ", serviceFlag='" + serviceFlag + '\'' +
                '}';
    }
}
