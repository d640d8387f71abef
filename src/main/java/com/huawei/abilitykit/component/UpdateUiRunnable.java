/*
 * Captures the arguments of an updateUi call and, when run, posts them as one UpdateAddHomeUiEvent
 * on the default EventBus. The fields are final, so the event carries the values given at
 * construction, however late run is called.
 */
package com.huawei.abilitykit.component;

import com.huawei.abilitygallery.support.expose.entities.abilitykit.UpdateAddHomeUiEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands the data of an updateUi call to the add-to-home sheet once the sheet can take it.
 */
public final class UpdateUiRunnable implements Runnable {
    public final String datajson;

    public final int retCode;

    public final String retMsg;

    public final String callerJson;

    public UpdateUiRunnable(String datajson, int retCode, String retMsg, String callerJson) {
        this.datajson = datajson;
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.callerJson = callerJson;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new UpdateAddHomeUiEvent(datajson, retCode, retMsg, callerJson));
    }
}
