/*
 * Stores one pair of start and end timestamps for the time a card spends in view; once closed, the
 * duration is end minus start.
 */
package com.huawei.abilitygallery.support.expose.entities.torrifen;

/**
 * One visible interval of an exposed card: the time it came into view and the time it left view,
 * in milliseconds. An interval still open has an end time of 0. Serialised with Gson inside the
 * expose info sent to the suggestion service, so the field names are the json keys.
 */
public class StartAndEndTime {
    private long startTime;

    /**
     * Zero while the interval is open, so start 1000 with end 0 gives end minus start of -1000
     * until the end is set.
     */
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
