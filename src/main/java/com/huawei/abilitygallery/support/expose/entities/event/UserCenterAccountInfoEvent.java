/*
 * Holds one account info string in a final field, set once by the constructor and never changed
 * afterwards.
 */
package com.huawei.abilitygallery.support.expose.entities.event;

public class UserCenterAccountInfoEvent {
    private final String strAccountInfo;

    public UserCenterAccountInfoEvent(String strAccountInfo) {
        this.strAccountInfo = strAccountInfo;
    }

    public String getAccountInfo() {
        return strAccountInfo;
    }
}
