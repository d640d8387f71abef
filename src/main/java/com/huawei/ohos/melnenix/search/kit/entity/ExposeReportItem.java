/*
 * Accumulates exposure figures for one item: an exposure count, a total exposed time, a last
 * visibility status, and a running area sum with its sample count. setExposeStartTime records a
 * start time and arms it. addExposeTotalTime then adds the span from that start to a given time
 * once and disarms it. addExposeTotalTimeForScan adds a ready-made duration without needing a
 * start.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

/**
 * expose report item
 *
 */
public class ExposeReportItem {
    private static final int LAST_INVISIBLE = 0;

    private int exposeCount = 0;

    private long exposeStartTime = 0;

    private long exposeTotalTime = 0;

    /**
     * Marks whether exposeStartTime holds a live start. This flag alone decides whether
     * addExposeTotalTime adds anything, and it is the only field declared volatile.
     */
    private volatile boolean isHaveStartTime = false;

    private int lastVisibleStatus = LAST_INVISIBLE;

    private int totalArea = 0;

    private int totalCount = 0;

    public void addExposeCount() {
        exposeCount++;
    }

    public void addExposeTotalTime(long currentTime) {
        // With no armed start nothing is added. Clearing the flag before adding makes a second
        // call without a new start a no-op. For example, a start of 1000 and a currentTime of 1500
        // add 500 once.
        if (!isHaveStartTime) {
            return;
        }

        isHaveStartTime = false;
        long requestTime = currentTime - exposeStartTime;
        exposeTotalTime += requestTime;
    }

    public void addExposeTotalTimeForScan(long time) {
        exposeTotalTime += time;
    }

    /**
     * Also increments totalCount, so totalCount counts area samples plus any separate
     * addTotalCount calls.
     */
    public void addTotalArea(int totalArea) {
        this.totalArea += totalArea;
        totalCount++;
    }

    public void addTotalCount() {
        totalCount++;
    }

    public int getExposeCount() {
        return exposeCount;
    }

    public long getExposeStartTime() {
        return exposeStartTime;
    }

    public long getExposeTotalTime() {
        return exposeTotalTime;
    }

    public int getLastVisibleStatus() {
        return lastVisibleStatus;
    }

    public int getTotalArea() {
        return totalArea;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isHaveStartTime() {
        return isHaveStartTime;
    }

    /**
     * Clears the total time, the start time with its flag, and the visibility status. exposeCount,
     * totalArea and totalCount are left unchanged; resetTotalArea clears the last two.
     */
    public void resetData() {
        setExposeTotalTime(0L);
        resetExposeStartTime();
        setLastVisibleStatus(LAST_INVISIBLE);
    }

    public void resetExposeStartTime() {
        exposeStartTime = 0;
        isHaveStartTime = false;
    }

    public void resetTotalArea() {
        totalArea = 0;
        totalCount = 0;
    }

    /**
     * Returns the value just stored rather than the previous count.
     */
    public int setExposeCount(int exposeCount) {
        this.exposeCount = exposeCount;
        return exposeCount;
    }

    public void setExposeStartTime(long exposeStartTime) {
        this.exposeStartTime = exposeStartTime;
        isHaveStartTime = true;
    }

    public void setExposeTotalTime(long exposeTotalTime) {
        this.exposeTotalTime = exposeTotalTime;
    }

    public void setLastVisibleStatus(int lastVisibleStatus) {
        this.lastVisibleStatus = lastVisibleStatus;
    }

    public void setTotalArea(int totalArea) {
        this.totalArea = totalArea;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
