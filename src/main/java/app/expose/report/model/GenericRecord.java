package app.expose.report.model;

/**
 * 埋点统计数据项
 */
public class GenericRecord extends BaseRecord {
    public String key;
    public String value;
    public String label;

    /**
     * GenericRecord
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public GenericRecord(Builder builder) {
        // The builder must not be null; key, value and label are copied as set.
        super(builder);
        key = builder.key;
        value = builder.value;
        label = builder.label;
    }

    /**
     * builder 类，用于创建GenericRecord对象。
     */
    public static class Builder extends BaseRecord.Builder {
        public String key;

        public String value;

        public String label;
    }
}
