package app.expose.report.model;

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
    }
}
