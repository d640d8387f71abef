/*
 * Holds one type and time pair parsed from the entry indicator duration config.
 */
package com.huawei.abilitygallery.support.expose.entities;

/**
 * One entry of the cloud item ENTRY_INDICATOR_DURING_TIME: how long the entry indicator stays on
 * screen for one scene type. Read with Gson from a JSON array such as
 * [{"type":"DS_UNLOCK_SHOW_TIME","time":"3000"}].
 */
public class EntryConfigShowTimeBean {
    private String type;

    /**
     * Kept as text, as it appears in the JSON, so callers must parse it, for example "3000" to
     * 3000.
     */
    private String time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
