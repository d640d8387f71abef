/*
 * Pairs an int operation type with the FaDetails it applies to. Both are set by the constructor
 * and can be replaced later through setters.
 */
package com.huawei.abilitygallery.support.expose.entities.event;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

public class FaCardOperationEvent {
    /**
     * No range is enforced here; the meaning of each value is left to whoever posts and handles
     * the event.
     */
    private int type;

    private FaDetails faDetails;

    public FaCardOperationEvent(int type, FaDetails faDetails) {
        this.type = type;
        this.faDetails = faDetails;
    }

    public FaDetails getFaDetails() {
        return faDetails;
    }

    public int getType() {
        return type;
    }

    public void setFaDetails(FaDetails faDetails) {
        this.faDetails = faDetails;
    }

    public void setType(int type) {
        this.type = type;
    }
}
