package app.expose.report.model;

import static app.expose.report.model.ReportRecord.firstSet;

/**
 * 埋点统计数据项
 */
public class DurationRecord extends BaseRecord {
    public long startTime;

    /**
     * 图标名称
     */
    public String abilityName;

    /**
     * abilityId
     */
    public String abilityId;

    /**
     * APP包名
     */
    public String bundleName;

    /**
     * 卡片id
     */
    public String cardId;

    /**
     * 卡片名称
     */
    public String cardName;

    /**
     * 卡片的比例
     */
    public float ratio;

    /**
     * 单次显示时长
     */
    public long durationMillis;

    /**
     * 总共显示时长
     */
    public long visibleMillis;

    /**
     * 首次显示时间
     */
    public long firstShowTime;

    /**
     * 最近一次显示时间
     */
    public long lastShowTime;

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public DurationRecord(Builder builder) {
        // The builder must not be null; every field is read without a check.
        super(builder);
        abilityId = builder.abilityId;
        abilityName = builder.abilityName;
        startTime = builder.startTime;
        bundleName = builder.bundleName;
        cardId = builder.cardId;
        // cardName is "cloud" unless changed, because the builder starts it with that value.
        cardName = builder.cardName;
        // The tasks give the data source as source, which the report reads as cardName.
        if (builder.source != null) {
            cardName = builder.source;
        }
        ratio = builder.ratio;
        // Single and total display times are copied independently, and nothing keeps
        // durationMillis within visibleMillis.
        durationMillis = builder.durationMillis;
        visibleMillis = builder.visibleMillis;
        firstShowTime = builder.firstShowTime;
        // First and last show times are copied as given, with no ordering check.
        lastShowTime = builder.lastShowTime;
        // The module exposures of my services give the values under names of their own.
        startTime = startTime != 0 ? startTime : builder.exposeDuration != 0 ? builder.exposeDuration
            : builder.exposeTotalTime;
        abilityId = firstSet(abilityId, builder.moduleId, builder.pageName);
        abilityName = firstSet(abilityName, builder.moduleName);
        ratio = ratio != 0 ? ratio : builder.exposeMaxArea;
        durationMillis = durationMillis != 0 ? durationMillis : builder.fiveAreaTime != 0 ? builder.fiveAreaTime
            : builder.durationTime;
        visibleMillis = visibleMillis != 0 ? visibleMillis : builder.tenAreaTime != 0 ? builder.tenAreaTime
            : builder.visibleTime;
        firstShowTime = firstShowTime != 0 ? firstShowTime : builder.twentyAreaTime;
        lastShowTime = lastShowTime != 0 ? lastShowTime : builder.fiftyAreaTime;
        cardId = firstSet(cardId, builder.abInfo);
        bundleName = firstSet(bundleName, builder.extInfo);
        cardName = firstSet(builder.cacheType, cardName);
    }

    /**
     * builder 类，用于创建DurationRecord对象。
     */
    public static class Builder extends BaseRecord.Builder {
        public long startTime;
        /**
         * 图标名称
         */
        public String abilityName;

        /**
         * abilityId
         */
        public String abilityId;

        /**
         * APP包名
         */
        public String bundleName;

        /**
         * 卡片id
         */
        public String cardId;

        /**
         * 卡片名称
         */
        public String cardName = "cloud";

        /**
         * 卡片的比例
         */
        public float ratio;

        /**
         * 单次显示时长
         */
        public long durationMillis;

        /**
         * 总共显示时长
         */
        public long visibleMillis;

        /**
         * 首次显示时间
         */
        public long firstShowTime;

        /**
         * 最近一次显示时间
         */
        public long lastShowTime;

        /**
         * The total time, page, maximum area, area times, column, AB info, source and data source
         * under the names some tasks set them by
         */
        public long exposeDuration;
        public long exposeTotalTime;
        public String moduleId;
        public String pageName;
        public float exposeMaxArea;
        public long fiveAreaTime;
        public long durationTime;
        public long tenAreaTime;
        public long visibleTime;
        public long twentyAreaTime;
        public long fiftyAreaTime;
        public String moduleName;
        public String abInfo;
        public String extInfo;
        public String cacheType;
    }
}
