package app.expose.report.model;

/**
 * 埋点统计数据项
 */
public class ExtendedRecord extends ReportRecord {
    public String extraKey;
    public String extraValue;

    /**
     * The inherited values under the names the card click reports read: the column name, AB info,
     * position, page stay id, data source, distance and location
     */
    public String columnName;
    public String abInfo;
    public String position;
    public String pageStayId;
    public String dataSource;
    public String distance;
    public String location;

    /**
     * ExtendedRecord
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public ExtendedRecord(Builder builder) {
        // The builder must not be null past the ReportRecord step, since its fields are read
        // directly.
        super(builder);
        extraKey = builder.extraKey;
        extraValue = builder.extraValue;
        // Some tasks give them as the show mode and the lock state.
        extraKey = firstSet(extraKey, builder.showMode);
        extraValue = firstSet(extraValue, builder.lock);
        // The quick center's card click gives the description as appName.
        subtitle = firstSet(subtitle, appName);
        // A task that gives the column as title (the category row's card click) names its page by
        // abilityName.
        if (builder.title != null) {
            abilityId = firstSet(abilityId, abilityName);
            abilityName = builder.title;
        }
        columnName = abilityName;
        abInfo = owner;
        position = getRecordType();
        pageStayId = cardType;
        dataSource = source;
        distance = pageName;
        location = pageId;
    }

    /**
     * builder 类，用于创建ExtendedRecord对象。
     */
    public static class Builder extends ReportRecord.Builder {
        public String extraKey;
        public String extraValue;

        /**
         * The show mode and lock state under the names some tasks set them by
         */
        public String showMode;
        public String lock;

        /**
         * 栏目名称, given by the category row's card click
         */
        public String title;

        /**
         * Overridden so build returns an ExtendedRecord carrying extraKey and extraValue.
         */
        @Override
        public ReportRecord build() {
            return new ExtendedRecord(this);
        }
    }
}
