package app.expose.report.model;

/**
 * 埋点统计数据项
 */
public class NameTypeRecord extends BaseRecord {
    /**
     * 模块名称
     */
    public String name;

    /**
     * 模块类型
     */
    public String type;

    /**
     * 跳转地址
     */
    public String url;

    /**
     * icon的地址
     */
    public String iconUrl;

    /**
     * 点击按钮名称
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
    public NameTypeRecord(Builder builder) {
        // The builder must not be null. Every field is copied as set, so unset ones stay null, and
        // the shared fields come from BaseRecord.
        super(builder);
        name = builder.name;
        type = builder.type;
        url = builder.url;
        iconUrl = builder.iconUrl;
        label = builder.label;
        extra = builder.extra;
        // The tab switch report gives the event id as id.
        if (eventId == 0) {
            eventId = builder.id;
        }
        sortIndex = eventId;
    }

    /**
     * builder 类，用于创建NameTypeRecord对象。
     */
     public static class Builder extends BaseRecord.Builder {
        /**
         * 模块名称
         */
        public String name;

        /**
         * 模块类型
         */
        public String type;

        /**
         * 跳转地址
         */
        public String url;

        /**
         * icon地址
         */
        public String iconUrl;

        /**
         * 按钮名称
         */
        public String label;

        /**
         *  扩展字段
         */
        public String extra;

        /**
         * 事件ID, as the tab switch report names it
         */
        public int id;
    }
}
