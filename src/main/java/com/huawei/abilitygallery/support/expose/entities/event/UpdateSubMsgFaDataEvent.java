/*
 * Mutable holder for one UserSubMsgFaData reference. It is null after construction until the
 * setter runs, so receivers may see null.
 */
package com.huawei.abilitygallery.support.expose.entities.event;

import com.huawei.abilitygallery.support.expose.entities.UserSubMsgFaData;

public class UpdateSubMsgFaDataEvent {
    private UserSubMsgFaData userSubMsgFaData;

    public UserSubMsgFaData getUserSubMsgFaData() {
        return userSubMsgFaData;
    }

    public void setUserSubMsgFaData(UserSubMsgFaData userSubMsgFaData) {
        this.userSubMsgFaData = userSubMsgFaData;
    }
}
