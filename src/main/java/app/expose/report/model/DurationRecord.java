package app.expose.report.model;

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
    }
}
