package app.expose.report.model;

import static app.expose.report.model.ReportRecord.firstSet;

/**
 * 埋点统计数据项
 */
public class NumberedRecord extends BaseRecord {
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
     * 卡片数量
     */
    public int count;

    /**
     * 卡片id
     */
    public String cardId;

    /**
     * 卡片名称
     */
    public String cardName;

    /**
     * 卡片形态
     */
    public String cardType;

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public NumberedRecord(Builder builder) {
        // The builder must not be null. An unset count stays 0 and unset strings stay null.
        super(builder);
        abilityId = builder.abilityId;
        abilityName = builder.abilityName;
        bundleName = builder.bundleName;
        cardId = builder.cardId;
        cardName = builder.cardName;
        cardType = builder.cardType;
        // count is taken as given, with no check against any card list.
        count = builder.count;
        // The card manager's entry gives the session id as attribute, the page as sourceType, the
        // column as category, the position as position, the AB info as random, the calling package
        // as contentId, the content id as title, the data source as dayOfWeek, the source as
        // description and the form description as dueData.
        if (builder.attribute != null) {
            abilityId = firstSet(abilityId, builder.sourceType);
            abilityName = firstSet(abilityName, builder.category);
            count = count != 0 ? count : builder.position;
            cardType = firstSet(cardType, builder.random);
            cardName = firstSet(cardName, builder.contentId);
            cardId = firstSet(cardId, builder.description);
            sessionId = builder.attribute;
            contentId = builder.title;
            title = sessionId;
            displayName = contentId;
            source = firstSet(source, builder.dayOfWeek);
            subtitle = firstSet(subtitle, builder.dueData);
        }
    }

    /**
     * builder 类，用于创建NumberedRecord对象。
     */
     public static class Builder extends BaseRecord.Builder {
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
         * 卡片数量
         */
        public int count;

        /**
         * 卡片id
         */
        public String cardId;

        /**
         * 卡片名称
         */
        public String cardName;

        /**
         * 卡片形态
         */
        public String cardType;

        /**
         * The card manager entry's page, position, AB info, session id, data source, source and
         * form description under the names it sets them by
         */
        public String sourceType;
        public int position;
        public String random;
        public String attribute;
        public String dayOfWeek;
        public String description;
        public String dueData;
    }
}
