/*
 * Adds a click's name, type, url and icon url to the BaseRecord fields, each copied one to one
 * from the matching public field of a ClickRecord.Builder.
 */
package app.expose.report.model;

/**
 * 埋点统计数据项
 */
public class ClickRecord extends BaseRecord {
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
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public ClickRecord(Builder builder) {
        // BaseRecord tolerates a null builder, but the copies below then throw
        // NullPointerException.
        super(builder);
        name = builder.name;
        type = builder.type;
        url = builder.url;
        iconUrl = builder.iconUrl;
    }

    /**
     * builder 类，用于创建ClickRecord对象。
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
    }
}
