package app.expose.report.model;

/**
 * 埋点统计数据项
 */
public class ItemRecord extends BaseRecord {
    /**
     * itemId
     */
    public String itemId;

    /**
     * 模块名称
     */
    public String name;

    /**
     * 类型
     */
    public String type;

    /**
     * url
     */
    public String url;

    /**
     * extra
     */
    public String extra;

    /**
     * 卡片描述, the subtitle set on the builder
     */
    public String formDescription;

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public ItemRecord(Builder builder) {
        // The builder must not be null. Every field is copied as set, so unset ones stay null.
        super(builder);
        itemId = builder.itemId;
        name = builder.name;
        type = builder.type;
        url = builder.url;
        extra = builder.extra;
        formDescription = builder.subtitle;
    }

    /**
     * builder 类，用于创建ItemRecord对象。
     */
     public static class Builder extends BaseRecord.Builder {
        /**
         * itemId
         */
        public String itemId;

        /**
         * 模块名称
         */
        public String name;

        /**
         * 类型
         */
        public String type;

        /**
         * url
         */
        public String url;

        /**
         * 扩展字段
         */
        public String extra;
    }
}
