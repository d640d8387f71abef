/*
 * Tracks how one item was exposed on screen: how often, for how long in total, the largest visible
 * fraction seen, the summed visible area, and how long the item stayed at or above each of four
 * visible-area thresholds (5%, 10%, 20% and 50%). Band times can be built in two ways. addAreaTime
 * adds a known duration directly, while setAreaTime starts a clock for each band reached and
 * endExpose later adds the elapsed time and stops all clocks. Total exposure time works the same
 * way, through setExposeStartTime followed by addExposeTotalTime. A start time of zero means no
 * clock is running, and bands are cumulative, so time counted for a higher band also counts for
 * every lower one.
 */
package com.huawei.abilitygallery.support.expose.entities;

import com.huawei.abilitygallery.support.expose.entities.torrifen.StartAndEndTime;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;

import java.util.ArrayList;
import java.util.List;

/**
 * the class to mark expose area.
 */
public class ExposeReportItem {
    private static final String TAG = "ExposeReportItem";

    /**
     * Clock start for the 50% band, in System.currentTimeMillis units when set by setAreaTime.
     * Zero means this clock is not running.
     */
    private long fiftyAreaStartTime;

    /**
     * Accumulated time at or above half visible, fed by both addAreaTime and endExpose.
     */
    private long fiftyAreaTime;

    private long fiveAreaStartTime;

    private long fiveAreaTime;

    private long tenAreaStartTime;

    private long tenAreaTime;

    private long twentyAreaStartTime;

    private long twentyAreaTime;
    /**
     * Lower bounds of the four bands. Each band is half-open, so an area of exactly 0.1 counts for
     * the 5% and 10% bands but not the 20% band.
     */
    private final float fiveArea = 0.05f;
    private final float tenArea = 0.1f;
    private final float twentyArea = 0.2f;
    private final float fiftyArea = 0.5f;

    /**
     * the max visible area in the expose.
     */
    private float exposeMaxArea;

    /**
     * the count of expose.
     */
    private int exposeCount = 0;

    /**
     * the start time of expose.
     */
    private long exposeStartTime = 0;

    /**
     * accumulate the time of expose.
     */
    private long exposeTotalTime = 0;

    /**
     * Volatile, so a change to the flag is visible to other threads. It guards addExposeTotalTime
     * so that each start time is added at most once.
     */
    private volatile boolean isHaveStartTime = false;

    /**
     * the last visible status, 0 means init.
     */
    private int lastVisibleStatus = 0;

    /**
     * the accumulate total area of this report point expose.
     */
    private int totalArea = 0;

    /**
     * the count of accumulated area values.
     */
    private int totalCount = 0;

    /**
     * the expose position of this recycle view.
     */
    private int position = 0;

    /**
     * Created here and only cleared or refilled afterwards, so it is never null and
     * getStartAndEndTime always returns this same list.
     */
    private List<StartAndEndTime> startAndEndTime = new ArrayList<>();

    /**
     * get the time of visible area.
     *
     * @param area the visible area relative to total of view.
     * @param time accumulate time to be update.
     */
    public void addAreaTime(float area, long time) {
        FaLog.debug(TAG, "area= " + area + ",time= " + time);
        // Adds the time to every band the area reaches. For example, area 0.3 with time 200 adds
        // 200 to the 5%, 10% and 20% totals but not the 50% total. Areas below 0.05, and NaN, fall
        // through to the warning branch and add nothing.
        if (area >= fiveArea && area < tenArea) {
            fiveAreaTime += time;
        } else if (area >= tenArea && area < twentyArea) {
            fiveAreaTime += time;
            tenAreaTime += time;
        } else if (area >= twentyArea && area < fiftyArea) {
            fiveAreaTime += time;
            tenAreaTime += time;
            twentyAreaTime += time;
        } else if (area >= fiftyArea) {
            fiveAreaTime += time;
            tenAreaTime += time;
            twentyAreaTime += time;
            fiftyAreaTime += time;
        } else {
            FaLog.warn(TAG, "area nonconformity");
        }
    }

    public void addExposeCount() {
        this.exposeCount++;
    }

    /**
     * accumulate the time of expose.
     *
     * @param endTime current time
     */
    public void addExposeTotalTime(long endTime) {
        // Without a matching setExposeStartTime, returns at once so that an old exposeStartTime is
        // not added again.
        if (!this.isHaveStartTime) {
            return;
        }
        // Clearing the flag before adding makes a second call a no-op. For example, start 1000 and
        // end 1600 add 600 exactly once.
        this.isHaveStartTime = false;
        long addTime = endTime - this.exposeStartTime;
        this.exposeTotalTime = this.exposeTotalTime + addTime;
    }

    /**
     * Adds a ready-made duration without checking or changing the start-time flag.
     */
    public void addExposeTotalTimeForScan(long time) {
        this.exposeTotalTime = this.exposeTotalTime + time;
    }

    /**
     * if per item visible area will plus.
     *
     * @param area visible area of per item
     */
    public void addTotalArea(int area) {
        // Each added area also counts as one sample, so totalArea and totalCount stay paired.
        // addTotalCount raises the count alone.
        this.totalArea = this.totalArea + area;
        this.totalCount = this.totalCount + 1;
    }

    public void addTotalCount() {
        this.totalCount++;
    }

    public void clearStartAndEntTime() {
        if (CollectionUtil.isNotEmpty(startAndEndTime)) {
            startAndEndTime.clear();
        }
    }

    /**
     * endExpose
     */
    public void endExpose() {
        // With no band clock running, there is nothing to add.
        if (this.fiveAreaStartTime == 0 && this.tenAreaStartTime == 0 && this.twentyAreaStartTime == 0
                && this.fiftyAreaStartTime == 0) {
            FaLog.debug(TAG, "not need add area expose time");
            return;
        }
        // All bands share one end time, so bands whose clocks started together receive equal
        // durations.
        long endTime = System.currentTimeMillis();
        if (this.fiveAreaStartTime != 0) {
            long addTime = endTime - this.fiveAreaStartTime;
            this.fiveAreaTime = this.fiveAreaTime + addTime; // add total exposure time
        }

        if (this.tenAreaStartTime != 0) {
            long addTime = endTime - this.tenAreaStartTime;
            this.tenAreaTime = this.tenAreaTime + addTime; // add total exposure time
        }

        if (this.twentyAreaStartTime != 0) {
            long addTime = endTime - this.twentyAreaStartTime;
            this.twentyAreaTime = this.twentyAreaTime + addTime; // add total exposure time
        }

        if (this.fiftyAreaStartTime != 0) {
            long addTime = endTime - this.fiftyAreaStartTime;
            this.fiftyAreaTime = this.fiftyAreaTime + addTime; // add total exposure time
        }
        // Stopping every clock afterwards keeps a later endExpose from adding the same interval
        // twice.
        resetAreaStartTime();
    }

    public int getExposeCount() {
        return this.exposeCount;
    }

    public float getExposeMaxArea() {
        return this.exposeMaxArea;
    }

    public long getExposeStartTime() {
        return this.exposeStartTime;
    }

    public long getExposeTotalTime() {
        return this.exposeTotalTime;
    }

    public long getFiftyAreaStartTime() {
        return this.fiftyAreaStartTime;
    }

    public long getFiftyAreaTime() {
        return this.fiftyAreaTime;
    }

    public long getFiveAreaStartTime() {
        return this.fiveAreaStartTime;
    }

    public long getFiveAreaTime() {
        return this.fiveAreaTime;
    }

    public int getLastVisibleStatus() {
        return this.lastVisibleStatus;
    }

    public int getPosition() {
        return this.position;
    }

    public List<StartAndEndTime> getStartAndEndTime() {
        return this.startAndEndTime;
    }

    public long getTenAreaStartTime() {
        return this.tenAreaStartTime;
    }

    public long getTenAreaTime() {
        return this.tenAreaTime;
    }

    public int getTotalArea() {
        return this.totalArea;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public long getTwentyAreaStartTime() {
        return this.twentyAreaStartTime;
    }

    public long getTwentyAreaTime() {
        return this.twentyAreaTime;
    }

    public boolean isHaveStartTime() {
        return this.isHaveStartTime;
    }

    public void resetAreaStartTime() {
        this.fiveAreaStartTime = 0;
        this.tenAreaStartTime = 0;
        this.twentyAreaStartTime = 0;
        this.fiftyAreaStartTime = 0;
    }

    /**
     * Clears only the total-time state and the visible status. Band times, counts, area and the
     * start-and-end list are kept.
     */
    public void resetData() {
        setExposeTotalTime(0L);
        resetExposeStartTime();
        setLastVisibleStatus(0);
    }

    /**
     * resetExposeAreaTime
     */
    public void resetExposeAreaTime() {
        // Unlike resetAreaStartTime, this also clears the accumulated band times and the max area.
        this.fiveAreaStartTime = 0;
        this.tenAreaStartTime = 0;
        this.twentyAreaStartTime = 0;
        this.fiftyAreaStartTime = 0;

        this.fiveAreaTime = 0;
        this.tenAreaTime = 0;
        this.twentyAreaTime = 0;
        this.fiftyAreaTime = 0;

        this.exposeMaxArea = 0;
    }

    public void resetExposeStartTime() {
        this.exposeStartTime = 0;
        this.isHaveStartTime = false;
    }

    public void resetTotalArea() {
        this.totalArea = 0;
        this.totalCount = 0;
    }

    /**
     * set the setAreaTime of visible area.
     *
     * @param area the visible area relative to total of view.
     */
    public void setAreaTime(float area) {
        FaLog.debug(TAG, "area= " + area);
        long startTime = System.currentTimeMillis();
        if (area >= fiveArea && area < tenArea) {
            // A clock starts only if it is not already running, so repeated calls while an item
            // stays visible keep the earliest start time.
            if (this.fiveAreaStartTime == 0) {
                this.fiveAreaStartTime = startTime;
            }
        } else if (area >= tenArea && area < twentyArea) {
            if (this.fiveAreaStartTime == 0) {
                this.fiveAreaStartTime = startTime;
            }
            if (this.tenAreaStartTime == 0) {
                this.tenAreaStartTime = startTime;
            }
        } else if (area >= twentyArea && area < fiftyArea) {
            if (this.fiveAreaStartTime == 0) {
                this.fiveAreaStartTime = startTime;
            }
            if (this.tenAreaStartTime == 0) {
                this.tenAreaStartTime = startTime;
            }
            if (this.twentyAreaStartTime == 0) {
                this.twentyAreaStartTime = startTime;
            }
        } else if (area >= fiftyArea) {
            // At 50% or more, all four band clocks start. A later call with a smaller area does
            // not stop the higher clocks; only endExpose or a reset does.
            if (this.fiveAreaStartTime == 0) {
                this.fiveAreaStartTime = startTime;
            }
            if (this.tenAreaStartTime == 0) {
                this.tenAreaStartTime = startTime;
            }
            if (this.twentyAreaStartTime == 0) {
                this.twentyAreaStartTime = startTime;
            }
            if (this.fiftyAreaStartTime == 0) {
                this.fiftyAreaStartTime = startTime;
            }
        } else {
            FaLog.warn(TAG, "area nonconformity");
        }
    }

    public int setExposeCount(int exposeCount) {
        // Returns the value just stored, since a Java assignment expression yields the assigned
        // value.
        return this.exposeCount = exposeCount;
    }

    /**
     * set max expose area.
     *
     * @param exposeMaxArea max area.
     */
    public void setExposeMaxArea(float exposeMaxArea) {
        // Only raises the stored maximum. A smaller or equal value, or NaN, fails the comparison
        // and is ignored, so only resetExposeAreaTime brings it back to zero.
        if (this.exposeMaxArea < exposeMaxArea) {
            this.exposeMaxArea = exposeMaxArea;
        }
    }

    /**
     * set the expose time.
     *
     * @param exposeStartTime long time.
     */
    public void setExposeStartTime(long exposeStartTime) {
        // Also marks that a start is present, which addExposeTotalTime requires before it adds
        // anything.
        this.exposeStartTime = exposeStartTime;
        this.isHaveStartTime = true;
    }

    public void setExposeTotalTime(long exposeTotalTime) {
        this.exposeTotalTime = exposeTotalTime;
    }

    public void setFiftyAreaStartTime(long fiftyAreaStartTime) {
        this.fiftyAreaStartTime = fiftyAreaStartTime;
    }

    public void setFiftyAreaTime(long fiftyAreaTime) {
        this.fiftyAreaTime = fiftyAreaTime;
    }

    public void setFiveAreaStartTime(long fiveAreaStartTime) {
        this.fiveAreaStartTime = fiveAreaStartTime;
    }

    public void setFiveAreaTime(long fiveAreaTime) {
        this.fiveAreaTime = fiveAreaTime;
    }

    public void setLastVisibleStatus(int lastVisibleStatus) {
        this.lastVisibleStatus = lastVisibleStatus;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * setStartAndEndTime
     *
     * @param startAndEndTimeList startAndEndTime
     */
    public void setStartAndEndTime(List<StartAndEndTime> startAndEndTimeList) {
        // An empty list leaves the current entries in place instead of clearing them. Otherwise
        // the entries are copied into this item's own list, so later changes to the argument list
        // do not affect it.
        if (CollectionUtil.isNotEmpty(startAndEndTimeList)) {
            startAndEndTime.clear();
            startAndEndTime.addAll(startAndEndTimeList);
        }
    }

    public void setTenAreaStartTime(long tenAreaStartTime) {
        this.tenAreaStartTime = tenAreaStartTime;
    }

    public void setTenAreaTime(long tenAreaTime) {
        this.tenAreaTime = tenAreaTime;
    }

    public void setTotalArea(int totalArea) {
        this.totalArea = totalArea;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTwentyAreaStartTime(long twentyAreaStartTime) {
        this.twentyAreaStartTime = twentyAreaStartTime;
    }

    public void setTwentyAreaTime(long twentyAreaTime) {
        this.twentyAreaTime = twentyAreaTime;
    }
}
