package app.expose.report.model;

/**
 * 埋点统计数据项
 */
public class TagRecord extends BaseRecord {
    /**
     * key值
     */
    public String key;

    /**
     * value值
     */
    public String value;

    /**
     * 属性类型
     */
    public String tag;

    /**
     * 属性数量
     */
    public int count;

    /**
     * 标签
     */
    public String label;

    /**
     *  扩展字段
     */
    public String extra;

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public TagRecord(Builder builder) {
        // The builder must not be null. An unset count stays 0 and unset strings stay null.
        super(builder);
        key = builder.key;
        value = builder.value;
        tag = builder.tag;
        count = builder.count;
        label = builder.label;
        // extra is copied as given, with no default applied.
        extra = builder.extra;
        // The ad's show report gives it as des.
        extra = extra != null ? extra : builder.des;
    }

    /**
     * builder 类，用于创建TagRecord对象。
     */
     public static class Builder extends BaseRecord.Builder {
        /**
         * key值
         */
        public String key;

        /**
         * value值
         */
        public String value;

        /**
         * 属性类型
         */
        public String tag;

        /**
         * 属性数量
         */
        public int count;

        /**
         * 标签
         */
        public String label;

        /**
         *  扩展字段
         */
        public String extra;

        /**
         * 扩展信息, as the ad's show report names it
         */
        public String des;
    }
}
