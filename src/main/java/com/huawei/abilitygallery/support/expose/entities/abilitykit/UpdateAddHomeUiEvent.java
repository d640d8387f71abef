/*
 * Carries four values that the constructor fixes; with no setters, they can only be read
 * afterwards.
 */
package com.huawei.abilitygallery.support.expose.entities.abilitykit;

public class UpdateAddHomeUiEvent {
    private String datajson;

    private String callerJson;

    private int retCode;

    private String retMsg;

    /**
     * Argument order is data, code, message, caller, not the field order, so callers must follow
     * this signature.
     */
    public UpdateAddHomeUiEvent(String dataJson, int code, String msg, String callerJson) {
        datajson = dataJson;
        retCode = code;
        retMsg = msg;
        this.callerJson = callerJson;
    }


    public String getCallerJson() {
        return callerJson;
    }

    public String getDatajson() {
        return datajson;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }
}
