/*
 * Tracks how long a search result view stays visible at 5%, 10%, 20% and 50% of its area.
 * setAreaTime takes a visible fraction and stamps a start time for every threshold it reaches,
 * keeping any start already recorded. endExpose adds the time since each running start to that
 * threshold's total and clears the starts, so repeated show and hide cycles accumulate. A separate
 * startTime/endTime pair gives one exposure span, exposeTotalTime adds up durations, exposeMaxArea
 * keeps the peak fraction, and resetAllTime clears all of this timing state. Equality and hashing
 * use exposeId alone, so hash collections keep one entry per id.
 */
package com.huawei.ohos.melnenix.search.model.server;

import app.log.SearchLog;
import app.search.model.SearchResultItem;

import com.huawei.ohos.melnenix.search.kit.entity.AbilityCompositionItem;
import com.huawei.ohos.melnenix.search.kit.entity.FinanceItem;
import com.huawei.ohos.melnenix.search.kit.entity.VideoInfo;

import java.util.Objects;

public class SearchViewExposeInfo {
    private static final String TAG = "SearchViewExposeInfo";
    private boolean isExpose;

    private String exposeId;

    private String exposeViewType;

    private int position;

    private VideoInfo videoItem;

    private FinanceItem financeItem;

    private AbilityCompositionItem abilityCompositionItem;

    private SearchResultItem faAbilitySuggestion;

    /**
     * Zero in startTime or endTime means unset; getExposeTime returns 0 when either is still zero.
     */
    private long startTime = 0;

    private long endTime = 0;

    /**
     * A nonzero start time means that threshold's interval is running, and zero means it is idle;
     * endExpose and setAreaTime both test against zero.
     */
    private long fiveAreaStartTime;

    private long tenAreaStartTime;

    private long twentyAreaStartTime;

    private long fiftyAreaStartTime;

    /**
     * Milliseconds summed by endExpose for each threshold over every closed interval since the
     * last resetAllTime.
     */
    private long fiveAreaTime;

    private long tenAreaTime;

    private long twentyAreaTime;

    private long fiftyAreaTime;

    private long exposeTotalTime;

    /**
     * Largest fraction passed to setExposeMaxArea since the last reset, starting at 0.
     */
    private float exposeMaxArea;

    // 以下单位均为百分比，此处为明确编码显式使用小数
    // 5%视窗
    private final float fiveArea = .05f;

    // 10%视窗
    private final float tenArea = .1f;

    // 20%视窗
    private final float twentyArea = .2f;

    // 50%视窗
    private final float fiftyArea = .5f;

    public SearchViewExposeInfo() {
        super();
    }

    /**
     * Closes every running threshold interval at one shared clock reading. For example, with a 5%
     * start of 1000, a 10% start of 1500 and a clock of 3000, fiveAreaTime gains 2000 and
     * tenAreaTime gains 1500.
     */
    public void endExpose() {
        // 未设置过任何视窗大小时间信息，必然未显露、曝光
        if (fiveAreaStartTime == 0 && tenAreaStartTime == 0 && twentyAreaStartTime == 0 && fiftyAreaStartTime == 0) {
            SearchLog.info(TAG, "startTime is zero, not need add area expose time");
            return;
        }
        // This local shadows the endTime field, which this method leaves unchanged.
        long endTime = System.currentTimeMillis();

        if (fiveAreaStartTime != 0) {
            // 累加
            fiveAreaTime += endTime - fiveAreaStartTime;
        }
        if (tenAreaStartTime != 0) {
            // 累加
            tenAreaTime += endTime - tenAreaStartTime;
        }
        if (twentyAreaStartTime != 0) {
            // 累加
            twentyAreaTime += endTime - twentyAreaStartTime;
        }
        if (fiftyAreaStartTime != 0) {
            // 累加
            fiftyAreaTime += endTime - fiftyAreaStartTime;
        }
        // Clearing the starts makes a second endExpose with no setAreaTime in between return early
        // instead of counting the same span twice.
        resetAreaStartTime();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The getClass check rejects subclasses even when ids match. Two instances with null
        // exposeId are equal.
        if (!(obj instanceof SearchViewExposeInfo) || getClass() != obj.getClass()) {
            return false;
        }
        SearchViewExposeInfo that = (SearchViewExposeInfo) obj;
        return Objects.equals(exposeId, that.exposeId);
    }

    public AbilityCompositionItem getAbilityCompositionItem() {
        return abilityCompositionItem;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getExposeId() {
        return exposeId;
    }

    public float getExposeMaxArea() {
        return exposeMaxArea;
    }

    /**
     * Reports only the startTime/endTime span, for example 5000 minus 2000 gives 3000. It does not
     * use the per-threshold totals.
     */
    public long getExposeTime() {
        if (startTime == 0 || endTime == 0) {
            SearchLog.error(TAG, "not set startTime or endTime");
            return 0;
        }
        return endTime - startTime;
    }

    public long getExposeTotalTime() {
        return exposeTotalTime;
    }

    public String getExposeViewType() {
        return exposeViewType;
    }

    public SearchResultItem getFaAbilitySuggestion() {
        return faAbilitySuggestion;
    }

    public float getFiftyArea() {
        return fiftyArea;
    }

    public long getFiftyAreaStartTime() {
        return fiftyAreaStartTime;
    }

    public long getFiftyAreaTime() {
        return fiftyAreaTime;
    }

    public FinanceItem getFinanceItem() {
        return financeItem;
    }

    public float getFiveArea() {
        return fiveArea;
    }

    public long getFiveAreaStartTime() {
        return fiveAreaStartTime;
    }

    public long getFiveAreaTime() {
        return fiveAreaTime;
    }

    public int getPosition() {
        return position;
    }

    public long getStartTime() {
        return startTime;
    }

    public float getTenArea() {
        return tenArea;
    }

    public long getTenAreaStartTime() {
        return tenAreaStartTime;
    }

    public long getTenAreaTime() {
        return tenAreaTime;
    }

    public float getTwentyArea() {
        return twentyArea;
    }

    public long getTwentyAreaStartTime() {
        return twentyAreaStartTime;
    }

    public long getTwentyAreaTime() {
        return twentyAreaTime;
    }

    public VideoInfo getVideoItem() {
        return videoItem;
    }

    /**
     * Built from exposeId alone, matching equals, so equal objects hash the same.
     */
    @Override
    public int hashCode() {
        return Objects.hash(exposeId);
    }

    public boolean isExpose() {
        return isExpose;
    }

    /**
     * Clears all timing state but keeps the identity and content fields (id, view type, position,
     * items and the expose flag).
     */
    public void resetAllTime() {
        SearchLog.info(TAG, "resetAllTime-------");
        this.fiveAreaStartTime = 0;
        this.tenAreaStartTime = 0;
        this.twentyAreaStartTime = 0;
        this.fiftyAreaStartTime = 0;

        this.fiveAreaTime = 0;
        this.tenAreaTime = 0;
        this.twentyAreaTime = 0;
        this.fiftyAreaTime = 0;

        this.exposeMaxArea = 0;

        this.startTime = 0;
        this.endTime = 0;

        this.exposeTotalTime = 0;
    }

    /**
     * Clears the starts without adding the elapsed time. Called directly instead of through
     * endExpose, it drops any running intervals.
     */
    public void resetAreaStartTime() {
        this.fiveAreaStartTime = 0;
        this.tenAreaStartTime = 0;
        this.twentyAreaStartTime = 0;
        this.fiftyAreaStartTime = 0;
    }

    public void setAbilityCompositionItem(AbilityCompositionItem abilityCompositionItem) {
        this.abilityCompositionItem = abilityCompositionItem;
    }

    /**
     * The area is a fraction, so 0.05 means 5%. The branch taken is the highest threshold reached,
     * and each branch also starts all lower thresholds; for example, 0.3 starts 5%, 10% and 20%
     * but not 50%. A later call with a smaller area never stops a running threshold, and only
     * endExpose closes intervals.
     */
    public void setAreaTime(float area) {
        SearchLog.info(TAG, "area = " + area);
        long milliseconds = System.currentTimeMillis();
        // The ranges are half-open, so exactly 0.1 falls in the next branch and starts the 10%
        // interval as well.
        if (area >= fiveArea && area < tenArea) {
            if (fiveAreaStartTime == 0) {
                // 记录5%区域起始时间
                fiveAreaStartTime = milliseconds;
            }
        } else if (area >= tenArea && area < twentyArea) {
            // 若曾展露在此区域，不予重新赋值
            if (fiveAreaStartTime == 0) {
                // 记录5%区域起始时间
                fiveAreaStartTime = milliseconds;
            }
            if (tenAreaStartTime == 0) {
                // 记录10%区域起始时间
                tenAreaStartTime = milliseconds;
            }
        } else if (area >= twentyArea && area < fiftyArea) {
            // 若曾展露在此区域，不予重新赋值
            if (fiveAreaStartTime == 0) {
                // 记录5%区域起始时间
                fiveAreaStartTime = milliseconds;
            }
            if (tenAreaStartTime == 0) {
                // 记录10%区域起始时间
                tenAreaStartTime = milliseconds;
            }
            if (twentyAreaStartTime == 0) {
                // 记录20%区域起始时间
                twentyAreaStartTime = milliseconds;
            }
        } else if (area >= fiftyArea) {
            // 若曾展露在此区域，不予重新赋值
            if (fiveAreaStartTime == 0) {
                // 记录5%区域起始时间
                fiveAreaStartTime = milliseconds;
            }
            if (tenAreaStartTime == 0) {
                // 记录10%区域起始时间
                tenAreaStartTime = milliseconds;
            }
            if (twentyAreaStartTime == 0) {
                // 记录20%区域起始时间
                twentyAreaStartTime = milliseconds;
            }
            if (fiftyAreaStartTime == 0) {
                // 记录50%区域起始时间
                fiftyAreaStartTime = milliseconds;
            }
        } else {
            // Reached for areas below 0.05, and also for NaN, since every comparison with NaN
            // fails. Only a warning is logged; no start time changes.
            SearchLog.warn(TAG, "area nonconformity");
        }
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExpose(boolean expose) {
        isExpose = expose;
    }

    public void setExposeId(String exposeId) {
        this.exposeId = exposeId;
    }

    public void setExposeMaxArea(float area) {
        // Only larger values replace the stored one, so passing a smaller area has no effect.
        if (exposeMaxArea < area) {
            exposeMaxArea = area;
        }
    }

    /**
     * Adds to the total rather than assigning it: calls with 300 and then 200 leave 500.
     */
    public void setExposeTotalTime(long time) {
        this.exposeTotalTime += time;
    }

    public void setExposeViewType(String exposeViewType) {
        this.exposeViewType = exposeViewType;
    }

    public void setFaAbilitySuggestion(SearchResultItem faAbilitySuggestion) {
        this.faAbilitySuggestion = faAbilitySuggestion;
    }

    public void setFiftyAreaStartTime(long fiftyAreaStartTime) {
        this.fiftyAreaStartTime = fiftyAreaStartTime;
    }

    public void setFiftyAreaTime(long fiftyAreaTime) {
        this.fiftyAreaTime = fiftyAreaTime;
    }

    public void setFinanceItem(FinanceItem financeItem) {
        this.financeItem = financeItem;
    }

    /**
     * These setters overwrite directly; setting a start to 0 marks that threshold as idle for
     * endExpose and setAreaTime.
     */
    public void setFiveAreaStartTime(long fiveAreaStartTime) {
        this.fiveAreaStartTime = fiveAreaStartTime;
    }

    public void setFiveAreaTime(long fiveAreaTime) {
        this.fiveAreaTime = fiveAreaTime;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTenAreaStartTime(long tenAreaStartTime) {
        this.tenAreaStartTime = tenAreaStartTime;
    }

    public void setTenAreaTime(long tenAreaTime) {
        this.tenAreaTime = tenAreaTime;
    }

    public void setTwentyAreaStartTime(long twentyAreaStartTime) {
        this.twentyAreaStartTime = twentyAreaStartTime;
    }

    public void setTwentyAreaTime(long twentyAreaTime) {
        this.twentyAreaTime = twentyAreaTime;
    }

    public void setVideoItem(VideoInfo videoItem) {
        this.videoItem = videoItem;
    }
}
