package app.expose.report.model;

/**
 * 埋点统计数据项
 */
public class ThreeFieldRecord extends BaseRecord {
    public String value;
    public String name;
    public String extra;

    /**
     * ThreeFieldRecord
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public ThreeFieldRecord(Builder builder) {
        // The builder must not be null; all three strings are copied as set.
        super(builder);
        value = builder.value;
        name = builder.name;
        extra = builder.extra;
    }

    /**
     * builder 类，用于创建ThreeFieldRecord对象。
     */
     public static class Builder extends BaseRecord.Builder {
        public String value;
        public String name;
        public String extra;
    }
}
