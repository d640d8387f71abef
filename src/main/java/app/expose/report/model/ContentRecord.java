package app.expose.report.model;

/**
 * 埋点统计数据项
 */
public class ContentRecord extends BaseRecord {
    /**
     * 内容id
     */
    public String contentId;

    /**
     * 内容类型
     */
    public int contentType;

    /**
     * 内容名称
     */
    public String contentName;

    /**
     * 内容地址
     */
    public String contentUrl;

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public ContentRecord(Builder builder) {
        // The builder must not be null, because this constructor reads its fields directly.
        super(builder);
        // Values are copied as set; unset strings stay null and contentType stays 0.
        contentId = builder.contentId;
        contentType = builder.contentType;
        contentName = builder.contentName;
        contentUrl = builder.contentUrl;
    }

    /**
     *  builder 类，用于创建ContentRecord对象。
     */
     public static class Builder extends BaseRecord.Builder {
        /**
         * 内容id
         */
        public String contentId;

        /**
         * 内容类型
         */
        public int contentType;

        /**
         * 内容名称
         */
        public String contentName;

        /**
         * 内容路径
         */
        public String contentUrl;
    }
}
