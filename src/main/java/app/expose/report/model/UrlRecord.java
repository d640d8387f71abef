package app.expose.report.model;

/**
 * 埋点统计数据项
 */
public class UrlRecord extends BaseRecord {
    /**
     * 名称
     */
    public String name;

    /**
     * 类型
     */
    public String type;

    /**
     * URL
     */
    public String url;

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public UrlRecord(Builder builder) {
        // The builder must not be null; its fields are read without a check.
        super(builder);
        name = builder.type;
        type = builder.name;
        url = builder.url;
        // The page status report of the activities sets the page name as key, the lock state as
        // value and the mode as detail.
        if (type == null) {
            type = builder.key;
        }
        if (url == null) {
            url = builder.value;
        }
        if (category == null) {
            category = builder.detail;
        }
        // The card manager's page status report gives the event id as status.
        if (eventId == 0) {
            eventId = builder.status;
        }
        sortIndex = eventId;
    }

    /**
     * builder 类，用于创建UrlRecord对象。
     */
     public static class Builder extends BaseRecord.Builder {
        /**
         * 类型
         */
        public String type;

        /**
         * 名称
         */
        public String name;

        /**
         * URL
         */
        public String url;

        /**
         * 页面名称
         */
        public String key;

        /**
         * 锁屏状态
         */
        public String value;

        /**
         * 模式
         */
        public String detail;

        /**
         * 事件ID, as the card manager's page status report names it
         */
        public int status;
    }
}
